/*
 * Lets the user pick an ownership amount with a seek bar and plus/minus steps, shows the bonus
 * that goes with it, chooses a payment method and submits an application. onCreate builds the
 * views first and the data second. initData registers a broadcast receiver, starts both payment
 * SDKs and fills the page from cached system config, or requests that config and re-enters
 * setPayTypeData when it arrives. Server replies and pay-type selections come in as Messages on
 * MyHandler, and disposeData handles them. Submitting sends the amount, the bonus and payType. The
 * reply then starts either a WeChat payment, which ends in toPaySuccess through the receiver, or
 * an FFPay payment, which ends in a dialog that reports back through mHandler.
 */
package com.welteza.dudubike.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravalix.ffpaysdk.FFPaySDK;
import com.bravalix.ffpaysdk.callback.FFPayCallback;
import com.bravalix.ffpaysdk.vo.FFPayOrderVo;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.adapter.PayTypeAdapter;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.FrescoUtil;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelGiveConfig;
import com.welteza.dudubike.model.ModelPayType;
import com.welteza.dudubike.model.ModelPropertyOwner;
import com.welteza.dudubike.model.ModelWXPay;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;
import com.welteza.dudubike.widget.ExpandListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class PropertyOwnerActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sdv_check)
    SimpleDraweeView sdvCheck;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.listview)
    ExpandListView listView;
    @Bind(R.id.sdv_top_img)
    SimpleDraweeView sdvTopImg;
    @Bind(R.id.view_bg)
    View viewBg;
    @Bind(R.id.tv_money_give)
    TextView tvMoneyGive;
    @Bind(R.id.seekBar)
    SeekBar seekBar;
    @Bind(R.id.tv_give_min)
    TextView tvGiveMin;
    @Bind(R.id.tv_give_max)
    TextView tvGiveMax;
    @Bind(R.id.sdv_arrow)
    SimpleDraweeView sdvArrow;
    @Bind(R.id.rl_more_pay_mothod)
    LinearLayout rl_more_pay_mothod;

    /**
     * These three strings are the only values payType takes. Submit sends payType unchanged to
     * requestApplyOwner, and disposeData maps the adapter ids "0", "1" and "2" onto them.
     */
    private final String TYPE_FEN = "Fenfubao";
    private final String TYPE_ALIPAY = "Alipay";
    private final String TYPE_WECHAT = "WeChat";
    private String payType;
    private IWXAPI msgApi;
    private ModelPropertyOwner mModelPropertyOwner;
    private PayReceiver mPayReceiver;
    /**
     * Holds the agreement checkbox state. Submit is refused while it is false, and ll_check
     * toggles it.
     */
    private boolean checked;
    /**
     * Stays null until the config is found in MyApplication or arrives as reply 126. The
     * plus/minus handlers check it because setOwnerMoney dereferences it.
     */
    private SystemConfigModel mSystemConfigModel;

    private PayTypeAdapter mAdapter;
    private LinkedList<ModelPayType> mList;
    /**
     * This what code is handed to PayTypeAdapter together with mHandler, and setPayTypeData also
     * uses it to send the first selection.
     */
    public final int WHAT_HANDLER_PAY_TYPE = 16; //选择支付方式
    /**
     * Given to the install dialog in payAction along with mHandler. disposeData answers it by
     * opening the market page.
     */
    private final int WHAT_HANDLER_CLICK = 1; //安装分付宝提示
    /**
     * Given to the success dialog in payAction. disposeData answers it by finishing every open
     * VerificationInfoActivity and then this page.
     */
    private final int WHAT_SUCCESSFUL_PURCHASE = 2; //购买成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before initData because it binds the view fields that initData
        // writes to. Before binding they are null.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in initData.
        unregisterReceiver(mPayReceiver);
    }

    private void initView() {
        setContentView(R.layout.activity_property_owner);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
        tvTitle.setText(R.string.become_asset_owner);
        // The language check picks the zh or the en versions of both the header image and the seek
        // bar thumb.
        if (CommonUtils.getLanguage().contains("zh")) {
            ViewFactory.bind(sdvTopImg, FrescoUtil.getResUrl(R.drawable.property_owner_zh));
            seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_zh));
        } else {
            ViewFactory.bind(sdvTopImg, FrescoUtil.getResUrl(R.drawable.property_owner_en));
            seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_en));
        }
    }

    private String fromActivity;

    private void initData() {
        checked = false;
        ViewFactory.bind(sdvArrow, FrescoUtil.getResUrl(R.drawable.bottom_arrow));
        // fromActivity changes the title here and also decides, in toPaySuccess, whether the
        // verification page opens.
        fromActivity = getIntent().getStringExtra("activity");
        if (fromActivity != null) {
            switch (fromActivity) {
                case "EVGainActivity":
                    tvTitle.setText(getString(R.string.increase_assets));
                    break;

            }
        }

        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // PayReceiver listens for the same action string that is stored in MyApplication just
        // before a WeChat payment starts, and its success ends in toPaySuccess.
        mPayReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wxpay_default"); //指定广播的名称
        registerReceiver(mPayReceiver, filter);

        FFPaySDK.getInstance(this).initSDK("YOUR_FFPAY_APP_ID");

        // Draws the unchecked box to match checked = false.
        setCheckStatus();
        setPayTypeData();
        // The reply (155) fills mModelPropertyOwner. Until it arrives, tapping tv_todo passes a
        // null model.
        HttpParameterUtil.getInstance().requestPropertyOwnerDetail(mHandler);
    }

    private void setCheckStatus() {
        if (checked) {
            ViewFactory.bind(sdvCheck, FrescoUtil.getResUrl(R.drawable.check_p_true));
        } else {
            ViewFactory.bind(sdvCheck, FrescoUtil.getResUrl(R.drawable.check_p_false));
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_submit, R.id.tv_todo, R.id.ll_check, R.id.rl_more_pay_mothod, R.id.sdv_sub, R.id.sdv_add})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                if (!checked) {
                    ToastUtil.showMsg(getString(R.string.check_property_owner_hint));
                } else {
                    // The loading dialog stays open until reply 157, -157 or -140 closes it.
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    String money = tvMoney.getText().toString();
                    String giveMoney = tvMoneyGive.getText().toString();
                    // The bonus text is the favorable_give label followed by a number, so removing
                    // the label leaves just the number. For example, the label followed by "50"
                    // becomes "50".
                    giveMoney = giveMoney.replace(getString(R.string.favorable_give), "");
                    HttpParameterUtil.getInstance().requestApplyOwner(mHandler, money, giveMoney, payType);
                }
                break;
            case R.id.rl_more_pay_mothod:
                // mAdapter is only created in the config branch of setPayTypeData, so this row
                // does nothing until then.
                if (mAdapter == null) {   //支付方式未到
                    break;
                }
                // Works as a toggle. A single visible row expands to the whole list and shows the
                // backdrop and up arrow, and anything else collapses back to one row with the down
                // arrow.
                if (mAdapter.getCount() == 1) {
                    mAdapter.mCount = mAdapter.mList.size();
                    viewBg.setVisibility(View.VISIBLE);
                    ViewFactory.bind(sdvArrow, FrescoUtil.getResUrl(R.drawable.top_arrow));
                } else {
                    mAdapter.mCount = 1;
                    viewBg.setVisibility(View.GONE);
                    ViewFactory.bind(sdvArrow, FrescoUtil.getResUrl(R.drawable.bottom_arrow));
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_check:
                checked = !checked;
                setCheckStatus();
                break;
            case R.id.tv_todo:
                Intent intent = new Intent(PropertyOwnerActivity.this, PropertyOwnerDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", mModelPropertyOwner);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.sdv_sub:
                // Needed because setOwnerMoney reads mSystemConfigModel.
                if (mSystemConfigModel != null) {
                    // Steps by 100 and clamps at 0. For example, progress 50 becomes -50, which is
                    // clamped to 0.
                    int progress = seekBar.getProgress() - 100;
                    if (progress < 0) {
                        progress = 0;
                    }
                    seekBar.setProgress(progress);
                    // setProgress only fires the listener when the value changes. The direct call
                    // keeps the text updated even when clamping leaves the progress where it was.
                    setOwnerMoney(progress);
                }
                break;
            case R.id.sdv_add:
                if (mSystemConfigModel != null) {
                    int progress = seekBar.getProgress() + 100;
                    // Clamps at the bar's max. With max 10000 and progress 9950, 10050 becomes
                    // 10000.
                    if (progress > seekBar.getMax()) {
                        progress = seekBar.getMax();
                    }
                    seekBar.setProgress(progress);
                    setOwnerMoney(progress);
                }
                break;

        }
    }

    @SuppressLint("SetTextI18n")
    private void setPayTypeData() {
        // The method runs in two passes. With no cached config it only sends the request, and
        // reply 126 calls it again with the config set.
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        if (mSystemConfigModel == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            int money = mSystemConfigModel.getModelOwnerMoney().getDefaultMV();
            int limit = mSystemConfigModel.getModelOwnerMoney().getDefaultLimit();
            // Integer division drops the remainder. money 1050 with limit 5 gives 10 * 5 = 50, and
            // 1099 gives the same 50.
            int moneyGive = (money / 100) * limit;
            tvMoney.setText(String.valueOf(money));
            tvMoneyGive.setText(getString(R.string.favorable_give) + String.valueOf(moneyGive));

            seekBar.setProgress(money);
            seekBar.setMax(money);
            // The tiers are read as ordered. The first tier's minimum and the last tier's maximum
            // give the end labels, and the bar's max grows to that last maximum. For example,
            // tiers 1000–4999 at 5 and 5000–10000 at 8 give end bonuses of 50 and 800.
            if (mSystemConfigModel.getModelOwnerMoney().getCofigList().size() > 0) {
                int moneyMin = mSystemConfigModel.getModelOwnerMoney().getCofigList().getFirst().getMVLimitMin();
                int moneyMax = mSystemConfigModel.getModelOwnerMoney().getCofigList().getLast().getMVLimitMax();
                int limitMin = mSystemConfigModel.getModelOwnerMoney().getCofigList().getFirst().getMVLimit();
                int limitMax = mSystemConfigModel.getModelOwnerMoney().getCofigList().getLast().getMVLimit();
                int giveMin = (moneyMin / 100) * limitMin;
                int giveMax = (moneyMax / 100) * limitMax;
                tvGiveMin.setText(getString(R.string.favorable_give) + giveMin);
                tvGiveMax.setText(getString(R.string.favorable_give) + giveMax);
                seekBar.setProgress(money);
                seekBar.setMax(moneyMax);
            }

            // The listener is attached only after the initial setProgress calls, so those calls do
            // not run setOwnerMoney.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    LogUtil.e("-onProgressChanged-", progress + "");
                    setOwnerMoney(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // This is the default before the first selection message is handled, and it survives
            // if that message matches no id.
            payType = TYPE_FEN;
            mList = new LinkedList<>();
            // payTypes is a comma-separated list of ids. Ids other than 0, 1 and 2 are skipped.
            String[] payTypes = mSystemConfigModel.getPayTypes().split(",");
            for (String str : payTypes) {
                switch (str) {
                    case "0":
                        mList.add(new ModelPayType("0", getString(R.string.text_pay_wechat), "res://2131165431/" + R.drawable.pay_wechat, false, 0));
                        break;
                    case "1":
                        mList.add(new ModelPayType("1", getString(R.string.alipay), "res://2131165431/" + R.drawable.pay_alipay, false, 0));
                        break;
                    case "2":
                        mList.add(new ModelPayType("2", getString(R.string.fen_pay), "res://2131165431/" + R.drawable.pay_ffpay, false, 0));
                        break;

                }
            }
            // With no usable id, a single entry "3" is added and preselected. disposeData has no
            // case for "3", so payType stays TYPE_FEN.
            if (mList.size() == 0) {
                mList.add(new ModelPayType("3", getString(R.string.fen_pay), "res://2131165431/" + R.drawable.pay_ffpay, false, 0));
                mList.getFirst().setSelectStatus(true);
            }
            mAdapter = new PayTypeAdapter(this, mHandler, mList, WHAT_HANDLER_PAY_TYPE);
            listView.setAdapter(mAdapter);
            // With only one method there is nothing to expand, so the toggle row is hidden.
            if (mList.size() == 1) {
                rl_more_pay_mothod.setVisibility(View.GONE);
            }
            // Position 0 lets disposeData find this row by index, and sending the message runs the
            // first selection through the same path that later selections use.
            mList.getFirst().setPosition(0);
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_HANDLER_PAY_TYPE;
            msg.obj = mList.getFirst();
            mHandler.sendMessage(msg);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setOwnerMoney(int progress) {
        // If no tier contains the amount, limit stays 0 and the bonus shown is 0.
        int limit = 0;
        // An empty tier list gives a floor of 0.
        int moneyMin = mSystemConfigModel.getModelOwnerMoney().getCofigList().isEmpty() ? 0
                : mSystemConfigModel.getModelOwnerMoney().getCofigList().getFirst().getMVLimitMin();
        // The progress is raised to the first tier's minimum before CommonUtils.getOwnerMoney
        // turns it into the amount.
        int money = CommonUtils.getOwnerMoney(progress < moneyMin ? moneyMin : progress);
        // Each tier whose range holds the amount overwrites limit, so if tiers overlap the last
        // match wins.
        for (ModelGiveConfig config : mSystemConfigModel.getModelOwnerMoney().getCofigList()) {
            if (money >= config.getMVLimitMin() && money <= config.getMVLimitMax()) {
                limit = config.getMVLimit();
            }
        }
        // If money comes out as 6000 in a 5000–10000 tier with limit 8, the bonus is 60 * 8 = 480.
        int moneyGive = (money / 100) * limit;
        tvMoney.setText(String.valueOf(money));
        tvMoneyGive.setText(getString(R.string.favorable_give) + String.valueOf(moneyGive));
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_PAY_TYPE: //选择支付方式
                ModelPayType model = (ModelPayType) msg.obj;
                // An id that is not listed leaves payType at its previous value.
                switch (model.getId()) {
                    case "0":
                        payType = TYPE_WECHAT;
                        break;
                    case "1":
                        payType = TYPE_ALIPAY;
                        break;
                    case "2":
                        payType = TYPE_FEN;
                        break;
                }
                // All flags are cleared first so that exactly one row ends up selected.
                // model.getPosition() must be a valid index into the adapter list.
                for (int i = 0; i < mAdapter.mList.size(); i++) {
                    mAdapter.mList.get(i).setSelectStatus(false);
                }
                mAdapter.mList.get(model.getPosition()).setSelectStatus(true);
                mAdapter.notifyDataSetChanged();
                LogUtil.e("33333333--- ", payType);
                break;
            case 157: //申请成为业主
                SimpleDialog.cancelLoadingHintDialog();
                // arg1 chooses the payment route: 1 for WeChat, 3 for FFPay. Any other value only
                // closes the loading dialog.
                if (msg.arg1 == 1) {
                    ModelWXPay modelWXPay = (ModelWXPay) msg.obj;
                    // Closes 2 s later unless WeChat has the screen: its success (PayReceiver) must
                    // still find this page.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hasWindowFocus()) {
                                finish();
                            }
                        }
                    }, 2000);
                    // Stores the same action string that PayReceiver filters on.
                    MyApplication.instance.setmActionPay("action_wxpay_default"); //微信支付
                    // Copies the signed order fields from the server reply into a PayReq and hands
                    // it to the WeChat app through msgApi.
                    PayReq request = new PayReq();
                    request.appId = modelWXPay.getAppid();
                    request.partnerId = modelWXPay.getPartnerid();
                    request.prepayId = modelWXPay.getPrepayid();
                    request.packageValue = modelWXPay.getPackage1();
                    request.nonceStr = modelWXPay.getNoncestr();
                    request.timeStamp = modelWXPay.getTimestamp();
                    request.sign = modelWXPay.getSign();
                    msgApi.sendReq(request);
                } else if (msg.arg1 == 3) {
                    // For FFPay, obj carries the order number. The amount and bonus are read back
                    // from the screen the same way submit read them.
                    String orderNo = (String) msg.obj;
                    String phone = MyApplication.instance.getModelUserInfo().getPhone();
                    String money = tvMoney.getText().toString();
                    String giveMoney = tvMoneyGive.getText().toString();
                    giveMoney = giveMoney.replace(getString(R.string.favorable_give), "");
                    payAction(orderNo, phone, money, giveMoney);
                }
                break;
            case 155: //业主详情
                // Kept so that tv_todo can pass it to the detail page.
                mModelPropertyOwner = (ModelPropertyOwner) msg.obj;
                break;
            // Error replies carry the message text to show in obj.
            case -157:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                break;
            case -140:
                ToastUtil.showMsg((String) msg.obj);
                SimpleDialog.cancelLoadingHintDialog();
                break;
            case 126: //系统配置
                // Caching the config in MyApplication lets later visits skip the request, and
                // calling setPayTypeData again now takes the config branch.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                setPayTypeData();
                break;
            case WHAT_SUCCESSFUL_PURCHASE:
                for (Activity activity : MyApplication.instance.getActivitys()) {
                    // Object.toString starts with the class name, so this matches any open
                    // VerificationInfoActivity.
                    if (activity.toString().contains("VerificationInfoActivity")) {
                        activity.finish();
                    }
                }
                finish();
                break;
            case WHAT_HANDLER_CLICK:
                // Opens the market download page for the FFPay app through an ACTION_VIEW intent.
                String url = "http://sj.qq.com/myapp/detail.htm?apkName=com.bravalix.fft";//跳转到应用宝市场下载页面
                Intent toMarketIntent = new Intent();
                toMarketIntent.setAction(Intent.ACTION_VIEW);
                toMarketIntent.setData(Uri.parse(url));
                startActivity(toMarketIntent);
                break;
        }
    }

    /**
     * Called by PayReceiver after a WeChat payment succeeds.
     */
    private void toPaySuccess() {
        SimpleDialog.cancelLoadingHintDialog();
        for (Activity activity : MyApplication.instance.getActivitys()) {
            if (activity.toString().contains("VerificationInfoActivity")) {
                activity.finish();
            }
        }
        // The verification page opens only when this page was not opened from MyAssetsActivity and
        // the stored key_app_truename flag is not 1.
        if (!"MyAssetsActivity".equals(fromActivity) && PreferenceUtil.getInt("key_app_truename", 0) != 1) {
            Intent intent = new Intent(PropertyOwnerActivity.this, VerificationInfoActivity.class);
            // Status 2 is written and then read back, so the extra carries 2.
            PreferenceUtil.commitInt("flag_verification_status", 2);
            intent.putExtra("status", PreferenceUtil.getInt("flag_verification_status", 2));
            intent.putExtra("activity", "PropertyOwnerActivity");
            startActivity(intent);
        }
        // The page finishes in both cases.
        finish();
    }

    /**
     * The weak reference means queued or delayed messages do not keep a finished activity alive,
     * and messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PropertyOwnerActivity> mActivity;

        public MyHandler(PropertyOwnerActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    /**
     * Initialised when the object is built, before onCreate, so initData can already hand it out.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Builds an FFPay order from the server order number, the phone number from MyApplication and
     * the on-screen amounts, then starts the payment.
     */
    public void payAction(String orderNo, String phone, String money, String give) {
        FFPayOrderVo mvOrderVo = new FFPayOrderVo();
        mvOrderVo.setMobile(phone);
        mvOrderVo.setMvstored(money);
        mvOrderVo.setMvgive(give);
        mvOrderVo.setThird_trade_no(orderNo);
        mvOrderVo.setGmtype("2");
        mvOrderVo.setReturnurl("https://pay.example/app.php/Common/ffpaynotify");
        mvOrderVo.setAttach("");
        FFPaySDK.getInstance(this).startPay(mvOrderVo, new FFPayCallback() {
            @Override
            public void onSuccess(FFPayOrderVo ffPayOrderVo) {
                // Shows the success dialog with mHandler and code 2 (WHAT_SUCCESSFUL_PURCHASE).
                SimpleDialog.showBaseDialog(getString(R.string.successful_purchase), "-1", getString(R.string.i_get_it), mHandler, 2, PropertyOwnerActivity.this);
            }

            @Override
            public void onFail(int code) {
                // Each failure code maps to a message, and codes not listed show nothing. 205
                // shows the install dialog, which reports back with WHAT_HANDLER_CLICK.
                switch (code) {
                    case 201:
                        ToastUtil.showMsg(getString(R.string.cancel_buy));
                        break;
                    case 202:
                        ToastUtil.showMsg(getString(R.string.failed_purchase));
                        break;
                    case 203:
                        ToastUtil.showMsg(getString(R.string.failed_purchase));
                        break;
                    case 204:
                        ToastUtil.showMsg(getString(R.string.area_not_open));
                        break;
                    case 205:
                        SimpleDialog.showBaseDialog(getString(R.string.install_fenpay), "-1", getString(R.string.i_get_it), mHandler, WHAT_HANDLER_CLICK, PropertyOwnerActivity.this);
                        break;
                    case 206:
                        ToastUtil.showMsg(getString(R.string.net_conn_error));
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the FFPay SDK.
        FFPaySDK.getInstance(this).activityResult(requestCode, resultCode, data);
    }

    /**
     * An inner class rather than a static one, so it can call toPaySuccess on this activity.
     */
    private class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("--onReceive--", intent.getAction() + "---------action_wxpay_deposit");
            if (TextUtils.equals("action_wxpay_default", intent.getAction())) {
                toPaySuccess();
            }
        }
    }
}
