/*
 * Runs a Bluetooth scan and a set of server lookups side by side and joins them on one thread:
 * scan hits and server replies all arrive as messages on mHandler, which hands them to
 * disposeData. Two collections hold the shared state, the known lock addresses mapped to bike
 * numbers and the lock addresses seen so far. checkFound runs again whenever either collection
 * grows, so a match is found whichever side arrives first. mUnlocking lets just one unlock request
 * go out, and a 15-second timeout message closes the screen if no match is made.
 */
package com.welteza.dudubike.nokelock;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.ble.BleWrapper;
import com.welteza.dudubike.ble.BleWrapperUiCallbacks;
import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.model.ModelBluetoothInfo;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Noke 车锁自动开锁：bikeNo、lockMac 为空时，先取附近车辆（111）及其蓝牙信息（139），
 * 再扫描蓝牙，扫到其中一辆车的锁（按 MAC 地址）就请求开锁（108），成功后通知首页开始计费并打开计费页。
 */
public class NokeAutoUnlockActivity extends BaseActivity implements BleWrapperUiCallbacks {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_status)
    TextView tvStatus;

    /**
     * 15,000 ms; the timeout is scheduled once, when scanning starts in initData.
     */
    private static final long SCANNING_TIMEOUT = 1000 * 15; /* 15 seconds */
    /**
     * The local message codes 1 and 2 share the handler with the server result codes 108, -108,
     * 111 and 139, so they must stay distinct from them.
     */
    private final int WHAT_HANDLER_DEVICE_FOUND = 1;
    private final int WHAT_HANDLER_TIMEOUT = 2;

    private BleWrapper mBleWrapper = null;
    /**
     * Created along with the activity, so it runs on Android's main thread, and it holds the
     * activity only weakly.
     */
    private MyHandler mHandler = new MyHandler(this);
    private String mBikeNo;
    private String mLockMac;
    /**
     * 车锁 MAC 地址（大写）→ 车辆编号
     */
    private HashMap<String, String> mMacBikes = new HashMap<>();
    /**
     * Upper-case addresses of NOKE-named devices seen during the scan, each stored at most once.
     */
    private LinkedList<String> mFoundMacs = new LinkedList<>();
    /**
     * Set when an unlock request goes out, so that later matches are ignored.
     */
    private boolean mUnlocking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.activity_noke_auto_unlock);
        StatusBarCompat.compat(this);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        tvTitle.setText(R.string.text_noke_auto_unlock);
        tvStatus.setText(R.string.text_scanning_nearby_bikes);
        initData();
    }

    private void initData() {
        mBikeNo = getIntent().getStringExtra("bikeNo");
        mLockMac = getIntent().getStringExtra("lockMac");
        // The position strings default to "0" when none was stored, and they are sent unchanged.
        String lat = PreferenceUtil.getString("key_app_latitude", "0");
        String lng = PreferenceUtil.getString("key_app_longitude", "0");
        // There are three starts. With both a bike number and a lock address, the pair goes
        // straight into the map and no request is made. A bike number alone asks the server for
        // that bike's Bluetooth data (reply 139). With neither, nearby bikes are fetched with an
        // empty type filter (reply 111).
        if (!TextUtils.isEmpty(mBikeNo) && !TextUtils.isEmpty(mLockMac)) {
            mMacBikes.put(mLockMac.toUpperCase(Locale.US), mBikeNo);
        } else if (!TextUtils.isEmpty(mBikeNo)) {
            HttpParameterUtil.getInstance().requestBikeBluetooth(mBikeNo, lat, lng, mHandler);
        } else {
            HttpParameterUtil.getInstance().requestBikeList("", lat, lng, mHandler);
        }
        // Reuses the shared wrapper if one exists and points its callbacks at this screen, so that
        // device hits come here.
        mBleWrapper = BleWrapper.mInstance;
        if (mBleWrapper == null) {
            mBleWrapper = new BleWrapper(this, this);
        } else {
            mBleWrapper.mUiCallback = this;
        }
        // Without Bluetooth LE hardware or a working initialization, the screen closes before
        // scanning starts.
        if (!mBleWrapper.checkBleHardwareAvailable() || !mBleWrapper.initialize()) {
            ToastUtil.showMsg(getString(R.string.text_ble_not_supported));
            finish();
            return;
        }
        mBleWrapper.startScanning();
        // The timeout is cancelled when a match is found or when the screen is destroyed.
        mHandler.sendEmptyMessageDelayed(WHAT_HANDLER_TIMEOUT, SCANNING_TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending timeout keeps it from firing after the screen is gone, and the scan
        // is stopped as well.
        mHandler.removeMessages(WHAT_HANDLER_TIMEOUT);
        if (mBleWrapper != null) {
            mBleWrapper.stopScanning();
        }
    }

    @OnClick({R.id.iv_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 扫到的锁属于已知车辆时开锁
     */
    private void checkFound() {
        if (mUnlocking) {
            return;
        }
        // Walks the seen addresses in the order they were found and unlocks the first one with a
        // known bike. Example: seen AA and BB, with only BB known, unlocks BB's bike; with none
        // known nothing happens and the scan continues.
        for (String mac : mFoundMacs) {
            String bikeNo = mMacBikes.get(mac);
            if (bikeNo != null) {
                mUnlocking = true;
                // mBikeNo is replaced by the matched bike so the billing page gets its number. The
                // unlock uses type "1" and sends no battery value.
                mBikeNo = bikeNo;
                mBleWrapper.stopScanning();
                mHandler.removeMessages(WHAT_HANDLER_TIMEOUT);
                tvStatus.setText(getString(R.string.text_unlocking_bike, bikeNo));
                HttpParameterUtil.getInstance().requestBikeUnlock(bikeNo, "1", mHandler);
                return;
            }
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 111:
                // One Bluetooth-data request goes out for each bike reported with hasBluetooth "1"
                // and a number, so n such bikes mean n later 139 replies.
                List<ModelBikeInfo> list = (LinkedList<ModelBikeInfo>) msg.obj;
                String lat = PreferenceUtil.getString("key_app_latitude", "0");
                String lng = PreferenceUtil.getString("key_app_longitude", "0");
                for (ModelBikeInfo info : list) {
                    if ("1".equals(info.getHasBluetooth()) && !TextUtils.isEmpty(info.getNumber())) {
                        HttpParameterUtil.getInstance().requestBikeBluetooth(info.getNumber(), lat, lng, mHandler);
                    }
                }
                break;
            case 139:
                ModelBluetoothInfo bluetoothInfo = (ModelBluetoothInfo) msg.obj;
                if (!TextUtils.isEmpty(bluetoothInfo.getBluetoothMac())) {
                    // Keys are upper-cased with Locale.US, like the scan addresses, so an address
                    // sent in lower case still matches. A fixed locale avoids language-specific
                    // case rules.
                    mMacBikes.put(bluetoothInfo.getBluetoothMac().toUpperCase(Locale.US), bluetoothInfo.getBikeNumber());
                    checkFound();
                }
                break;
            case WHAT_HANDLER_DEVICE_FOUND:
                // A repeat sighting adds nothing to the list but still runs the check again.
                String mac = ((String) msg.obj).toUpperCase(Locale.US);
                if (!mFoundMacs.contains(mac)) {
                    mFoundMacs.add(mac);
                }
                checkFound();
                break;
            case 108:
                ModelUnlock model = (ModelUnlock) msg.obj;
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("action_bike_begin_billing");
                sendBroadcast(broadcastIntent);
                // The success reply's ModelUnlock goes to the billing page together with the bike
                // picked in checkFound.
                CommonUtils.toBillingActivity(this, mBikeNo, model, null);
                finish();
                break;
            case -108:
                // On a failed unlock the server's message is shown and the screen closes.
                mUnlocking = false;
                ToastUtil.showMsg((String) msg.obj);
                finish();
                break;
            case WHAT_HANDLER_TIMEOUT:
                // Reached only when no match was made in time, since a match removes this message.
                mBleWrapper.stopScanning();
                ToastUtil.showMsg(getString(R.string.text_no_bike_nearby));
                finish();
                break;
            // Failure replies for the bike list and the Bluetooth lookups land here and are
            // ignored, and scanning goes on until the timeout.
            default:
                break;
        }
    }

    @Override
    public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device.getName();
        if (name != null && name.startsWith("NOKE")) {
            mHandler.sendMessage(mHandler.obtainMessage(WHAT_HANDLER_DEVICE_FOUND, device.getAddress()));
        }
    }

    @Override
    public void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    @Override
    public void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    @Override
    public void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services) {
    }

    @Override
    public void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List<BluetoothGattCharacteristic> chars) {
    }

    @Override
    public void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String strValue, int intValue, byte[] rawValue, String timestamp) {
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

    private static class MyHandler extends Handler {
        private WeakReference<NokeAutoUnlockActivity> mActivity;

        MyHandler(NokeAutoUnlockActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cleared reference means the activity has been collected, so the message is
            // dropped.
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
