/*
 * Runs the scan-to-unlock screen. The ZXingView reads QR codes, and onScanQRCodeSuccess keeps the
 * last 11 characters as a bike number and requests its bluetooth info, handing over mHandler.
 * Messages arriving at MyHandler reach disposeData only while the activity is still reachable.
 * There the what code decides among four outcomes: go on to UnlockWaitingActivity, go to billing,
 * show an error, or advance the progress bar. onStart and onStop open and close the camera as a
 * pair, and the mFinished flag set in onDestroy keeps a late reply from opening a new screen.
 */
package com.welteza.dudubike.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelBluetoothInfo;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;
import com.welteza.dudubike.zxingnew.qrcode.core.QRCodeView;
import com.welteza.dudubike.zxingnew.qrcode.zxing.QRCodeDecoder;
import com.welteza.dudubike.zxingnew.qrcode.zxing.ZXingView;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫码开锁页面
 */
public class ScanUnlockActivity extends AppCompatActivity implements QRCodeView.Delegate, EasyPermissions.PermissionCallbacks {
    private static final String TAG = ScanUnlockActivity.class.getSimpleName();
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sdv_bluetooth)
    SimpleDraweeView sdvBluetooth;
    @Bind(R.id.sdv_arrow)
    SimpleDraweeView sdvArrow;
    @Bind(R.id.sdv_light)
    SimpleDraweeView sdvLight;
    @Bind(R.id.sdv_bike_number)
    SimpleDraweeView sdvBikeNumber;
    @Bind(R.id.rl_unlock_waiting)
    RelativeLayout rlUnlockWaiting;
    @Bind(R.id.sdv_bike)
    SimpleDraweeView sdvBike;
    @Bind(R.id.sdv_line)
    SimpleDraweeView sdvLine;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_progressbar)
    TextView tvProgressBar;
    /**
     * Tracks whether the torch is on. myOnClick flips it on every tap of sdvLight and uses the new
     * value to choose both the icon and the flashlight call.
     */
    private boolean lightFlag;
    /**
     * Set only by openFlashlight on devices below API 23; closeFlashlight releases it.
     */
    private Camera mCamera;
    /**
     * Stays null below API 23 because onCreate fetches it only when isM() is true. The flashlight
     * methods read it only on that same branch.
     */
    private CameraManager mCameraManager;
    private QRCodeView mQRCodeView;
    /**
     * Request code that onActivityResult must see before it decodes a picked gallery image.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Bike number from the last accepted scan, read when the waiting and billing screens are
     * opened.
     */
    private String mBikeNo;
    /**
     * what code for progress updates; disposeData applies only arg1 values up to 100.
     */
    private final int WHAT_HANDLER_PROGRESSBAR = 5;
    /**
     * Loop flag for mProgressBarRunnable. It is cleared by the -108 reply or when the count
     * reaches 91.
     */
    private boolean mThreadStatus = true;
    /**
     * Set in onDestroy and checked by toUnlockWaitingActivity, so a reply that arrives later
     * starts no screen.
     */
    private boolean mFinished = false;
    /**
     * Length of a bike number. Longer scans are cut to their last 11 characters, and any shorter
     * scan is rejected.
     */
    private final int BIKE_NO_LIMT_LENGTH = 11;
    /**
     * Created while the activity's fields are set up on the main thread, so its messages are
     * handled on the main thread, where views may be changed.
     */
    private MyHandler mHandler = new MyHandler(this);
    private int mProgressCount = 0;
    /**
     * Bluetooth permissions that onStart checks and requests if any of them is missing.
     */
    String[] perms = {Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.activity_scan_unlock);
        MyApplication.instance.addActivity(this);
        // ButterKnife.bind must follow setContentView because it looks up ids in the layout just
        // set. The fields it fills are used right after by setText and the ViewFactory calls.
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        lightFlag = false;
        if (isM()) {
            mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);// 获取系统摄像头管理器
        }
        tvTitle.setText(getString(R.string.text_scan_unlock));

        ViewFactory.bind(sdvBikeNumber, "res://2131165431/" + R.drawable.ic_scan_bike_number);
        ViewFactory.bind(sdvLight, "res://2131165431/" + R.drawable.ic_light);
        ViewFactory.bind(sdvBluetooth, "res://2131165431/" + R.drawable.ic_scan_bluetooth);
        ViewFactory.bind(sdvArrow, "res://2131165431/" + R.drawable.ic_arrow_right);

        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        // Recognition starts here, before onStart opens the camera; onResume later calls
        // startSpotAndShowRect each time the screen returns.
        mQRCodeView.startSpot();// 开始识别
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens on every start and closes in onStop, so it is held only between those
        // two calls.
        mQRCodeView.startCamera();
        // Runs on every start but prompts only when one of perms is not yet granted.
        requestCodeBluetoothPermissions();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before the superclass call, in the reverse order of onStart.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        // toUnlockWaitingActivity ignores replies from here on, because MyHandler can still
        // deliver them while the activity object is reachable.
        mFinished = true;
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms on every scan result, before its content is checked.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        if (result != null) {
            // 取扫描内容末尾的车辆编号
            if (result.length() > BIKE_NO_LIMT_LENGTH) {
                // Example: a 20-character code becomes substring(9, 20), its last 11 characters. A
                // code of exactly 11 characters skips this step.
                result = result.substring(result.length() - BIKE_NO_LIMT_LENGTH, result.length());
            }

            // Only exactly 11 characters pass. An 8-character scan, for example, goes to the error
            // branch.
            if (result.length() == BIKE_NO_LIMT_LENGTH) {
                // The loading dialog stays up until disposeData cancels it when a message arrives.
                SimpleDialog.showLoadingHintDialog(this, 4);
                // mHandler is handed over so that results can be posted back to disposeData on the
                // main thread.
                HttpParameterUtil.getInstance().requestBikeBluetooth(result, "", "", mHandler);
                // Kept for the waiting and billing screens that the replies open.
                mBikeNo = result;
            } else {
                ToastUtil.showMsg(getString(R.string.text_qrcode_error));
                // Recognition restarts at once for a rejected code; a bike number waits for its
                // reply, so a code held before the camera is not sent again.
                mQRCodeView.startSpotAndShowRect(); // 显示扫描框，并开始识别
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mQRCodeView) {
            // Runs after onStart's startCamera, so the scan rectangle is shown and recognition
            // restarts each time the screen comes back to the front.
            mQRCodeView.startSpotAndShowRect(); // 显示扫描框，并开始识别
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the unlock-waiting panel is visible, the back key is consumed by returning
            // true, so the screen cannot be left in the middle of an unlock. Any other key, and
            // back with the panel hidden, gets the default handling.
            if (rlUnlockWaiting.getVisibility() == View.VISIBLE) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs; the user sees no message when the camera fails to open.
        Log.e(TAG, "打开相机出错");
    }

    @OnClick({R.id.iv_back, R.id.sdv_bluetooth, R.id.sdv_arrow, R.id.sdv_light, R.id.sdv_bike_number, R.id.rl_bluetooth})
    public void myOnClick(View view) {
        // Keyed on view id. sdv_bluetooth, sdv_arrow and rl_bluetooth have no case and fall
        // through with no effect.
        switch (view.getId()) {
            case R.id.sdv_light:
                // The flag is flipped first, and the new value then sets both the icon and the
                // torch, keeping them in step.
                lightFlag = !lightFlag;
                if (lightFlag) {
                    sdvLight.setBackgroundResource(R.drawable.light_on);
                    mQRCodeView.openFlashlight();
                } else {
                    sdvLight.setBackgroundResource(R.drawable.light_off);
                    mQRCodeView.closeFlashlight();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.sdv_bike_number:
                // Opens manual bike-number entry without finishing, so this screen stays in the
                // back stack.
                Intent intent = new Intent(this, BikeUnlockActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan rectangle is shown again for every returning result, whatever the request or
        // result code.
        mQRCodeView.showScanRect();
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            // Decoding runs in doInBackground, off the main thread. onPostExecute runs back on the
            // main thread and shows either the decoded text or a not-found notice;
            // TextUtils.isEmpty treats a null result as empty.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return QRCodeDecoder.syncDecodeQRCode("");
                }

                @Override
                protected void onPostExecute(String result) {
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(ScanUnlockActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ScanUnlockActivity.this, result, Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }

    /**
     * Holds the activity only weakly, so a pending reply does not keep a closed activity in
     * memory. Once the activity is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ScanUnlockActivity> mActivity;

        public MyHandler(ScanUnlockActivity activity) {
            mActivity = new WeakReference<ScanUnlockActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        // Called before the switch, so every message closes the loading dialog, progress updates
        // included.
        SimpleDialog.cancelLoadingHintDialog();
        switch (msg.what) {
            // 139 carries a ModelBluetoothInfo. The billing-start broadcast goes out first, then
            // the lock number is passed to the waiting screen.
            case 139:
                SimpleDialog.cancelLoadingHintDialog();
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("action_bike_begin_billing");
                sendBroadcast(broadcastIntent);

                ModelBluetoothInfo entity = (ModelBluetoothInfo) msg.obj;
                toUnlockWaitingActivity(entity.getLockNunber());
                break;
            // -108 carries an error text. Clearing mThreadStatus stops the progress loop and the
            // waiting panel is hidden, but unlike -139 recognition is not restarted.
            case -108:
                SimpleDialog.cancelLoadingHintDialog();
                mThreadStatus = false;
                String content = (String) msg.obj;
                ToastUtil.showMsg(content);

                rlUnlockWaiting.setVisibility(View.GONE);
                break;
            // 108 carries a ModelUnlock. The bar is forced to 100%, and 300 ms later billing opens
            // and this screen finishes, so the full bar shows before the screen is left.
            case 108:
                final ModelUnlock model = (ModelUnlock) msg.obj;
                mBikeNo = mBikeNo == null ? "" : mBikeNo;
                tvProgressBar.setText("100%");
                progressBar.setProgress(100);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.toBillingActivity(ScanUnlockActivity.this, mBikeNo, model, null);
                        ScanUnlockActivity.this.finish();
                    }
                }, 300);

                break;
            case -139:
                SimpleDialog.cancelLoadingHintDialog();
                // content is the variable declared in the -108 case. The whole switch body is one
                // scope, so here it is only reassigned.
                content = (String) msg.obj;
                ToastUtil.showMsg(content);
                // Restarting recognition and hiding the panel lets the user scan another code
                // after this error.
                mQRCodeView.startSpotAndShowRect();

                rlUnlockWaiting.setVisibility(View.GONE);
                break;
            case WHAT_HANDLER_PROGRESSBAR:
                // Values above 100 are ignored, so the bar never goes past full.
                if (msg.arg1 <= 100) {
                    tvProgressBar.setText(msg.arg1 + "%");
                    progressBar.setProgress(msg.arg1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * From API 23 the torch is switched through CameraManager on camera id "0", with no Camera
     * object held. Below API 23 a Camera is opened into mCamera and set to torch mode, and any
     * exception there is dropped without a message.
     */
    @TargetApi(23)
    public void openFlashlight() {
        if (isM()) {
            try {
                mCameraManager.setTorchMode("0", true);// 开启闪光灯
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mCamera = Camera.open();
                Camera.Parameters mParameter = mCamera.getParameters();
                mParameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParameter);
            } catch (Exception ex) {
            }
        }

    }

    /**
     * 关闭闪光灯
     */
    @TargetApi(23)
    public void closeFlashlight() {
        // Below API 23 this works on the mCamera left by openFlashlight and releases it
        // afterwards, so the next openFlashlight opens a fresh Camera.
        if (isM()) {
            try {
                mCameraManager.setTorchMode("0", false);// 关闭闪光灯
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Camera.Parameters mParameter = mCamera.getParameters();
                mParameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameter);
                mCamera.release();
            } catch (Exception ex) {

            }
        }


    }

    private boolean isM() {
        // CameraManager.setTorchMode first exists at API 23 (M), which is why the flashlight code
        // branches on this check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查蓝牙状态
     */
    private boolean checkBluetooth() {
        // Returns true only when an adapter exists and is already on. A null adapter shows a
        // no-hardware toast. An adapter that is off is asked to enable() but the method still
        // returns false, because enabling finishes later.
        boolean result = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
        } else {
            if (mBluetoothAdapter.isEnabled()) {
                result = true;
            } else {
                mBluetoothAdapter.enable();
            }
        }
        return result;
    }

    private void toUnlockWaitingActivity(String lockNumber) {
        // Replies can still arrive after onDestroy, so mFinished is checked first. The title, bike
        // number and lock number go out as extras under the keys title, bikeNo and lockNumber.
        if (!mFinished) {
            Intent intent = new Intent(ScanUnlockActivity.this, UnlockWaitingActivity.class);
            intent.putExtra("title", tvTitle.getText().toString());
            intent.putExtra("bikeNo", mBikeNo);
            intent.putExtra("lockNumber", lockNumber);
            startActivity(intent);
            // Finishing here means that back from the waiting screen does not return to the
            // scanner.
            finish();
        }
    }

    /**
     * EasyPermissions sees the system's answer only through this call, and it then calls
     * onPermissionsGranted or onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both callbacks are empty, so granting or denying leaves this screen unchanged.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    private void requestCodeBluetoothPermissions() {
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // EasyPermissions passes request code 1 back to the callbacks for this request.
            int REQUEST_CODE_LOCATION_PERMISSIONS = 1;
            EasyPermissions.requestPermissions(this, getString(R.string.request_bluetooth_permissions),
                    REQUEST_CODE_LOCATION_PERMISSIONS, perms);
        }
    }

    private Runnable mProgressBarRunnable = new Runnable() {// 模拟一个进度条从开始执行到90%

        @Override
        public void run() {
            // This loop must run off the main thread because of Thread.sleep, and it reaches the
            // views only through mHandler. Trace: the first message carries 0 and the count
            // becomes 1. After the message carrying 90 the count is 91 and the loop ends without
            // sleeping. That gives 91 messages about 20 ms apart, roughly 1.8 s in all.
            while (mThreadStatus) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_PROGRESSBAR;
                msg.arg1 = mProgressCount++;
                mHandler.sendMessage(msg);

                if (mProgressCount != 91) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    mThreadStatus = false;
                    break;
                }
            }
        }
    };
}
