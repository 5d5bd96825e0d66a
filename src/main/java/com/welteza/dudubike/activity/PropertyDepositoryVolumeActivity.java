/*
 * Static screen that sets its layout and title and closes when back is pressed. It makes no
 * request and keeps no state.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

/**
 * 物业存托券：钱包的子页面，服务器没有提供券的接口，只显示空页面
 */
public class PropertyDepositoryVolumeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // switchLanguage runs before setContentView, the same order the other screens here use.
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.activity_property_depository_volume);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.property_depository_volume);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
