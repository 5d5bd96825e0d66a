/*
 * Shows one ride card handed over as a Serializable "model" extra and, when "showStatus" is true,
 * lets the user buy it through DialogPayActivity. Without that extra the screen finishes at once.
 * The buy button is then hidden, disabled, or relabelled as sold out, based on showStatus,
 * isSellOut and isBuyStatus checked in that order.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.dialog.DialogPayActivity;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.RideCardInfoModel;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

/**
 * 骑行卡详情。"model"为骑行卡；"showStatus"为true（来自骑行卡列表）时可购买，购买记录打开时只显示
 */
public class RideCardDetailActivity extends BaseActivity {

    private RideCardInfoModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.activity_ride_card_detail);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        initData();
    }

    private void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ride_card_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // Opened without a card (only the two lists hand one over) there is nothing to show.
        if (bundle == null || bundle.getSerializable("model") == null) {
            finish();
            return;
        }
        mModel = (RideCardInfoModel) bundle.getSerializable("model");
        // Defaults to false, so a caller that omits the flag gets the read-only view.
        boolean showStatus = getIntent().getBooleanExtra("showStatus", false);

        ViewFactory.bind((SimpleDraweeView) findViewById(R.id.sdv_image), mModel.getImgurl());
        ((TextView) findViewById(R.id.tv_name)).setText(mModel.getName());
        ((TextView) findViewById(R.id.tv_money)).setText(mModel.getMoney());
        ((TextView) findViewById(R.id.tv_day)).setText(getString(R.string.ride_card_days, mModel.getDay()));
        ((TextView) findViewById(R.id.tv_frequency)).setText(getString(R.string.ride_card_frequency,
                mModel.getFrequency(), mModel.getUserfrequency()));
        TextView tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        // A null or empty end time hides the line instead of showing the format with a blank date.
        if (TextUtils.isEmpty(mModel.getEndtime())) {
            tvEndTime.setVisibility(View.GONE);
        } else {
            tvEndTime.setText(getString(R.string.ride_card_end_time, mModel.getEndtime()));
        }
        ((TextView) findViewById(R.id.tv_content)).setText(mModel.getContent());

        Button btnBuy = (Button) findViewById(R.id.btn_buy);
        // Only the card list offers the purchase; a sold-out card, or one the server does not
        // sell to this user, shows the button disabled.
        if (!showStatus) {
            btnBuy.setVisibility(View.GONE);
        } else if (mModel.getIsSellOut() == 1) {
            btnBuy.setText(R.string.sold_out);
            btnBuy.setEnabled(false);
        } else if (!mModel.isBuyStatus()) {
            btnBuy.setEnabled(false);
        }
        // The listener is attached in every case, but a hidden or disabled button never delivers
        // the click.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card's price and id go to the top-up dialog, which orders it as a "card"
                // purchase.
                Intent intent = new Intent(RideCardDetailActivity.this, DialogPayActivity.class);
                // The same money value shown on screen is sent as the price.
                intent.putExtra("money", mModel.getMoney());
                intent.putExtra("cardId", mModel.getId());
                startActivity(intent);
            }
        });
    }
}
