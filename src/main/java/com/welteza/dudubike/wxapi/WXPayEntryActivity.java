/*
 * Receives WeChat payment results: the SDK reads the launching intent and calls onResp. A
 * successful payment sends a broadcast with the action held by MyApplication, while a cancel or
 * failure shows a toast. The activity finishes after each response. When this instance is reused,
 * onNewIntent passes the new intent through the same handler.
 */
package com.welteza.dudubike.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：支付成功时发送发起支付的页面设置的广播（MyApplication.getmActionPay）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is registered before any intent is handled.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // An intent that does not come from WeChat carries no result: nothing to wait for.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the latest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("--WXPayEntryActivity--", "errCode " + resp.errCode);
        // Responses of other types are ignored, but the activity still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0://支付成功，通知发起支付的页面
                    String action = MyApplication.instance.getmActionPay();
                    // No broadcast is sent when no action has been set.
                    if (!TextUtils.isEmpty(action)) {
                        sendBroadcast(new Intent(action));
                    }
                    break;
                case -2://用户取消
                    ToastUtil.showMsg(getString(R.string.cancel_buy));
                    break;
                default://支付失败
                    ToastUtil.showMsg(getString(R.string.failed_purchase));
                    break;
            }
        }
        finish();
    }
}
