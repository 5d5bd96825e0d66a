/*
 * Sends payment, transfer and shop-payment requests to an external app through implicit intents
 * and reports results to caller callbacks. initSDK stores the business id and posts it to the
 * server, whose response sets the pay and transfer switches and marks permissions as loaded.
 * startPay and startTransfer check those flags first and report an init failure when the load has
 * not succeeded. startPay launches with request code 1, so the host Activity must forward
 * onActivityResult into activityResult, which parses the returned order and reports to the
 * callback stored by the last startPay.
 */
package com.bravalix.ffpaysdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bravalix.ffpaysdk.callback.FFPayCallback;
import com.bravalix.ffpaysdk.callback.FFPayMvToShopCallback;
import com.bravalix.ffpaysdk.callback.FFPayTransferCallback;
import com.bravalix.ffpaysdk.net.FFPayNetResultCallback;
import com.bravalix.ffpaysdk.net.FFPayNetUtility;
import com.bravalix.ffpaysdk.vo.FFPayOrderVo;

import java.util.HashMap;

import org.json.JSONObject;

public class FFPaySDK{

    public static final int FFPayResult_Success = 200;
    /**
     * 用户点击关闭按钮
     */
    public static final int FFPayResult_Cancel = 201;
    /**
     * 必要参数错误
     */
    public static final int FFPayResult_Error_Param = 202;
    /**
     * 支付数据错误
     */
    public static final int FFPayResult_Error_Fail = 203;
    /**
     * 没有支付权限
     */
    public static final int FFPayResult_Error_NO_PERMISSION = 204;
    /**
     * 没有导入客户端
     */
    public static final int FFPayResult_Error_NOT_INSTALL = 205;
    /**
     * 初始化失败
     */
    public static final int FFPayResult_Error_INIT_FAIL = 206;

    private static FFPaySDK ffPaySDK = null;

    private Activity context;
    public String bid = "";
    boolean isPay;
    /** 判断转出权限 */
    boolean isTransfer;
    /** 判断是否从服务器获取权限 */
    boolean isLoadPermission;
    /**
     * Holds the callback from the most recent startPay, and activityResult reports only to it, so
     * a second startPay before the first result arrives redirects that first result.
     */
    private FFPayCallback ffPayCallback;
    private FFPayTransferCallback ffPayTransferCallback;


    private FFPaySDK(Activity context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context is reassigned
     * on every call, so launches use the latest Activity passed in.
     */
    public static synchronized FFPaySDK getInstance(Activity context) {
        if (ffPaySDK == null) {
            ffPaySDK = new FFPaySDK(context);
        }
        ffPaySDK.context = context;
        return ffPaySDK;
    }

    /**
     * Must run before startPay or startTransfer, which fail with FFPayResult_Error_INIT_FAIL until
     * the response has set isLoadPermission.
     */
    public void initSDK(String bid){
        this.bid = bid;
        loadPersimmsion();
    }

    private void loadPersimmsion(){
        FFPayNetUtility ffPayNetUtility = new FFPayNetUtility(context,new FFPayNetResultCallback() {
            // A switch value of 0 means enabled, e.g. C_SwitchGM 0 makes isPay true and 1 makes it
            // false. isLoadPermission is set last, so if a key is missing or the JSON is
            // malformed, getInt throws, the flag keeps its prior value and only the switches read
            // before the throw change.
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    isPay = jsonObject.getInt("C_SwitchGM")==0;
                    isTransfer = jsonObject.getInt("C_SwitchZR")==0;
                    isLoadPermission = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String reason) {
                // A failed request clears the flag, so later start calls report INIT_FAIL and send
                // the request again.
                isLoadPermission = false;
            }
        });
        HashMap<String,String> pushKeys = new HashMap<>();
        pushKeys.put("bId",bid);
        pushKeys.put("userKey","");
        ffPayNetUtility.gxPostWithUrl("GetBusinessInfoByID",pushKeys,10);
    }

