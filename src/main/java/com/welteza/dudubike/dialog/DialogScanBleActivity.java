package com.welteza.dudubike.dialog;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.ble.BleWrapper;
import com.welteza.dudubike.ble.BleWrapperUiCallbacks;
import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 附近开锁：扫描附近的蓝牙车锁。
 * 找到本系统的车锁（名称 "GK-" + 12位锁编号 + 电量）且它是附近车辆列表（111）中的一辆时，返回结果 96，
 * 带上 mLockNumber 和 mCarNumber；找到 Noke 车锁（名称以 "NOKE" 开头）时返回结果 95。
 * 首页松开手指时发出广播 action_stop_ble_scan，此时停止扫描并关闭。
 */
public class DialogScanBleActivity extends BaseActivity implements BleWrapperUiCallbacks {

    private static final long SCANNING_TIMEOUT = 1000 * 10; /* 10 seconds */
    private final int WHAT_HANDLER_LOCK_FOUND = 1;
    private final int WHAT_HANDLER_NOKE_FOUND = 2;
    private final int WHAT_HANDLER_TIMEOUT = 3;

    private BleWrapper mBleWrapper = null;
    private MyHandler mHandler = new MyHandler(this);
    private LinkedList<ModelBikeInfo> mBikeList;
    /**
     * 已扫描到但还不能对应车辆的锁编号（附近车辆列表还没返回时）
     */
    private List<String> mFoundLockNumbers = new ArrayList<>();
    private boolean mFinished = false;

    private BroadcastReceiver mStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopScan();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.dialog_scan_ble);
        MyApplication.instance.addActivity(this);
        setFinishOnTouchOutside(false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_stop_ble_scan");
        registerReceiver(mStopReceiver, filter);

        String lat = PreferenceUtil.getString("key_app_latitude", "0");
        String lng = PreferenceUtil.getString("key_app_longitude", "0");
        HttpParameterUtil.getInstance().requestBikeList("", lat, lng, mHandler);

        mBleWrapper = BleWrapper.mInstance;
        if (mBleWrapper == null) {
            mBleWrapper = new BleWrapper(this, this);
        } else {
            mBleWrapper.mUiCallback = this;
        }
        if (!mBleWrapper.checkBleHardwareAvailable() || !mBleWrapper.initialize()) {
            ToastUtil.showMsg(getString(R.string.text_ble_not_supported));
            finish();
            return;
        }
        mBleWrapper.startScanning();
        mHandler.sendEmptyMessageDelayed(WHAT_HANDLER_TIMEOUT, SCANNING_TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mStopReceiver);
        mHandler.removeMessages(WHAT_HANDLER_TIMEOUT);
        stopScan();
    }

    private void stopScan() {
        if (mBleWrapper != null) {
            mBleWrapper.stopScanning();
        }
    }

    /**
     * 锁编号对应附近的一辆车时返回 96
     */
    private void checkLock(String lockNumber) {
        if (mFinished || mBikeList == null) {
            return;
        }
        for (ModelBikeInfo info : mBikeList) {
            if (lockNumber.equals(info.getLockNumber())) {
                mFinished = true;
                stopScan();
                Intent intent = new Intent();
                intent.putExtra("mLockNumber", lockNumber);
                intent.putExtra("mCarNumber", info.getNumber());
                setResult(96, intent);
                finish();
                return;
            }
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 111:
                mBikeList = (LinkedList<ModelBikeInfo>) msg.obj;
                for (String lockNumber : new ArrayList<>(mFoundLockNumbers)) {
                    checkLock(lockNumber);
                }
                break;
            case -111:
                LogUtil.e("DialogScanBle", "bike list: " + msg.obj);
                break;
            case WHAT_HANDLER_LOCK_FOUND:
                String lockNumber = (String) msg.obj;
                if (!mFoundLockNumbers.contains(lockNumber)) {
                    mFoundLockNumbers.add(lockNumber);
                }
                checkLock(lockNumber);
                break;
            case WHAT_HANDLER_NOKE_FOUND:
                if (!mFinished) {
                    mFinished = true;
                    stopScan();
                    setResult(95);
                    finish();
                }
                break;
            case WHAT_HANDLER_TIMEOUT:
                if (!mFinished) {
                    stopScan();
                    ToastUtil.showMsg(getString(R.string.text_no_bike_nearby));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device.getName();
        LogUtil.d("DialogScanBle", name + "--" + device.getAddress());
        if (name == null) {
            return;
        }
        if (name.length() > 16 && name.startsWith("GK-")) {
            Message msg = mHandler.obtainMessage(WHAT_HANDLER_LOCK_FOUND, name.substring(3, 15));
            mHandler.sendMessage(msg);
        } else if (name.startsWith("NOKE")) {
            mHandler.sendEmptyMessage(WHAT_HANDLER_NOKE_FOUND);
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
        private WeakReference<DialogScanBleActivity> mActivity;

        MyHandler(DialogScanBleActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
