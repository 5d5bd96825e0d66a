/*
 * Connects to a lock over Bluetooth LE and runs one auto-lock exchange with it. onResume reuses an
 * open connection or scans for a device named "GK-" plus the lockNumber extra, connecting when one
 * is found; once services are available, notifications are enabled and, 400 ms later, a framed
 * auto-lock request is written. Incoming values are relayed through mHandler into mTradingRecord
 * while mReadStatus is set; a complete 104-character record leads either to a certification frame,
 * a fixed frame and a map refresh broadcast, or to a keep-alive end broadcast. A timer closes the
 * page 5.8 seconds after creation.
 */
package com.welteza.dudubike.dialog;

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
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.ble.BleWrapper;
import com.welteza.dudubike.ble.BleWrapperUiCallbacks;
import com.welteza.dudubike.utils.BinHexOctUtil;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.widget.TwoBallRotationProgressBar;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 自动连接蓝牙页面
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DialogBleAutoConnActivity extends BaseActivity implements BleWrapperUiCallbacks {
    @Bind(R.id.tbrProgressBar)
    TwoBallRotationProgressBar twoBallRotationProgressBar;

    private static final long SCANNING_TIMEOUT = 1000 * 5; /* 5 seconds */
    private BleWrapper mBleWrapper = null;
    /**
     * True from the moment the auto-lock request is queued until the reply's final chunk arrives;
     * incoming values are ignored while it is false.
     */
    private boolean mReadStatus;
    /**
     * While false, uiAvailableServices starts monitorNotification; monitorNotification resets it
     * to false when no services are cached.
     */
    private boolean notificationState = false;
    /**
     * Set once a connection exists, either already open in bleScanning or reported by
     * uiDeviceConnected; the 5.8-second timer rescans only while it is false.
     */
    private boolean mConnected;
    /**
     * Holds the reply's hex text chunk by chunk; reset to empty right before each request.
     */
    private String mTradingRecord;//交易记录
    private String DATA_HEADER = "7b5b";//包头
    private String FUNCTION_CUSTOMLOCK = "68";//自动锁车
    private String FUNCTION_CERTIFICATION = "66";//认证信息
    /**
     * Message code used to pass each received value from the BLE callback to disposeData.
     */
    private final int WHAT_HANDLER_RECORD = 4;
    /**
     * Set from the "lockNumber" extra; uiDeviceFound compares it against device names.
     */
    private String mLockNumber = "";

    /**
     * Created together with the activity on the main thread, so posted runnables and disposeData
     * run there.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        setContentView(R.layout.dialog_custom_lock_waiting);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {
        // Reuses the shared BleWrapper when one exists and points its UI callbacks at this page,
        // so scan, connection and data events from an existing link arrive here.
        mBleWrapper = BleWrapper.mInstance;//BleWrapper初始化
        if (mBleWrapper == null) {
            mBleWrapper = new BleWrapper(this, this);
        } else {
            mBleWrapper.mUiCallback = this;
        }
        boolean hasBle = mBleWrapper.checkBleHardwareAvailable();//是否支持蓝牙4.0
        if (!hasBle) {
            bleMissing();
        }
        twoBallRotationProgressBar.setVisibility(View.GONE);
        // Each creation starts with no read in progress, no connection and notifications not
        // enabled; onResume then decides whether a connection already exists.
        mReadStatus = false;
        mConnected = false;
        notificationState = false;
        mLockNumber = getIntent().getStringExtra("lockNumber");

        //5.8秒后关闭页面，未连接时再次扫描
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogBleAutoConnActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mConnected && mBleWrapper != null) {//如果没连接上
                            mBleWrapper.stopScanning();
                            bleScanning();//再次去扫描
                            LogUtil.e("--5800--","再次扫描");
                        }
                    }
                });
                // finish runs right after the rescan is queued, so the page closes at 5.8 seconds
                // whether or not the lock connected.
                finish();
            }
        }, 5800);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning starts on every resume, not only the first, and the map refresh broadcast goes
        // out each time.
        bleScanning();
        Intent intent = new Intent();
        intent.setAction("action_refresh_map");
        sendBroadcast(intent);//发出的广播
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.clickRL})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.clickRL:
                finish();
                break;
        }
    }

    /**
     * @param function 功能
     * @param data     数据
     */
    private void sendBleData(String function, String data) {
        // Nothing is written unless services are cached and a write characteristic is found.
        if (mBleWrapper != null && mBleWrapper.getCachedServices() != null) {
            //写特征
            BluetoothGattCharacteristic mBgc = getWriteForCharacteristic();
            if (mBgc != null) {
                data = data.toLowerCase(Locale.getDefault());//转小写字母
                //发送
                if (function.equals("-1")) {
                    // The function "-1" sends data as given, with no header, length or checksum,
                    // for frames that are already complete.
                    mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(data));
                } else {
                    String checkNum = function;
                    try {
                        // The checksum comes from BinHexOctUtil.xor over function plus data and is
                        // padded to two characters; if it throws, checkNum keeps the function
                        // code's value.
                        checkNum = BinHexOctUtil.xor(checkNum + data);//获取异或值
                        if (checkNum.length() == 1) {
                            checkNum = "0" + checkNum;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //数据长度
                    String length = Integer.toHexString(data.length() / 2);
                    // length holds the data's byte count in hex, two characters per byte: "aabbcc"
                    // gives "3", padded here to "03", and empty data gives "00". It fits one byte
                    // for data up to 255 bytes.
                    if (length.length() == 1) {
                        length = "0" + length;
                    }
                    //组合-包头-长度-功能-数据-校验码
                    data = DATA_HEADER + length + function + data + checkNum;
                    //发送数据，每次发送固定长度
                    for (int i = 0; i < data.length(); i += 40) {
                        // Writes go out in 40-hex-character pieces, 20 bytes each, with a 20 ms
                        // pause after each, so a 50-character frame is sent as 40 then 10
                        // characters. When exactly 40 remain, this test fails and the else branch
                        // sends those same 40. The pauses block the calling thread, which is the
                        // main thread for every caller here.
                        if (i + 40 < data.length()) {
                            String tmpText = data.substring(i, i + 40);
                            mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(tmpText));
                        } else {
                            String tmpText = data.substring(i, data.length());
                            mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(tmpText));
                        }
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 蓝牙扫描
     */
    private void bleScanning() {
        // An open connection skips scanning: notifications are set up at once and mConnected is
        // marked.
        if (mBleWrapper != null && mBleWrapper.isConnected()) {
            monitorNotification();
            mConnected = true;
        } else {
            if (mBleWrapper != null) {
                // Each scan arms a fresh 5-second stop timer before starting.
                mBleWrapper.initialize();
                addScanningTimeout();
                mBleWrapper.startScanning();
            }
        }
    }

    /**
     * 监控读取的数据
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void monitorNotification() {
        // Needs the cached service list; without it no request is sent and notificationState is
        // reset.
        if (mBleWrapper != null && mBleWrapper.getCachedServices() != null) {
            BluetoothGattCharacteristic mBgc = getNotificationForCharacteristic();
            if (mBgc != null) {
                mBleWrapper.setNotificationForCharacteristic(mBgc, true);//监控
            }
            // Waits 400 ms after enabling notifications, then opens the read window, clears the
            // record and writes the auto-lock frame with empty data, which sendBleData frames as
            // header, "00", "68" and checksum.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogBleAutoConnActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReadStatus = true;
                            mTradingRecord = "";
                            sendBleData(FUNCTION_CUSTOMLOCK, "");
                        }
                    });
                }
            }, 400);
        } else {
            notificationState = false;
        }
    }

    @Override
    public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (mBleWrapper != null) {
            // Matches names longer than 16 characters whose first 15 equal "GK-" plus the lock
            // number, so only a 12-character lock number can match: "GK-", 12 characters and at
            // least 2 more.
            String name = device.getName();
            Log.d("=uiDeviceFound==", device.getName() + "-name-------address-" + device.getAddress());
            //连接车锁
            if (name != null && name.length() > 16 && name.substring(0, 15).equals("GK-" + mLockNumber)) {
                Log.e("=uiDeviceFound=去连接=", device.getName() + "-name-------address-" + device.getAddress());
                mBleWrapper.stopScanning();
                mBleWrapper.connect(device.getAddress());
            }
        }
    }

    @Override
    public void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device) {
        Log.e("===uiDeviceConnected===", device.getBondState() + "--state------name--" + device.getName());
        // Keeps the 5.8-second timer from starting another scan.
        mConnected = true;
    }

    @Override
    public void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {

    }

    @Override
    public void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services) {
        // Service discovery triggers notification setup on the main thread while notificationState
        // is false.
        if (!notificationState) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    monitorNotification();
                }
            });
        }
    }

    @Override
    public void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List<BluetoothGattCharacteristic> chars) {
    }

    @Override
    public void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String strValue, int intValue, byte[] rawValue, String timestamp) {
        // Values are relayed through mHandler so disposeData appends them on the main thread;
        // values arriving outside the read window are dropped.
        if (strValue != null && mReadStatus) {
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_HANDLER_RECORD;
            msg.obj = strValue;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {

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

    private void bleMissing() {
    }


    /**
     * Stops scanning 5 seconds after it started and refreshes the options menu.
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
     * Forwards messages to disposeData through a weak reference, so a destroyed page is not kept
     * alive and its late messages are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DialogBleAutoConnActivity> mActivity;

        MyHandler(DialogBleAutoConnActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_RECORD:
                // Each chunk is appended before the end test, so the final short chunk is part of
                // the record.
                mTradingRecord = mTradingRecord + msg.obj.toString();
                //交易记录
                if (msg.obj.toString().length() < 40) {
                    // Reaching here means the chunk was shorter than 40 characters, which marks
                    // the end of the reply: a 104-character reply sent in 40-character pieces
                    // completes on its 24-character third piece. Reading stops whatever the total
                    // length.
                    mReadStatus = false;
                    LogUtil.e("--交易记录--", mTradingRecord);
                    // Checks the full length and the two characters at offsets 8 and 9; a record
                    // of any other length is only logged, and the page closes on its timer.
                    if (mTradingRecord.length() == 104 && mTradingRecord.substring(8, 10).equals("00")) {
                        // The 12 characters at offsets 42 to 53 are sent back as certification
                        // data, a 6-byte payload.
                        String recordPhone = mTradingRecord.substring(42, 54);
                        sendBleData(FUNCTION_CERTIFICATION, recordPhone);
                        // One second after the certification frame, a ready-made frame is written
                        // raw, the map is told to refresh and the page closes.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendBleData("-1", "7b5b048f5aaa5aaa8f");
                                Intent intent = new Intent();
                                intent.setAction("action_refresh_map");
                                sendBroadcast(intent);
                                finish();
                            }
                        }, 1000);
                    } else if (mTradingRecord.length() == 104) {
                        // A complete record without "00" at that position ends the keep-alive
                        // through a broadcast and closes the page.
                        Intent intent = new Intent();
                        intent.setAction("action_keepalive_auto_end");
                        sendBroadcast(intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * 获取接收数据的特征
     */
    private BluetoothGattCharacteristic getNotificationForCharacteristic() {
        // Returns the first characteristic whose UUID contains "0003" in the first service whose
        // UUID contains "6e400001", or null. The search stops at that service even if it holds no
        // match. Callers must first check that getCachedServices is not null.
        BluetoothGattCharacteristic mBgc = null;
        for (int i = 0; i < mBleWrapper.getCachedServices().size(); i++) {
            BluetoothGattService service = mBleWrapper.getCachedServices().get(i);
            if (service.getUuid().toString().contains("6e400001")) {
                for (int j = 0; j < service.getCharacteristics().size(); j++) {
                    if (service.getCharacteristics().get(j).getUuid().toString().contains("0003")) {
                        mBgc = service.getCharacteristics().get(j);
                        break;
                    }
                }
                break;
            }
        }
        return mBgc;
    }

    /**
     * 获取发送数据的特征
     */
    private BluetoothGattCharacteristic getWriteForCharacteristic() {
        // Same search as getNotificationForCharacteristic but with "0002", giving the
        // characteristic sendBleData writes to.
        BluetoothGattCharacteristic mBgc = null;
        for (int i = 0; i < mBleWrapper.getCachedServices().size(); i++) {
            BluetoothGattService service = mBleWrapper.getCachedServices().get(i);
            if (service.getUuid().toString().contains("6e400001")) {
                for (int j = 0; j < service.getCharacteristics().size(); j++) {
                    if (service.getCharacteristics().get(j).getUuid().toString().contains("0002")) {
                        mBgc = service.getCharacteristics().get(j);
                        break;
                    }
                }
                break;
            }
        }
        return mBgc;
    }
}
