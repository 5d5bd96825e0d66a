/*
 * Shows the app's version name and the customer hotline, and dials the hotline when its row is
 * tapped. The hotline comes from the system config cached in MyApplication. When no config is
 * cached, requestSystemConfig is sent with mHandler. The 126 reply reaches disposeData, which
 * stores the config for other screens and fills in the hotline text.
 */
package com.welteza.dudubike.activity;

import android.content.pm.PackageManager;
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
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

import java.lang.ref.WeakReference;

/**
 * 关于我们：版本号和客服电话
 */
public class AboutUsActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.tv_hotline)
    TextView tvHotline;

    private SystemConfigModel mSystemConfigModel;
    private MyHandler mHandler = new MyHandler(AboutUsActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_about_us);
        StatusBarCompat.compat(this);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        tvTitle.setText(R.string.text_about_us);
        String versionName = "";
        try {
            // On NameNotFoundException the name stays "", so the label shows only the version
            // prefix.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText(getString(R.string.text_version_colon) + versionName);
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        // Null means no screen has loaded the config yet in this process.
        if (mSystemConfigModel == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            tvHotline.setText(mSystemConfigModel.getHotline());
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_hotline})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_hotline:
                // A tap before the config arrives sends the request again instead of dialing.
                // Dialing happens only on a later tap, after the 126 reply.
                if (mSystemConfigModel == null) {
                    HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
                } else if (!TextUtils.isEmpty(mSystemConfigModel.getHotline())) {
                    CommonUtils.callPhone(this, mSystemConfigModel.getHotline());
                }
                break;
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            // 126 is the system config reply, and obj is cast to SystemConfigModel as is.
            case 126:
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                tvHotline.setText(mSystemConfigModel.getHotline());
                break;
            default:
                break;
        }
    }

    /**
     * The handler is static and holds a WeakReference, so a pending request does not keep a
     * finished activity alive. A message that arrives after the activity is gone is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<AboutUsActivity> mActivity;

        public MyHandler(AboutUsActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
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
