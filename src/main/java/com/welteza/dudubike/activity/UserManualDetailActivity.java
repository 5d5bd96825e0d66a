/*
 * Displays one user manual entry, passed in as the "content" string extra, under a fixed title. It
 * sends no request and keeps no state beyond its two views.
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
 * 用户指南详情：显示传入的"content"
 */
public class UserManualDetailActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_user_manual_detail);
        StatusBarCompat.compat(this);
        // initView runs before initData, so both view fields are set by the time they are used.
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
        tvTitle.setText(R.string.text_user_manual);
        // A missing extra yields null, which TextView shows as empty text.
        tvContent.setText(getIntent().getStringExtra("content"));
    }
}
