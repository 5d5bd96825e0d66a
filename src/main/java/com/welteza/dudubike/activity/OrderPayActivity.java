/*
 * Shows the result of a finished ride's payment and lets the user move on. onCreate builds the
 * layout and fills the amount rows from the ModelLockInfo passed in the intent. It also registers
 * a receiver for the "action_wxpay_pay" broadcast and records that action on the application. On
 * each resume a wallet request is sent with the activity's handler, and every handler message is
 * passed to disposeData. Depending on the pay status, the pay button opens either the trip details
 * or the payment screen, then closes this activity.
 */
package com.welteza.dudubike.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.BlurUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.StatusBarCompat;

import java.lang.ref.WeakReference;

public class OrderPayActivity extends BaseActivity {
    @Bind({R.id.btn_pay})
    Button btnPay;
    private boolean mFinishStatus = false;
    private MyHandler mHandler = new MyHandler(this);
    private ModelLockInfo mModelLockInfo;
    private WXReceiver mWXReceiver;
    @Bind({R.id.rlFavorable})
    RelativeLayout rlFavorable;
    @Bind({R.id.rlRidingRedEnvelope})
    RelativeLayout rlRidingRedEnvelope;
    @Bind({R.id.rlServiceCharge})
    RelativeLayout rlServiceCharge;
    @Bind({R.id.tv_favorable})
    TextView tvFavorable;
    @Bind({R.id.tv_min})
    TextView tvMin;
    @Bind({R.id.tv_min_unit})
    TextView tvMinUnit;
    @Bind({R.id.tv_pay_money})
    TextView tvPayMoney;
    @Bind({R.id.tvRidingRedEnvelope})
    TextView tvRidingRedEnvelope;
    @Bind({R.id.tvServiceCharge})
    TextView tvServiceCharge;
    @Bind({R.id.tv_standand_describle})
    TextView tvStandandDescrible;
    @Bind({R.id.tv_standand_money})
    TextView tvStandandMoney;
    @Bind({R.id.tv_title})
    TextView tvTitle;
    @Bind({R.id.viewBg})
    View viewBg;

    /**
     * The handler holds the activity only weakly, so queued messages do not keep a finished
     * activity alive. A message that arrives after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<OrderPayActivity> mActivity;

        public MyHandler(OrderPayActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.mActivity.get() != null) {
                this.mActivity.get().disposeData(msg);
            }
        }
    }

    private class WXReceiver extends BroadcastReceiver {
        private WXReceiver() {
        }

        /**
         * Only the "action_wxpay_pay" action is acted on. It is posted to the handler as message
         * 115, so it is handled on the thread that created the activity rather than inside
         * onReceive.
         */
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("--WXReceiver--", "------" + intent.getAction());
            if (intent.getAction().equals("action_wxpay_pay")) {
                OrderPayActivity.this.mHandler.sendEmptyMessage(115);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        // initView must run first because initData writes to the views that ButterKnife.bind fills
        // in.
        initView();
        initData();
        this.mWXReceiver = new WXReceiver();
        IntentFilter intentFilte = new IntentFilter();
        intentFilte.addAction("action_wxpay_pay");
        registerReceiver(this.mWXReceiver, intentFilte);
        MyApplication.instance.setmActionPay("action_wxpay_pay");
    }

    protected void onResume() {
        super.onResume();
        // This runs on every resume, including a return from another screen, so the wallet request
        // is repeated each time.
        HttpParameterUtil.getInstance().requestMyWallet(this.mHandler);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so each instance receives the broadcast
        // only until it is destroyed.
        unregisterReceiver(this.mWXReceiver);
    }

