/*
 * A single shared helper with no per-request state. getInstance creates it once. Each public
 * request method builds a fresh parameter map, picks an endpoint through getApiUrl or getFFUrl,
 * and sends it through post or, for file uploads, straight to OkHttpUtil's upload call. Most maps
 * start from getSidParams, which adds the session id kept in preferences. Login, the two
 * verification-code requests and registration build plain maps instead, and login adds its own
 * sid. Before sending, getNonNullParams turns null values into empty strings, so callers may pass
 * null for any form field.
 */
package com.welteza.dudubike.okhttp;

import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds every request the app sends. Each method fills a new form map and hands it to OkHttpUtil
 * with the success and fail codes the caller's Handler receives (what = success, or fail on
 * failure). App requests go to server_url + "/api/<name>", the FFPay side to server_url +
 * "/ff/<name>"; server_url is the string resource R.string.server_url.
 */
public class HttpParameterUtil {

    /**
     * Created on first use by getInstance and then shared; the class has no other fields that
     * requests could share.
     */
    private static HttpParameterUtil mInstance;
    /**
     * An empty array used only as the monitor for first-time creation.
     */
    private static final byte[] LOCKER = new byte[0];

    private static final String PATH_API = "/api/";
    private static final String PATH_FF = "/ff/";

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private HttpParameterUtil() {
    }

    public static HttpParameterUtil getInstance() {
        // Checks twice: the outer test skips locking once the instance exists, and the inner one
        // stops a second thread that also saw null from creating another.
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new HttpParameterUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 应用服务器接口地址
     */
    private String getApiUrl(String method) {
        // Joins server_url, "/api/" and the method name with nothing in between, so "login" gives
        // server_url + "/api/login"; a server_url ending in a slash would produce a double slash.
        return StringUtil.getString(R.string.server_url) + PATH_API + method;
    }

    /**
     * 粉付宝接口地址
     */
    private String getFFUrl(String method) {
        // Joins the same way with "/ff/", so "userId" gives server_url + "/ff/userId".
        return StringUtil.getString(R.string.server_url) + PATH_FF + method;
    }

    /**
     * 带会话id的参数表
     */
    private HashMap<String, String> getSidParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // If no session id is stored, the sid field is sent as an empty string rather than left
        // out.
        params.put("sid", PreferenceUtil.getString("key_app_sid", ""));
        return params;
    }

    private void post(String url, HashMap<String, String> params, Object object, Handler handler, int success, int fail) {
        // The object argument is passed on unchanged. Most callers give the handler itself, and
        // requestPayParams gives the pay type.
        OkHttpUtil.getInstance().postResponseExecute(url, null, getNonNullParams(params), object, handler, success, fail);
    }

    /**
     * A form body rejects null values, so a missing argument is sent as empty text.
     */
    private HashMap<String, String> getNonNullParams(HashMap<String, String> params) {
        // Works in place through Entry.setValue, which is allowed during iteration because no key
        // is added or removed, and returns the same map. Example: requestRegister with a null
        // referrerPhone sends referrerPhone as an empty value instead of failing.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return params;
    }

    /**
     * 登录：type为login（手机号+验证码）或sidLogin（会话id）
     */
    public void requestLogin(String areacode, String type, String phone, String authcode, String sid, Handler handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("areacode", areacode);
        params.put("type", type);
        params.put("phone", phone);
        params.put("authcode", authcode);
        // A sid login without a sid of its own uses the stored one.
        if (!"login".equals(type) && TextUtils.isEmpty(sid)) {
            sid = PreferenceUtil.getString("key_app_sid", "");
        }
        params.put("sid", sid);
        // Replies arrive as 102 or -102.
        post(getApiUrl("login"), params, handler, handler, 102, -102);
    }

    /**
     * 获取短信验证码
     */
    public void requestValidationCode(String areacode, String phone, String imgcode, Handler handler) {
        // No session id is added here; like the picture-code and registration requests, this one
        // builds a bare map.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("areacode", areacode);
        params.put("phone", phone);
        params.put("imgcode", imgcode);
        post(getApiUrl("validationCode"), params, handler, handler, 105, -105);
    }

