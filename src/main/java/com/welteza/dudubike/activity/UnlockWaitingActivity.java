/*
 * Runs one bike unlock attempt. It uses Bluetooth LE when CommonUtils.checkBluetooth passes on
 * Lollipop or later, and otherwise a GPRS request to the server. On the Bluetooth path it scans
 * for a device named after the lock number, connects and turns on notifications.
 * uiNewValueForCharacteristic turns the lock's replies into Handler messages, and disposeData then
 * reads records, asks the server for encrypted data and writes the unlock command framed by
 * sendBleData. Both paths end in a server unlock request; message 108 then opens the billing
 * screen, and delayed timers rescan or give up. mHandler is where the background threads, BLE
 * callbacks and HTTP helpers meet, and the flags mFinished, mUnlockStatus, mReadStatus and
 * notificationState decide which steps can still run.
 */
package com.welteza.dudubike.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.ble.BleWrapper;
import com.welteza.dudubike.ble.BleWrapperUiCallbacks;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.EncryptModel;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.BinHexOctUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class UnlockWaitingActivity extends BaseActivity implements BleWrapperUiCallbacks,
        EasyPermissions.PermissionCallbacks {

    /**
     * ButterKnife.bind in initView fills these fields. They are package-private because the
     * generated binder assigns them directly.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sdv_bike)
    SimpleDraweeView sdvBike;
    @Bind(R.id.sdv_line)
    SimpleDraweeView sdvLine;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_progressbar)
    TextView tvProgressBar;
    @Bind(R.id.tv_unlock_status)
    TextView tvUnlockStatus;
    @Bind(R.id.tv_bike_number)
    TextView tvBikeNumber;
    @Bind(R.id.imageSDV)
    SimpleDraweeView imageSDV;

    /**
     * Stays null on the GPRS path, so bleScanning, uiDeviceFound, sendBleData and clearDeviceInfo
     * all check it before use.
     */
    private BleWrapper mBleWrapper = null;
    private String mBikeNo;
    /**
     * True while record frames from the lock are being collected into mTradingRecord. It is set
     * before each empty FUNCTION_CUSTOMLOCK query and cleared when a short closing frame arrives.
     */
    private boolean mReadStatus;
    private boolean mConnected;
    /**
     * Once true, later WHAT_HANDLER_NOTIFICATION messages no longer run monitorNotification. It is
     * cleared when no services are cached, so that the next message tries again.
     */
    private boolean notificationState = false;
    /**
     * Each outgoing frame starts with DATA_HEADER, followed by a length byte, one of these
     * function codes, the payload and a checksum. Incoming replies are matched against the same
     * header.
     */
    private String DATA_HEADER = "7b5b";
    private String FUNCTION_QUERY = "61";
    private String FUNCTION_UNLOCK = "62";
    private String FUNCTION_CUSTOMLOCK = "68";
    /**
     * These codes must differ from the numeric labels in the disposeData switch (138, 108, -146,
     * -108, 146, 145), because a switch cannot repeat a case label.
     */
    private final int WHAT_HANDLER_UNLOCK = 2;
    private final int WHAT_HANDLER_CUSTOMLOCK = 3;
    private final int WHAT_HANDLER_RECORD = 4;
    private final int WHAT_HANDLER_PROGRESSBAR = 5;
    private final int WHAT_HANDLER_NOTIFICATION = 6;
    private final int WHAT_HANDLER_LOCK_FAILURE = 7;
    private final int WHAT_HANDLER_PULL_GPRSLOCK = 8;
    /**
     * addScanningTimeout stops each scan started by bleScanning after 8 s.
     */
    private static final long SCANNING_TIMEOUT = 8 * 1000;
    /**
     * mTradingRecord collects the hex chunks of one record. mLockNumber comes from the intent and
     * is used both in the device-name match and in server requests.
     */
    private String mTradingRecord, mLockNumber = "";
    /**
     * mUnlockStatus becomes true once the lock answers the query, which cancels later rescans and
     * the delayed record query. mFinished stops BLE writes and reply handling, and keeps the
     * give-up timers from acting twice. mThreadStatus keeps the progress thread looping.
     */
    private boolean mUnlockStatus, mFinished, mThreadStatus;
    /**
     * Last step reached: 4 at start, then 5 to 9 as the unlock advances. onDestroy uploads it with
     * the system log.
     */
    private int mStepStatus;
    /**
     * Parsed from the last three characters of the matched device name and sent with the Bluetooth
     * unlock request.
     */
    private int mLockElectricityValues;
    private String mUnlockTimestamp = "0";
    /**
     * Caps at three the queries re-sent after a 12-character 0192 reply.
     */
    private int mUnlockFailCount = 0;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity weakly, so queued delayed messages do not keep a closed activity in
     * memory, and drops messages that arrive after it has been collected. It is created during
     * construction on the main thread, so handleMessage and every posted runnable run there.
     */
    private static class MyHandler extends Handler {
        private WeakReference<UnlockWaitingActivity> mActivity;

        MyHandler(UnlockWaitingActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mActivity.get()) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    private int mProgressCount = 0;
    /**
     * Runs on its own thread and reaches the UI only through mHandler messages.
     */
    private Runnable mProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            while (mThreadStatus) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_PROGRESSBAR;
                // Sends 0 through 90, then stops, so the bar climbs to 90% in about 18 s (91 steps
                // of 200 ms). Only the unlock result (what 108) sets it to 100%, which also stops
                // the loop.
                msg.arg1 = mProgressCount++;
                mHandler.sendMessage(msg);
                if (mProgressCount >= 91) {
                    mThreadStatus = false;
                    break;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Number of GPRS status polls left. Message 146 resets it to 50.
     */
    private int mCountDown = 50;
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // The decrement happens after the test. Starting from 50, the test sees 50 and arg1 is
            // 49, so arg1 runs from 49 down to -1, one message per second. Case 145 sets the
            // counter to -1 so the loop exits at its next test.
            while (mCountDown-- >= 0) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_PULL_GPRSLOCK;
                msg.arg1 = mCountDown;
                mHandler.sendMessage(msg);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Command id from message 146, passed to each requestGprsLockStatus poll.
     */
    private String mCommandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        // initView must come first, because initData writes to the views it binds.
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; it shows the user's answer to the request to turn on
        // Bluetooth.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "蓝牙已经开启", Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initView() {
        // ButterKnife.bind must follow setContentView, because it looks the views up in the
        // inflated layout.
        setContentView(R.layout.activity_unlock_waiting);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {
        String title = getIntent().getStringExtra("title");
        mBikeNo = getIntent().getStringExtra("bikeNo");
        mLockNumber = getIntent().getStringExtra("lockNumber");
        tvBikeNumber.setText(getString(R.string.text_bike_number) + mBikeNo);
        if (null != MyApplication.mUnlockImage && !TextUtils.isEmpty(MyApplication.mUnlockImage)) {
            ViewFactory.bind(imageSDV, MyApplication.mUnlockImage);
        }

        notificationState = false;
        tvTitle.setText(title);

        progressBar.setMax(100);
        // The back arrow is hidden and the back key is swallowed in onKeyDown, so the screen
        // closes only through its own timers and results.
        ivBack.setVisibility(View.GONE);

        // Must be true before the progress thread starts, or its loop exits at once.
        mThreadStatus = true;
        mReadStatus = false;
        mUnlockStatus = false;
        mFinished = false;
        mConnected = false;
        mStepStatus = 4;
        // Resetting this allows one fault report for this attempt.
        mUploadFailureStatus = false;

        mProgressCount = 0;
        tvProgressBar.setText("0%");
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // The bar moves on its own 200 ms timer, not on the unlock's real progress.
        new Thread(mProgressBarRunnable).start();


        if (CommonUtils.checkBluetooth() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvUnlockStatus.setText(R.string.status_scaning);

            mBleWrapper = new BleWrapper(this, this);
            // Rescans at 10 s and 15 s are skipped once the lock has answered. Each scan is itself
            // stopped after 8 s, so the first rescan starts after the scan begun from onResume at
            // 0.2 s has ended at about 8.2 s.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mUnlockStatus) {
                        LogUtil.e("--再次解锁--", "10000");
                        bleScanning();
                    }
                }
            }, 10000);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mUnlockStatus) {
                        LogUtil.e("--再次解锁--", "15000");
                        bleScanning();
                    }
                }
            }, 15000);

            // At 25 s the screen gives up unless something has already set mFinished. Setting it
            // here also stops reply handling and BLE writes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mFinished) {
                        mFinished = true;
                        LogUtil.e("--再次解锁--", "25000");
                        ToastUtil.showMsg(getString(R.string.please_try_again_to_unlock));
                        finish();
                    }
                }
            }, 25000);
        } else {
            tvUnlockStatus.setText(R.string.status_unlocking);
            HttpParameterUtil.getInstance().requestGprsLockInfo(mBikeNo, mHandler);
            // The 60 s limit on the GPRS path outlasts the 50-poll countdown, which itself ends
            // the screen when arg1 reaches 0.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mFinished) {
                        mFinished = true;
                        ToastUtil.showMsg(getString(R.string.please_try_again_to_unlock));
                        finish();
                    }
                }
            }, 60000);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts a scan 200 ms after every resume. On the GPRS path bleScanning does nothing,
        // because mBleWrapper is null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bleScanning();
            }
        }, 200);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checks the Bluetooth permissions again on every start.
        requestCodeBluetoothPermissions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uploads the last step reached before the flags are changed. Setting mFinished makes late
        // BLE callbacks return early.
        HttpParameterUtil.getInstance().requestUploadSystemLog(1, mStepStatus, mHandler);
        mFinished = true;
        clearDeviceInfo();
        // The rescans, scan timeouts and give-up timers end with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.iv_back})
    public void myOnClick(View view) {
        // Only the back arrow is bound to this handler.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Stops scanning and closes the GATT link, but only when mBleWrapper exists and its
     * mUnlockStatus is not set. disposeData sets that flag on BleWrapper.mInstance after an
     * unlock.
     */
    private void clearDeviceInfo() {
        // After a Bluetooth unlock the billing screen keeps the connection to hear the lock close.
        if (mBleWrapper != null && !mBleWrapper.mUnlockStatus) {
            mBleWrapper.stopScanning();
            mBleWrapper.diconnect();
            mBleWrapper.close();
        }
    }

    /**
     * Writes a command to the lock's write characteristic. It does nothing once mFinished is set
     * or while services are unknown. With function "-1" the hex text is written as it is.
     * Otherwise it builds the frame DATA_HEADER + length + function + payload + checksum, where
     * the checksum is BinHexOctUtil.xor over function plus payload, padded to two hex digits. It
     * sleeps 80 ms after each chunk on the calling thread.
     */
    private void sendBleData(String function, String textMsg) {
        if (mFinished || mBleWrapper == null || mBleWrapper.getCachedServices() == null) return;
        BluetoothGattCharacteristic mBgc = getWriteForCharacteristic();
        if (mBgc == null) {
            return;
        }
        String text = textMsg.toLowerCase(Locale.getDefault());
        if (function.equals("-1")) {
            LogUtil.e("--直接发送的命令--", text + "---text---");
            mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(text));
        } else {
            tvUnlockStatus.setText(R.string.status_unlocking);
            // If xor throws, checkNum keeps the function code as its value.
            String checkNum = function;
            try {
                LogUtil.e("-checkNum+text-", checkNum + text);
                checkNum = BinHexOctUtil.xor(checkNum + text);
                if (checkNum.length() == 1) {
                    checkNum = "0" + checkNum;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The length counts payload bytes. For FUNCTION_QUERY with payload "00" it is 2 / 2 =
            // 1, padded to "01", giving 7b5b 01 61 00 plus the checksum. An empty payload gives
            // "00".
            String length = Integer.toHexString(text.length() / 2);
            if (length.length() == 1) {
                length = "0" + length;
            }
            LogUtil.e("---checkNum--", checkNum);
            LogUtil.e("---length--", length);
            String head = DATA_HEADER + length + function + text + checkNum;
            String tmpText;
            // 按每段 40 个十六进制字符分包发送
            for (int i = 0; i < head.length(); i += 40) {
                // A 104-character frame goes out as chunks of 40, 40 and 24 characters, that is
                // 20, 20 and 12 bytes.
                if (i + 40 < head.length()) {
                    tmpText = head.substring(i, i + 40);
                    mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(tmpText));
                    LogUtil.e("---发送1---", head + "---text-----tmpText---" + tmpText);
                } else {
                    tmpText = head.substring(i, head.length());
                    mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(tmpText));
                    LogUtil.e("---发送2---", head + "---text-----tmpText---" + tmpText);
                }
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The order is initialize, arm a new 8 s timeout, then scan, and every call arms its own
     * timeout.
     */
    private void bleScanning() {
        if (mBleWrapper != null) {
            mBleWrapper.initialize();
            addScanningTimeout();
            mBleWrapper.startScanning();
        }
    }

    /**
     * Called once the services are known. It turns on notifications from the characteristic found
     * by getNotificationForCharacteristic. About 200 ms later, unless the lock has already
     * answered, it starts reading records with an empty FUNCTION_CUSTOMLOCK command.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void monitorNotification() {
        if (mBleWrapper == null) {
            LogUtil.e("----", "--- monitorNotification()--mBleWrapper-" + mBleWrapper);
        } else {
            LogUtil.e("----", "--- monitorNotification()-getCachedServices--" + mBleWrapper.getCachedServices());
        }
        if (mBleWrapper == null || mBleWrapper.getCachedServices() == null) {
            notificationState = false;
            return;
        }
        BluetoothGattCharacteristic mBgc = getNotificationForCharacteristic();
        // 设置打开Notifications
        if (mBgc != null) {
            mBleWrapper.setNotificationForCharacteristic(mBgc, true);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mUnlockStatus) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The read flag and the empty buffer must be in place before the
                            // command goes out, because the replies are collected under
                            // WHAT_HANDLER_RECORD.
                            mReadStatus = true;
                            mTradingRecord = "";
                            mStepStatus = 5;
                            sendBleData(FUNCTION_CUSTOMLOCK, "");
                        }
                    });
                }
            }
        }, 200);
    }

    @Override
    public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (mBleWrapper != null) {
            String name;
            name = device.getName();
            LogUtil.e("=uiDeviceFound==", device.getName() + "-name-------address-" + device.getAddress());
            // The name must be longer than 16 characters, and its first 15 must equal "GK-" plus
            // the lock number, so only a 12-character lock number can match. The last three
            // characters go through CommonUtils.getInt into mLockElectricityValues.
            if (name != null && name.length() > 16) {
                if (name.substring(0, 15).equals("GK-" + mLockNumber)) {
                    LogUtil.w("uiDeviceFound去连接", device.getName() + "-name-------address-" + device.getAddress());
                    String value = name.substring(name.length() - 3, name.length());
                    mLockElectricityValues = CommonUtils.getInt(value);
                    // Scanning stops before the connect call so no other device is reported while
                    // connecting.
                    mBleWrapper.stopScanning();
                    mBleWrapper.connect(device.getAddress());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvUnlockStatus.setText(R.string.status_connecting);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device) {
        LogUtil.e("===uiDeviceConnected===", device.getBondState() + "--state------name--" + device.getName());
        mConnected = true;
    }

    @Override
    public void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
        LogUtil.e("===uiDeviceDisconnected===", device.getBondState() + "--state------name--" + device.getName());

    }

    @Override
    public void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services) {
        LogUtil.e("-Services-", "uiAvailableServices-----" + services.size());
        // Passes control to the handler, so monitorNotification runs on the main thread after
        // service discovery.
        mHandler.sendEmptyMessage(WHAT_HANDLER_NOTIFICATION);
    }

    @Override
    public void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List<BluetoothGattCharacteristic> chars) {
        LogUtil.e("--ForService--", "uiCharacteristicForService-----" + service.getUuid());
    }

    @Override
    public void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        LogUtil.e("--Details--", "uiCharacteristicsDetails-----" + service.getUuid() + "------" + characteristic.getUuid());

    }

    /**
     * Sorts each reply by its hex text. The six codes 0192fa to 0192ff are reported as a lock
     * fault. A reply longer than 24 characters with 91 in characters 6 to 8 (the place where
     * sendBleData puts the function code, after the 4-character header and 2-character length) has
     * its characters 16 to 24 sent to the server as rand. 01920092 triggers the unlock step, and
     * three fixed codes count as the lock-close answer. Any other reply is a record chunk while
     * mReadStatus is set.
     */
    @Override
    public void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, final String strValue, int intValue, byte[] rawValue, String timestamp) {
        LogUtil.e("uiNewValueFor", strValue + "--strValue---uiNewValueForCharacteristic---intValue： " + intValue);
        if (strValue == null || mFinished) return;
        if (strValue.contains(DATA_HEADER + "0192fa") ||
                strValue.contains(DATA_HEADER + "0192fb") ||
                strValue.contains(DATA_HEADER + "0192fc") ||
                strValue.contains(DATA_HEADER + "0192fd") ||
                strValue.contains(DATA_HEADER + "0192fe") ||
                strValue.contains(DATA_HEADER + "0192ff")) {
            Message msgFailure = mHandler.obtainMessage();
            msgFailure.what = WHAT_HANDLER_LOCK_FAILURE;
            msgFailure.obj = strValue;
            mHandler.sendMessage(msgFailure);
        } else if (strValue.length() > 24 && strValue.substring(6, 8).equals("91")) {
            String rand = "3c91b7a1";
            // 查询锁信息
            if (strValue.length() > 24) {
                rand = strValue.substring(16, 24);
            }
            mStepStatus = 6;
            mUnlockStatus = true;
            // Setting mUnlockStatus first cancels the pending rescans and the delayed record
            // query.
            HttpParameterUtil.getInstance().requestBleLockInfo(mLockNumber, rand, mHandler);
        } else if (strValue.equals(DATA_HEADER + "01920092")) {
            // 开锁
            mHandler.sendEmptyMessage(WHAT_HANDLER_UNLOCK);
        } else {
            // Because of short-circuit evaluation, the counter only grows for matching
            // 12-character replies. Counts 0, 1 and 2 pass, which allows three re-sent queries.
            if (strValue.contains(DATA_HEADER + "0192") &&
                    strValue.length() == 12 && ((mUnlockFailCount++ < 3))) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBleData(FUNCTION_QUERY, "00");
                    }
                }, 500);
            }
            // 关锁
            if (strValue.equals(DATA_HEADER + "01980098") ||
                    strValue.equals(DATA_HEADER + "01980199") ||
                    strValue.equals(DATA_HEADER + "009999")) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_CUSTOMLOCK;
                msg.obj = strValue;
                mHandler.sendMessage(msg);
            } else if (mReadStatus) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_RECORD;
                msg.obj = strValue;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        LogUtil.e("uiGotNotification", "-----： " + characteristic.getValue() + "-----" + BinHexOctUtil.byte2hex(characteristic.getValue()));
    }

    @Override
    public void uiSuccessfulWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String description) {

    }

    @Override
    public void uiFailedWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String description) {
    }

    @Override
    public void uiNewRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi) {

    }

    /**
     * Stops the current scan after SCANNING_TIMEOUT. invalidateOptionsMenu asks for the options
     * menu to be rebuilt.
     */
    private void addScanningTimeout() {
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (mBleWrapper != null) {
                    mBleWrapper.stopScanning();
                    invalidateOptionsMenu();
                }
            }
        };
        mHandler.postDelayed(timeout, SCANNING_TIMEOUT);
    }

    /**
     * Limits the lock fault report to one per attempt, even when several fault replies arrive.
     */
    private boolean mUploadFailureStatus;

    /**
     * Runs on the main thread through MyHandler. It is the one place where progress ticks, lock
     * replies, GPRS polls and server replies change this screen's state.
     */
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void disposeData(Message msg) {
        switch (msg.what) {
            // 解锁
            case WHAT_HANDLER_UNLOCK:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvUnlockStatus.setText(getString(R.string.unlock_success));
                    }
                });
                mStepStatus = 9;
                mFinished = true;
                notificationState = true;
                // clearDeviceInfo skips disconnecting a wrapper whose mUnlockStatus is set, so the
                // link survives this screen being destroyed.
                BleWrapper.mInstance.mUnlockStatus = true;
                // The Bluetooth unlock request carries the value parsed from the device name. The
                // GPRS path in case 145 uses the three-argument form.
                HttpParameterUtil.getInstance().requestBikeUnlock(mBikeNo, "1", mLockElectricityValues + "", mHandler);
                break;
            case WHAT_HANDLER_CUSTOMLOCK:
                notificationState = true;
                sendBleData(FUNCTION_QUERY, "00");
                break;
            // 交易记录
            case WHAT_HANDLER_RECORD:
                String str = msg.obj.toString();
                mTradingRecord += str;
                // Chunks of 40 or more characters are parts of a record, and the first shorter
                // chunk ends it. A complete record is 104 characters, for example 40 + 40 + 24.
                // Any other total stops reading, because mReadStatus stays false.
                if (msg.obj.toString().length() < 40) {
                    mReadStatus = false;
                    LogUtil.e("--交易记录--", mTradingRecord);
                    if (mTradingRecord.length() == 104) {
                        // Characters 10 to 56 are written back to the lock with
                        // FUNCTION_CUSTOMLOCK. When characters 54 to 56 are "01", the 11
                        // characters before them and the time at 56 to 64 also go to the server.
                        // The next record is requested 100 ms later.
                        String text = mTradingRecord.substring(10, 56);
                        LogUtil.e("==text==", text);
                        if (mTradingRecord.substring(54, 56).equals("01")) {
                            String recordPhone = mTradingRecord.substring(43, 54);
                            String recordTimeHex = mTradingRecord.substring(56, 64);
                            // Converts the eight hex digits to a decimal string; for example
                            // "000000ff" becomes "255".
                            String recordTime = new BigInteger(recordTimeHex, 16).toString();
                            HttpParameterUtil.getInstance().requestLockTradingRecord(mLockNumber, recordTime, recordPhone, mHandler);
                        }
                        sendBleData(FUNCTION_CUSTOMLOCK, text);
                        mTradingRecord = "";
                        mReadStatus = true;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendBleData(FUNCTION_CUSTOMLOCK, "");
                            }
                        }, 100);
                    }
                }
                break;
            // progressbar 进度条
            case WHAT_HANDLER_PROGRESSBAR:
                // Values above 100 are ignored.
                if (msg.arg1 <= 100) {
                    tvProgressBar.setText(msg.arg1 + "%");
                    progressBar.setProgress(msg.arg1);
                }
                break;
            // notification
            case WHAT_HANDLER_NOTIFICATION:
                // Skipped once notificationState is set, so later service reports do not restart
                // record reading.
                if (!notificationState) {
                    monitorNotification();
                }
                break;
            case WHAT_HANDLER_LOCK_FAILURE:
                if (!mUploadFailureStatus) {
                    mUploadFailureStatus = true;
                    ToastUtil.showMsg(getString(R.string.bike_cannot_be_used));
                    String remark = "锁故障,系统自动上报,错误码:" + msg.obj;
                    HttpParameterUtil.getInstance().requestSubmitFailureReport("4", mBikeNo,
                            remark, new ArrayList<String>(), "1", mHandler);
                    finish();
                }
                break;
            // arg1 of 0 ends the screen. Any other value, -1 included, polls the server again with
            // the stored command id.
            case WHAT_HANDLER_PULL_GPRSLOCK:
                if (msg.arg1 == 0) {
                    finish();
                    mFinished = true;
                    ToastUtil.showMsg(getString(R.string.please_try_again_to_unlock));
                } else {
                    HttpParameterUtil.getInstance().requestGprsLockStatus(mCommandId, mHandler);
                }
                break;
            // 收到锁的加密信息后发送开锁命令
            case 138:
                {
                    // Expects an EncryptModel in msg.obj. The stored unlock time is converted from
                    // decimal to hex, so 4096 becomes "1000", and parseLong throws if it is not a
                    // decimal number. The phone part is "0" plus the stored number and must be 12
                    // characters, which means an 11-digit stored number; otherwise a fixed
                    // 12-character value is used.
                    EncryptModel model = (EncryptModel) msg.obj;
                    mUnlockTimestamp = MyApplication.instance.getmUnlockTime();
                    mUnlockTimestamp = Long.toHexString(Long.parseLong(mUnlockTimestamp));
                    String phone = "0" + PreferenceUtil.getString("key_app_phone", "");
                    if (phone.length() != 12) {
                        phone = "010000000000";
                    }
                    String text = model.getIndex() + phone + mUnlockTimestamp + model.getAes();
                    // Steps 7 and 8 bracket the write of the unlock command.
                    mStepStatus = 7;
                    sendBleData(FUNCTION_UNLOCK, text);
                    mStepStatus = 8;
                    break;
                }
            case 108:
                {
                    ToastUtil.showMsg(getString(R.string.unlock_success));
                    // Expects a ModelUnlock in msg.obj. Setting mProgressCount to 100 makes the
                    // progress thread's >= 91 test stop it after at most one more tick, which
                    // carries 100. The billing screen opens 300 ms later.
                    final ModelUnlock modelUnlock = (ModelUnlock) msg.obj;
                    tvProgressBar.setText("100%");
                    mProgressCount = 100;
                    progressBar.setProgress(mProgressCount);
                    mFinished = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.toBillingActivity(UnlockWaitingActivity.this, mBikeNo, modelUnlock, null, 0);
                            finish();
                        }
                    }, 300);
                    break;
                }
            case -146:
                // Both error replies carry a message string, which is shown before the screen
                // closes. The -108 reply also closes the loading dialog.
                String s = (String) msg.obj;
                ToastUtil.showMsg(s);
                finish();
                break;
            case -108:
                SimpleDialog.cancelLoadingHintDialog();
                s = (String) msg.obj;
                ToastUtil.showMsg(s);
                finish();
                break;
            case 146:
                // Stores the command id and starts a new countdown thread at 50.
                mCommandId = (String) msg.obj;
                mCountDown = 50;
                new Thread(mCountDownRunnable).start();
                break;
            case 145:
                // Only arg1 == 1 acts. The mFinished guard sends the unlock request once even if
                // several such messages arrive, and setting the countdown to -1 ends the polling.
                if (msg.arg1 == 1) {
                    if (!mFinished) {
                        mFinished = true;
                        mCountDown = -1;
                        HttpParameterUtil.getInstance().requestBikeUnlock(mBikeNo, "1", mHandler);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Looks in the first service whose UUID text contains "6e400001" and returns its first
     * characteristic whose UUID text contains "0003". It returns null if no service matches or if
     * that service has no such characteristic. Callers must first check that cached services are
     * non-null.
     */
    private BluetoothGattCharacteristic getNotificationForCharacteristic() {
        BluetoothGattCharacteristic mBgc = null;
        BluetoothGattService service;
        for (int i = 0; i < mBleWrapper.getCachedServices().size(); i++) {
            service = mBleWrapper.getCachedServices().get(i);
            LogUtil.e("--Service--", service.getUuid().toString());
            if (service.getUuid().toString().contains("6e400001")) {
                for (int j = 0; j < service.getCharacteristics().size(); j++) {
                    if (service.getCharacteristics().get(j).getUuid().toString().contains("0003")) {
                        mBgc = service.getCharacteristics().get(j);
                        return mBgc;
                    }
                }
                return mBgc;
            }
        }
        return mBgc;
    }

    /**
     * Same search as getNotificationForCharacteristic, but for a characteristic whose UUID text
     * contains "0002". It returns null when nothing matches.
     */
    private BluetoothGattCharacteristic getWriteForCharacteristic() {
        //得到有写特性的服务
        BluetoothGattCharacteristic mBgc = null;
        BluetoothGattService service;
        for (int i = 0; i < mBleWrapper.getCachedServices().size(); i++) {
            service = mBleWrapper.getCachedServices().get(i);
            if (service.getUuid().toString().contains("6e400001")) {
                for (int j = 0; j < service.getCharacteristics().size(); j++) {
                    LogUtil.e("--Service--", service.getCharacteristics().get(j).getUuid().toString());
                    if (service.getCharacteristics().get(j).getUuid().toString().contains("0002")) {
                        mBgc = service.getCharacteristics().get(j);
                        return mBgc;
                    }
                }
                return mBgc;
            }
        }
        return mBgc;
    }


    /**
     * 获取蓝牙权限
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions handles the result and calls onPermissionsGranted or
        // onPermissionsDenied, and both of those are empty.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    String[] perms = {Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH};

    private void requestCodeBluetoothPermissions() {
        // Asks only when either Bluetooth permission is missing, with the
        // request_bluetooth_permissions text as the explanation.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            int REQUEST_CODE_LOCATION_PERMISSIONS = 1;
            EasyPermissions.requestPermissions(this, getString(R.string.request_bluetooth_permissions), REQUEST_CODE_LOCATION_PERMISSIONS, perms);
        }
    }
}
