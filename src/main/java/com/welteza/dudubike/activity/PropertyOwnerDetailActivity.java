/*
 * Displays the owner description in Chinese or English, chosen by the current language. The text
 * comes either from a ModelPropertyOwner passed as the "model" extra or, when that extra is
 * absent, from a server request. The request's reply (155) arrives through the weak-referencing
 * handler and is passed to the same setContent.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelPropertyOwner;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

import java.lang.ref.WeakReference;

/**
 * 车主说明：显示车主页面传来的说明（"model"），未传来时向服务器请求
 */
public class PropertyOwnerDetailActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvContent;

    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
        initData();
    }

    private void initView() {
        // Reuses the wallet text layout, which provides the title and content views used below.
        setContentView(R.layout.activity_wallet_text);
        StatusBarCompat.compat(this);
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
        tvTitle.setText(R.string.property_owner_detail);
        ModelPropertyOwner model = null;
        if (getIntent().getExtras() != null) {
            model = (ModelPropertyOwner) getIntent().getExtras().getSerializable("model");
        }
        // The owner page hands its model over only after its 155 reply; before that it is asked
        // for here.
        if (model == null) {
            HttpParameterUtil.getInstance().requestPropertyOwnerDetail(mHandler);//车主说明
        } else {
            setContent(model);
        }
    }

    private void setContent(ModelPropertyOwner model) {
        // Any language value containing "zh", such as "zh_TW", selects content_zh. Every other
        // value, including an empty one, selects content_en.
        if (CommonUtils.getLanguage().contains("zh")) {
            tvContent.setText(model.getContent_zh());
        } else {
            tvContent.setText(model.getContent_en());
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            // No failure code is handled, so a failed request leaves the content view as the
            // layout set it.
            case 155://车主说明
                setContent((ModelPropertyOwner) msg.obj);
                break;
        }
    }

    /**
     * Holds the activity weakly, so a reply that arrives for a collected activity is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PropertyOwnerDetailActivity> mImpl;

        public MyHandler(PropertyOwnerDetailActivity impl) {
            mImpl = new WeakReference<PropertyOwnerDetailActivity>(impl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mImpl.get()) {
                mImpl.get().disposeData(msg);
            }
        }
    }
}
