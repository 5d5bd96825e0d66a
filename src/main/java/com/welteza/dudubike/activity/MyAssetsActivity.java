/*
 * Shows the user's wallet: balance, deposit state, recharge promotion and asset-owner status, and
 * starts the deposit refund flow. onCreate takes the cached config and user info from
 * MyApplication and requests whichever is missing. Each onResume requests user info, the wallet
 * and activity info again. Every reply comes back as a Message through MyHandler into disposeData,
 * which stores the model and redraws only once both the wallet and the user info are present. A
 * refund runs through DialogReturnDepositActivity, a confirmation dialog, requestDepositRefund,
 * then requestFunDepositRefund on message 132, and message 163 refreshes the data.
 */
package com.welteza.dudubike.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.dialog.DialogAttornActivity;
import com.welteza.dudubike.dialog.DialogReturnDepositActivity;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.model.ModelActivityInfo;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.model.PayFavorableModel;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.StringUtil;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的资产界面
 *
 */
public class MyAssetsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @Bind(R.id.tv_title)                        TextView tvTitle;               //标题

    @Bind(R.id.tv_money)                        TextView tvMoney;               //余额
    @Bind(R.id.tv_deposit)                      TextView tvDeposit;             //押金额度

    @Bind(R.id.rl_property_depository)          RelativeLayout rl_property_depository;
    @Bind(R.id.rl_deposit)                      RelativeLayout rl_deposit;              //押金
    @Bind(R.id.rl_online_pay)                   RelativeLayout rl_online_pay;           //在线支付
    @Bind(R.id.rl_property_owner)               RelativeLayout rl_property_owner;       //资产拥有者

    @Bind(R.id.tv_deposit_status)               TextView tvDepositStatus;       //押金状态
    @Bind(R.id.ll_deposity)                     LinearLayout llDeposity;         //押金布局
    @Bind(R.id.tv_online_pay_status)            TextView tvOnlinePayStatus;    //在线支付状态
    @Bind(R.id.tv_money_hint)                   TextView tvMoneyHint;           //余额（元）

    @Bind(R.id.tvPropertyOwner)                 TextView tvPropertyOwner;       //资产拥有者文本
    @Bind(R.id.tvPropertyOwnerEV)               TextView tvPropertyOwnerEV;     //EV
    @Bind(R.id.depositHintTv)                   TextView depositHintTv;         //押金退款提示信息

    /**
     * Set in onCreate and nulled in onDestroy. onActivityResult passes it to SimpleDialog, so it
     * is only meaningful while this screen is alive.
     */
    public static Context mContext;                     //上下文对象
    /**
     * All network replies and dialog answers arrive through this handler, which only reaches the
     * activity through a weak reference.
     */
    private MyHandler mHandler = new MyHandler(this);   //异步消息处理器
    /**
     * Holds "MyAssetsActivity" from onCreate until onDestroy sets it back to null, so it tells
     * whether this screen currently exists.
     */
    public static String mActivity = null;              //Activity
    /**
     * Used twice: as the request code for DialogReturnDepositActivity, and as a message what
     * handled in disposeData.
     */
    private final int WHAT_HANDLER_DIALOG = 1;          //WHAT_HANDLER_DIALOG
    private final int WHAT_HANDLER_PROPERTY_OWNER = 2;  //WHAT_HANDLER_PROPERTY_OWNER
    private final int WHAT_HANDLER_RETURN_DEPOSIT = 3;  //WHAT_HANDLER_RETURN_DEPOSIT

    private ModelMyWallet mModelMyWallet;               //钱包
    private SystemConfigModel mSystemConfigModel;       //系统配置
    private ModelUserInfo mModelUserInfo;               //用户信息
    /**
     * Filled only by setPayActivityInfo. rl_online_pay will not open PayActivity while this is
     * null.
     */
    private LinkedList<PayFavorableModel> mPayFavorableList;    //充值优惠信息
    private ModelActivityInfo mModelActivityInfo;       //活动信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, which inflates the layout and reads the title and hint strings.
        CommonUtils.switchLanguage(this);
        // Must come before the else branch below, because tvDeposit is bound by ButterKnife inside
        // initView.
        initView();
        mActivity = "MyAssetsActivity";
        mContext = this;
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        mModelUserInfo = MyApplication.instance.getModelUserInfo();
        // The config is shared through MyApplication. A reply (126) stores it there and redraws a
        // wallet already drawn, but tvDeposit is only set here from a cached copy.
        if (mSystemConfigModel == null) {   //配置为空，请求配置
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            tvDeposit.setText(mSystemConfigModel.getDeposit());
        }

        // onResume follows onCreate and requests user info unconditionally. On a cold start with
        // nothing cached, two user-info requests therefore go out.
        if(mModelUserInfo == null){
            HttpParameterUtil.getInstance().requestUserInfo(mHandler);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, but it only prompts when a permission is still missing.
        requestCodePhoneStatePermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The three replies (112, 131, 113) can arrive in any order. The wallet and user-info
        // cases each check for the other model before drawing.
        HttpParameterUtil.getInstance().requestUserInfo(mHandler);
        HttpParameterUtil.getInstance().requestMyWallet(mHandler);
        HttpParameterUtil.getInstance().requestActivityInfo("1", mHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static markers so nothing outside sees this screen as live after it is
        // destroyed.
        mActivity = null;
        mContext = null;
    }

    /**
     * 视图和监听初始化
     */
    private void initView() {
        // The layout must be set before ButterKnife.bind, which resolves every bound id inside it.
        setContentView(R.layout.activity_wallet_1_10);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        tvTitle.setText(R.string.text_my_wallet);

        // Builds the label from two strings, for example a balance label plus "(" plus the
        // currency unit plus ")".
        tvMoneyHint.setText(getString(R.string.text_my_money) + "(" + getString(R.string.text_monetary_unit) + ")");
    }

    /**
     * 用户拥有者信息
     */
    private void setUserTypeInfo(){
       // Draws nothing until the wallet has arrived. isOwner equal to 1 shows the owner text, and
       // any other value shows the become-owner text.
       if(mModelMyWallet != null){
           if(mModelMyWallet.getIsOwner() == 1){
               tvPropertyOwner.setText(R.string.i_am_assetowner);
           }else {
               tvPropertyOwner.setText(R.string.become_asset_owner);
           }
       }
    }


    /**
     * 设置押金数据
     */
    @SuppressLint("SetTextI18n")
    private void setDepositData() {
        // Shows "0" until the system config has loaded; its reply (126) draws this again. A paid
        // deposit replaces this with the wallet's real amount: config "99" with realDeposit "199"
        // shows paid 199.
        String deposit = "0";
        // Each call made while the config is missing sends another config request. The deposit
        // then stays "0" unless the wallet reports a paid deposit.
        if (mSystemConfigModel == null)
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        else
            deposit = mSystemConfigModel.getDeposit();
        tvMoney.setText(mModelMyWallet.getMoney());
        // Expects mModelMyWallet and mModelUserInfo to be non-null. Its callers, messages 131, 112
        // and 126, check both first.
        if (mModelMyWallet.getIsDeposit() == 1) {   //已缴纳
            deposit = mModelMyWallet.getRealDeposit();
            tvDepositStatus.setText(getString(R.string.paid) + deposit + StringUtil.getString(R.string.text_monetary_unit));
            // The refund hint and the apply or returning button text are set only for a paid
            // deposit that is not waived.
            if (mModelMyWallet.getAllowNoDeposit() == 0) {
                depositHintTv.setText(getString(R.string.deposit_hint_left) + deposit + StringUtil.getString(R.string.text_monetary_unit) + getString(R.string.deposit_hint_right));
                // The flag is compared as a string. Only "0" offers the refund, and any other
                // value shows that a refund is in progress.
                if (mModelMyWallet.getIsReturnDepositing().equals("0")) {
                    tvDeposit.setText(R.string.apply_return_deposit);
                } else {
                    tvDeposit.setText(R.string.reposit_returning);
                }
            }
        } else {
            tvDepositStatus.setText(StringUtil.getString(R.string.to_pay) + deposit + StringUtil.getString(R.string.text_monetary_unit));
            tvDeposit.setText(R.string.pay_deposit);
        }
        // Overrides the status text set above and hides the deposit row. Nothing in this class
        // makes llDeposity visible again.
        if (mModelMyWallet.getAllowNoDeposit() == 1) {  //免交押金
            tvDepositStatus.setText(R.string.free_deposit);
            llDeposity.setVisibility(View.GONE);

        }

        // Runs last, so it wins over the earlier branches. userType is copied from isOwner before
        // this method is called. For example, a paid deposit with allowNoDeposit 1 and userType 1
        // ends up showing the owner-free-deposit text.
        if(mModelUserInfo.getUserType() == 1){
            tvDepositStatus.setText(R.string.property_owner_free_deposit);
            llDeposity.setVisibility(View.GONE);

            // The EV value is formatted through CommonUtils.getStringToString_2 and then suffixed
            // with "EV".
            tvPropertyOwnerEV.setText(CommonUtils.getStringToString_2(mModelMyWallet.getEV()) + "EV");
        }
    }


    /**
     * 充值优惠信息
     */
    private void setPayActivityInfo() {
        // Uses the wallet's default list when no promotion of activity type 2 has been found. If
        // the wallet is also null, the list keeps its previous value and the status is cleared.
        if (mModelActivityInfo == null) {
            if (mModelMyWallet != null) {
                mPayFavorableList = mModelMyWallet.getDefaultList();
            }
            tvOnlinePayStatus.setText("");
        } else {
            // mModelActivityInfo is never reset to null here, so once a type-2 activity is found
            // it stays in use across later refreshes.
            mPayFavorableList = mModelActivityInfo.getmList();
            tvOnlinePayStatus.setText(R.string.recharge_concession);
        }


    }


    /**
     * 事件监听
     *
     * @param view
     */
    @OnClick({R.id.iv_back, R.id.tv_detail, R.id.tv_attorn, R.id.rl_property_depository, R.id.rl_online_pay
            , R.id.rl_property_owner, R.id.rl_deposit, R.id.rl_service_station, R.id.tv_money})
    public void myOnClick(View view) {
        Intent intent;
        // Receives clicks from all nine bound ids. tv_money and any other id reach default and do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                MyAssetsActivity.this.finish();
                break;
            case R.id.tv_detail:        //账单详情
                intent = new Intent(this, BillDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_attorn:
                intent = new Intent(this, DialogAttornActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_property_depository:
                intent = new Intent(this, PropertyDepositoryVolumeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_deposit:       //押金
                // When the wallet has not loaded yet, the click only starts a wallet request, and
                // the user has to tap again after it arrives.
                if (mModelMyWallet == null) {
                    HttpParameterUtil.getInstance().requestMyWallet(mHandler);
                    return;
                }

                if(mModelMyWallet.getAllowNoDeposit() == 1){  //免押金
                    return;
                }

                if (mModelMyWallet.getIsDeposit() == 1) {   //已交押金
                    // The refund dialog opens only when a refund is not already running. Its
                    // result comes back through onActivityResult, not through the handler.
                    if (!mModelMyWallet.getIsReturnDepositing().equals("1")) {  //未在退押金中
                        intent = new Intent(this, DialogReturnDepositActivity.class);
                        startActivityForResult(intent, WHAT_HANDLER_DIALOG);
                    }
                } else {
                    // An unpaid deposit opens VerificationInfoActivity with the extras "activity"
                    // set to this screen's name and "status" set to 1.
                    intent = new Intent(this, VerificationInfoActivity.class);
                    intent.putExtra("activity", "MyAssetsActivity");
                    intent.putExtra("status", 1);
                    startActivity(intent);
                }
                break;
            case R.id.rl_online_pay:        //在线充值
                // If either model is missing, both requests are sent and the click does nothing
                // more. mPayFavorableList only fills after reply 113 reaches setPayActivityInfo.
                if (mPayFavorableList == null || mModelMyWallet == null) {
                    HttpParameterUtil.getInstance().requestMyWallet(mHandler);
                    HttpParameterUtil.getInstance().requestActivityInfo("1", mHandler);
                } else {
                    if (mSystemConfigModel == null) {   //配置为空，请求配置
                        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
                    } else {
                        // All three conditions must hold to block the click. For example, config
                        // "0" with isDeposit 0 and allowNoDeposit 0 shows the toast, while
                        // isDeposit 1 opens PayActivity.
                        if (mSystemConfigModel.getAllowNoDepositToRechange().equals("0") && mModelMyWallet.getIsDeposit() == 0 && mModelMyWallet.getAllowNoDeposit() == 0) {  //不允许未交押金充值
                            ToastUtil.showMsg(getString(R.string.your_didnt_pay_deposit));
                        } else {
                            intent = new Intent(this, PayActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.rl_property_owner:        //资产拥有者
                // A null wallet ignores the click without sending any request.
                if (mModelMyWallet != null) {// 0 非拥有者，非 0 拥有者
                    if (mModelMyWallet.getIsOwner() == 0) {
                        intent = new Intent(this, PropertyOwnerActivity.class);
                        intent.putExtra("activity", "MyAssetsActivity");
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, EVGainActivity.class);
                        startActivity(intent);

                    }
                }
                break;
            case R.id.rl_service_station:      //我的服务站
                intent = new Intent(this, MyServiceStationActivity.class);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * 启动其它Activity返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode only, so any RESULT_OK return opens the refund confirmation. Its
        // answer comes back as WHAT_HANDLER_RETURN_DEPOSIT.
        switch (resultCode) {
            case RESULT_OK:
                // The dialog posts the user's choice to mHandler with what
                // WHAT_HANDLER_RETURN_DEPOSIT, and only arg1 equal to 1 goes on to request the
                // refund.
                SimpleDialog.showBaseDialog(getString(R.string.return_deposit_hint),
                        getString(R.string.no_retreat), getString(R.string.insist_retreat),
                        mHandler, WHAT_HANDLER_RETURN_DEPOSIT, mContext);
                break;
            default:
                break;
        }
    }


    /**
     * 数据接收分发处理
     */
    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        // Runs on the main thread through MyHandler. Each case that ends a loading dialog cancels
        // it before touching the views.
        switch (msg.what) {
            case -131:
                SimpleDialog.cancelLoadingHintDialog();
                break;
            // These two cases expect msg.obj to be a String, which is shown as a toast.
            case -132:      //数据错误
            case -163:      //数据错误
                SimpleDialog.cancelLoadingHintDialog();
                String errorMsg = (String) msg.obj;
                ToastUtil.showMsg(errorMsg);
                break;
            case 131:
                SimpleDialog.cancelLoadingHintDialog();
                mModelMyWallet = (ModelMyWallet) msg.obj;
                if(mModelUserInfo != null){
                    // Syncs userType with isOwner before setDepositData reads it. If user info has
                    // not arrived yet, the wallet is stored and the user info reply (112) shows it.
                    mModelUserInfo.setUserType(mModelMyWallet.getIsOwner());
                    setUserTypeInfo();
                    setDepositData();
                }
                break;
            case 113:
                // msg.obj is cast without a check. Only the first entry with activity type 2 is
                // kept, and if there is none the previously stored activity stays.
                LinkedList<ModelActivityInfo> mTmpList = (LinkedList<ModelActivityInfo>) msg.obj;
                for (ModelActivityInfo info : mTmpList) {
                    if (info.getActivityType() == 2) {
                        mModelActivityInfo = info;
                        break;
                    }
                }

                setPayActivityInfo();
                break;
            case 112:
                mModelUserInfo = (ModelUserInfo) msg.obj;
                // Storing the user info in MyApplication lets a later onCreate skip its own
                // user-info request.
                MyApplication.instance.setModelUserInfo(mModelUserInfo);
                if (mModelMyWallet != null) {
                    mModelUserInfo.setUserType(mModelMyWallet.getIsOwner());
                    setUserTypeInfo();
                    setDepositData();
                }
                break;
            case 163:       //获取成功，再次刷新我的钱包数据
                SimpleDialog.cancelLoadingHintDialog();
                // Calls onResume directly, which sends the same three requests again, so the
                // balance and deposit redraw after the refund step.
                onResume();
                break;
            case WHAT_HANDLER_DIALOG:     //弹出退押金Dialog
                // Only arg1 equal to 1 shows the loading dialog and starts the refund request.
                if (msg.arg1 == 1) {
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    HttpParameterUtil.getInstance().requestDepositRefund(mHandler);
                }
                break;
            // Shares its behaviour with WHAT_HANDLER_DIALOG: arg1 equal to 1 shows loading dialog
            // 4 and requests the deposit refund.
            case WHAT_HANDLER_RETURN_DEPOSIT:
                if (msg.arg1 == 1) {
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    HttpParameterUtil.getInstance().requestDepositRefund(mHandler);
                }
                break;
            case 126:
                // Stored globally so the next onCreate can draw tvDeposit without waiting. The
                // redraw still waits until both the wallet and the user info are present.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                if (mModelMyWallet != null && mModelUserInfo != null) {
                    setDepositData();
                }
                break;
            case 132:   //退押金
                // msg.obj is read as a String and handed on to requestFunDepositRefund, whose
                // reply comes back through this same handler.
                String third_trade_no = (String) msg.obj;
                HttpParameterUtil.getInstance().requestFunDepositRefund(third_trade_no, mHandler);
                break;
            default:
                break;
        }
    }


    /**
     * 静态内部类Handler
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep a finished activity alive. Once it has
         * been collected, messages are dropped at the check below.
         */
        private WeakReference<MyAssetsActivity> mActivity;

        public MyHandler(MyAssetsActivity mActivity) {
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


    /*******************************************************************************************************/
    /*********************权限管理*******************************************************************************/

    String [] perms = {android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions calls back onPermissionsGranted or onPermissionsDenied on this activity.
        // Both are empty, so the outcome changes nothing on this screen.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private void requestCodePhoneStatePermissions() {
        // Prompts only when at least one of the two permissions in perms is missing. The local
        // request code 1 is not checked anywhere in this class.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            int REQUEST_CODE_LOCATION_PERMISSIONS = 1;
            //第二个参数是被拒绝后再次申请该权限的解释
            //第三个参数是请求码
            //第四个参数是要申请的权限
            EasyPermissions.requestPermissions(this, getString(R.string.ask_for_phone_storage),
                    REQUEST_CODE_LOCATION_PERMISSIONS, perms);
        }
    }
}
