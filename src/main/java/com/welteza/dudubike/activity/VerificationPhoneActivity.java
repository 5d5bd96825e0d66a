/*
 * Runs a two-stage phone change: the user first proves the current number, then enters and proves
 * a new one. Each stage needs an image code fetched for the typed number, then an SMS code
 * requested with that image code, then a submit; every reply comes back as a message to MyHandler
 * and is applied in disposeData. mStatus holds the stage, the visibility of tvImgSend marks
 * whether an image code is still missing, and timeCount drives a background countdown that
 * relabels the send button once a second.
 */
package com.welteza.dudubike.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.adapter.CodeAdapter;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.model.ModelSimple;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class VerificationPhoneActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_auth_code)
    EditText etAuthCode;

    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.et_img_auth_code)
    EditText etImgAuthCode;
    @Bind(R.id.sdv_img_send)
    SimpleDraweeView sdvImgSend;
    @Bind(R.id.tv_img_send)
    TextView tvImgSend;
    @Bind(R.id.rl_sms_authcode)
    RelativeLayout rlSmsAuthcode;
    @Bind(R.id.sdv_phone_clear)
    ImageView sdvPhoneClear;
    @Bind(R.id.spinner)
    AppCompatSpinner spinner;

    /**
     * Created with the activity on the main thread, so replies posted here are applied on the UI
     * thread; each HTTP request in this class is handed it as the reply target.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * 1 while the number passed in the intent is verified, 0 once the first success switches the
     * screen to a new number; submit sends it to the server as text.
     */
    private int mStatus;
    private String imgCode;
    private String mNewPhone;
    private String  phoneCode;
    /**
     * Seconds left on the SMS countdown, written by the UI thread and decremented by the countdown
     * thread, hence volatile; -1 ends the loop and tells the handler to restore the send label.
     */
    private volatile int timeCount = 61;
    private final int WHAT_HANDLER_AUTHCODE = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(VerificationPhoneActivity.this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting -1 makes the countdown thread's next check fail, so it stops within one second
        // instead of running on after the screen closes.
        timeCount = -1;
    }

    @OnClick({R.id.iv_back, R.id.tv_send, R.id.tv_img_send, R.id.btn_submit, R.id.sdv_phone_clear})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                // During the countdown the label reads like "42s", so this check makes taps on the
                // send button do nothing until the label is restored.
                if (tvSend.getText().toString().contains(getString(R.string.tv_get_validation_code))){
                    mNewPhone = etPhone.getText().toString();
                    if ((TextUtils.equals(phoneCode, "+86")&& !CommonUtils.isMobile(mNewPhone)) ){
                        ToastUtil.showMsg(getString(R.string.phone_error));
                        return;
                    }
                    // tvImgSend stays visible until an image code arrives (message 149 with arg1
                    // 2), so a visible one means no image code exists yet; the mobile-format check
                    // above applies only for "+86".
                    if (tvImgSend.getVisibility() == View.VISIBLE){ // has no img auth code
                        ToastUtil.showMsg(getString(R.string.please_get_the_photo_verification_code));
                        return;
                    }
                    imgCode = etImgAuthCode.getText().toString();
                    if (TextUtils.isEmpty(imgCode)){
                        ToastUtil.showMsg(getString(R.string.enter_image_auth_code));
                        return;
                    }
                    HttpParameterUtil.getInstance().requestValidationCode(phoneCode,mNewPhone, imgCode, mHandler);
                    // The countdown starts right after the request, without waiting for its reply.
                    timeCount = 61;
                    new Thread(vCodeRunnable).start();
                }
                break;
            case R.id.tv_img_send:
                requestImgAuthCode(false);
                break;
            case R.id.sdv_phone_clear:
                etPhone.setText("");
                break;
            case R.id.btn_submit:
                mNewPhone = etPhone.getText().toString();
                String authcode = etAuthCode.getText().toString();
                imgCode = etImgAuthCode.getText().toString();
                if (checkData(mNewPhone, authcode, imgCode)){
                    SimpleDialog.showLoadingHintDialog(VerificationPhoneActivity.this, 4);
                    HttpParameterUtil.getInstance().requestVerifyAndChangePhone(phoneCode, mNewPhone,  authcode, mStatus + "", mHandler);
                }
                break;
        }
    }

    /**
     * Worked count from 61: the check 61 > 0 passes and leaves 60, so after one second the handler
     * shows "60s"; the last pass checks 1 > 0, leaves 0 and shows "0s". That makes 61 ticks of
     * about one second each.
     */
    private Runnable vCodeRunnable = new Runnable() {
        @Override
        public void run() {
            for (;timeCount-- > 0;) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(WHAT_HANDLER_AUTHCODE);
            }
            // The -1 the last check leaves is read by this message, which restores the label.
            mHandler.sendEmptyMessage(WHAT_HANDLER_AUTHCODE);
        }
    };

    /**
     * The layout must be set before ButterKnife.bind, since binding looks up its views, and
     * initData then uses those bound fields.
     */
    private void initView() {
        setContentView(R.layout.activity_verification_phone);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
    }

    private void initData() {
        mStatus = 1;
        imgCode = "";
        String phone= getIntent().getStringExtra("phone");
        phoneCode = getIntent().getStringExtra("countryCode");
        etPhone.setText(phone);
        tvTitle.setText(R.string.text_verification_phone);
        tvTitle.setVisibility(View.VISIBLE);
        addTextChangedListener(etPhone);
        // A missing or empty country code from the intent falls back to "+86".
        phoneCode =  (TextUtils.isEmpty(phoneCode))?  "+86" :phoneCode;
        mCodeList = new LinkedList<>();
        mCodeList.add(new ModelSimple("0", "+86"));
        mCodeList.add(new ModelSimple("1", "+855"));
        mCodeList.add(new ModelSimple("2", "+84"));
        mCodeList.add(new ModelSimple("3", "+66"));
        mCodeList.add(new ModelSimple("4", "+1"));
        CodeAdapter adapter = new CodeAdapter(this, mHandler, mCodeList, 1);
        spinner.setAdapter(adapter);
        // Selects the entry whose text equals the incoming prefix; with no match, setSelection is
        // never called.
        for (int i = 0; i < mCodeList.size(); i++) {
            if (TextUtils.equals(mCodeList.get(i).getText(), phoneCode)) {
                spinner.setSelection(i);
            }
        }
        // Attached after the initial selection; from then on the chosen entry's text replaces
        // phoneCode for every later request.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                phoneCode = mCodeList.get(position).getText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void addTextChangedListener(EditText editText) {
        sdvPhoneClear.setVisibility(View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Checks run in a fixed order, empty phone, "+86" format, empty image code, empty SMS code,
     * and only the first failure is shown; an empty phone with empty codes shows only the
     * new-phone prompt.
     */
    private boolean checkData(String phone,  String authcode, String imgCode) {
        boolean result = false;
        if (phone.isEmpty()){
            ToastUtil.showMsg(getString(R.string.input_new_phone));
        }else if (TextUtils.equals(phoneCode, "+86") && !CommonUtils.isMobile(phone)){
            ToastUtil.showMsg(getString(R.string.phone_error));
        }else if (imgCode.isEmpty()){
            ToastUtil.showMsg(getString(R.string.enter_image_auth_code));
        }else if (authcode.isEmpty()){
            ToastUtil.showMsg(getString(R.string.text_input_auth_code));
        }else {
            result = true;
        }
        return result;
    }

    /**
     * Without force, a request goes out only while tvImgSend is not GONE, that is while no image
     * code is in hand.
     */
    private void requestImgAuthCode(boolean force) {
        // force asks for a new image even when an image code is already shown, as after error
        // -105.
        if (force || tvImgSend.getVisibility() != View.GONE) {
            mNewPhone = etPhone.getText().toString();
            if ((TextUtils.equals(phoneCode, "+86")&& !CommonUtils.isMobile(mNewPhone)) ){
                ToastUtil.showMsg(getString(R.string.phone_error));
                return;
            }
            // The loading dialog closes after 3000 ms even if no reply comes; a 149 or -149 reply
            // closes it sooner.
            SimpleDialog.showLoadingHintDialog(VerificationPhoneActivity.this, 4);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimpleDialog.cancelLoadingHintDialog();
                }
            }, 3000);
            HttpParameterUtil.getInstance().requestImgAuthCode(phoneCode, mNewPhone, mHandler);
        }
    }

    /**
     * Applies each server reply by its message code; codes not listed here are ignored.
     */
    @SuppressLint("SetTextI18n") private void disposeData(Message msg) {
        switch (msg.what){
            case 120:
                SimpleDialog.cancelLoadingHintDialog();
                // The first 120 in stage 1 resets the form for a new number and moves to stage 0;
                // the next 120, in stage 0, stores the new number and closes the screen.
                if(mStatus == 1){
                    mStatus = 0;
                    tvImgSend.setVisibility(View.VISIBLE);
                    tvTitle.setText(R.string.change_phone);
                    etPhone.setText("");
                    etPhone.setHint(getString(R.string.input_new_phone));
                    etPhone.setFocusable(true);
                    etPhone.setFocusableInTouchMode(true);
                    etPhone.requestFocus();
                    etAuthCode.setText("");
                    etImgAuthCode.setText("");
                    // Ends any running countdown; the label reset below waits 1100 ms, longer than
                    // one 1000 ms tick of the countdown thread.
                    timeCount = -1;
                    btnSubmit.setText(getString(R.string.change_phone));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvSend.setText(getString(R.string.tv_get_validation_code));
                                }
                            });

                        }
                    }, 1100);
                }else{
                    PreferenceUtil.commitString("key_app_phone", mNewPhone);
                    finish();
                }
                break;
            case 149:
                switch (msg.arg1){
                    // Only arg1 2 carries a bitmap in obj: it hides the fetch prompt, shows the
                    // image and the SMS-code row, and focuses the image-code field; other arg1
                    // values only close the dialog.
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
            // Shows the message, marks the image code as missing again, clears the old entry and
            // fetches a fresh image at once.
            case -105:
                ToastUtil.showMsg((String) msg.obj);
                tvImgSend.setVisibility(View.VISIBLE);
                etImgAuthCode.setText("");
                requestImgAuthCode(true);
                break;
            case 105:
                etAuthCode.setFocusable(true);
                etAuthCode.requestFocus();
                break;
            case WHAT_HANDLER_AUTHCODE:
                // After -1 is set elsewhere the loop exits leaving -2, which matches neither
                // branch and leaves the label as it is.
                if (timeCount == -1){
                    tvSend.setText(getString(R.string.tv_get_validation_code));
                }else if (timeCount >= 0) {
                    tvSend.setText(timeCount + "s");
                }
                break;
            case -120:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                break;
            case -149:
                ToastUtil.showMsg((String) msg.obj);
                SimpleDialog.cancelLoadingHintDialog();
                break;
        }
    }

    private LinkedList<ModelSimple> mCodeList;

    /**
     * Static and holding the activity only weakly, so queued or delayed messages do not keep a
     * closed activity alive; messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<VerificationPhoneActivity> mActivity;

        public MyHandler(VerificationPhoneActivity activity) {
            mActivity = new WeakReference<VerificationPhoneActivity>(activity);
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
