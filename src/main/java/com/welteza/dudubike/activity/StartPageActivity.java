/*
 * Shows a full-screen splash whose background is Chinese or English depending on the current
 * language. After two seconds it opens the login screen when no user key is stored, and the main
 * screen otherwise. mHandler carries the delayed switch and holds the activity only weakly. Its
 * message path, disposeData, has no cases, so only Runnables posted to it do anything.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.PreferenceUtil;

import java.lang.ref.WeakReference;

/**
 * 启动页面
 */
public class StartPageActivity extends BaseActivity {
    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // A splash left within its 2 s opens nothing afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * No case matches any what value, so every message sent to MyHandler ends here with no effect.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }

    private void initView() {
        // Full-screen mode is set before setContentView. ButterKnife.bind must come after
        // setContentView so that sdv_bg exists when it is looked up.
        CommonUtils.setFullScreen(this);
        setContentView(R.layout.activity_start_page);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        // Any language string containing "zh" gets the Chinese image; every other language gets
        // the English one.
        if(CommonUtils.getLanguage().contains("zh")){
            ViewFactory.bind(new BitmapDrawable(), sdvBg, "res://2131165431/" + R.drawable.start_page_zh, ScalingUtils.ScaleType.FIT_XY);
        }else{
            ViewFactory.bind(new BitmapDrawable(), sdvBg, "res://2131165431/" + R.drawable.start_page_en, ScalingUtils.ScaleType.FIT_XY);
        }

        // This Runnable runs directly and never passes through disposeData. It is posted to
        // mHandler so that removeCallbacksAndMessages in onDestroy can cancel it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String userKey = PreferenceUtil.getString("key_app_userkey", "");
                // With no stored user key, the saved token is also blanked before login, so a
                // token never stays saved without a key.
                if(TextUtils.isEmpty(userKey)){
                    PreferenceUtil.commitString("key_app_token","");
                    startActivity(new Intent(StartPageActivity.this, LoginActivity.class));
                }else{
                    CommonUtils.toMainActivity(StartPageActivity.this, "");
                }

            }
        }, 2000);
    }

    /**
     * Messages reach disposeData only while the activity can still be reached through the weak
     * reference.
     */
    private static class MyHandler extends Handler {
        private WeakReference<StartPageActivity> mActivity;

        public MyHandler(StartPageActivity activity) {
            mActivity = new WeakReference<StartPageActivity>(activity);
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
