/*
 * Top-up screen that takes an amount, lists the payment methods the system configuration allows,
 * and asks the server for payment parameters for the chosen method. Network replies and list taps
 * all arrive as messages on MyHandler, which forwards them to disposeData, where the what code
 * (126, 140, -140 or WHAT_HANDLER_PAY_TYPE) selects the step. In onCreate, initView must bind the
 * views before initData reads the intent and calls setPayTypeData. That method either fetches the
 * configuration first or builds the list and posts a selection of the first row, which leads to
 * requestPayParams. A successful 140 reply becomes a WeChat PayReq.
 */
package com.welteza.dudubike.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.adapter.PayTypeAdapter;
import com.welteza.dudubike.model.ModelPayType;
import com.welteza.dudubike.model.ModelWXPay;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 充值界面
 */
public class DialogPayActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_money)
    EditText etMoney;// 充值金额
    @Bind(R.id.rl_progressbar)
    RelativeLayout rlProgressbar;
    @Bind(R.id.listview)
    ListView mListView;

    /**
     * MyHandler holds the activity only through a weak reference, so a delayed or late network
     * message does not keep a finished activity alive; messages that arrive after it is collected
     * are dropped.
     */
    private MyHandler mHandler = new MyHandler(this);//handler

    private IWXAPI msgApi;// 微信支付接口
    // 支付类型 Alipay，WeChat ，Fenfubao
    private final String TYPE_FEN = "Fenfubao";
    private final String TYPE_ALIPAY = "Alipay";
    private final String TYPE_WECHAT = "WeChat";
    public final int WHAT_HANDLER_PAY_TYPE = 16;// 选中支付类型
    /**
     * Set from the selected row's id in disposeData and sent with the pay request; setPayTypeData
     * resets it to TYPE_FEN before posting the first selection.
     */
    private String payType;
    /**
     * Starts as "exchange" in initData and becomes "card" only when the intent carries a non-empty
     * cardId.
     */
    private String business;// 充值业务类型。card车卡充值；exchange充值兑换券
    private String presented = "";
    private String cardId = "";// 车卡充值的时候有
    private LinkedList<ModelPayType> mList;// listView
    private PayTypeAdapter mAdapter;
    private SystemConfigModel mSystemConfigModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    }

    //关闭窗口动画
    @Override
    public void finish() {
        // The closing animation is applied after super.finish so the dialog slides down as it
        // closes.
        super.finish();
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
    }

    private static class MyHandler extends Handler {
        private WeakReference<DialogPayActivity> mActivity;

        public MyHandler(DialogPayActivity mActivity) {
            this.mActivity = new WeakReference<DialogPayActivity>((mActivity));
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
     * Runs on the main thread for every message sent to mHandler: the selection message posted by
     * setPayTypeData, whatever the adapter sends with the code it was given, and the network
     * replies.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            // A -140 reply carries an error text in obj; the spinner is hidden at once instead of
            // waiting for the 5 second timeout.
            case -140:
                ToastUtil.showMsg((String) msg.obj);
                rlProgressbar.setVisibility(View.GONE);
                break;
            case 126:// 系统配置
                // Caches the configuration app-wide, so the setPayTypeData call that follows, and
                // DialogReturnDepositActivity, find it and do not request it again.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                setPayTypeData();
                break;
            case WHAT_HANDLER_PAY_TYPE:// 选中支付类型
                String money = etMoney.getText().toString();
                // An empty amount, or one starting with a dot, stops here before payType or the
                // highlight changes, so the list keeps its previous state.
                if (!checkData(money)) {
                    return;
                }
                ModelPayType model = (ModelPayType) msg.obj;
                // Maps the row id to the server's pay type name. The fallback row's id "3" matches
                // no case, so payType keeps the TYPE_FEN value that setPayTypeData has just set.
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
                // Clears every row, then marks only model.getPosition(). This relies on that
                // position being the row's index in the adapter's list; setPayTypeData sets 0 for
                // the first row before posting it.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    mAdapter.mList.get(i).setSelectStatus(false);
                }
                mAdapter.mList.get(model.getPosition()).setSelectStatus(true);
                mAdapter.notifyDataSetChanged();
                LogUtil.e("33333333--- ", payType);
                requestPayParams();
                break;
            case 140:// 充值获取参数后的返回结果
                SimpleDialog.cancelLoadingHintDialog();
                // An arg1 of 1 marks a successful reply whose obj is the WeChat order; any other
                // arg1 only closes the loading dialog.
                if (msg.arg1 == 1) {
                    ModelWXPay modelWXPay = (ModelWXPay) msg.obj;
                    //延迟结束activity
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                    // 微信回调的标志
                    MyApplication.instance.setmActionPay("action_wxpay_default");
                    // 获取参数成功 走微信支付
                    PayReq request = new PayReq();
                    // Copies the server's prepared order fields one for one into the PayReq,
                    // including its sign.
                    request.appId = modelWXPay.getAppid();
                    request.partnerId = modelWXPay.getPartnerid();
                    request.prepayId = modelWXPay.getPrepayid();
                    request.packageValue = modelWXPay.getPackage1();
                    request.nonceStr = modelWXPay.getNoncestr();
                    request.timeStamp = modelWXPay.getTimestamp();
                    request.sign = modelWXPay.getSign();
                    msgApi.sendReq(request);
                }
                break;
        }
    }


    private void initView() {
        setContentView(R.layout.dialog_pay);
        // Binding must come right after setContentView so that the @Bind fields are non-null
        // before initData uses them.
        ButterKnife.bind(this);
        //添加到Activity容器中
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        business = "exchange";// 兑换卷充值
        // A non-empty money extra fixes the amount: the field is filled and made non-focusable so
        // the user cannot edit it.
        String activityMoney = getIntent().getStringExtra("money");// 不为空时直接使用该金额
        presented = getIntent().getStringExtra("presented");
        cardId = getIntent().getStringExtra("cardId");
        if (!TextUtils.isEmpty(activityMoney)) {
            etMoney.setText(activityMoney);
            etMoney.setFocusable(false);
            etMoney.requestFocus();
        }
        if (cardId != null && !TextUtils.isEmpty(cardId)) {
            business = "card";// 车卡充值
        }
        rlProgressbar.setVisibility(View.INVISIBLE);
        // Creates the WeChat API and registers the app id before disposeData sends any PayReq.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        MyApplication.instance.setmActionPay("action_wxpay_default");// 微信回调的标志
        // 限制最多输入两位小数
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Keeps at most two digits after the first dot. For "12.345", posDot is 2 and 6 -
                // 2 - 1 = 3 > 2, so index 5 is deleted, giving "12.34". The delete fires the
                // watcher again, and it then stops. Text with no dot, or a dot at index 0, returns
                // early.
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0)
                    return;
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
        setPayTypeData();
    }

    /**
     * 填充支付方式数据
     */
    private void setPayTypeData() {
        // Without a cached configuration this only requests it; the 126 reply caches it and calls
        // this method again, which then takes the else branch.
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        if (mSystemConfigModel == null) {// 获取配置信息
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            payType = TYPE_FEN;
            mList = new LinkedList<>();
            // getPayTypes is a comma-separated list of ids; "0", "1" and "2" each add one row in
            // list order, and unknown ids are skipped. For "2,0" the rows are Fenfubao, then
            // WeChat.
            String[] payTypes = mSystemConfigModel.getPayTypes().split(",");
            for (String payType : payTypes) {
                switch (payType) {
                    case "0":
                        String type = getString(R.string.text_pay_wechat);
                        String image = "res://2131165431/" + R.drawable.pay_wechat;
                        mList.add(new ModelPayType("0", type, image, false, 0));
                        break;
                    case "1":
                        type = getString(R.string.alipay);
                        image = "res://2131165431/" + R.drawable.pay_alipay;
                        mList.add(new ModelPayType("1", type, image, false, 0));
                        break;
                    case "2":
                        type = getString(R.string.fen_pay);
                        image = "res://2131165431/" + R.drawable.pay_ffpay;
                        mList.add(new ModelPayType("2", type, image, false, 0));
                        break;
                }
            }
            // When no id is recognised, a single Fenfubao row with id "3" is added and
            // preselected, so the list is never empty and getFirst below cannot throw.
            if (mList.size() == 0) {
                String type = getString(R.string.fen_pay);
                String image = "res://2131165431/" + R.drawable.pay_ffpay;
                mList.add(new ModelPayType("3", type, image, false, 0));
                mList.getFirst().setSelectStatus(true);
            }
            mAdapter = new PayTypeAdapter(this, mHandler, mList, WHAT_HANDLER_PAY_TYPE);
            mListView.setAdapter(mAdapter);
            // 自动选择第一个
            mList.getFirst().setPosition(0);
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_HANDLER_PAY_TYPE;
            msg.obj = mList.getFirst();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 请求支付参数
     */
    private void requestPayParams() {
        // Shows the spinner and schedules hiding it after 5 seconds whether or not a reply has
        // come; the reply arrives on mHandler as 140 or -140.
        String money = etMoney.getText().toString();
        if (!checkData(money)) {
            return;
        }
        rlProgressbar.setVisibility(View.VISIBLE);
        //延迟隐藏进度条
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlProgressbar.setVisibility(View.GONE);
            }
        }, 5000);
        HttpParameterUtil.getInstance().requestPayParams(money, presented, cardId,
                payType, business, mHandler);
    }

    /**
     * 检查数据
     *
     * @return 金额是否有效
     */
    private boolean checkData(String money) {
        // Returns true for any non-empty text that does not start with a dot: "0" and "5." pass,
        // while ".5" shows the correct-amount prompt.
        if (money.length() == 0) {
            ToastUtil.showMsg(getString(R.string.please_input_pay_money));
            return false;
        } else if (money.substring(0, 1).equals(".")) {
            ToastUtil.showMsg(getString(R.string.input_correct_pay_money));
            return false;
        } else {
            return true;
        }
    }

}
