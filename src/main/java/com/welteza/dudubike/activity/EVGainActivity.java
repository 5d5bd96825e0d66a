/*
 * Shows the EV balance from the wallet and opens PropertyOwnerActivity to increase assets. The
 * wallet is requested in onResume, not onCreate, so coming back from PropertyOwnerActivity or any
 * other screen fetches it again and refreshes the figure. The 131 reply is formatted by
 * getStringToString_2 and suffixed with "EV".
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

import java.lang.ref.WeakReference;

/**
 * 资产拥有者的EV：显示钱包中的EV，可去增加资产
 */
public class EVGainActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvEv;

    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends a new request. Replies are handled in arrival order, so the last one
        // overwrites the text.
        HttpParameterUtil.getInstance().requestMyWallet(mHandler);
    }

    private void initView() {
        setContentView(R.layout.activity_ev_gain);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvEv = (TextView) findViewById(R.id.tv_ev);
        // The title is set in initView, so it shows before any wallet reply arrives.
        tvTitle.setText(R.string.text_ev_gain);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_increase_assets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EVGainActivity.this, PropertyOwnerActivity.class);
                intent.putExtra("activity", "EVGainActivity");
                startActivity(intent);
            }
        });
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 131://我的钱包
                // Unchecked cast: the 131 reply must carry a ModelMyWallet.
                ModelMyWallet wallet = (ModelMyWallet) msg.obj;
                tvEv.setText(CommonUtils.getStringToString_2(wallet.getEV()) + "EV");
                break;
        }
    }

    /**
     * The activity is held weakly, so a wallet reply arriving after the screen is destroyed is
     * ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<EVGainActivity> mImpl;

        public MyHandler(EVGainActivity impl) {
            mImpl = new WeakReference<EVGainActivity>(impl);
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
