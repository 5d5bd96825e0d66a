/*
 * Shows the credit score rules. onCreate sets the title and requests the rules text, and the reply
 * returns to the weak-referencing handler as message 158 carrying a String, which goes into the
 * content view. No failure message is handled, so after an error the content stays as the layout
 * left it.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

import java.lang.ref.WeakReference;

/**
 * 信用分规则说明：内容来自服务器（158）
 */
public class RulesInterpretationActivity extends BaseActivity {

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
        setContentView(R.layout.activity_rules_interpretation);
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
        tvTitle.setText(R.string.rules);
        HttpParameterUtil.getInstance().requestIntegralRule(mHandler);//请求信用分规则
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 158://信用分规则
                // msg.obj is cast straight to String, so the 158 reply must carry the text itself.
                tvContent.setText((String) msg.obj);
                break;
        }
    }

    /**
     * The weak reference lets the activity be collected while a request is pending; a late reply
     * then reaches nothing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RulesInterpretationActivity> mActivity;

        public MyHandler(RulesInterpretationActivity activity) {
            mActivity = new WeakReference<RulesInterpretationActivity>(activity);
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
