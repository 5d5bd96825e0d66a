/*
 * Shows the user agreement. Once ButterKnife has bound the views, onCreate sets the title and
 * requests the agreement text. The handler holds the activity weakly and passes replies to
 * disposeData. There, 162 puts the String text into the content view, -162 shows the server's
 * error as a toast, and any other code is ignored.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 用户协议：内容来自服务器（162），未登录时也可请求
 */
public class UserAgreementActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;

    /**
     * Created by the field initialiser, so it already exists when onCreate sends the request that
     * uses it.
     */
    private MyHandler mHandler = new MyHandler(UserAgreementActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.activity_user_agreement);
        StatusBarCompat.compat(this);
        // Binding follows setContentView directly, because tvTitle is used two lines later.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        tvTitle.setText(R.string.service_agreement_name);
        // The request is sent on every onCreate, so a recreated activity asks again instead of
        // keeping the earlier text.
        HttpParameterUtil.getInstance().requestUserAgreement(mHandler);
    }

    @OnClick({R.id.iv_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 162:
                tvContent.setText((String) msg.obj);
                break;
            case -162:
                ToastUtil.showMsg((String) msg.obj);
                break;
            default:
                break;
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<UserAgreementActivity> mActivity;

        public MyHandler(UserAgreementActivity mActivity) {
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
