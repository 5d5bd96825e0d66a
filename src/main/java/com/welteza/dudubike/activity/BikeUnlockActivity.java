/*
 * Screen for typing an 11-digit bike number on an on-screen keypad, switching the flashlight, and
 * asking the server to unlock that bike. Keypad clicks reach myOnClick, which changes bikeNo
 * through setBikeNo or the delete case, and each change rebuilds the 11-cell list shown by the
 * GridView adapter. The unlock button passes the number and mHandler to HttpParameterUtil. Replies
 * come back as Messages that MyHandler forwards to disposeData on the main thread, and disposeData
 * switches on the code to show an error, move the progress bar, or open the waiting or billing
 * screen. Flags set in onDestroy stop the progress loop and any later navigation.
 */
package com.welteza.dudubike.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.adapter.BikeNoAdapter;
import com.welteza.dudubike.constant.Constant;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelBluetoothInfo;
import com.welteza.dudubike.model.ModelSimple;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions' callbacks so that permission results forwarded from
 * onRequestPermissionsResult land back in this activity.
 */
public class BikeUnlockActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @Bind(R.id.gv_bikeno)
    GridView gvBikeNo;
    @Bind(R.id.rl_num_input)
    RelativeLayout rlNumInput;
    @Bind(R.id.sdv_light)
    SimpleDraweeView sdvLight;
    @Bind(R.id.sdv_scan_unlock)
    SimpleDraweeView sdvScanUnlock;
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

    public BikeUnlockActivity() {
    }

    /**
     * True while the torch is meant to be on. myOnClick flips it, a failed legacy open resets it,
     * and onDestroy checks it to turn the light off.
     */
    private boolean lightFlag;

    /**
     * Length of a complete bike number and number of grid cells. A shorter number is rejected by
     * unlock and submit, and digits past this length are ignored.
     */
    private final int BIKE_NO_LIMT_LENGTH = 11;
    /**
     * Passed to BikeNoAdapter together with mHandler. A message with this code makes disposeData
     * show the keypad.
     */
    private final int WHAT_HANDLER_BIKE_NO_ADAPTER = 1;

    /**
     * Digits entered so far, from 0 to 11 characters. It starts as "" and changes only through
     * setBikeNo and the delete case.
     */
    private String bikeNo;

    private BikeNoAdapter mBikeNoAdapter;
    /**
     * Always holds exactly 11 entries after any update: the cell index as a string plus that
     * cell's digit, or "" when the cell is still empty.
     */
    private LinkedList<ModelSimple> mNumList;
    /**
     * Used for the torch on API 23 and above; below that mCamera is opened instead and
     * mCameraManager stays null.
     */
    private CameraManager mCameraManager;
    private Camera mCamera;
    private String mType;
    /**
     * Message code for progress ticks; arg1 carries the percentage.
     */
    private final int WHAT_HANDLER_PROGRESSBAR = 5;

    /**
     * Keeps the progress loop running. It is cleared when the loop reaches its cap, on a -108
     * reply, and in onDestroy.
     */
    private boolean mThreadStatus = true;
    /**
     * Set only in onDestroy; toUnlockWaitingActivity checks it so nothing starts once the screen
     * is torn down.
     */
    private boolean mFinished = false;
    /**
     * Built during construction, so it uses the looper of the thread that creates the activity and
     * disposeData runs on that thread.
     */
    private MyHandler mHandler = new MyHandler(this);
    private int mProgressCount = 0;
    /**
     * Posts progress values 0, 1, ..., 90, one every 20 ms (about 1.8 s in all), then stops
     * itself. Because it sleeps, it must run off the main thread, and it only sends messages
     * rather than touching views.
     */
    private Runnable mProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            while (mThreadStatus) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_PROGRESSBAR;
                msg.arg1 = mProgressCount++;
                mHandler.sendMessage(msg);
                // arg1 already took the old count, so the loop sends 90, sees the count at 91 and
                // stops. The bar therefore holds at 90% until a 108 reply sets it to 100.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        CommonUtils.switchLanguage(this);

        // Order matters: initView binds the views that initData then fills in.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping the loop and marking the screen finished keeps late messages from starting
        // another activity.
        mThreadStatus = false;

        mFinished = true;

        // A torch left on is turned off before the activity goes away.
        if (lightFlag) {
            closeFlashlight();
            mCamera = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean bol = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open keypad and is consumed. With the keypad hidden, back is
            // swallowed while the waiting overlay shows; only otherwise does the screen close.
            bol = rlNumInput.getVisibility() == View.VISIBLE ? true : false;
            if (bol) {
                rlNumInput.setVisibility(View.INVISIBLE);
            } else {//如果没有弹出输入车牌号,则直接返回
                bol = rlUnlockWaiting.getVisibility() == View.VISIBLE ? true : super.onKeyDown(keyCode, event);
            }
        } else {
            bol = super.onKeyDown(keyCode, event);
        }
        return bol;
    }

    private void initView() {

        // The layout must be set before ButterKnife.bind, which looks up every bound id in it.
        setContentView(R.layout.activity_bike_unlock);

        ButterKnife.bind(this);

        MyApplication.instance.addActivity(this);

        //设置透明状态栏
        StatusBarCompat.compat(this);
    }

    private void initData() {

        lightFlag = false;

        bikeNo = "";

        mType = "0";

        // On older releases mCameraManager stays null; openFlashlight and closeFlashlight use the
        // same isM test, so they never reach it there.
        if (isM()) {
            mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        }

        tvTitle.setText(R.string.text_bike_unlock);
        ViewFactory.bind(sdvScanUnlock, "res://2131165431/" + R.drawable.ic_scan_unlock);
        ViewFactory.bind(sdvLight, "res://2131165431/" + R.drawable.ic_light);
        ViewFactory.bind(sdvImage, "res://2131165431/" + R.drawable.ic_bike_unlock_image);

        // Starts with 11 empty cells with ids "0" to "10", so the grid shows every slot before any
        // digit is typed.
        mNumList = new LinkedList<>();
        for (int i = 0; i < BIKE_NO_LIMT_LENGTH; i++) {
            ModelSimple item = new ModelSimple(i + "", "");
            mNumList.add(item);
        }
        mBikeNoAdapter = new BikeNoAdapter(BikeUnlockActivity.this, mHandler, mNumList, WHAT_HANDLER_BIKE_NO_ADAPTER);
        gvBikeNo.setAdapter(mBikeNoAdapter);
        // Each tap on the grid (its up event) flips keypad visibility. Returning false lets the
        // GridView handle the event as well.
        gvBikeNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                if (rlNumInput.getVisibility() == View.INVISIBLE) {
                    rlNumInput.setVisibility(View.VISIBLE);
                } else {
                    rlNumInput.setVisibility(View.INVISIBLE);
                }
                return false;
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        // Every message closes the loading dialog, progress ticks included; the repeated calls in
        // some cases have no further effect.
        SimpleDialog.cancelLoadingHintDialog();

        switch (msg.what) {
            // Unlock accepted: a billing-start broadcast goes out, then the lock number from the
            // reply is handed to the waiting screen.
            case 139:
                SimpleDialog.cancelLoadingHintDialog();
                Intent intent = new Intent();
                intent.setAction("action_bike_begin_billing");
                sendBroadcast(intent);
                ModelBluetoothInfo info = (ModelBluetoothInfo) msg.obj;
                toUnlockWaitingActivity(info.getLockNunber());
                break;
            // Failure: the reply text is shown and the waiting overlay is removed.
            case -139:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                rlUnlockWaiting.setVisibility(View.GONE);
                break;
            // Same as -139, and it also stops the progress loop.
            case -108:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                rlUnlockWaiting.setVisibility(View.GONE);
                mThreadStatus = false;
                break;
            case WHAT_HANDLER_BIKE_NO_ADAPTER:
                if (rlNumInput.getVisibility() == View.INVISIBLE) {
                    rlNumInput.setVisibility(View.VISIBLE);
                }
                break;
            case WHAT_HANDLER_PROGRESSBAR:
                // Values above 100 are ignored, so the bar and its label never pass 100%.
                if (msg.arg1 <= 100) {
                    tvProgressBar.setText(msg.arg1 + "%");
                    progressBar.setProgress(msg.arg1);
                }
                break;
            // Completion: the bar jumps to 100%, and after 300 ms the billing screen opens with
            // bikeNo and the reply model, then this screen closes. The null check guarantees
            // billing never receives a null number.
            case 108:
                final ModelUnlock model = (ModelUnlock) msg.obj;

                bikeNo = bikeNo == null ? "" : bikeNo;
                tvProgressBar.setText("100%");
                progressBar.setProgress(100);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.toBillingActivity(BikeUnlockActivity.this, bikeNo, model, null);
                        finish();
                    }
                }, 300);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_unlock, R.id.sdv_light, R.id.btn_submit, R.id.btn_3, R.id.btn_1
            , R.id.btn_2, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9
            , R.id.btn_0, R.id.btn_delect, R.id.sdv_scan_unlock})
    public void myOnClick(View view) {
        // All bound clicks arrive here and are dispatched on the view id.
        switch (view.getId()) {
            case R.id.iv_back:
            // The back arrow and the scan icon both just close the screen.
            case R.id.sdv_scan_unlock:
                finish();
                break;
            case R.id.btn_unlock: {//手动输入车牌号开锁
                // An empty number gives the input prompt and one shorter than 11 gives the format
                // error. For example, "12345" has length 5 and gets the error. Only a full number
                // shows the loading dialog and sends the request, whose reply comes back to
                // mHandler.
                if (bikeNo.isEmpty()) {
                    ToastUtil.showMsg(getString(R.string.text_input_bike_no));
                } else if (bikeNo.length() < BIKE_NO_LIMT_LENGTH) {
                    ToastUtil.showMsg(getString(R.string.text_bike_no_error));
                } else {
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    HttpParameterUtil.getInstance().requestBikeBluetooth(bikeNo, "", "", mHandler);
                }
            }
            break;
            // Runs the same checks as unlock, but a valid number only hides the keypad and shows
            // the number; no request is sent.
            case R.id.btn_submit: {
                if (bikeNo.isEmpty()) {
                    ToastUtil.showMsg(getString(R.string.text_input_bike_no));
                } else if (bikeNo.length() < BIKE_NO_LIMT_LENGTH) {
                    ToastUtil.showMsg(getString(R.string.text_bike_no_error));
                } else {
                    rlNumInput.setVisibility(View.INVISIBLE);
                    ToastUtil.showMsg(bikeNo);
                }
            }
            break;
            case R.id.sdv_light: {
                // The flag flips first, then the icon and torch follow it. If the legacy open
                // fails, openFlashlight sets the flag and icon back to off.
                lightFlag = !lightFlag;
                if (lightFlag) {
                    ViewFactory.bind(sdvLight, "res://2131165431/" + R.drawable.light_on);
                    openFlashlight();
                } else {
                    ViewFactory.bind(sdvLight, "res://2131165431/" + R.drawable.ic_light);
                    closeFlashlight();
                }
            }
            break;
            case R.id.btn_3:
                setBikeNo("3");
                break;
            case R.id.btn_1:
                setBikeNo("1");
                break;
            case R.id.btn_2:
                setBikeNo("2");
                break;
            case R.id.btn_4:
                setBikeNo("4");
                break;
            case R.id.btn_5:
                setBikeNo("5");
                break;
            case R.id.btn_6:
                setBikeNo("6");
                break;
            case R.id.btn_7:
                setBikeNo("7");
                break;
            case R.id.btn_8:
                setBikeNo("8");
                break;
            case R.id.btn_9:
                setBikeNo("9");
                break;
            case R.id.btn_0:
                setBikeNo("0");
                break;
            case R.id.btn_delect: {
                // Deletes the last digit, then rebuilds all 11 cells. For example, "123" becomes
                // "12", giving cells "1", "2" and nine blanks. On an empty number nothing is
                // removed, but the grid is still rebuilt.
                mNumList.clear();
                bikeNo = bikeNo.length() > 0 ? bikeNo.substring(0, bikeNo.length() - 1) : bikeNo;
                for (int i = 0; i < BIKE_NO_LIMT_LENGTH; i++) {
                    String chr = i < bikeNo.length() ? bikeNo.substring(i, i + 1) : "";
                    ModelSimple item = new ModelSimple(i + "", chr);
                    mNumList.add(item);
                }
                // The adapter's list is pointed at mNumList before the refresh, so it renders the
                // rebuilt entries.
                mBikeNoAdapter.mList = mNumList;
                mBikeNoAdapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }

    private void setBikeNo(String str) {

        // A digit is appended only while fewer than 11 are present. With "12345678901" a further
        // "5" is dropped, yet the cells are still rebuilt and refreshed.
        if (bikeNo.length() < BIKE_NO_LIMT_LENGTH) {
            bikeNo += str;
        }

        mNumList.clear();

        for (int i = 0; i < BIKE_NO_LIMT_LENGTH; i++) {
            String chr = i < bikeNo.length() ? bikeNo.substring(i, i + 1) : "";
            ModelSimple item = new ModelSimple(i + "", chr);
            mNumList.add(item);
        }
        mBikeNoAdapter.mList = mNumList;
        mBikeNoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Constant.REQUEST_CODE_QRCODE_SCAN) {//二维码扫码
            String bikeNo = data.getStringExtra("result");
            ToastUtil.showMsg("车锁密码: " + bikeNo);
        }
    }

    // ===================== 手电筒有关 =====================
    @TargetApi(23)
    public void openFlashlight() {
        // From API 23 the torch is switched through CameraManager on camera id "0". A failure is
        // only printed, and lightFlag keeps its new value.
        if (isM()) {
            try {
                mCameraManager.setTorchMode("0", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Below API 23 the camera is opened and its flash set to torch mode. It stays open
                // in mCamera until closeFlashlight releases it.
                mCamera = Camera.open();
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParameters);
            } catch (Exception ex) {
                // The torch stays off: the flag and icon say so, and a camera opened here is freed.
                lightFlag = false;
                ViewFactory.bind(sdvLight, "res://2131165431/" + R.drawable.ic_light);
                if (mCamera != null) {
                    mCamera.release();
                }
            }
        }
    }

    @TargetApi(23)
    public void closeFlashlight() {
        if (isM()) {
            try {
                // Turning the torch off on API 23 and above needs no held camera; errors are only
                // printed.
                mCameraManager.setTorchMode("0", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The legacy path depends on the camera opened by openFlashlight. If mCamera is null,
            // the exception branch finds it null and releases nothing.
            try {
                Camera.Parameters mParameters;
                mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameters);
                // Released after the flash is turned off, so the camera is free again. An error
                // here is swallowed, and the camera is still released.
                mCamera.release();
            } catch (Exception ex) {
                if (mCamera != null) {
                    mCamera.release();
                }
            }
        }
    }

    private boolean isM() {
        // True on Android 6.0 (API 23) and later; it chooses between the CameraManager and Camera
        // torch paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    private void toUnlockWaitingActivity(String lockNumber) {
        // Skipped once onDestroy has run. Otherwise the title, bike number and lock number go to
        // the waiting screen, and this screen finishes so it leaves the back stack.
        if (!mFinished) {
            Intent intent = new Intent(BikeUnlockActivity.this, UnlockWaitingActivity.class);
            intent.putExtra("title", tvTitle.getText().toString());
            intent.putExtra("bikeNo", bikeNo);
            intent.putExtra("lockNumber", lockNumber);
            startActivity(intent);
            finish();
        }
    }

    // ==================== Handler ===================

    private static class MyHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep a destroyed activity alive. A message
         * that arrives after the activity is gone is dropped.
         */
        private WeakReference<BikeUnlockActivity> mActivity;

        public MyHandler(BikeUnlockActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mActivity.get()) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    // =========================== 蓝牙打开权限 ==================================================

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Both Bluetooth permissions are checked and requested together.
     */
    String[] perms = {Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH};

    private void requestCodeBluetoothPermissions() {
        // Asks only when either permission is missing, showing the explanation string with request
        // code 1.
        if (!EasyPermissions.hasPermissions(BikeUnlockActivity.this, perms)) {
            final int REQUEST_CODE_LOCATION_PERMISSIONS = 1;
            EasyPermissions.requestPermissions(this, getString(R.string.request_bluetooth_permissions),
                    REQUEST_CODE_LOCATION_PERMISSIONS, perms);
        }
    }

}
