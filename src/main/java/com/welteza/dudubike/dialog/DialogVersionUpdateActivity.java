/*
 * Shows an update prompt whose text comes from the ModelVersionUpdate passed as extra "model";
 * without one, the layout's own text stays. Both buttons go through myOnClick. One closes without
 * a result. The other reports code 97 plus the model's url to the activity that started this one
 * for a result.
 */
package com.welteza.dudubike.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.model.ModelVersionUpdate;
import com.welteza.dudubike.utils.CommonUtils;

/**
 * 可选更新：立即更新返回结果 97 并带上下载地址 url，由首页开始下载；以后再说直接关闭。
 */
public class DialogVersionUpdateActivity extends BaseActivity {

    @Bind(R.id.tv_content)
    TextView tvContent;

    private ModelVersionUpdate mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.dialog_version_update);
        // Must follow setContentView, or the binder finds no views and throws.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        setFinishOnTouchOutside(false);
        // 首页总会传入 model；按名称直接打开时没有，只显示默认提示
        if (getIntent().getExtras() != null) {
            mModel = (ModelVersionUpdate) getIntent().getExtras().getSerializable("model");
        }
        if (mModel != null && !TextUtils.isEmpty(mModel.getContent())) {
            tvContent.setText(mModel.getContent());
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_comfirm})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // No setResult call here, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_comfirm:
                Intent intent = new Intent();
                // With no model the url extra is the empty string rather than null.
                intent.putExtra("url", mModel == null ? "" : mModel.getUrl());
                setResult(97, intent);
                finish();
                break;
        }
    }
}
