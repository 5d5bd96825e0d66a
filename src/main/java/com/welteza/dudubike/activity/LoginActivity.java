/*
 * A login and registration screen that works with a phone number, a dialing code chosen in a
 * spinner, an image verification code and an SMS code. Network replies reach the screen in two
 * ways: through LoginView callbacks from LoginPresenter, and through HttpParameterUtil, which
 * posts Message objects to `mHandler`. `mHandler` routes them to `disposeData` on the UI thread. A
 * tap on tv_img_send fetches an image code, which shows the image and hides the fetch label. A tap
 * on tv_send then validates the phone number and image code, asks for an SMS code, and runs a
 * 60-second countdown on a worker thread that shares `timeCount` with the UI thread. Login and
 * register both end in `toMainActivity`, which passes the `activity` tag to show which path was
 * taken.
 */
package com.welteza.dudubike.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.adapter.CodeAdapter;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelSimple;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.presenter.LoginPresenter;
import com.welteza.dudubike.presenter.LoginPresenterImpl;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements LoginView so LoginPresenterImpl can report login and SMS results back to this screen,
 * and PermissionCallbacks so EasyPermissions can deliver grant results.
 */
public class LoginActivity extends BaseActivity implements LoginView, EasyPermissions.PermissionCallbacks {

    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_auth_code)
    EditText etAuthCode;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.view_login)
    View viewLogin;
    @Bind(R.id.view_register)
    View viewRegister;
    @Bind(R.id.ll_login)
    LinearLayout llLogin;
    @Bind(R.id.ll_register)
    LinearLayout llRegister;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.sdv_login_top)
    SimpleDraweeView sdvLoginTop;
    @Bind(R.id.et_referrer_phone)
    EditText etReferrerPhone;
    @Bind(R.id.tv_service_agreement)
    TextView tvServiceAgreement;
    @Bind(R.id.et_img_auth_code)
    EditText etImgAuthCode;
    @Bind(R.id.sdv_img_send)
    SimpleDraweeView sdvImgSend;
    @Bind(R.id.tv_img_send)
    TextView tvImgSend;
    @Bind(R.id.rl_sms_authcode)
    RelativeLayout rlSmsAuthcode;
    @Bind(R.id.sdv_phone_clear)
    SimpleDraweeView sdvPhoneClear;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.spinner)
    AppCompatSpinner spinner;
    @Bind(R.id.ll_fenpay_login)
    LinearLayout llFenpayLogin;

    /**
     * Dialing codes in spinner order; an entry's position here is the spinner position read in
     * onItemSelected.
     */
    private LinkedList<ModelSimple> mCodeList;
    /**
     * Dialing code currently selected; only the value "+86" turns on the mobile-number format
     * check in tv_send, requestImgAuthCode and checkData.
     */
    private String phoneCode;
    LoginPresenter loginPresenter;
    /**
     * Tag handed to CommonUtils.toMainActivity; set to "LoginActivity" before a login request and
     * to "RegisterActivity" before a register request.
     */
    private String activity = "LoginActivity";
    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * binds to that thread's Looper and disposeData runs there, including for messages sent from
     * the countdown thread.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * volatile because the UI thread writes it (tv_send, onDestroy) while the countdown thread
     * decrements it and disposeData reads it.
     */
    private volatile int timeCount = 61;
    /**
     * Last values read from the input fields; phone is also stored in preferences when message 104
     * arrives.
     */
    private String phone, authcode, referrerPhone, imgCode;
    /**
     * Handled in disposeData, which updates the countdown label.
     */
    private final int WHAT_HANDLER_AUTHCODE = 1;

    /**
     * initView must come before initData because initData reads and configures the views that
     * initView binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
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
        // Runs on every onStart, but only asks when at least one permission in perms is missing.
        requestCodeLocationPermissions();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Zeroing the counter makes the countdown loop's next test (0 > 1) fail, so the worker
        // thread stops after at most one more sleep; its final message then sees -1 and changes
        // nothing.
        timeCount = 0;
    }

    @Override
    public void loginSuccess(Object obj) {
        SimpleDialog.cancelLoadingHintDialog();
        ModelUserInfo userInfo = (ModelUserInfo) obj;
        MyApplication.instance.setModelUserInfo(userInfo);
        PreferenceUtil.commitString("key_app_sid", userInfo.getSid());
        PreferenceUtil.commitString("key_app_avatar", userInfo.getAvatar());
        PreferenceUtil.commitString("key_app_phone", userInfo.getPhone());
        PreferenceUtil.commitString("key_app_phone_code", userInfo.getCountryCode());
        PreferenceUtil.commitString("key_app_nickname", userInfo.getNickname());
        toMainActivity();
    }

    @Override
    public void loginFail(int code, String error) {
        ToastUtil.showMsg(error);
        SimpleDialog.cancelLoadingHintDialog();
    }

    @Override
    public void getAuthCodeSuccess(Object obj) {
        SimpleDialog.cancelLoadingHintDialog();
        ToastUtil.showMsg(getString(R.string.toast_text_get_sms_success));
        etAuthCode.setFocusable(true);
        etAuthCode.requestFocus();
    }

    @Override
    public void getAuthCodeFail(int code, String error) {
        SimpleDialog.cancelLoadingHintDialog();
        ToastUtil.showMsg(error);
        etImgAuthCode.setText("");
        requestImgAuthCode(true);
    }

    @Override
    public void showDialogHint() {
        //加载中提示
        SimpleDialog.showLoadingHintDialog(this, 4);
    }

    @Override
    public void cancelDialogHint() {
        //取消加载中的提示
        SimpleDialog.cancelLoadingHintDialog();
    }

    @SuppressLint("SetTextI18n")
    @OnClick({R.id.tv_login, R.id.tv_register, R.id.sdv_phone_clear, R.id.tv_send, R.id.btn_login, R.id.tv_service_agreement,
            R.id.btn_register, R.id.tv_img_send, R.id.ll_fenpay_login})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                llLogin.setVisibility(LinearLayout.VISIBLE);
                llRegister.setVisibility(LinearLayout.GONE);
                tvLogin.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                tvRegister.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                viewLogin.setVisibility(View.VISIBLE);
                viewRegister.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_register:
                llLogin.setVisibility(LinearLayout.GONE);
                llRegister.setVisibility(LinearLayout.VISIBLE);
                tvLogin.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                tvRegister.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                viewLogin.setVisibility(View.INVISIBLE);
                viewRegister.setVisibility(View.VISIBLE);
                break;
            case R.id.sdv_phone_clear:
                etPhone.setText("");
                break;
            case R.id.tv_img_send:
                requestImgAuthCode(false);
                break;
            case R.id.tv_send:
                // Acts only while the label shows the prompt text; during a countdown the label
                // reads "Ns", so extra taps are ignored.
                if (tvSend.getText().toString().contains(getString(R.string.tv_get_validation_code))) {
                    phone = etPhone.getText().toString();
                    if (phone.isEmpty()) {
                        ToastUtil.showMsg(getString(R.string.input_phone));
                        return;
                    }
                    // Only "+86" numbers are checked against the mobile format; any other code
                    // only needs a non-empty number.
                    if (TextUtils.equals(phoneCode, "+86")) {
                        if (!CommonUtils.isMobile(phone)) {
                            ToastUtil.showMsg(getString(R.string.tv_phone_incorrect));
                            return;
                        }
                    }
                    // tvImgSend stays visible until an image code has loaded (message 149 hides
                    // it), so a visible label means there is no image code to send yet.
                    if (tvImgSend.getVisibility() == View.VISIBLE) {
                        ToastUtil.showMsg(getString(R.string.please_get_the_photo_verification_code));
                        return;
                    } else {
                        imgCode = etImgAuthCode.getText().toString();
                        if (TextUtils.isEmpty(imgCode)) {
                            ToastUtil.showMsg(getString(R.string.enter_image_auth_code));
                            return;
                        }
                    }
                    // The loading dialog is closed after 2 s whatever the reply; the presenter
                    // callbacks also close it when they arrive.
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDialog.cancelLoadingHintDialog();
                        }
                    }, 2000);

                    // Reset to 61 before the thread starts so the loop runs 60 times; the label
                    // shows "60s" at once, and the first tick one second later also shows 60 (61
                    // decremented to 60).
                    timeCount = 61;
                    tvSend.setText("60s");
                    new Thread(vCodeRunnable).start();
                    loginPresenter.getAuthCode(phoneCode, phone, imgCode);
                }
                break;
            case R.id.btn_login:
                phone = etPhone.getText().toString();
                authcode = etAuthCode.getText().toString();
                imgCode = etImgAuthCode.getText().toString();
                // Read from preferences with an empty default and sent with the login request.
                String cid = PreferenceUtil.getString("key_app_cid", "");
                // checkData shows a toast for the first failing field and returns false, so no
                // request is made.
                if (checkData(phone, authcode, imgCode, "login")) {
                    activity = "LoginActivity";
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    loginPresenter.login(phoneCode, phone, authcode, cid);
                }
                break;
            case R.id.tv_service_agreement:
                Intent intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_register:
                phone = etPhone.getText().toString();
                authcode = etAuthCode.getText().toString();
                referrerPhone = etReferrerPhone.getText().toString();
                // The referrer phone is optional; checkData's third argument is the image code, as
                // at login.
                if (checkData(phone, authcode, etImgAuthCode.getText().toString(), "register")) {
                    activity = "RegisterActivity";
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    // The reply comes back to mHandler; message 104 carries the session id and
                    // -104 carries an error text.
                    HttpParameterUtil.getInstance().requestRegister(phone, authcode, referrerPhone, mHandler);
                }
                break;
        }
    }

    /**
     * force false is a user tap and does nothing once the image has loaded. force true forces a new
     * image, as after an SMS failure.
     */
    private void requestImgAuthCode(boolean force) {
        // An unforced request returns when tvImgSend is gone, that is, once an image has loaded; a
        // forced request always fetches.
        if (!force) {
            if (tvImgSend.getVisibility() == View.GONE) {
                return;
            }
        }
        phone = etPhone.getText().toString();
        if (phone.isEmpty()) {
            ToastUtil.showMsg(getString(R.string.input_phone));
            return;
        }
        if (TextUtils.equals(phoneCode, "+86")) {
            if (!CommonUtils.isMobile(phone)) {
                ToastUtil.showMsg(getString(R.string.tv_phone_incorrect));
                return;
            }
        }
        // This dialog closes itself after 3 s; message 149 or -149 may close it earlier.
        SimpleDialog.showLoadingHintDialog(this, 4);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDialog.cancelLoadingHintDialog();
            }
        }, 3000);
        // The reply arrives as message 149 (image in obj when arg1 is 2) or -149 (error text in
        // obj).
        HttpParameterUtil.getInstance().requestImgAuthCode(phoneCode, phone, mHandler);
    }

    private Runnable vCodeRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement: with timeCount = 61 this runs 60 times, leaving timeCount at 0 when
            // the loop exits. The message after the loop reads that 0 and restores the label.
            while (timeCount-- > 1) {
                try {
                    // Sleeping before each send spaces the updates one second apart; an interrupt
                    // is only printed and the loop continues.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(WHAT_HANDLER_AUTHCODE);
            }
            mHandler.sendEmptyMessage(WHAT_HANDLER_AUTHCODE);
        }
    };

    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_AUTHCODE:
                // 0 is the end of the countdown and restores the prompt text, which also
                // re-enables tv_send; a negative value (after onDestroy) passes neither test.
                if (timeCount == 0) {
                    tvSend.setText(getString(R.string.tv_get_validation_code));
                    return;
                }
                if (timeCount >= 0) {
                    tvSend.setText(timeCount + "s");
                }
                break;
            // The log line records arg1; only arg1 2 carries a Bitmap and reveals the image-code
            // row, and any other arg1 just closes the dialog.
            case 149:
                LogUtil.e("====", msg.arg1 + "");
                switch (msg.arg1) {
                    case 2:
                        tvImgSend.setVisibility(View.GONE);
                        Bitmap img = (Bitmap) msg.obj;
                        sdvImgSend.setImageBitmap(img);
                        rlSmsAuthcode.setVisibility(View.VISIBLE);
                        etImgAuthCode.setFocusable(true);
                        etImgAuthCode.requestFocus();
                        break;
                }
                SimpleDialog.cancelLoadingHintDialog();
                break;
            case 104:
                // obj is the session id string; it is saved together with the phone number that
                // was used to register.
                PreferenceUtil.commitString("key_app_sid", (String) msg.obj);
                PreferenceUtil.commitString("key_app_phone", phone);
                // The user-info reply arrives as message 112, but navigation does not wait for it:
                // the main screen opens after a fixed 1 s.
                HttpParameterUtil.getInstance().requestUserInfo(mHandler);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleDialog.cancelLoadingHintDialog();
                        toMainActivity();
                    }
                }, 1000);
                break;
            case 112:
                // obj must be a ModelUserInfo; it is stored on the application object as
                // loginSuccess does.
                MyApplication.instance.setModelUserInfo((ModelUserInfo) msg.obj);
                break;
            case 110:
                // The reply to requestBikeType from initData; the raw LinkedList is passed through
                // unchecked.
                MyApplication.instance.setBikeTypeList((LinkedList) msg.obj);
                break;
            // Both error messages carry a String in obj, which is shown as a toast.
            case -149:
                ToastUtil.showMsg((String) msg.obj);
                SimpleDialog.cancelLoadingHintDialog();
                break;
            case -104:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj, Toast.LENGTH_SHORT);
                break;
        }
    }

    private void initView() {
        // setContentView must run before ButterKnife.bind, which looks up every @Bind field in the
        // content view and fails if any is missing.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);

        llFenpayLogin.setVisibility(View.GONE);
    }

    private void initData() {
        // Starts empty so later reads never see null before the image-code field is read.
        imgCode = "";
        HttpParameterUtil.getInstance().requestBikeType(mHandler);
        loginPresenter = new LoginPresenterImpl(this);
        etPhone.setText(PreferenceUtil.getString("key_app_phone", ""));
        mCodeList = new LinkedList<>();
        if (CommonUtils.getLanguage().contains("zh")) {
            phoneCode = "+86";
            mCodeList.add(new ModelSimple("0", "+86"));
            mCodeList.add(new ModelSimple("1", "+855"));
            ViewFactory.bind(sdvLoginTop, "res://2131165431/" + R.drawable.login_top_zh);
        } else {
            phoneCode = "+855";
            mCodeList.add(new ModelSimple("0", "+855"));
            mCodeList.add(new ModelSimple("1", "+86"));
            ViewFactory.bind(sdvLoginTop, "res://2131165431/" + R.drawable.login_top_en);
        }
        // When a phone number was prefilled from preferences, phoneCode is replaced by the code
        // saved with it by loginSuccess.
        if (!TextUtils.isEmpty(etPhone.getText().toString())) {
            if (!TextUtils.isEmpty(phoneCode)) {
                phoneCode = PreferenceUtil.getString("key_app_phone_code", "");
            }
        }
        // These three codes are appended after the two language-ordered ones, giving five entries
        // at positions 0 to 4.
        mCodeList.add(new ModelSimple("2", "+84"));
        mCodeList.add(new ModelSimple("3", "+66"));
        mCodeList.add(new ModelSimple("4", "+1"));
        CodeAdapter adapter = new CodeAdapter(this, mHandler, mCodeList, 1);
        spinner.setAdapter(adapter);
        // Selects the entry whose text equals phoneCode; if none matches, the spinner keeps its
        // first entry.
        for (int i = 0; i < mCodeList.size(); i++) {
            if (TextUtils.equals(mCodeList.get(i).getText(), phoneCode)) {
                spinner.setSelection(i);
            }
        }
        // Keeps phoneCode in sync with the spinner; when this listener reports the initial
        // selection, phoneCode is set from the list entry at that position.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                phoneCode = mCodeList.get(position).getText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        String sStr = getString(R.string.service_agreement_hint);
        String eStr = getString(R.string.service_agreement_name);
        String mStr = sStr + " " + eStr;
        // The highlighted span skips the joining space: with sStr "Agree" and eStr "Terms", mStr
        // is "Agree Terms" (length 11) and the span covers 6 to 11, that is "Terms".
        SpannableString sp = CommonUtils.getSpannableString("#E12727", mStr, sStr.length() + 1, mStr.length());
        tvServiceAgreement.setText(sp);

        // The button starts gray; the text watchers switch it to the active background once all
        // three fields are non-empty.
        btnLogin.setBackgroundResource(R.drawable.btn_bg_gray_submit);
        sdvPhoneClear.setVisibility(View.VISIBLE);

        addTextChangedListener(etPhone);
        addTextChangedListener(etImgAuthCode);
        addTextChangedListener(etAuthCode);
    }

    /**
     * The same watcher goes on all three fields, and each change re-checks every field, so typing
     * in any one of them can update both the clear icon and the button.
     */
    private void addTextChangedListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows only the phone field, even when the change happened in
                // another field.
                if (etPhone.getText().length() == 0) {
                    sdvPhoneClear.setVisibility(View.GONE);
                } else {
                    sdvPhoneClear.setVisibility(View.VISIBLE);
                }
                // Only the background changes; btnLogin stays clickable, and checkData still
                // guards the request.
                if (etPhone.getText().length() > 0 && etImgAuthCode.getText().length() > 0 && etAuthCode.getText().length() > 0) {
                    btnLogin.setBackgroundResource(R.drawable.btn_bg_submit);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.btn_bg_gray_submit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks in a fixed order (empty phone, "+86" format, image code, SMS code) and stops at the
     * first failure, so only one toast appears.
     */
    private boolean checkData(String phone, String authCode, String imgCode, String activity) {
        boolean value;
        if (phone.isEmpty()) {
            ToastUtil.showMsg(getString(R.string.input_phone));
            value = false;
        } else if (TextUtils.equals(phoneCode, "+86") && !CommonUtils.isMobile(phone)) {
            ToastUtil.showMsg(getString(R.string.tv_phone_incorrect));
            value = false;
        } else if (imgCode.isEmpty()) {
            ToastUtil.showMsg(getString(R.string.enter_image_auth_code));
            value = false;
        } else if (authCode.isEmpty()) {
            ToastUtil.showMsg(getString(R.string.text_input_auth_code));
            value = false;
        } else {
            value = true;
        }
        return value;
    }

    private void toMainActivity() {
        // The dialog is cancelled here as well because callers reach this method from several
        // paths, some of which have not closed it.
        SimpleDialog.cancelLoadingHintDialog();
        CommonUtils.toMainActivity(this, activity);
    }

    /**
     * All of these are requested together; if any one is missing, the whole array is passed to the
     * request.
     */
    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE
            , Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    /**
     * EasyPermissions matches the results to this activity's PermissionCallbacks, so
     * onPermissionsGranted or onPermissionsDenied gets called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> p) {
    }

    private void requestCodeLocationPermissions() {
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // The request code is 1; the same value comes back as requestCode in the permission
            // callbacks.
            int REQUEST_CODE_LOCATION_PERMISSIONS = 0x01;
            EasyPermissions.requestPermissions(this, getString(R.string.text_location_permission_hint),
                    REQUEST_CODE_LOCATION_PERMISSIONS, perms);
        }
    }

    /**
     * A static nested class holds no implicit reference to the activity, and the WeakReference
     * lets the activity be collected while delayed posts (up to 3 s) or countdown messages are
     * still queued.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> mActivity;

        public MyHandler(LoginActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after the activity has been collected are dropped rather than
            // sent to disposeData.
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

}
