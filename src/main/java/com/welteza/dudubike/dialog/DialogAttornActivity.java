/*
 * Shows a transfer confirmation page over a blurred wallet background, with terms text taken from
 * the cached system config in English or Simplified Chinese. When that config is not cached, it is
 * requested with mHandler; the reply message stores it and re-runs initData so the text gets
 * filled. Tapping agree shows a loading dialog and starts an FFPay transfer for the logged-in
 * user's phone, while refuse just closes the page. The SDK callback maps failure codes to a toast
 * or an install dialog, and mHandler also handles that dialog's message by opening a download URL.
 */
package com.welteza.dudubike.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravalix.ffpaysdk.FFPaySDK;
import com.bravalix.ffpaysdk.callback.FFPayTransferCallback;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.activity.MyAssetsActivity;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.BlurUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 转账页面
 */
public class DialogAttornActivity extends BaseActivity {
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.view_bg)
    View viewBg;

    /**
     * Message code handed with mHandler to the install dialog; disposeData treats it as the
     * request to open the download URL.
     */
    private final int WHAT_HANDLER_CLICK = 1;

    /**
     * Holds the activity only weakly, so delayed runnables and pending messages do not keep a
     * closed page in memory.
     */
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

    @OnClick({R.id.btn_i_agree, R.id.btn_i_refuse})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_i_agree:
                // Agree does nothing when no user is cached, so no loading dialog appears and no
                // transfer starts.
                if (MyApplication.instance.getModelUserInfo() != null) {
                    // The loading dialog is attached to MyAssetsActivity's context rather than
                    // this page, and both SDK callbacks dismiss it.
                    SimpleDialog.showLoadingHintDialog(MyAssetsActivity.mContext, 4);
                    transferAction(MyApplication.instance.getModelUserInfo().getPhone());
                }
                break;
            case R.id.btn_i_refuse:
                finish();
                break;
        }
    }

    /**
     * Forwards each message to disposeData while the activity is still referenced; once it has
     * been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DialogAttornActivity> mImpl;

        public MyHandler(DialogAttornActivity activity) {
            mImpl = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mImpl.get() != null) {
                mImpl.get().disposeData(msg);
            }
        }
    }

    /**
     * Layout and binding must run before initData, which writes to viewBg and tvContent.
     */
    private void initView() {
        setContentView(R.layout.dialog_attorn);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        // Decodes bg_wallet_0 and passes it through BlurUtil.fastblur with 30 before using it as
        // the background; this repeats each time initData is re-entered.
        Bitmap bitmap = BlurUtil.fastblur(BitmapFactory.decodeResource(getResources(), R.drawable.bg_wallet_0), 30);
        viewBg.setBackground(new BitmapDrawable(bitmap));

        // Initialises FFPaySDK before the agree button can start a transfer through the same
        // getInstance(this).
        FFPaySDK.getInstance(this).initSDK("YOUR_FFPAY_APP_ID");
        // Missing config: request it and leave the text empty for now; message 126 caches the
        // reply and calls initData again, which then takes the else branch.
        if (MyApplication.instance.getmSystemConfigModel() == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            String content = MyApplication.instance.getmSystemConfigModel().getTransfer_en();
            // Any language string containing "zh" selects the Simplified Chinese text; every other
            // language keeps the English one.
            if (CommonUtils.getLanguage().contains("zh")) {
                content = MyApplication.instance.getmSystemConfigModel().getTransfe_zh_Hans();
            }
            tvContent.setText(content);
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            // Config reply; caching it before calling initData is what lets the second pass skip
            // another request.
            case 126:
                SystemConfigModel systemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(systemConfigModel);
                initData();
                break;
            // Opens the fixed URL with an ACTION_VIEW intent, leaving the choice of app to the
            // system.
            case WHAT_HANDLER_CLICK:
                String url = "http://sj.qq.com/myapp/detail.htm?apkName=com.bravalix.fft";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a transfer for the given phone and schedules this page to close after 1000 ms
     * whatever the SDK reports; both callbacks also dismiss the loading dialog and finish the
     * page.
     */
    public void transferAction(String phone){
        LogUtil.e("transferAction","111111");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },1000);
        FFPaySDK.getInstance(this).startTransfer(phone, new FFPayTransferCallback() {
            @Override
            public void onSuccess() {
                LogUtil.e("transferAction","onSuccess" );
                SimpleDialog.cancelLoadingHintDialog();
                finish();
            }

            @Override
            public void onFail(int errorCode) {
                LogUtil.e("transferAction","onFail--" + errorCode);
                // 204 and 206 show a toast and 205 shows the install dialog; any other code closes
                // the page with no message.
                switch (errorCode) {
                    case 204:
                        ToastUtil.showMsg(getString(R.string.area_not_open));
                        break;
                    case 205:
                        // Passes this handler with WHAT_HANDLER_CLICK, and uses
                        // MyAssetsActivity's context so the dialog can outlive this page.
                        SimpleDialog.showBaseDialog(getString(R.string.install_fenpay), "-1", getString(R.string.i_get_it), mHandler, WHAT_HANDLER_CLICK, MyAssetsActivity.mContext);
                        break;
                    case 206:
                        ToastUtil.showMsg(getString(R.string.net_conn_error));
                        break;
                }
                SimpleDialog.cancelLoadingHintDialog();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to FFPaySDK so it can act on results returned to this page.
        FFPaySDK.getInstance(this).activityResult(requestCode, resultCode, data);
    }
}
