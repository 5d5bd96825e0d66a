/*
 * Shows the signed-in user's avatar, nickname, phone and verification state, and sends taps to the
 * screens that change them. The screen is first filled from the user info cached in MyApplication.
 * Every onResume then asks the server again, and the reply (112) updates both that cache and the
 * screen through the weak-referencing handler. A nickname edited in ChangeUserInfoAcitvity comes
 * back through onActivityResult, is shown at once and is saved on the server. The save reply (117)
 * stores it in preferences and starts another info request, so the screen ends up redrawn from the
 * server.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.fresco.FrescoUtil;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 个人信息：头像、昵称（ChangeUserInfoAcitvity 修改）、手机号（VerificationPhoneActivity 更换）、实名认证状态
 */
public class MyInfoActivity extends BaseActivity {

    private TextView tvTitle;
    private SimpleDraweeView sdvAvatar;
    private TextView tvNickname;
    private TextView tvPhone;
    private TextView tvRealName;

    /**
     * Last user info shown on screen. It stays null until showUserInfo receives a non-null value,
     * and until then the phone and real-name taps do nothing.
     */
    private ModelUserInfo mModelUserInfo;
    /**
     * Request code for the nickname editor. A result is accepted only when it returns with this
     * code, RESULT_CODE_NICKNAME (99) and non-null data.
     */
    private final int REQUEST_CODE_NICKNAME = 1;
    private final int RESULT_CODE_NICKNAME = 99;

    /**
     * Holds the activity weakly, so a reply that arrives after the activity has been collected is
     * dropped.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从修改昵称、更换手机号、实名认证返回后刷新
        HttpParameterUtil.getInstance().requestUserInfo(mHandler);
    }

    private void initView() {
        setContentView(R.layout.activity_my_info);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        sdvAvatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvRealName = (TextView) findViewById(R.id.tv_real_name);
        tvTitle.setText(R.string.text_my_info);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.rl_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyInfoActivity.this, ChangeUserInfoAcitvity.class);
                // The editor receives status 1 and, as its starting content, the nickname
                // currently on screen.
                intent.putExtra("status", 1);
                intent.putExtra("content", tvNickname.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
            }
        });
        findViewById(R.id.rl_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mModelUserInfo == null) {
                    return;
                }
                Intent intent = new Intent(MyInfoActivity.this, VerificationPhoneActivity.class);
                intent.putExtra("phone", mModelUserInfo.getPhone());
                intent.putExtra("countryCode", mModelUserInfo.getCountryCode());
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_real_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A verified user (isCertificate == 1) cannot reopen verification, so the tap is
                // ignored.
                if (mModelUserInfo == null || mModelUserInfo.getIsCertificate() == 1) {
                    return;
                }
                Intent intent = new Intent(MyInfoActivity.this, VerificationInfoActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("activity", "MyInfoActivity");
                startActivity(intent);
            }
        });
        // The cached info fills the screen immediately, and the request in onResume refreshes it
        // afterwards.
        showUserInfo(MyApplication.instance.getModelUserInfo());
    }

    private void showUserInfo(ModelUserInfo userInfo) {
        // The avatar is read from preferences rather than from userInfo, so it is bound even when
        // userInfo is null. A missing or empty value falls back to the bundled default drawable.
        String avatar = PreferenceUtil.getString("key_app_avatar", "");
        if (avatar == null || avatar.isEmpty()) {
            ViewFactory.bindCircle(sdvAvatar, FrescoUtil.getResUrl(R.drawable.avatar_default));
        } else {
            ViewFactory.bindCircle(sdvAvatar, avatar);
        }
        if (userInfo == null) {
            return;
        }
        mModelUserInfo = userInfo;
        tvNickname.setText(userInfo.getNickname());
        // Shows the country code, a space, then the number; for example, code "44" and number
        // "7700" display as "44 7700".
        tvPhone.setText(userInfo.getCountryCode() + " " + userInfo.getPhone());
        if (userInfo.getIsCertificate() == 1) {
            tvRealName.setText(R.string.text_verified);
        } else {
            tvRealName.setText(R.string.text_unverified);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NICKNAME && resultCode == RESULT_CODE_NICKNAME && data != null) {
            String nickname = data.getStringExtra("nickname");
            // The new nickname is shown before the server confirms it. If the save fails (-117), a
            // toast appears but the label keeps the new text.
            tvNickname.setText(nickname);
            HttpParameterUtil.getInstance().requestSaveUserInfo(nickname, mHandler);
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 112://用户信息
                ModelUserInfo userInfo = (ModelUserInfo) msg.obj;
                // Refreshes the application-wide cache, so the next initView starts from this
                // info.
                MyApplication.instance.setModelUserInfo(userInfo);
                showUserInfo(userInfo);
                break;
            case 117://保存用户信息
                // The saved nickname is read back from the label, which onActivityResult already
                // set. The follow-up request then redraws everything from the server.
                PreferenceUtil.commitString("key_app_nickname", tvNickname.getText().toString());
                HttpParameterUtil.getInstance().requestUserInfo(mHandler);
                break;
            // A failed save shows the server's message. A failed info request has no case here and
            // is ignored.
            case -117:
                ToastUtil.showMsg((String) msg.obj);
                break;
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<MyInfoActivity> mImpl;

        public MyHandler(MyInfoActivity impl) {
            mImpl = new WeakReference<MyInfoActivity>(impl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mImpl.get()) {
                mImpl.get().disposeData(msg);
            }
        }
    }
}
