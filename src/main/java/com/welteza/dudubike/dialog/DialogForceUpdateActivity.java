package com.welteza.dudubike.dialog;

import android.os.Bundle;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.utils.CommonUtils;

/**
 * 强制更新：下载新版本期间挡住应用，返回键和点击外部都不能关闭。首页按类名在已打开页面中查找它，
 * 找到时不再打开计费和支付页面。
 */
public class DialogForceUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.dialog_force_update);
        MyApplication.instance.addActivity(this);
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // 强制更新，不允许返回
    }
}
