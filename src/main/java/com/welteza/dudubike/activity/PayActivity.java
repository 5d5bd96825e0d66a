/*
 * Runs the top-up screen. It builds the list of pay methods from the system config and loads a
 * grid of offers, each an amount plus a bonus. On submit it asks the server for pay parameters and
 * hands them to the WeChat SDK or to FFPaySDK. Network replies, adapter taps and dialog confirms
 * all arrive as Messages on MyHandler and are dispatched by disposeData, so they are handled on
 * the main thread one at a time. The click handler and disposeData share payType, mAdapter and
 * mFavorableAdapter, and the offers grid exists only once an activity-list or wallet reply has
 * come.
 */
package com.welteza.dudubike.activity;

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
import com.welteza.dudubike.adapter.PayFavorableAdapter;
import com.welteza.dudubike.adapter.PayTypeAdapter;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.FrescoUtil;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelActivityInfo;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.model.ModelPayActivityInfo;
import com.welteza.dudubike.model.ModelPayType;
import com.welteza.dudubike.model.ModelWXPay;
import com.welteza.dudubike.model.PayFavorableModel;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;
import com.welteza.dudubike.widget.ExpandGridView;
import com.welteza.dudubike.widget.ExpandListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity {

    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.gridview) ExpandGridView gridView;
    @Bind(R.id.listview) ExpandListView listView;
    @Bind(R.id.view_bg) View viewBg;
    @Bind(R.id.sdv_arrow) SimpleDraweeView sdvArrow;
    @Bind(R.id.rl_more_pay_mothod) LinearLayout rl_more_pay_mothod;
    @Bind(R.id.sdv_check) SimpleDraweeView sdvCheck;

    /**
     * Whether the user ticked agreement to the coupon rules; submit is refused while false, and
     * initData resets it to false.
     */
    private boolean checked;
    private SystemConfigModel mSystemConfigModel;
    private LinkedList<ModelPayType> mList;

    private ModelMyWallet mModelMyWallet;
    /**
     * The first activity of type 2 from the activity list; while null, the wallet's default list
     * supplies the offers instead.
     */
    private ModelActivityInfo mModelActivityInfo;
    /**
     * Source list for the offers grid, built from either the activity or the wallet reply.
     */
    private ModelPayActivityInfo payActivityInfo;
    private PayFavorableAdapter mFavorableAdapter;
    private PayTypeAdapter mAdapter;

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI msgApi;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private PayReceiver mPayReceiver;

    //支付方式
    private String payType;
    private final String TYPE_FEN = "Fenfubao";
    private final String TYPE_ALIPAY = "Alipay";
    private final String TYPE_WECHAT = "WeChat";

    /**
     * Local message codes: 16 means a pay-method row was chosen, 17 means an offer was tapped, and
     * 1 means the install dialog was confirmed. They share one switch in disposeData with the
     * server reply codes 126, 113, 131, 140 and -140, so the values must stay distinct.
     */
    public final int WHAT_HANDLER_PAY_TYPE=16;
    private final int WHAT_HANDLER_ADAPTER=17;
    private final int WHAT_HANDLER_CLICK=1;

    private String fromActivity;

    /**
     * Created with no looper argument in a field initializer, so it posts to the thread that
     * builds the activity.
     */
    private MyHandler mHandler=new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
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
        // initData always registers this receiver during onCreate, so there is a registration to
        // undo.
        unregisterReceiver(mPayReceiver);
    }

    private void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the views in it.
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        tvTitle.setText(R.string.online_pay);
    }

    private void initData() {
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        //微信广播接收者
        mPayReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        // This is the same action string that is handed to MyApplication before a WeChat pay and
        // matched again in PayReceiver, so that broadcast closes this screen.
        filter.addAction("action_wxpay_default");
        registerReceiver(mPayReceiver, filter);

        FFPaySDK.getInstance(this).initSDK("YOUR_FFPAY_APP_ID");

        checked = false;
        setCheckStatus();
        ViewFactory.bind(sdvArrow, FrescoUtil.getResUrl(R.drawable.bottom_arrow));

        // This may return early and run again once the config reply (126) arrives.
        setPayTypeData();//适配支付方式

        // The activity-list reply (113) closes this loading dialog.
        SimpleDialog.showLoadingHintDialog(this, 4);
        HttpParameterUtil.getInstance().requestActivityInfo("1", mHandler);//活动列表
    }

    private void setCheckStatus() {
        // sdvCheck's image mirrors checked and is redrawn after each toggle.
        if (checked) {
            ViewFactory.bind(sdvCheck, FrescoUtil.getResUrl(R.drawable.check_p_true));
        } else {
            ViewFactory.bind(sdvCheck, FrescoUtil.getResUrl(R.drawable.check_p_false));
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_submit, R.id.rl_more_pay_mothod, R.id.ll_check, R.id.tv_todo})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                if (!checked) {
                    ToastUtil.showMsg(getString(R.string.check_consumer_coupons_use_rules));//"必须同意《消费卡使用规则》！"
                    break;
                }
                // With no user info, or before the offers have come, the click does nothing.
                if (MyApplication.instance.getModelUserInfo() != null && mFavorableAdapter != null) {
                    String money = "";
                    String presented ="";

                    // The offers grid keeps one offer flagged: the first is flagged when the grid
                    // is built, and a tap moves the flag. If none is flagged, both strings stay
                    // empty.
                    for (PayFavorableModel model : mFavorableAdapter.mList) {
                        if (model.isFlag()) {
                            money = model.getMoney();
                            presented = model.getPresented();
                            break;
                        }
                    }
                    requestPayParams(money,presented);
                }
                break;
            case R.id.rl_more_pay_mothod:
                // A count of 1 shows only the first row. Expanding shows every method and the
                // backdrop; collapsing goes back to one row. Before the pay methods have come, the
                // click does nothing.
                if (mAdapter == null) {
                    break;
                }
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
                // Toggles the agreement and redraws the tick.
                checked = !checked;
                setCheckStatus();
                break;
            case R.id.tv_todo:
                Intent intent = new Intent(this, CouponsUseRulesActivity.class);
                startActivity(intent);
                break;
        }
    }

    //适配支付方式
    private void setPayTypeData() {
        // The config is cached app-wide. When it is missing, it is requested and this method
        // stops; case 126 stores the reply and calls back here with data.
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        if (mSystemConfigModel == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);//请求系统配置
            return;
        }

        // This default stays in effect for the fallback row with id "3", which matches no case in
        // disposeData.
        payType=TYPE_FEN;

        mList = new LinkedList<>();

        //支付方式: 0:微信;1:支付宝;2:福付保;多个支付方式用,隔开(例如: 0,1,2)
        String str=mSystemConfigModel.getPayTypes();
        String [] payTypes = str.split(",");

        // Example: "0,2" gives two rows, WeChat then the fen pay row, and WeChat is posted as the
        // initial choice below.
        for (String payType : payTypes) {
            String id;
            String name;
            String url;
            switch (payType){
                case "0":
                    id = "0";
                    name = getString(R.string.text_pay_wechat);//"微信支付";
                    url = "res://2131165431/" + R.drawable.pay_wechat;
                    mList.add(new ModelPayType(id, name, url, false, 0));
                    break;
                case "1":
                    id = "1";
                    name = getString(R.string.alipay);//"支付宝";
                    url = "res://2131165431/" + R.drawable.pay_alipay;
                    mList.add(new ModelPayType(id, name, url, false, 0));
                    break;
                case "2":
                    id = "2";
                    name = getString(R.string.fen_pay);//"福分支付";
                    url = "res://2131165431/" + R.drawable.pay_ffpay;
                    mList.add(new ModelPayType(id, name, url, false, 0));
                    break;
            }
        }

        // When no token matched a known id, a single fen pay row is added so the list is never
        // empty.
        if (mList.size() == 0) {
            String id = "3";
            String name = getString(R.string.fen_pay);//"福分支付";
            String url = "res://2131165431/" + R.drawable.pay_ffpay;
            mList.add(new ModelPayType(id, name, url, false, 0));
            mList.getFirst().setSelectStatus(true);//设置第一个元素默认选中
        }

        // The adapter posts WHAT_HANDLER_PAY_TYPE with the tapped row, the same message sent
        // below.
        mAdapter = new PayTypeAdapter(this, mHandler, mList, WHAT_HANDLER_PAY_TYPE);
        listView.setAdapter(mAdapter);

        // With a single method there is nothing to expand, so the toggle is hidden.
        if (mList.size() == 1) {
            rl_more_pay_mothod.setVisibility(View.GONE);
        }

        // Position 0 lets disposeData mark row 0. The choice is posted rather than applied
        // directly, so it runs after this method returns and goes through the same path as a tap.
        mList.getFirst().setPosition(0);//去第一个元素支付方式
        Message msg = mHandler.obtainMessage();
        msg.what = WHAT_HANDLER_PAY_TYPE;
        msg.obj = mList.getFirst();
        mHandler.sendMessage(msg);
    }

    private void setPayActivityInfo() {
        // The null check on mFavorableAdapter builds the grid once; if both an activity reply and
        // a wallet reply arrive, the second does not replace the grid. While payActivityInfo is
        // null, nothing happens.
        if (mFavorableAdapter == null && payActivityInfo != null) {
            mFavorableAdapter = new PayFavorableAdapter(this, mHandler, payActivityInfo.getmList(), WHAT_HANDLER_ADAPTER);
            gridView.setAdapter(mFavorableAdapter);
            if (mFavorableAdapter.getCount() > 0){
                // The first offer is pre-selected so that submit has an amount without a tap.
                mFavorableAdapter.mList.getFirst().setFlag(true);
            }
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_PAY_TYPE://选择支付方式
                ModelPayType model = (ModelPayType) msg.obj;
                // Id "3" or an unknown id leaves payType as it was.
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
                // Clears every row and then marks the chosen one, so exactly one row shows as
                // selected.
                for (int i = 0; i < mAdapter.mList.size(); i++) {
                    mAdapter.mList.get(i).setSelectStatus(false);
                }
                // getPosition indexes mAdapter.mList, so it must hold the row's index in that
                // list.
                mAdapter.mList.get(model.getPosition()).setSelectStatus(true);
                mAdapter.notifyDataSetChanged();
                LogUtil.e("33333333--- ",payType);
                break;
            case 126://查询系统配置成功
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                // Caching here lets a later setPayTypeData call skip the request.
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                setPayTypeData();
                break;
            case 113://活动列表
                SimpleDialog.cancelLoadingHintDialog();
                LinkedList<ModelActivityInfo> list = (LinkedList<ModelActivityInfo>) msg.obj;
                // The first activity of type 2 wins. With none, the wallet is requested, and its
                // reply comes back as 131.
                for (ModelActivityInfo info : list) {
                    if (info.getActivityType() == 2) {
                        mModelActivityInfo = info;
                        break;
                    }
                }
                if (mModelActivityInfo == null) {
                    HttpParameterUtil.getInstance().requestMyWallet(mHandler);//请求GET钱包列表
                } else {
                    payActivityInfo = new ModelPayActivityInfo(mModelActivityInfo.getmList());
                }
                // While waiting for the wallet, payActivityInfo is still null and this call does
                // nothing.
                setPayActivityInfo();
                break;
            case 131://获取钱包 成功
                mModelMyWallet = (ModelMyWallet) msg.obj;
                if (mModelMyWallet != null) {
                    payActivityInfo = new ModelPayActivityInfo(mModelMyWallet.getDefaultList());
                    setPayActivityInfo();
                }
                break;
            case WHAT_HANDLER_ADAPTER://点击支付优惠活动
                PayFavorableModel payFavorableModel = (PayFavorableModel) msg.obj;
                // Flags every offer whose id matches the tapped one; with duplicate ids several
                // are flagged, and submit takes the first.
                for (int i = 0; i < mFavorableAdapter.getCount(); i++) {
                    if (mFavorableAdapter.mList.get(i).getId().equals(payFavorableModel.getId())) {
                        mFavorableAdapter.mList.get(i).setFlag(true);
                    } else {
                        mFavorableAdapter.mList.get(i).setFlag(false);
                    }
                }
                mFavorableAdapter.notifyDataSetChanged();
                break;
            case 140://支付参数
                // This closes the dialog opened by requestPayParams, which also closes it after 5
                // seconds on its own.
                SimpleDialog.cancelLoadingHintDialog();
                // arg1 1 carries WeChat parameters, and arg1 3 carries an order number for
                // FFPaySDK. Any other value only closes the dialog.
                if (msg.arg1 == 1) {
                    ModelWXPay modelWXPay = (ModelWXPay) msg.obj;

                    // The screen closes 2 seconds after the WeChat request is sent, whether or not
                    // the PayReceiver broadcast comes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           finish();
                        }
                    }, 2000);

                    MyApplication.instance.setmActionPay("action_wxpay_default");

                    // Each field is copied one to one from the server reply, and sendReq passes
                    // the request to WeChat.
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
                    String orderNo = (String) msg.obj;
                    // This expects user info, which submit already required before the request was
                    // sent.
                    String phone = MyApplication.instance.getModelUserInfo().getPhone();
                    // These default to "0" here, unlike the empty strings used on submit.
                    String money="0";
                    String presented="0";

                    for (PayFavorableModel model_favorable : mFavorableAdapter.mList) {
                        if (model_favorable.isFlag()) {
                            money = model_favorable.getMoney();
                            presented = model_favorable.getPresented();
                            break;
                        }
                    }
                    payAction(orderNo,phone,money,presented);
                }
                break;
            case -140://第三方支付出现错误
                // The error text comes from the reply and is shown as is.
                ToastUtil.showMsg((String)msg.obj);
                SimpleDialog.cancelLoadingHintDialog();
                break;
            // Sent by the install dialog opened for FFPay code 205; it opens a fixed web page with
            // ACTION_VIEW.
            case WHAT_HANDLER_CLICK:
                String url = "http://sj.qq.com/myapp/detail.htm?apkName=com.bravalix.fft";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds an order for FFPaySDK from the server's order number, the user's phone and the chosen
     * offer. The outcome is reported only as toasts, and even success leaves the screen open.
     */
    public void payAction(String orderNo, String phone,String money,String give) {
        FFPayOrderVo mvOrderVo = new FFPayOrderVo();
        mvOrderVo.setMobile(phone);                                //用户手机号
        mvOrderVo.setMvstored(money);                              //充值金额
        mvOrderVo.setMvgive(give);                               //赠送金额
        mvOrderVo.setThird_trade_no(orderNo);                      //商户单号
        mvOrderVo.setGmtype("0");                           //购买方式
        mvOrderVo.setReturnurl("https://pay.example/app.php/Common/ffpaynotify"); //回调地址
        mvOrderVo.setAttach("");

        FFPaySDK.getInstance(this).startPay(mvOrderVo, new FFPayCallback() {
            @Override
            public void onSuccess(FFPayOrderVo ffPayOrderVo) {
                ToastUtil.showMsg(getString(R.string.successful_purchase));//"购买成功");
                LogUtil.e("--onSuccess---", "" + ffPayOrderVo.getMobile());
            }

            @Override
            public void onFail(int code) {
                LogUtil.e("--onFail---", "" + code);
                // Each failure code maps to a message. Code 205 instead opens a dialog whose
                // confirm posts WHAT_HANDLER_CLICK back to this activity.
                switch (code) {
                    case 201:
                        ToastUtil.showMsg(getString(R.string.cancel_buy));//"取消购买");
                        break;
                    case 202:
                    case 203:
                        ToastUtil.showMsg(getString(R.string.failed_purchase));//"购买失败");
                        break;
                    case 204:
                        ToastUtil.showMsg(getString(R.string.area_not_open));//"请在当前地区开通城通卡后购买");
                        break;
                    case 205:
                        SimpleDialog.showBaseDialog(getString(R.string.install_fenpay), "-1",
                                getString(R.string.i_get_it), mHandler, WHAT_HANDLER_CLICK, PayActivity.this);//福付通未安装，是否安装？"
                        break;
                    case 206:
                        ToastUtil.showMsg(getString(R.string.net_conn_error));//"网络异常");
                        break;
                    default:
                        ToastUtil.showMsg(getString(R.string.failed_purchase));//"购买失败");
                        break;
                }
            }
        });
    }

    /**
     * Shows a loading dialog that closes itself after 5 seconds if no reply has closed it first.
     * The reply arrives as 140 or -140 with the current payType applied.
     */
    private void requestPayParams(String money,String presented) {
        SimpleDialog.showLoadingHintDialog(this, 4);
        mHandler.postDelayed(new Runnable() {@Override public void run() {
            SimpleDialog.cancelLoadingHintDialog();
        }}, 5000);
        HttpParameterUtil.getInstance().requestPayParams(money,presented,"",payType,"exchange",mHandler);//请求支付参数
    }

    /**
     * Closes the screen when the WeChat pay broadcast arrives.
     */
    private class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("--onReceive--", intent.getAction() + "---------action_wxpay_deposit");
            if (TextUtils.equals("action_wxpay_default", intent.getAction()))
                finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to FFPaySDK as well.
        FFPaySDK.getInstance(this).activityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the activity through a WeakReference, so a message arriving after the activity has
     * been collected is dropped instead of dispatched.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PayActivity> mImpl;
        public MyHandler(PayActivity imp) {mImpl = new WeakReference<PayActivity>(imp);}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mImpl.get()) {
                mImpl.get().disposeData(msg);
            }
        }
    }
}