    private void initView() {
        setContentView(R.layout.activity_order_pay);
        StatusBarCompat.compat(this);
        // ButterKnife.bind runs after setContentView so its required lookups can find the layout's
        // views. Registering the activity with the application puts it in the list that the loops
        // below scan.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    @SuppressLint({"SetTextI18n"})
    private void initData() {
        String amount;
        this.tvMinUnit.setText(getString(R.string.text_min) + "*");
        Bitmap blurBmp = BlurUtil.fastblur(BitmapFactory.decodeResource(getResources(), R.drawable.bg_wallet_0), 30);
        this.viewBg.setBackground(new BitmapDrawable(blurBmp));
        this.mModelLockInfo = (ModelLockInfo) getIntent().getExtras().get("model");
        if (this.mModelLockInfo != null) {
            if (this.mModelLockInfo.getPowerState() == 1) {
                CommonUtils.toBikeAlarmActivity(this, this.mModelLockInfo.getCarNumber());
            }
            // Integer division drops the remainder: a route time of 150 shows 2, and any value
            // under 60 shows 0.
            this.tvMin.setText((CommonUtils.getInt(this.mModelLockInfo.getRouteTime()) / 60) + "");
            // Amounts are padded with zeros and cut to two decimal places
            String s = this.mModelLockInfo.getConsume();
            if (s.contains(".")) {
                s = s + "00";
            } else {
                s = s + ".00";
            }
            // For example, "3.5" becomes "3.500" and is cut to "3.50", and "12" becomes "12.00".
            // "3.456" becomes "3.45600" and is cut to "3.45", so extra digits are truncated, not
            // rounded.
            this.tvPayMoney.setText(s.substring(0, s.indexOf(".") + 3));
            s = this.mModelLockInfo.getPrivilege();
            if (s.contains(".")) {
                s = s + "00";
            } else {
                s = s + ".00";
            }
            this.tvFavorable.setText("-" + s.substring(0, s.indexOf(".") + 3) + getString(R.string.text_monetary_unit));
            // The service charge is numeric, so concatenation turns it into text before the same
            // padding is applied.
            s = "" + this.mModelLockInfo.getComprehensiveServiceCharge();
            if (s.contains(".")) {
                amount = s + "00";
            } else {
                amount = s + ".00";
            }
            this.tvServiceCharge.setText(amount.substring(0, amount.indexOf(".") + 3) + getString(R.string.text_monetary_unit));
            amount = this.mModelLockInfo.getStandardBilling();
            if (amount.contains(".")) {
                amount = amount + "00";
            } else {
                amount = amount + ".00";
            }
            this.tvStandandMoney.setText(amount.substring(0, amount.indexOf(".") + 3) + getString(R.string.text_monetary_unit));
            this.tvStandandDescrible.setText(this.mModelLockInfo.getBillingRule());
            amount = this.mModelLockInfo.getRedEnvelope();
            if (amount.contains(".")) {
                amount = amount + "00";
            } else {
                amount = amount + ".00";
            }
            this.tvRidingRedEnvelope.setText(amount.substring(0, amount.indexOf(".") + 3) + getString(R.string.text_monetary_unit));
            // A row is hidden when its amount is zero, even though its text was set above.
            if (this.mModelLockInfo.getComprehensiveServiceCharge() == 0) {
                this.rlServiceCharge.setVisibility(View.GONE);
            }
            // The privilege and red envelope amounts are strings, so CommonUtils.getFloat parses
            // them before they are compared with zero.
            if (CommonUtils.getFloat(this.mModelLockInfo.getPrivilege()) == 0.0f) {
                this.rlFavorable.setVisibility(View.GONE);
            }
            if (CommonUtils.getFloat(this.mModelLockInfo.getRedEnvelope()) == 0.0f) {
                this.rlRidingRedEnvelope.setVisibility(View.GONE);
            }
            // A pay status of "1" shows the successful-deduction title and an acknowledge label.
            // Any other value shows the failed title and a voucher-purchase label. myOnClick
            // branches on the same test.
            if (this.mModelLockInfo.getPayStatus().equals("1")) {
                this.tvTitle.setText(R.string.successful_deductions);
                this.btnPay.setText(getString(R.string.i_get_it));
            } else {
                this.tvTitle.setText(R.string.failed_deductions);
                this.btnPay.setText(R.string.buy_consumer_voucher);
            }
            // Any registered activity whose toString text contains "BillingBaiduActivity" is
            // finished. The match is on text, so it depends on that name appearing in toString.
            for (Activity activity : MyApplication.instance.getActivitys()) {
                if (activity.toString().contains("BillingBaiduActivity")) {
                    activity.finish();
                }
            }
        }
    }

    @OnClick({R.id.btn_pay})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // A status of "1" goes to the travel details with a null argument, and any other
                // status opens PayActivity. Both branches finish this screen, and in either case
                // the billing activities are closed afterward.
                if (this.mModelLockInfo.getPayStatus().equals("1")) {
                    CommonUtils.toTravelDetailActivity(this, null);
                    finish();
                } else {
                    Intent intent = new Intent(this, PayActivity.class);
                    startActivity(intent);
                    finish();
                }
                for (Activity activity : MyApplication.instance.getActivitys()) {
                    if (activity.toString().contains("BillingBaiduActivity")) {
                        activity.finish();
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Every message posted to mHandler ends up here, including 115 from the receiver, and the
     * method takes no action on any of them.
     */
    private void disposeData(Message msg) {
    }
}
