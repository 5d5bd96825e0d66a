/*
 * Shows the deposit refund notice over a blurred background and closes with RESULT_OK when the
 * button is tapped. initData fills the text from the app-wide system configuration, choosing the
 * English or simplified Chinese text by the device language. Without a cached configuration it
 * requests one; the 126 reply, handled through MyHandler, caches it and reruns initData. MyHandler
 * holds the activity weakly, so a reply that arrives after the activity is gone is ignored.
 */
package com.welteza.dudubike.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.BlurUtil;
import com.welteza.dudubike.utils.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 返回押金界面
 */
public class DialogReturnDepositActivity extends BaseActivity {

    @Bind(R.id.tv_content)
    TextView tvContent;// 内容
    @Bind(R.id.view_bg)
    View viewBg;// 背景
    @Bind(R.id.btn_i_get_it)
    Button btnIGetIt;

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
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick({R.id.btn_i_get_it})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_i_get_it:
                Intent intent = new Intent();
                // Returns RESULT_OK with an empty intent, so the calling screen can tell the
                // notice was acknowledged.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_return_deposit);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        btnIGetIt.setText(R.string.hint_return_deposit);
        // 背景模糊
        Bitmap bitmap = BlurUtil.fastblur(BitmapFactory.decodeResource(getResources(), R.drawable.bg_wallet_0), 30);
        viewBg.setBackground(new BitmapDrawable(bitmap));
        if (MyApplication.instance.getmSystemConfigModel() == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            String content = MyApplication.instance.getmSystemConfigModel().getReturnDeposit_zh_Hans();
            // The simplified Chinese text is the default; only a language string containing
            // "en_US" switches to the English text.
            if (CommonUtils.getLanguage().contains("en_US")) {
                content = MyApplication.instance.getmSystemConfigModel().getReturnDeposit_en();
            }
            tvContent.setText(content);
        }
    }

    private static class MyHandler extends Handler {

        private WeakReference<DialogReturnDepositActivity> mImpl;

        public MyHandler(DialogReturnDepositActivity impl) {
            this.mImpl = new WeakReference<>(impl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mImpl.get() != null) {
                mImpl.get().disposeData(msg);
            }
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 126: // 系统配置
                SystemConfigModel systemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(systemConfigModel);
                // Reruns initData, which now finds the cached configuration and fills in the text.
                initData();
                break;
        }
    }
}
