/*
 * Shows the coupon usage rules from the cached system config. It uses the zh_Hans text when the
 * current language contains "zh" and the English text otherwise. With no cached config it only
 * requests one. The 126 reply is stored in MyApplication and initData runs again, this time taking
 * the display branch.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

import java.lang.ref.WeakReference;

/**
 * 消费券使用规则：内容来自系统配置
 */
public class CouponsUseRulesActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvContent;

    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_wallet_text);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        tvTitle.setText(R.string.consumer_coupons_use_rules);
        SystemConfigModel config = MyApplication.instance.getmSystemConfigModel();
        // Without a cached config only the request is made; the 126 reply fills the text.
        if (config == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);//请求系统配置
            return;
        }
        // Any language string containing "zh" gets the zh_Hans rules, and every other language
        // gets the English rules.
        if (CommonUtils.getLanguage().contains("zh")) {
            tvContent.setText(config.getUMVUsageRules_zh_Hans());
        } else {
            tvContent.setText(config.getUMVUsageRules_en());
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 126://系统配置
                // The config must be stored before initData runs again, because initData reads it
                // back from MyApplication. In the other order, initData would still see null and
                // send another request.
                MyApplication.instance.setmSystemConfigModel((SystemConfigModel) msg.obj);
                initData();
                break;
        }
    }

    /**
     * Holds the activity weakly, so a late 126 reply after the screen is gone is dropped instead
     * of touching its views.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CouponsUseRulesActivity> mImpl;

        public MyHandler(CouponsUseRulesActivity impl) {
            mImpl = new WeakReference<CouponsUseRulesActivity>(impl);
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
