/*
 * Shows the red envelope bike guide. The layout is set, ButterKnife binds tvTitle and the back
 * handler, and then the title text is applied; pressing back finishes the screen.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

/**
 * 红包车攻略
 */
public class RedEnvelopeRaidersActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.activity_red_envelope_raiders);
        StatusBarCompat.compat(this);
        // Binding must come after setContentView, because the views it looks up exist only once
        // the layout is inflated. It must also come before tvTitle is used.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        tvTitle.setText(R.string.text_red_envelope_raiders);
    }

    @OnClick({R.id.iv_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
