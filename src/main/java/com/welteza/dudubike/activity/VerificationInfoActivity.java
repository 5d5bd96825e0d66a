/*
 * Runs a screen that either takes a deposit payment (status 1) or submits name and ID-card
 * verification (status 2), chosen by the "status" extra. Network replies, pay-type selections and
 * dialog results all arrive as Messages on mHandler and are dispatched by disposeData. For a
 * deposit, the system config supplies the amount and a comma-separated list of pay methods.
 * setPayTypeData turns that list into adapter rows and selects the first one, and the submit tap
 * then requests an order. Reply 140 hands the order to WeChat or the FFPay SDK, and success leads
 * back through WXReceiver or the FFPay callback, which may relaunch this screen in status 2.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.welteza.dudubike.adapter.PayTypeAdapter;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.FrescoUtil;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelPayType;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.model.ModelWXPay;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.ColorUtil;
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

/**
 * 真实姓名认证，以及交纳押金
 */
public class VerificationInfoActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_deposit)
    TextView tvDeposit;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_idcard)
    EditText etIdCard;
    @Bind(R.id.ll_pay_deposit)
    LinearLayout llPayDeposit;
    @Bind(R.id.ll_realname)
    LinearLayout llRealname;

    @Bind(R.id.listview)
    ExpandListView mListView;
    @Bind(R.id.btn_submit_deposit)
    Button btnSubmitDeposit;
    @Bind(R.id.sdv_realname)
    SimpleDraweeView sdvRealnameTop;
    @Bind(R.id.sdv_deposit_top)
    SimpleDraweeView sdvDepositTop;

    @Bind(R.id.view_real_name)
    View viewRealName;
    @Bind(R.id.tv_real_name)
    TextView tvRealName;
    @Bind(R.id.view_pay_deposit)
    View viewPayDeposit;
    @Bind(R.id.view_pay_deposit_left)
    View viewPayDepositLeft;
    @Bind(R.id.tv_pay_deposit)
    TextView tvPayDeposit;
    //底部支付方式
    @Bind(R.id.view_bg)
    View viewBg;
    @Bind(R.id.sdv_arrow)
    SimpleDraweeView sdvArrow;
    @Bind(R.id.rl_more_pay_mothod)
    LinearLayout rl_more_pay_mothod;

    /**
     * Name of the calling screen from the "activity" extra; "MyInfoActivity" makes a successful
     * verification simply close, and a self-relaunch sets it to "VerificationInfoActivity".
     */
    private String fromActivity;
    /**
     * 1 shows the deposit panel and 2 the verification panel; any other value leaves both panels
     * hidden as initView left them.
     */
    private int currentStatus;
    private PayTypeAdapter mAdapter;
    private LinkedList<ModelPayType> mList;
    /**
     * Stays null until setPayTypeData runs with a loaded config, so a deposit tap before that
     * returns without doing anything.
     */
    private String payType;

    /**
     * These strings are sent as payType in requestPayParams; TYPE_FEN matches the default that
     * setPayTypeData assigns before any selection message is handled.
     */
    private final String TYPE_FEN = "Fenfubao";
    private final String TYPE_ALIPAY = "Alipay";
    private final String TYPE_WECHAT = "WeChat";

    /**
     * 微信支付
     */
    private IWXAPI msgApi;
    private WXReceiver mWXReceiver;
    private SystemConfigModel mSystemConfigModel;

    /**
     * The message codes must differ from each other and from the network codes handled in
     * disposeData, since they all share one handler; this code is also handed to PayTypeAdapter
     * together with mHandler.
     */
    public final int WHAT_HANDLER_PAY_TYPE = 0x10;

    private final int WHAT_HANDLER_CLICK = 0x01;
    private final int WHAT_HANDLER_DLG_CANCEL = 0x02;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive; a
     * message that arrives after the activity is gone is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<VerificationInfoActivity> mActivity;// 弱引用

        public MyHandler(VerificationInfoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView calls setContentView, so the views are inflated after the language
        // switch.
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
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(mWXReceiver);
    }

    private void initView() {
        setContentView(R.layout.activity_verification_info);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);

        // Both panels start hidden, and initData shows one of them according to the status.
        llPayDeposit.setVisibility(View.GONE);
        llRealname.setVisibility(View.GONE);
    }

    /**
     * 根据不同的状态设置不同的导航栏标题，以及界面元素跳转
     */
    private void initData() {
        // When the config is not cached yet, it is requested, and reply 126 later fills tvDeposit
        // and builds the pay list.
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        if (mSystemConfigModel == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            tvDeposit.setText(mSystemConfigModel.getDeposit());
        }
        // The SDK is initialised here, before payAction can call startPay.
        FFPaySDK.getInstance(this).initSDK("YOUR_FFPAY_APP_ID");

        fromActivity = getIntent().getStringExtra("activity");
        // A missing extra defaults to 1, the deposit panel.
        currentStatus = getIntent().getIntExtra("status", 1);
        switch (currentStatus) {
            case 1:
                tvTitle.setText(R.string.text_pay_deposit);
                llPayDeposit.setVisibility(View.VISIBLE);
                int resId;
                if (CommonUtils.getLanguage().contains("zh")) {
                    resId = R.drawable.pay_deposit_top_zh;
                } else {
                    resId = R.drawable.pay_deposit_top_en;
                }
                ViewFactory.bind(sdvDepositTop, FrescoUtil.getResUrl(resId));
                //已经认证过的
                if (PreferenceUtil.getInt("key_app_truename", 0) == 1) {
                    viewRealName.setBackgroundResource(R.drawable.view_dashed_c1);
                    tvRealName.setTextColor(ColorUtil.getColor(R.color.color_tv_1));
                }
                break;
            case 2:
                tvTitle.setText(R.string.text_real_name);
                llRealname.setVisibility(View.VISIBLE);
                int resId2;
                if (CommonUtils.getLanguage().contains("zh")) {
                    resId2 = R.drawable.pay_realname_top_zh;
                } else {
                    resId2 = R.drawable.pay_realname_top_en;
                }
                ViewFactory.bind(sdvRealnameTop, FrescoUtil.getResUrl(resId2));
                ModelUserInfo mModelUserInfo = MyApplication.instance.getModelUserInfo();
                // When the user has not paid (isDeposit 0), the deposit step indicator gets the
                // dashed style; with no cached user info, the default styling stays.
                if (mModelUserInfo != null && mModelUserInfo.getIsDeposit() == 0) {
                    viewPayDeposit.setBackgroundResource(R.drawable.view_dashed);
                    viewPayDepositLeft.setBackgroundResource(R.drawable.view_dashed);
                    tvPayDeposit.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                }
                break;
            default:
                break;
        }

        //注册微信
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信appid
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        mWXReceiver = new WXReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("action_wxpay_deposit");
        registerReceiver(mWXReceiver, mIntentFilter);
        // Records the same action string that mWXReceiver filters on.
        MyApplication.instance.setmActionPay("action_wxpay_deposit");
        ViewFactory.bind(sdvArrow, FrescoUtil.getResUrl(R.drawable.bottom_arrow));
        setPayTypeData();
    }

    /**
     * Builds the pay rows from the config's payTypes. For example, "0,2" yields a WeChat row with
     * id "0" and an FFPay row with id "2", and tokens it does not recognise are skipped. It then
     * posts WHAT_HANDLER_PAY_TYPE for the first row so that selection goes through disposeData.
     * With no config loaded, it only requests one, and reply 126 calls it again.
     */
    private void setPayTypeData() {
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        if (mSystemConfigModel == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            // This default holds until the posted message is handled; for the fallback row with id
            // "3", disposeData's id switch finds no match, so payType stays "Fenfubao".
            payType = "Fenfubao";
            mList = new LinkedList<ModelPayType>();
            String payTypes = mSystemConfigModel.getPayTypes();
            String[] strArray = payTypes.split(",");
            for (String arr : strArray) {
                switch (arr) {
                    case "0":
                        String weChat = getString(R.string.text_pay_wechat);
                        String uri1 = "res://2131165431/" + R.drawable.pay_wechat;
                        mList.add(new ModelPayType("0", weChat, uri1, false, 0));
                        break;
                    case "1":
                        String alipay = getString(R.string.alipay);
                        String uri2 = "res://2131165431/" + R.drawable.pay_alipay;
                        mList.add(new ModelPayType("1", alipay, uri2, false, 0));
                        break;
                    case "2":
                        String fenpay = getString(R.string.fen_pay);
                        String uri3 = "res://2131165431/" + R.drawable.pay_ffpay;
                        mList.add(new ModelPayType("2", fenpay, uri3, false, 0));
                        break;
                    default:
                        break;
                }
            }

            // When no token matched, a single FFPay row with id "3" is added and pre-marked as
            // selected.
            if (mList.size() == 0) {
                String fenpay = getString(R.string.fen_pay);
                String uri3 = "res://2131165431/" + R.drawable.pay_ffpay;
                mList.add(new ModelPayType("3", fenpay, uri3, false, 0));
                mList.getFirst().setSelectStatus(true);
            }
            mAdapter = new PayTypeAdapter(this, mHandler, mList, WHAT_HANDLER_PAY_TYPE);
            mListView.setAdapter(mAdapter);

            // With only one method there is nothing to expand, so the toggle row is hidden.
            if (mList.size() == 1) {
                rl_more_pay_mothod.setVisibility(View.GONE);
            }

            //默认选中第一个支付方式
            mList.getFirst().setPosition(0);
            // ModelPayType>msg.obj-----msg.what
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_HANDLER_PAY_TYPE;
            msg.obj = mList.getFirst();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 点击事件处理
     */
    @OnClick({R.id.iv_back, R.id.btn_submit_auth, R.id.btn_submit_deposit, R.id.btn_property_owner,
            R.id.rl_more_pay_mothod})
    public void myOnClick(View view) {
        // Dispatches the five click ids bound in the view binder, telling them apart by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_more_pay_mothod:
                if (mAdapter == null) {   //支付方式未到
                    break;
                }
                // A count of 1 is treated as collapsed. With three methods, for example, the first
                // tap shows all 3 rows, the dimmed background and the up arrow, and the next tap
                // goes back to 1 row and the down arrow.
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
            case R.id.btn_submit_deposit:   //确认缴纳
                if (payType == null || payType.isEmpty()) {
                    return;
                } else {
                    // Without a config, the tap only triggers a fetch and is otherwise dropped;
                    // the user has to tap again after reply 126 arrives.
                    if (mSystemConfigModel == null) {
                        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
                        return;
                    }
                    // The config's deposit string is passed on unchanged, and the order reply
                    // comes back as 140 or -140.
                    String money = mSystemConfigModel.getDeposit();
                    HttpParameterUtil.getInstance().requestPayParams(money, "", "",
                            payType, "deposit", mHandler);
                }
                break;
            case R.id.btn_property_owner:   //物业公司
                Intent intent = new Intent(this, PropertyOwnerActivity.class);
                // Passes the caller's name on so the next screen knows where the flow started.
                intent.putExtra("activity", fromActivity);
                startActivity(intent);
                break;
            case R.id.btn_submit_auth:  //确认认证
                String name = etName.getText().toString();
                String idCard = etIdCard.getText().toString();
                // The name is checked before the ID card, and only for emptiness; the server's
                // answer returns as 118 or -118.
                if (name.isEmpty()) {
                    ToastUtil.showMsg(getString(R.string.text_input_name));
                } else if (idCard.isEmpty()) {
                    ToastUtil.showMsg(getString(R.string.text_input_idcard));
                } else {
                    HttpParameterUtil.getInstance().requestRealnameAuthentication(name, idCard, mHandler);
                }
                break;
        }
    }

    /**
     * 网络请求回调处理
     */
    private void disposeData(Message msg) {
        // Besides network replies, this also handles the pay-type selection posted by
        // setPayTypeData and the codes posted when SimpleDialog dialogs close.
        switch (msg.what) {
            case 118:  //实名认证成功
                SimpleDialog.cancelLoadingHintDialog();
                // When opened from MyInfoActivity, the screen just closes; otherwise verification
                // is stored as done (truename 1, verification status 2) before going to the main
                // screen.
                if (fromActivity != null && fromActivity.equals("MyInfoActivity")) {
                    finish();
                } else {
                    PreferenceUtil.commitInt("key_app_truename", 1);
                    PreferenceUtil.commitInt("flag_verification_status", 2);
                    CommonUtils.toMainActivity(this, "");
                    finish();
                }
                break;
            case 126:  //系统配置返回，初始化缴纳押金的金额，支付方式
                // Stored in the application so setPayTypeData and later screens reuse it instead
                // of fetching it again.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                //存储单例中
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                tvDeposit.setText(mSystemConfigModel.getDeposit());
                setPayTypeData();
                break;
            case -118:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                break;
            // 微信、粉付宝下订单的返回值
            case 140:
                SimpleDialog.cancelLoadingHintDialog();
                // arg1 picks the channel: 1 sends a WeChat PayReq built from the order reply, and
                // its result returns through the broadcast; 3 starts FFPay. Any other value only
                // dismisses the dialog.
                if (msg.arg1 == 1) {    //微信支付
                    ModelWXPay modelWXPay = (ModelWXPay) msg.obj;
                    MyApplication.instance.setmActionPay("action_wxpay_deposit");
                    PayReq request = new PayReq();
                    request.appId = modelWXPay.getAppid();
                    request.partnerId = modelWXPay.getPartnerid();
                    request.prepayId = modelWXPay.getPrepayid();
                    request.packageValue = modelWXPay.getPackage1();
                    request.nonceStr = modelWXPay.getNoncestr();
                    request.timeStamp = modelWXPay.getTimestamp();
                    request.sign = modelWXPay.getSign();
                    msgApi.sendReq(request);
                } else if (msg.arg1 == 3) { //粉付宝
                    String orderNo = (String) msg.obj;
                    // FFPay needs the phone from the cached user info and the deposit from the
                    // config, with a bonus of "0".
                    String phone = MyApplication.instance.getModelUserInfo().getPhone();
                    String money = mSystemConfigModel.getDeposit();
                    payAction(orderNo, phone, money, "0");
                }
                break;
            case -140:
                ToastUtil.showMsg((String) msg.obj);
                SimpleDialog.cancelLoadingHintDialog();
                break;
            case WHAT_HANDLER_PAY_TYPE:
                ModelPayType mModelPayType = (ModelPayType) msg.obj;
                switch (mModelPayType.getId()) {
                    case "0":
                        payType = TYPE_WECHAT;
                        break;
                    case "2":
                        payType = TYPE_FEN;
                        break;
                    case "1":
                        payType = TYPE_ALIPAY;
                        break;
                    default:
                        break;
                }
                // Every mark is cleared and then the one at the message's position is set, so
                // exactly one row shows as selected.
                for (int i = 0; i < mAdapter.mList.size(); i++) {
                    mAdapter.mList.get(i).setSelectStatus(false);
                }
                mAdapter.mList.get(mModelPayType.getPosition()).setSelectStatus(true);
                mAdapter.notifyDataSetChanged();
                break;
            // Posted when the dialog for FFPay error 205 is closed; it opens a fixed download page
            // through ACTION_VIEW.
            case WHAT_HANDLER_CLICK: //粉付宝 -- 下载
                String url = "http://sj.qq.com/myapp/detail.htm?apkName=com.bravalix.fft";
                Intent intentFen = new Intent();
                intentFen.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intentFen.setData(content_url);
                startActivity(intentFen);
                break;
            // Posted when the FFPay success dialog closes. If the user is not verified yet, the
            // screen relaunches itself in status 2, and in every case the current instance
            // finishes.
            case WHAT_HANDLER_DLG_CANCEL:
                //购买成功对话框关闭
                if (PreferenceUtil.getInt("key_app_truename", 0) != 1) {
                    Intent mIntent = new Intent(VerificationInfoActivity.this, VerificationInfoActivity.class);
                    // The flag is committed as 2 and read straight back with default 2, so the
                    // relaunch always carries status 2.
                    PreferenceUtil.commitInt("flag_verification_status", 2);
                    mIntent.putExtra("status", PreferenceUtil.getInt("flag_verification_status", 2));
                    mIntent.putExtra("activity", "VerificationInfoActivity");
                    startActivity(mIntent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 缴纳押金成功后处理
     */
    private void payDepositSuccess() {
        // A non-null MyAssetsActivity.mActivity means the assets screen is still around, so this
        // screen just closes. Otherwise a verified user goes to the main screen, and an unverified
        // one gets this screen again in status 2.
        SimpleDialog.cancelLoadingHintDialog();
        if (MyAssetsActivity.mActivity != null) {
            finish();
        } else {
            //已经实名认证的
            if (PreferenceUtil.getInt("key_app_truename", 0) == 1) {
                CommonUtils.toMainActivity(this, "");
            } else {
                //跳转到实名认证页面
                Intent mIntent = new Intent(VerificationInfoActivity.this, VerificationInfoActivity.class);
                PreferenceUtil.commitInt("flag_verification_status", 2);
                mIntent.putExtra("status", PreferenceUtil.getInt("flag_verification_status", 2));
                mIntent.putExtra("activity", "VerificationInfoActivity");
                startActivity(mIntent);
            }
            finish();
        }
    }

    /**
     * 微信缴纳押金成功回调
     */
    private class WXReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("--onReceive--", intent.getAction() + "---------action_wxpay_deposit");
            // payDepositSuccess runs 200 ms later through mHandler, on the main thread rather than
            // inside onReceive.
            if (intent.getAction().equals("action_wxpay_deposit")) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        payDepositSuccess();
                    }
                }, 200);
            }
        }
    }

    /**
     * 粉付宝结算缴纳押金
     *
     * @param orderNo   订单号
     * @param phone     用户手机号
     * @param money     充值金额
     * @param give      赠送金额
     */
    public void payAction(final String orderNo, String phone, String money, String give) {
        // Fills an FFPay order with the phone, amount, bonus and order number and starts the
        // payment. On success, a dialog appears that posts WHAT_HANDLER_DLG_CANCEL when closed; on
        // failure, the error code is mapped to a message.
        FFPayOrderVo mvOrderVo = new FFPayOrderVo();
        mvOrderVo.setMobile(phone);     //用户手机号
        mvOrderVo.setMvstored(money);   //充币
        mvOrderVo.setMvgive(give);      //赠送
        mvOrderVo.setThird_trade_no(orderNo);   //订单号
        mvOrderVo.setGmtype("1");  //支付类型
        mvOrderVo.setReturnurl("https://pay.example/app.php/Common/ffpaynotify");   //充值成功的回调地址
        //回调自定义参数
        mvOrderVo.setAttach("");
        FFPaySDK.getInstance(this).startPay(mvOrderVo, new FFPayCallback() {
            @Override
            public void onSuccess(FFPayOrderVo order) {
                SimpleDialog.showBaseDialog(getString(R.string.successful_purchase), "-1", getString(R.string.i_get_it), mHandler, WHAT_HANDLER_DLG_CANCEL, VerificationInfoActivity.this);
            }

            @Override
            public void onFail(int error) {
                // Codes 202, 203 and any unlisted code share the failed-purchase toast; 205
                // instead shows a dialog whose close posts WHAT_HANDLER_CLICK.
                switch (error) {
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
                        SimpleDialog.showBaseDialog(getString(R.string.install_fenpay), "-1",
                                getString(R.string.i_get_it), mHandler, WHAT_HANDLER_CLICK, VerificationInfoActivity.this);
                        break;
                    case 206:
                        ToastUtil.showMsg(getString(R.string.net_conn_error));
                        break;
                    default:
                        ToastUtil.showMsg(getString(R.string.failed_purchase));
                        break;
                }
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the FFPay SDK so it receives the results of screens it
        // started.
        FFPaySDK.getInstance(VerificationInfoActivity.this).activityResult(requestCode, resultCode, data);
    }
}