    public void startPay(FFPayOrderVo ffPayOrderVo,FFPayCallback ffPayCallback){

        this.ffPayCallback = ffPayCallback;

        // Sends a new permission request without waiting for it; the caller has to call startPay
        // again once it has succeeded.
        if (!isLoadPermission) {
            if (ffPayCallback != null) {
                ffPayCallback.onFail(FFPayResult_Error_INIT_FAIL);
            }
            loadPersimmsion();
            return;
        }

        if (!isPay) {
            if (ffPayCallback!=null){
                ffPayCallback.onFail(FFPayResult_Error_NO_PERMISSION);
            }
            return;
        }
        try {
            // If no activity handles this action, the launch throws and the catch reports
            // FFPayResult_Error_NOT_INSTALL.
            Intent intent = new Intent("com.bravalix.fft.FFPayActivity");
            // The SDK's bid overwrites any bid the caller set on the order; an empty value here
            // means initSDK was never given a non-empty id.
            ffPayOrderVo.setBid(bid);
            if (TextUtils.isEmpty(ffPayOrderVo.getBid())){
                if (ffPayCallback!=null){
                    ffPayCallback.onFail(FFPayResult_Error_Param);
                }
                return;
            }
            intent.putExtra("param",ffPayOrderVo.toString());
            context.startActivityForResult(intent,1);
        } catch (Exception e) {
            e.printStackTrace();
            if (ffPayCallback!=null){
                ffPayCallback.onFail(FFPayResult_Error_NOT_INSTALL);
            }
        }
    }

    public void startTransfer(String phone,FFPayTransferCallback ffPayTransferCallback){

        this.ffPayTransferCallback = ffPayTransferCallback;

        if (!isLoadPermission) {
            if (ffPayTransferCallback != null) {
                ffPayTransferCallback.onFail(FFPayResult_Error_INIT_FAIL);
            }
            loadPersimmsion();
            return;
        }

        if (!isTransfer) {
            if (ffPayTransferCallback!=null){
                ffPayTransferCallback.onFail(FFPayResult_Error_NO_PERMISSION);
            }
            return;
        }
        try {
            Intent intent = new Intent("com.bravalix.fft.MainActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("phone",phone);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (ffPayTransferCallback!=null){
                ffPayTransferCallback.onFail(FFPayResult_Error_NOT_INSTALL);
            }
        }
    }

    /**
     * Launches the same activity as startTransfer with a different extra and no permission checks;
     * the callback is used only to report FFPayResult_Error_NOT_INSTALL.
     */
    public void startMvPayToShop(String mvNum ,FFPayMvToShopCallback callback){
        try {
            Intent intent = new Intent("com.bravalix.fft.MainActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("phoneMvToShop",mvNum);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback!=null){
                callback.onFail(FFPayResult_Error_NOT_INSTALL);
            }
        }
    }


    public void activityResult(int requestCode,int resultCode,Intent data){

        if (requestCode==1){
            // With a null Intent, param stays null, the JSONObject constructor throws into the
            // catch, and the order keeps every field null.
            String param = data == null ? null : data.getStringExtra("param");
            FFPayOrderVo ffPayOrderVo = new FFPayOrderVo();
            try {
                JSONObject jsonObject = new JSONObject(param);
                ffPayOrderVo.setAttach(jsonObject.optString("attach"));
                ffPayOrderVo.setMobile(jsonObject.optString("mobile"));
                ffPayOrderVo.setMvgive(jsonObject.optString("mvgive"));
                ffPayOrderVo.setMvstored(jsonObject.optString("mvstored"));
                ffPayOrderVo.setReturnurl(jsonObject.optString("returnurl"));
                ffPayOrderVo.setThird_trade_no(jsonObject.optString("third_trade_no"));
                ffPayOrderVo.setGmtype(jsonObject.optString("gmtype"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Code 200 passes the parsed order to onSuccess, and 201 to 203 go to onFail
            // unchanged. Activity.RESULT_CANCELED (0), e.g. when the launched activity finishes
            // without setting a result, becomes FFPayResult_Cancel (201). Any other code is passed
            // through as is.
            if (ffPayCallback!=null){
                if (resultCode==200) {
                    ffPayCallback.onSuccess(ffPayOrderVo);
                }else if (resultCode==201) {
                    ffPayCallback.onFail(resultCode);
                }else if (resultCode==202) {
                    ffPayCallback.onFail(resultCode);
                }else if (resultCode==203) {
                    ffPayCallback.onFail(resultCode);
                }else {
                    ffPayCallback.onFail(resultCode == Activity.RESULT_CANCELED ? FFPayResult_Cancel : resultCode);
                }
            }

        }
    }
}