    /**
     * 获取图片验证码（返回图片字节）
     */
    public void requestImgAuthCode(String areacode, String phone, Handler handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("areacode", areacode);
        params.put("phone", phone);
        post(getApiUrl("imgAuthCode"), params, handler, handler, 149, -149);
    }

    /**
     * 注册
     */
    public void requestRegister(String phone, String authcode, String referrerPhone, Handler handler) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("authcode", authcode);
        params.put("referrerPhone", referrerPhone);
        // Replies arrive as 104 or -104, and a null referrerPhone is sent as empty.
        post(getApiUrl("register"), params, handler, handler, 104, -104);
    }

    /**
     * 用户信息
     */
    public void requestUserInfo(Handler handler) {
        // Sends only the session id; every request here that takes nothing but a handler sends
        // this same one-field form.
        post(getApiUrl("userInfo"), getSidParams(), handler, handler, 112, -112);
    }

    /**
     * 车辆类型
     */
    public void requestBikeType(Handler handler) {
        post(getApiUrl("bikeType"), getSidParams(), handler, handler, 110, -110);
    }

    /**
     * 附近车辆，carStyle为车辆类型id，空为全部
     */
    public void requestBikeList(String carStyle, String lat, String lng, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("carStyle", carStyle);
        params.put("lat", lat);
        params.put("lng", lng);
        // lat and lng are sent as the caller's text, with no check or formatting.
        post(getApiUrl("bikeList"), params, handler, handler, 111, -111);
    }

    /**
     * 骑行中提交累计距离（米）
     */
    public void requestSubmitLocation(String bikeId, String distance, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("bikeId", bikeId);
        params.put("distance", distance);
        // distance is text supplied by the caller; no unit conversion happens here.
        post(getApiUrl("submitLocation"), params, handler, handler, 119, -119);
    }

    /**
     * 进行中的骑行订单
     */
    public void requestBillingInfo(Handler handler) {
        post(getApiUrl("billingInfo"), getSidParams(), handler, handler, 121, -121);
    }

    /**
     * 未支付订单
     */
    public void requestNotPayOrder(Handler handler) {
        post(getApiUrl("notPayOrder"), getSidParams(), handler, handler, 122, -122);
    }

    /**
     * 预约车辆
     */
    public void requestAppointmentBike(String bikeId, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("bikeId", bikeId);
        // Booking and cancelling send the same bikeId form but reply with separate codes, 136 and
        // 137.
        post(getApiUrl("appointmentBike"), params, handler, handler, 136, -136);
    }

    /**
     * 取消预约
     */
    public void requestCancelAppointmentBike(String bikeId, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("bikeId", bikeId);
        post(getApiUrl("cancelAppointmentBike"), params, handler, handler, 137, -137);
    }

    /**
     * 锁车结束骑行
     */
    public void requestBikeLock(String bikeId, String distance, String startTime, String endTime, Handler handler) {
        // Both lock requests reply with 114 or -114, so a handler cannot tell from the code which
        // endpoint answered.
        post(getApiUrl("bikeLock"), getBikeLockParams(bikeId, distance, startTime, endTime), handler, handler, 114, -114);
    }

    /**
     * 锁车结束骑行（计费页自动结束）
     */
    public void requestBikeLock2(String bikeId, String distance, String startTime, String endTime, Handler handler) {
        post(getApiUrl("bikeLock2"), getBikeLockParams(bikeId, distance, startTime, endTime), handler, handler, 114, -114);
    }

    /**
     * A shared builder that keeps the bikeLock and bikeLock2 forms identical: sid, bikeId,
     * distance, startTime and endTime.
     */
    private HashMap<String, String> getBikeLockParams(String bikeId, String distance, String startTime, String endTime) {
        HashMap<String, String> params = getSidParams();
        params.put("bikeId", bikeId);
        params.put("distance", distance);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        return params;
    }

    /**
     * 开锁（蓝牙开锁带电量）
     */
    public void requestBikeUnlock(String bikeNo, String type, String electricity, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("bikeNo", bikeNo);
        params.put("type", type);
        params.put("electricity", electricity);
        // Both unlock overloads reply with 108 or -108.
        post(getApiUrl("bikeUnlock"), params, handler, handler, 108, -108);
    }

    /**
     * 开锁（GPRS开锁）
     */
    public void requestBikeUnlock(String bikeNo, String type, Handler handler) {
        // Unlike the overload above, this one leaves the electricity field out of the form
        // entirely rather than sending it empty.
        HashMap<String, String> params = getSidParams();
        params.put("bikeNo", bikeNo);
        params.put("type", type);
        post(getApiUrl("bikeUnlock"), params, handler, handler, 108, -108);
    }

    /**
     * 车辆蓝牙信息
     */
    public void requestBikeBluetooth(String bikeNo, String lat, String lng, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("bikeNo", bikeNo);
        params.put("lat", lat);
        params.put("lng", lng);
        // The position goes with the bike number, and replies arrive as 139 or -139.
        post(getApiUrl("bikeBluetooth"), params, handler, handler, 139, -139);
    }

    /**
     * 蓝牙锁开锁密文，rand为锁返回的随机数
     */
    public void requestBleLockInfo(String lockNumber, String rand, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("lockNumber", lockNumber);
        params.put("rand", rand);
        post(getApiUrl("bleLockInfo"), params, handler, handler, 138, -138);
    }

    /**
     * GPRS开锁指令
     */
    public void requestGprsLockInfo(String bikeNo, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("bikeNo", bikeNo);
        post(getApiUrl("gprsLockInfo"), params, handler, handler, 146, -146);
    }

    /**
     * GPRS开锁指令状态
     */
    public void requestGprsLockStatus(String commandId, Handler handler) {
        HashMap<String, String> params = getSidParams();
        // The two GPRS requests take different keys, bikeNo for the command (146) and commandId
        // for its status (145).
        params.put("commandId", commandId);
        post(getApiUrl("gprsLockStatus"), params, handler, handler, 145, -145);
    }

    /**
     * 上传锁内交易记录
     */
    public void requestLockTradingRecord(String lockNumber, String time, String phone, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("lockNumber", lockNumber);
        params.put("time", time);
        params.put("phone", phone);
        post(getApiUrl("lockTradingRecord"), params, handler, handler, 144, -144);
    }

    /**
     * 上传开锁步骤日志
     */
    public void requestUploadSystemLog(int type, int step, Handler handler) {
        HashMap<String, String> params = getSidParams();
        // Both ints become decimal text, so type 2 and step 5 are sent as "2" and "5".
        params.put("type", String.valueOf(type));
        params.put("step", String.valueOf(step));
        post(getApiUrl("uploadSystemLog"), params, handler, handler, 147, -147);
    }

    /**
     * 保存用户信息（昵称）
     */
    public void requestSaveUserInfo(String nickname, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("nickname", nickname);
        // Goes through the multipart upload call with an empty file map, so only the form fields,
        // sid and nickname, are sent.
        OkHttpUtil.getInstance().uploadFileExecute(getApiUrl("saveUserInfo"), null, getNonNullParams(params), new HashMap<String, String>(), handler, handler, 117, -117);
    }

    /**
     * 故障上报，图片以img0、img1……上传
     */
    public void requestSubmitFailureReport(String type, String bikeNo, String remark, List<String> images, String source, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("type", type);
        params.put("bikeNo", bikeNo);
        params.put("remark", remark);
        params.put("source", source);
        // Files are keyed by list index, so three paths become img0, img1 and img2, and a null
        // list sends no files. The file map does not go through getNonNullParams.
        HashMap<String, String> files = new HashMap<String, String>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                files.put("img" + i, images.get(i));
            }
        }
        // Uploaded as multipart together with the form fields, and replies arrive as 135 or -135.
        OkHttpUtil.getInstance().uploadFileExecute(getApiUrl("submitFailureReport"), null, getNonNullParams(params), files, handler, handler, 135, -135);
    }

    /**
     * 系统配置
     */
    public void requestSystemConfig(Handler handler) {
        post(getApiUrl("systemConfig"), getSidParams(), handler, handler, 126, -126);
    }

    /**
     * 版本更新
     */
    public void requestVersionUpdate(String type, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("type", type);
        post(getApiUrl("versionUpdate"), params, handler, handler, 125, -125);
    }

    /**
     * 活动信息（首页弹框、充值优惠）
     */
    public void requestActivityInfo(String type, Handler handler) {
        HashMap<String, String> params = getSidParams();
        // activityInfo and activityInfoHint send the same type field but to different endpoints,
        // with codes 113 and 142.
        params.put("type", type);
        post(getApiUrl("activityInfo"), params, handler, handler, 113, -113);
    }

    /**
     * 活动信息（侧栏入口）
     */
    public void requestActivityInfoHint(String type, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("type", type);
        post(getApiUrl("activityInfoHint"), params, handler, handler, 142, -142);
    }

    /**
     * 我的钱包
     */
    public void requestMyWallet(Handler handler) {
        post(getApiUrl("myWallet"), getSidParams(), handler, handler, 131, -131);
    }

    /**
     * 申请退押金
     */
    public void requestDepositRefund(Handler handler) {
        post(getApiUrl("depositRefund"), getSidParams(), handler, handler, 132, -132);
    }

    /**
     * 粉付宝退押金
     */
    public void requestFunDepositRefund(String third_trade_no, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("third_trade_no", third_trade_no);
        // The only deposit-refund request sent to the /ff/ path; third_trade_no is forwarded as
        // given.
        post(getFFUrl("funDepositRefund"), params, handler, handler, 163, -163);
    }

    /**
     * 免押金用车
     */
    public void requestFreeDepositUseBike(Handler handler) {
        post(getApiUrl("freeDepositUseBike"), getSidParams(), handler, handler, 128, -128);
    }

    /**
     * 支付参数，payType为WeChat、Alipay或Fenfubao，business为exchange、card或deposit
     */
    public void requestPayParams(String money, String presented, String cardId, String payType, String business, Handler handler) {
        // All five fields are always sent, and any left null goes out empty.
        HashMap<String, String> params = getSidParams();
        params.put("money", money);
        params.put("presented", presented);
        params.put("cardId", cardId);
        params.put("payType", payType);
        params.put("business", business);
        // The pay type travels as the request's object: the parser picks the reply's kind by it.
        post(getApiUrl("payParams"), params, payType, handler, 140, -140);
    }

    /**
     * 申请成为车主
     */
    public void requestApplyOwner(Handler handler, String money, String giveMoney, String payType) {
        // Takes the handler first, unlike the other methods. The form carries money, giveMoney and
        // payType, and replies arrive as 157 or -157.
        HashMap<String, String> params = getSidParams();
        params.put("money", money);
        params.put("giveMoney", giveMoney);
        params.put("payType", payType);
        post(getApiUrl("applyOwner"), params, handler, handler, 157, -157);
    }

    /**
     * 车主说明
     */
    public void requestPropertyOwnerDetail(Handler handler) {
        post(getApiUrl("propertyOwnerDetail"), getSidParams(), handler, handler, 155, -155);
    }

    /**
     * 实名认证
     */
    public void requestRealnameAuthentication(String name, String idCard, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("name", name);
        params.put("idCard", idCard);
        post(getApiUrl("realnameAuthentication"), params, handler, handler, 118, -118);
    }

    /**
     * 验证或更换手机号，status为1验证当前手机号，0更换
     */
    public void requestVerifyAndChangePhone(String areacode, String phone, String authcode, String status, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("areacode", areacode);
        params.put("phone", phone);
        params.put("authcode", authcode);
        params.put("status", status);
        post(getApiUrl("verifyAndChangePhone"), params, handler, handler, 120, -120);
    }

    /**
     * 我的行程（分页）
     */
    public void requestMyTravel(int page, Handler handler, int success, int fail) {
        // The caller picks the reply codes, so one handler can send different calls of this
        // request to different cases; page goes as decimal text.
        HashMap<String, String> params = getSidParams();
        params.put("page", String.valueOf(page));
        post(getApiUrl("myTravel"), params, handler, handler, success, fail);
    }

    /**
     * 信用分明细（分页，每页10条）
     */
    public void requestCreditScoreList(int page, Handler handler, int success, int fail) {
        HashMap<String, String> params = getSidParams();
        params.put("page", String.valueOf(page));
        // Same pattern as myTravel, with reply codes chosen by the caller.
        post(getApiUrl("creditScoreList"), params, handler, handler, success, fail);
    }

    /**
     * 用户信用分
     */
    public void requestUserCreditScore(Handler handler) {
        post(getApiUrl("userCreditScore"), getSidParams(), handler, handler, 127, -127);
    }

    /**
     * 使用手册
     */
    public void requestUserManual(Handler handler) {
        post(getApiUrl("userManual"), getSidParams(), handler, handler, 156, -156);
    }

    /**
     * 信用分规则
     */
    public void requestIntegralRule(Handler handler) {
        post(getApiUrl("integralRule"), getSidParams(), handler, handler, 158, -158);
    }

    /**
     * 用户协议（无需登录）
     */
    public void requestUserAgreement(Handler handler) {
        // Still sends the stored sid, which is empty when none is stored.
        post(getApiUrl("userAgreement"), getSidParams(), handler, handler, 162, -162);
    }

    /**
     * 我的服务站
     */
    public void requestMyServiceStation(Handler handler) {
        post(getApiUrl("myServiceStation"), getSidParams(), handler, handler, 164, -164);
    }

    /**
     * 粉付宝用户信息
     */
    public void requestUserId(String phone, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("phone", phone);
        // Posted to the /ff/ path with the phone number and the stored sid.
        post(getFFUrl("userId"), params, handler, handler, 159, -159);
    }

    /**
     * 粉付宝MV记录（分页）
     */
    public void requestRecordmv(String userId, String type, String page, Handler handler, int success, int fail) {
        HashMap<String, String> params = getSidParams();
        // The form key is lowercase userid, and page is already text here, unlike the int page of
        // myTravel.
        params.put("userid", userId);
        params.put("type", type);
        params.put("page", page);
        // Reply codes are chosen by the caller, as with the other paged lists.
        post(getFFUrl("recordmv"), params, handler, handler, success, fail);
    }

    /**
     * 月票购买记录
     */
    public void requestCardBuyRecord(Handler handler) {
        post(getApiUrl("cardBuyRecord"), getSidParams(), handler, handler, 143, -143);
    }

    /**
     * 月票列表
     */
    public void requestRideCard(Handler handler) {
        post(getApiUrl("rideCard"), getSidParams(), handler, handler, 141, -141);
    }

    /**
     * 车辆附近的站点
     */
    public void requestNearbyStationInfo(String carNumber, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("carNumber", carNumber);
        // nearbyStationInfo, carState and disarmAlarm all send carNumber and differ only in
        // endpoint and in their codes 150, 151 and 152.
        post(getApiUrl("nearbyStationInfo"), params, handler, handler, 150, -150);
    }

    /**
     * 车辆状态
     */
    public void requestCarState(String carNumber, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("carNumber", carNumber);
        post(getApiUrl("carState"), params, handler, handler, 151, -151);
    }

    /**
     * 解除报警
     */
    public void requestDisarmAlarm(String carNumber, Handler handler) {
        HashMap<String, String> params = getSidParams();
        params.put("carNumber", carNumber);
        post(getApiUrl("disarmAlarm"), params, handler, handler, 152, -152);
    }

    /**
     * 路径规划
     */
    public void requestPathPlanning(LatLng from, LatLng to, Handler handler) {
        HashMap<String, String> params = getSidParams();
        // from and to must not be null. Each coordinate becomes text through
        // String.valueOf(double), so 22.5 becomes "22.5", while values under 0.001 in magnitude
        // come out in E notation, so 0.0001 becomes "1.0E-4".
        params.put("startLat", String.valueOf(from.latitude));
        params.put("startLng", String.valueOf(from.longitude));
        params.put("endLat", String.valueOf(to.latitude));
        params.put("endLng", String.valueOf(to.longitude));
        // Replies arrive as 153 or -153.
        post(getApiUrl("pathPlanning"), params, handler, handler, 153, -153);
    }
}
