package com.welteza.dudubike.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信的回调，由WXCallbackActivity处理
 */
public class WXEntryActivity extends WXCallbackActivity {
}
