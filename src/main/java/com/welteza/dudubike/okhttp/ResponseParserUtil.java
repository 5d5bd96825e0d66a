/*
 * Converts each server reply for the bike app into model objects and posts them as a Message to
 * the Handler the caller passes in, along with the what codes the caller picked for success and
 * failure. Most public parsers first call getSuccessRoot, which either returns the envelope or has
 * already sent the failure. They then build their model from data through the shared build and opt
 * helpers, whose defaults turn missing fields into "", 0 or empty lists. parserCheckResult is a
 * separate pass that watches for the session-invalid code and logs the user out once. The flag it
 * sets is cleared again by parserLogin and parserRegister through onLoginSuccess, under the same
 * LOCKER that guards the singleton. Some parsers also write shared application state: the user key
 * in preferences, and the lock image and unlock time kept on MyApplication.
 */
package com.welteza.dudubike.okhttp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.LoginActivity;
import com.welteza.dudubike.model.EncryptModel;
import com.welteza.dudubike.model.ModelActivityInfo;
import com.welteza.dudubike.model.ModelBalanceDetail;
import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.model.ModelBikeState;
import com.welteza.dudubike.model.ModelBikeType;
import com.welteza.dudubike.model.ModelBillingOrder;
import com.welteza.dudubike.model.ModelBluetoothInfo;
import com.welteza.dudubike.model.ModelCreditScore;
import com.welteza.dudubike.model.ModelGiveConfig;
import com.welteza.dudubike.model.ModelLatLng;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelMyTravel;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.model.ModelOwnerMoney;
import com.welteza.dudubike.model.ModelPropertyOwner;
import com.welteza.dudubike.model.ModelSimple;
import com.welteza.dudubike.model.ModelStation;
import com.welteza.dudubike.model.ModelStationInfo;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.model.ModelUserAuth;
import com.welteza.dudubike.model.ModelUserCreditScore;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.model.ModelVersionUpdate;
import com.welteza.dudubike.model.ModelWXPay;
import com.welteza.dudubike.model.PayFavorableModel;
import com.welteza.dudubike.model.RideCardInfoModel;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StringUtil;
import com.welteza.dudubike.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Turns server replies into Messages for the caller's Handler. Every reply is the envelope
 * {"code":200,"msg":"...","data":...}: code 200 sends what = success with the parsed data in obj;
 * any other code sends what = fail, arg1 = the code and obj = the msg String. Parsers run on
 * OkHttp's worker thread and send exactly one message per reply.
 */
public class ResponseParserUtil {

    private static final String TAG = "ResponseParserUtil";

    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_DATA = "data";

    /**
     * getSuccessRoot passes only this exact code. Any other value, including a missing code read
     * as CODE_NONE, becomes a failure with that value in arg1.
     */
    private static final int CODE_SUCCESS = 200;
    /**
     * Checked only by parserCheckResult. getSuccessRoot treats it like any other non-200 code, so
     * the same reply also reaches the caller as a failure with arg1 401.
     */
    private static final int CODE_SESSION_INVALID = 401;
    /**
     * arg1 of failures that carry no server code: transport, HTTP and parse errors.
     */
    private static final int CODE_NONE = -1;

    /**
     * Matched case-sensitively against data.payType or the request tag in parserPayParams; the
     * match picks arg1 1, 2 or 3, in this order.
     */
    private static final String PAY_TYPE_WECHAT = "WeChat";
    private static final String PAY_TYPE_ALIPAY = "Alipay";
    private static final String PAY_TYPE_FFPAY = "Fenfubao";

    /**
     * Created lazily by getInstance. Every field of the class is static, so the instance only
     * carries the parser methods.
     */
    private static ResponseParserUtil mInstance;
    /**
     * A zero-length array used only as a monitor: it guards creation of mInstance and each read
     * and write of mSessionInvalid in the methods.
     */
    private static final byte[] LOCKER = new byte[0];

    /**
     * Set by the first "session invalid" reply so that requests failing together log out once;
     * cleared by the next successful login or registration.
     */
    private static boolean mSessionInvalid = false;

    /**
     * Private so that instances come only from getInstance.
     */
    private ResponseParserUtil() {
    }

    /**
     * Checks mInstance once without the lock for the common case and again inside it, so two
     * threads that both see null still create one instance between them.
     */
    public static ResponseParserUtil getInstance() {
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new ResponseParserUtil();
                }
            }
        }
        return mInstance;
    }

    // ------------------------------------------------------------------ 公共处理

    /**
     * 通过返回值检查session：code 401 means the session is no longer valid. The stored session is
     * cleared and every open screen is closed. Other replies, and bodies that are not an envelope
     * (e.g. from the FFPay side), pass silently; the specific parser runs next.
     */
    public void parserCheckResult(String json, Handler handler, int success, int fail) {
        // Only the code is read here. A 401 reply still goes on to the specific parser, which
        // reports it through getSuccessRoot as a failure with arg1 401.
        try {
            JSONObject root = new JSONObject(json);
            if (root.has(KEY_CODE) && root.optInt(KEY_CODE) == CODE_SESSION_INVALID) {
                // The server's msg, possibly "", becomes the toast text shown on the main thread.
                onSessionInvalid(optString(root, KEY_MSG));
            }
        } catch (Exception e) {
            // not an envelope: nothing to check
        }
    }

    /**
     * Logs out on the first session-invalid reply only. The flag is tested and set inside LOCKER,
     * so when several worker threads get 401 at once, exactly one goes on and the rest return at
     * once. The preference clearing below runs on the calling worker thread, outside the lock,
     * while everything that touches screens is posted to the main looper.
     */
    private void onSessionInvalid(final String msg) {
        synchronized (LOCKER) {
            if (mSessionInvalid) {
                return;
            }
            mSessionInvalid = true;
        }
        // Empties the stored sid, user key and token so that none of the old session values remain
        // in preferences; the user info cached on MyApplication is dropped along with them.
        PreferenceUtil.commitString("key_app_sid", "");
        PreferenceUtil.commitString("key_app_userkey", "");
        PreferenceUtil.commitString("key_app_token", "");
        MyApplication.instance.setModelUserInfo(null);
        // Finishing activities and starting one have to happen on the main thread, while this
        // method runs on the worker thread that parsed the reply.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An empty server msg shows no toast, but the logout still goes ahead.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showMsg(msg);
                }
                // A copy, since finishing a screen may change the list.
                List<Activity> activities = new ArrayList<>(MyApplication.instance.getActivitys());
                // Every screen MyApplication tracks is finished from the copied list.
                for (Activity activity : activities) {
                    activity.finish();
                }
                // 重新打开登录页
                Intent intent = new Intent(MyApplication.instance.getContext(), LoginActivity.class);
                // NEW_TASK is required because the start comes from the application context rather
                // than from an Activity. CLEAR_TASK also removes whatever is still in that task,
                // leaving the login screen at its root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.instance.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Called by parserLogin and parserRegister before they send success. By the time the caller
     * handles the result, the user key is stored and the flag is down, so a later 401 can log out
     * again.
     */
    private static void onLoginSuccess(String userkey) {
        PreferenceUtil.commitString("key_app_userkey", userkey);
        synchronized (LOCKER) {
            mSessionInvalid = false;
        }
    }

    /**
     * 网络连接失败
     */
    public Message getDefaultFailMessage(Message msg, int fail) {
        // Fills the Message the caller passes in and returns it unsent; the caller sends it. arg1
        // CODE_NONE sets it apart from failures that carry a server code.
        msg.what = fail;
        msg.arg1 = CODE_NONE;
        msg.obj = StringUtil.getString(R.string.text_network_connected_error);
        return msg;
    }

    /**
     * 服务器异常（HTTP状态码不是200）
     */
    public Message getExceptionMessage(Message msg, int fail) {
        // Same shape as getDefaultFailMessage and differs only in the text, so a handler sees arg1
        // -1 for both and has to read obj to tell them apart.
        msg.what = fail;
        msg.arg1 = CODE_NONE;
        msg.obj = StringUtil.getString(R.string.text_server_error);
        return msg;
    }

    /**
     * Returns the envelope when its code is 200. Otherwise sends the failure message and returns
     * null.
     */
    private JSONObject getSuccessRoot(String json, Handler handler, int fail) {
        JSONObject root;
        try {
            // A body that is not a JSON object, such as an HTML error page or an empty string,
            // throws here and becomes a server error with arg1 -1.
            root = new JSONObject(json);
        } catch (Exception e) {
            LogUtil.e(TAG, "not an envelope: " + json);
            sendServerError(handler, fail);
            return null;
        }
        // A missing code reads as CODE_NONE. So {"msg":"x"} fails with arg1 -1 and obj "x", while
        // {"code":500,"msg":""} fails with arg1 500 and the generic server-error text, because the
        // empty msg is replaced.
        int code = root.optInt(KEY_CODE, CODE_NONE);
        if (code != CODE_SUCCESS) {
            String msg = optString(root, KEY_MSG);
            if (TextUtils.isEmpty(msg)) {
                msg = StringUtil.getString(R.string.text_server_error);
            }
            sendFail(handler, fail, code, msg);
            return null;
        }
        // Callers must return when null comes back, since the failure has already been sent;
        // sending again would give the handler two messages for one reply.
        return root;
    }

    private JSONObject getDataObject(JSONObject root) {
        // A missing data key, JSON null, or data that is an array gives an empty object. Object
        // parsers then still succeed, with every field at its "" or 0 default.
        JSONObject data = root.optJSONObject(KEY_DATA);
        return data == null ? new JSONObject() : data;
    }

    private JSONArray getDataArray(JSONObject root) {
        // Likewise, an absent or non-array data gives an empty array, so list parsers send an
        // empty list instead of failing.
        JSONArray data = root.optJSONArray(KEY_DATA);
        return data == null ? new JSONArray() : data;
    }

    private void sendSuccess(Handler handler, int success, Object obj) {
        // obtainMessage takes a pooled Message already targeted at this handler, and sendMessage
        // queues it on the handler's looper. The parse runs on the worker thread; the handling
        // runs on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = success;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void sendSuccess(Handler handler, int success, int arg1, Object obj) {
        // Used where arg1 carries meaning on success: the image code's 2, the GPRS lock status and
        // the pay-type number.
        Message msg = handler.obtainMessage();
        msg.what = success;
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void sendFail(Handler handler, int fail, int code, String text) {
        // arg1 carries the server code, or CODE_NONE for errors that have none; obj is the text to
        // show.
        Message msg = handler.obtainMessage();
        msg.what = fail;
        msg.arg1 = code;
        msg.obj = text;
        handler.sendMessage(msg);
    }

    private void sendServerError(Handler handler, int fail) {
        sendFail(handler, fail, CODE_NONE, StringUtil.getString(R.string.text_server_error));
    }

    /**
     * A missing key or JSON null gives "".
     */
    private static String optString(JSONObject object, String key) {
        // isNull is true both for an absent key and for JSON null, so the library fallback is
        // reached only for a present value; a number such as 12 then comes back as "12".
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    private static double optDouble(JSONObject object, String key) {
        // Absent or non-numeric values give 0, so a point missing its latitude lands at 0.0
        // instead of failing the reply.
        return object.optDouble(key, 0);
    }

    private static JSONObject optObject(JSONObject object, String key) {
        // Returns an empty object for an absent or non-object value, so nested reads such as
        // ownerMoney's configList need no null checks.
        JSONObject value = object.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    private static JSONArray optArray(JSONObject object, String key) {
        // Same rule for arrays: an absent or non-array value gives an empty JSONArray.
        JSONArray value = object.optJSONArray(key);
        return value == null ? new JSONArray() : value;
    }

    // ------------------------------------------------------------------ 模型构建

    /**
     * [{"latitude","longitude"}]
     */
    private LinkedList<ModelLatLng> buildLatLngList(JSONArray array) {
        LinkedList<ModelLatLng> list = new LinkedList<>();
        // Entries that are not objects are skipped rather than added as 0,0, while an object
        // missing one coordinate gets 0 for it. For [{"latitude":1.5,"longitude":2},7] the list
        // holds one point, (1.5, 2.0).
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new ModelLatLng(optDouble(item, "latitude"), optDouble(item, "longitude")));
            }
        }
        return list;
    }

    private ModelUserInfo buildUserInfo(JSONObject data) {
        // isCertificate, isDeposit, allowNoDeposit and userType are read with optInt and are 0
        // when missing. Every other field, creditPoint and the totals included, is text and ""
        // when absent.
        return new ModelUserInfo(optString(data, "sid"), optString(data, "userkey"), optString(data, "id"),
                optString(data, "phone"), optString(data, "countryCode"), optString(data, "account"),
                optString(data, "nickname"), optString(data, "avatar"), optString(data, "creditPoint"),
                optString(data, "totalDistance"), optString(data, "totalTime"), data.optInt("isCertificate"),
                data.optInt("isDeposit"), data.optInt("allowNoDeposit"), data.optInt("userType"),
                optString(data, "ownerHint"));
    }

    /**
     * 单车
     */
    private ModelBikeInfo buildBike(JSONObject item) {
        // Only the coordinates are numbers; the lock and billing fields pass through as text. The
        // last constructor argument is null, and the billing money, billing time and sign image
        // are set after construction.
        ModelBikeInfo bike = new ModelBikeInfo(optString(item, "id"), optString(item, "type"),
                optString(item, "number"), optString(item, "lockNumber"), optString(item, "text"),
                optDouble(item, "latitude"), optDouble(item, "longitude"), optString(item, "lockStyle"),
                optString(item, "lockPassword"), optString(item, "billingRule"), optString(item, "hasBluetooth"),
                optString(item, "hasGPRS"), optString(item, "isRedEnvelope"), optString(item, "leastTime"),
                optString(item, "leastDistance"), null);
        bike.setBillingMoney(optString(item, "billingMoney"));
        bike.setBillingTime(optString(item, "billingTime"));
        bike.setSignimg(optString(item, "signimg"));
        return bike;
    }

    private LinkedList<ModelBikeInfo> buildBikeList(JSONArray array) {
        LinkedList<ModelBikeInfo> list = new LinkedList<>();
        // Non-object entries are skipped, so the list can be shorter than the array.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(buildBike(item));
            }
        }
        return list;
    }

    /**
     * 站点信息：{"id","text","lat","lng","logo","points":[…],"bikes":[…]}
     */
    private ModelStationInfo buildStationInfo(JSONObject item) {
        // Station coordinates use the keys lat and lng rather than latitude and longitude; points
        // and bikes default to empty lists when absent.
        return new ModelStationInfo(optString(item, "id"), optString(item, "text"), optDouble(item, "lat"),
                optDouble(item, "lng"), optString(item, "logo"), buildLatLngList(optArray(item, "points")),
                buildBikeList(optArray(item, "bikes")));
    }

    /**
     * 服务站：{"id","businessName","logo","car_num","address","phone","labels","createtime","lat","lng"}
     */
    private ModelStation buildStation(JSONObject item) {
        List<String> labels = new ArrayList<>();
        JSONArray array = optArray(item, "labels");
        // Each array slot adds one String, so labels has the same size as the array; an absent
        // labels key gives an empty list.
        for (int i = 0; i < array.length(); i++) {
            labels.add(array.optString(i, ""));
        }
        return new ModelStation(optString(item, "id"), optString(item, "businessName"), optString(item, "logo"),
                optString(item, "car_num"), optString(item, "address"), optString(item, "phone"), labels,
                optString(item, "createtime"), new ModelLatLng(optDouble(item, "lat"), optDouble(item, "lng")));
    }

    private ModelLockInfo buildLockInfo(JSONObject data) {
        // Every constructor field is text, money and flag values included. The route points come
        // from routeList.
        ModelLockInfo info = new ModelLockInfo(optString(data, "id"), optString(data, "carNumber"),
                optString(data, "carStyleId"), optString(data, "billingRule"), optString(data, "routeDate"),
                optString(data, "routeTime"), optString(data, "consume"), optString(data, "standardBilling"),
                optString(data, "privilege"), optString(data, "isFirstTime"), optString(data, "isFree"),
                optString(data, "others"), optString(data, "RedEnvelope"), optString(data, "payStatus"),
                buildLatLngList(optArray(data, "routeList")), optString(data, "iscard"),
                optString(data, "cardprivilege"), optString(data, "cardtitle"), optString(data, "cardid"));
        // The service charge, maintenance fund and power state are ints set after construction,
        // each 0 when absent.
        info.setComprehensiveServiceCharge(data.optInt("comprehensiveServiceCharge"));
        info.setAddMaintenanceFund(data.optInt("addMaintenanceFund"));
        info.setPowerState(data.optInt("powerState"));
        return info;
    }

    /**
     * [{"id","money","presented"}]
     */
    private LinkedList<PayFavorableModel> buildFavorableList(JSONArray array) {
        LinkedList<PayFavorableModel> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Skips entries that are not objects; money and presented stay as text.
            if (item != null) {
                list.add(new PayFavorableModel(optString(item, "id"), optString(item, "money"),
                        optString(item, "presented")));
            }
        }
        return list;
    }

    private LinkedList<RideCardInfoModel> buildRideCardList(JSONArray array) {
        LinkedList<RideCardInfoModel> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // buyStatus uses optBoolean and is false when absent; hasValidCard and isSellOut
                // are 0 when absent. Both parserRideCard and parserCardBuyRecord use this builder,
                // so their lists hold the same model.
                list.add(new RideCardInfoModel(optString(item, "id"), optString(item, "isLimitTime"),
                        optString(item, "name"), optString(item, "money"), optString(item, "day"),
                        optString(item, "imgurl"), optString(item, "imgurlthumbnail"), optString(item, "content"),
                        optString(item, "frequency"), optString(item, "userfrequency"), optString(item, "endtime"),
                        item.optBoolean("buyStatus"), item.optInt("hasValidCard"), item.optInt("isSellOut")));
            }
        }
        return list;
    }

    private LinkedList<ModelBalanceDetail> buildBalanceDetailList(JSONArray array) {
        LinkedList<ModelBalanceDetail> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Shared by parserBalanceDetail and parserRecordMV; items that are not objects are
            // skipped.
            if (item != null) {
                list.add(new ModelBalanceDetail(optString(item, "id"), optString(item, "type"),
                        optString(item, "money"), optString(item, "remark"), optString(item, "createtime")));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ 登录与用户

    /**
     * 图片验证码：the reply is the image's bytes (arg1 2, obj Bitmap); an error comes as the JSON
     * envelope.
     */
    public void parserImgCodeInfo(byte[] bytes, Handler handler, int success, int fail) {
        // A null or empty body cannot be an image or an envelope, so it fails at once with arg1
        // -1.
        if (bytes == null || bytes.length == 0) {
            sendServerError(handler, fail);
            return;
        }
        // Only the first 16 bytes, or fewer for a shorter body, are decoded to sniff the format.
        // Because of the trim, a body whose first non-space character is { is taken as an
        // envelope.
        String head = new String(bytes, 0, Math.min(bytes.length, 16), Charset.forName("UTF-8")).trim();
        if (head.startsWith("{")) {
            String json = new String(bytes, Charset.forName("UTF-8"));
            // A non-200 envelope has already been reported by getSuccessRoot. Only a 200 envelope
            // reaches the branch below, and it still fails because no image came.
            if (getSuccessRoot(json, handler, fail) != null) {
                // an envelope without an image
                sendServerError(handler, fail);
            }
            return;
        }
        // decodeByteArray returns null for bytes it cannot read as an image, which is reported as
        // a server error instead of sending a null Bitmap.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            sendServerError(handler, fail);
            return;
        }
        sendSuccess(handler, success, 2, bitmap);
    }

    /**
     * 登录：obj ModelUserInfo; also keeps data.userkey as key_app_userkey.
     */
    public void parserLogin(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        ModelUserInfo userInfo = buildUserInfo(data);
        // Runs before sendSuccess, so the user key is saved and the session flag cleared before
        // the caller reacts to the login.
        onLoginSuccess(userInfo.getUserkey());
        sendSuccess(handler, success, userInfo);
    }

    /**
     * 注册：obj String sid; also keeps data.userkey as key_app_userkey.
     */
    public void parserRegister(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // Same step as in parserLogin, but no user info is built; the caller gets only sid, ""
        // when absent.
        onLoginSuccess(optString(data, "userkey"));
        sendSuccess(handler, success, optString(data, "sid"));
    }

    /**
     * 短信验证码：obj String msg
     */
    public void parserGetSMS(String json, Handler handler, int success, int fail) {
        // Delegates so that the server's msg text reaches the caller as obj.
        parserCommon(json, handler, success, fail);
    }

    /**
     * 用户信息：obj ModelUserInfo
     */
    public void parserUserInfo(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // Uses the same buildUserInfo as parserLogin, but stores no user key and leaves the
        // session flag alone.
        sendSuccess(handler, success, buildUserInfo(getDataObject(root)));
    }

    /**
     * 保存用户信息：obj String avatar url
     */
    public void parserSaveUserInfo(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // Only avatar is read; a reply without it still succeeds, with "".
        sendSuccess(handler, success, optString(getDataObject(root), "avatar"));
    }

    /**
     * 通用结果：obj String msg
     */
    public void parserCommon(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // msg is read from the envelope root, not from data, and is "" when the server sends none.
        sendSuccess(handler, success, optString(root, KEY_MSG));
    }

    // ------------------------------------------------------------------ 车辆与骑行

    /**
     * 车辆类型：obj LinkedList<ModelBikeType>
     */
    public void parserBikeType(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONArray array = getDataArray(root);
        LinkedList<ModelBikeType> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Each type keeps both title_zh and title_en, each "" when absent.
                list.add(new ModelBikeType(optString(item, "id"), optString(item, "title_zh"),
                        optString(item, "title_en")));
            }
        }
        sendSuccess(handler, success, list);
    }

    /**
     * 附近车辆：obj LinkedList<ModelBikeInfo>; typeStatus 0 is a bike, 1 a station entry built from
     * stationInfo and station, placed at the station's coordinates.
     */
    public void parserBikeList(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONArray array = getDataArray(root);
        LinkedList<ModelBikeInfo> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // A missing typeStatus reads as 0, so untyped items are built as bikes; only an exact
            // 1 takes the station branch.
            if (item.optInt("typeStatus") == 1) {
                // Station fields sit under stationInfo and station. A missing one becomes an empty
                // object, which gives an entry with id "", text "" and coordinates 0,0.
                ModelStationInfo stationInfo = buildStationInfo(optObject(item, "stationInfo"));
                ModelBikeInfo entry = new ModelBikeInfo(1, stationInfo);
                entry.setModelStation(buildStation(optObject(item, "station")));
                // Copies the station's id, name and coordinates into the same fields a bike uses,
                // so each entry in the list carries a position.
                entry.setId(stationInfo.getId());
                entry.setText(stationInfo.getText());
                entry.setLatitude(stationInfo.getLat());
                entry.setLongitude(stationInfo.getLng());
                list.add(entry);
            } else {
                list.add(buildBike(item));
            }
        }
        sendSuccess(handler, success, list);
    }

    /**
     * 开锁：obj ModelUnlock
     */
    public void parserUnlock(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // Every field is passed as text, the useBluetooth and hasBluetooth flags included.
        sendSuccess(handler, success, new ModelUnlock(optString(data, "id"), optString(data, "lockPassword"),
                optString(data, "useBluetooth"), optString(data, "hasBluetooth"), optString(data, "hasGPRS"),
                optString(data, "lockNumber")));
    }

    /**
     * 车辆蓝牙信息：obj ModelBluetoothInfo; the lock image goes to MyApplication.mUnlockImage, and
     * startTime (epoch seconds) stands as the unlock time until the lock's own reply brings one.
     */
    public void parserBikeBluetooth(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        ModelBluetoothInfo info = new ModelBluetoothInfo(optString(data, "id"), optString(data, "hasBluetooth"),
                optString(data, "lockNumber"), optString(data, "protocol"), optString(data, "bluetoothMac"),
                optString(data, "bikeNumber"), optString(data, "bluetoothPassWord"),
                optString(data, "bluetoothOpenPwd"), optString(data, "startTime"));
        String lockImg = optString(data, "lockImg");
        info.setLockImg(lockImg);
        // Written to the static MyApplication.mUnlockImage before success is sent. A reply without
        // lockImg therefore sets it to "" rather than leaving the previous image.
        MyApplication.mUnlockImage = lockImg;
        // Only an all-digit startTime replaces the stored unlock time: "12345" is stored, while ""
        // or "12:30" leaves the previous value in place.
        if (info.getStartTime().matches("\\d+")) {
            MyApplication.instance.setmUnlockTime(info.getStartTime());
        }
        sendSuccess(handler, success, info);
    }

    /**
     * 蓝牙锁开锁密文：obj EncryptModel; data.time (epoch seconds) is the unlock time the cipher was
     * made for.
     */
    public void parserBleLockInfo(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // Unlike parserBikeBluetooth there is no digit check here: any non-empty time replaces the
        // stored unlock time, and an empty one leaves it as it was.
        String time = optString(data, "time");
        if (!TextUtils.isEmpty(time)) {
            MyApplication.instance.setmUnlockTime(time);
        }
        sendSuccess(handler, success, new EncryptModel(optString(data, "id"), optString(data, "aes"),
                optString(data, "index")));
    }

    /**
     * GPRS开锁指令：obj String commandId
     */
    public void parserGprsLockInfo(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // commandId is "" when absent, yet the reply still counts as success.
        sendSuccess(handler, success, optString(getDataObject(root), "commandId"));
    }

    /**
     * GPRS开锁状态：arg1 1 opened, 0 pending
     */
    public void parserGprsLockStatus(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // The status goes in arg1 with obj null; an absent status gives 0, which reads the same as
        // pending.
        sendSuccess(handler, success, getDataObject(root).optInt("status"), null);
    }

    /**
     * 提交位置：obj String lock status, "1" while riding
     */
    public void parserSubmitLocation(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // The status is passed on as text, "" when absent.
        sendSuccess(handler, success, optString(getDataObject(root), "status"));
    }

    /**
     * 进行中的订单：obj ModelBillingOrder
     */
    public void parserBillingInfo(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // useBluetooth, time and distance are ints, 0 when absent. The route comes from latLngs,
        // not from routeList as in buildLockInfo.
        ModelBillingOrder order = new ModelBillingOrder(optString(data, "id"), optString(data, "carId"),
                optString(data, "carNumber"), optString(data, "lockPassword"), data.optInt("useBluetooth"),
                data.optInt("time"), data.optInt("distance"), buildLatLngList(optArray(data, "latLngs")));
        // lockNumber and powerState are set after construction; powerState is 0 when absent.
        order.setLockNumber(optString(data, "lockNumber"));
        order.setPowerState(data.optInt("powerState"));
        sendSuccess(handler, success, order);
    }

    /**
     * 锁车、未支付订单：obj ModelLockInfo
     */
    public void parserBikeLock(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // Shares buildLockInfo with parserBalancePayment.
        sendSuccess(handler, success, buildLockInfo(getDataObject(root)));
    }

    /**
     * 余额支付：obj ModelLockInfo
     */
    public void parserBalancePayment(String json, Handler handler, int success, int fail) {
        // Same reply shape as a lock, so the caller gets the same kind of ModelLockInfo message.
        parserBikeLock(json, handler, success, fail);
    }

    /**
     * 我的行程：obj LinkedList<ModelMyTravel>
     */
    public void parserMyTravel(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONArray array = getDataArray(root);
        LinkedList<ModelMyTravel> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Each trip carries its own route from latLngs, empty when absent.
                list.add(new ModelMyTravel(optString(item, "id"), optString(item, "number"),
                        optString(item, "money"), optString(item, "routeDate"), optString(item, "routeTime"),
                        buildLatLngList(optArray(item, "latLngs"))));
            }
        }
        sendSuccess(handler, success, list);
    }

    /**
     * 附近站点：obj LinkedList<ModelStationInfo>
     */
    public void parserNearbyStation(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONArray array = getDataArray(root);
        LinkedList<ModelStationInfo> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Each entry goes through buildStationInfo, the builder parserBikeList uses for
                // station entries.
                list.add(buildStationInfo(item));
            }
        }
        sendSuccess(handler, success, list);
    }

    /**
     * 车辆状态：obj ModelBikeState
     */
    public void parserCarState(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // gpsState, voltage and powerState are ints, 0 when absent.
        sendSuccess(handler, success, new ModelBikeState(data.optInt("gpsState"), data.optInt("voltage"),
                data.optInt("powerState")));
    }

    /**
     * 路径规划：obj LinkedList<LatLng>（谷歌地图）
     */
    public void parserPathPlanning(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // Points come from data.points as latitude/longitude objects and are converted one by one,
        // in order, into the maps library's LatLng; a missing list sends an empty one.
        LinkedList<LatLng> list = new LinkedList<>();
        for (ModelLatLng point : buildLatLngList(optArray(getDataObject(root), "points"))) {
            list.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        sendSuccess(handler, success, list);
    }

    /**
     * 我的服务站：obj LinkedList<ModelStation>
     */
    public void parserMyServiceStation(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONArray array = getDataArray(root);
        LinkedList<ModelStation> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Uses the same buildStation as the station entries in parserBikeList.
                list.add(buildStation(item));
            }
        }
        sendSuccess(handler, success, list);
    }

    // ------------------------------------------------------------------ 配置与信息

    /**
     * 版本更新：obj ModelVersionUpdate
     */
    public void parserVersion(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // no and isforce are ints, 0 when absent; forceNo stays text.
        sendSuccess(handler, success, new ModelVersionUpdate(data.optInt("no"), data.optInt("isforce"),
                optString(data, "forceNo"), optString(data, "url"), optString(data, "content")));
    }

    /**
     * 系统配置：obj SystemConfigModel
     */
    public void parserSystemConfig(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        SystemConfigModel model = new SystemConfigModel(optString(data, "hotline"),
                optString(data, "instructions_zhHants"), optString(data, "instructions_en"),
                data.optInt("logStatus"), data.optInt("nearUnlock"), optString(data, "deposit"),
                optString(data, "payTypes"), optString(data, "allowNoDepositToRechange"));
        // Fields outside the constructor are set one by one: text ones default to "", transferMV
        // to 0.0 and openEndBilling to 0.
        model.setOpenEndBilling(data.optInt("openEndBilling"));
        model.setUMVUsageRules_zh_Hans(optString(data, "UMVUsageRules_zh_Hans"));
        model.setUMVUsageRules_en(optString(data, "UMVUsageRules_en"));
        model.setReturnDeposit_zh_Hans(optString(data, "returnDeposit_zh_Hans"));
        model.setReturnDeposit_en(optString(data, "returnDeposit_en"));
        model.setTransferMV(optDouble(data, "transferMV"));
        model.setTransfe_zh_Hans(optString(data, "transfe_zh_Hans"));
        model.setTransfer_en(optString(data, "transfer_en"));

        // A missing ownerMoney becomes an empty object, giving defaultMV 0, defaultLimit 0 and an
        // empty config list rather than a null ModelOwnerMoney.
        JSONObject ownerMoney = optObject(data, "ownerMoney");
        JSONArray configArray = optArray(ownerMoney, "configList");
        LinkedList<ModelGiveConfig> configList = new LinkedList<>();
        for (int i = 0; i < configArray.length(); i++) {
            JSONObject item = configArray.optJSONObject(i);
            if (item != null) {
                // Each config row keeps MVLimitMin, MVLimitMax and MVLimit as ints, 0 when absent.
                configList.add(new ModelGiveConfig(item.optInt("MVLimitMin"), item.optInt("MVLimitMax"),
                        item.optInt("MVLimit")));
            }
        }
        model.setModelOwnerMoney(new ModelOwnerMoney(ownerMoney.optInt("defaultMV"),
                ownerMoney.optInt("defaultLimit"), configList));
        sendSuccess(handler, success, model);
    }

    /**
     * 活动信息：obj LinkedList<ModelActivityInfo>, never null
     */
    public void parserActivityInfo(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONArray array = getDataArray(root);
        LinkedList<ModelActivityInfo> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Each item's options come from its own list key through buildFavorableList;
                // activityType is an int, 0 when absent.
                list.add(new ModelActivityInfo(optString(item, "id"), item.optInt("activityType"),
                        optString(item, "title"), optString(item, "imgurl"), optString(item, "url"),
                        buildFavorableList(optArray(item, "list"))));
            }
        }
        sendSuccess(handler, success, list);
    }

    /**
     * 使用手册：obj LinkedList<ModelSimple>(id, title, content)
     */
    public void parserUserManual(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONArray array = getDataArray(root);
        LinkedList<ModelSimple> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Items that are not objects are skipped; id, title and content are "" when
                // absent.
                list.add(new ModelSimple(optString(item, "id"), optString(item, "title"),
                        optString(item, "content")));
            }
        }
        sendSuccess(handler, success, list);
    }

    /**
     * 积分规则：obj String content
     */
    public void parserIntegralRule(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // content is read from the data object and is "" when absent.
        sendSuccess(handler, success, optString(getDataObject(root), "content"));
    }

    /**
     * 用户协议：obj String content
     */
    public void parserUserAgreement(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // Same shape as parserIntegralRule: only data.content is sent.
        sendSuccess(handler, success, optString(getDataObject(root), "content"));
    }

    /**
     * 车主说明：obj ModelPropertyOwner
     */
    public void parserPropertyOwnerDetail(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // Both language versions are kept, each "" when absent.
        sendSuccess(handler, success, new ModelPropertyOwner(optString(data, "content_zh"),
                optString(data, "content_en")));
    }

    // ------------------------------------------------------------------ 信用分

    /**
     * 用户信用分：obj ModelUserCreditScore
     */
    public void parserUserCreditScore(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // creditPoint is an int here, while buildUserInfo keeps the same key as text; both values
        // are 0 when absent.
        sendSuccess(handler, success, new ModelUserCreditScore(data.optInt("creditPoint"),
                data.optInt("lastCreditPoint")));
    }

    /**
     * 信用分明细：obj LinkedList<ModelCreditScore>
     */
    public void parserCreditScoreList(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONArray array = getDataArray(root);
        LinkedList<ModelCreditScore> list = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // addPoint stays text, so a signed value such as "-5" passes through as written.
                list.add(new ModelCreditScore(optString(item, "dateTime"), optString(item, "type_zh"),
                        optString(item, "type_en"), optString(item, "addPoint")));
            }
        }
        sendSuccess(handler, success, list);
    }

    // ------------------------------------------------------------------ 钱包与支付

    /**
     * 我的钱包：obj ModelMyWallet
     */
    public void parserMyWallet(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // allowNoDeposit and isDeposit are ints, while money is text.
        ModelMyWallet wallet = new ModelMyWallet(optString(data, "id"), optString(data, "money"),
                data.optInt("allowNoDeposit"), data.optInt("isDeposit"));
        // defaultList goes through buildFavorableList, like the activity options. EV,
        // isReturnDepositing and realDeposit are text, and isOwner is an int.
        wallet.setDefaultList(buildFavorableList(optArray(data, "defaultList")));
        wallet.setEV(optString(data, "EV"));
        wallet.setIsOwner(data.optInt("isOwner"));
        wallet.setIsReturnDepositing(optString(data, "isReturnDepositing"));
        wallet.setRealDeposit(optString(data, "realDeposit"));
        sendSuccess(handler, success, wallet);
    }

    /**
     * 退押金申请：obj String third_trade_no
     */
    public void parserDepositRefund(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // third_trade_no is "" when absent, yet the reply still succeeds.
        sendSuccess(handler, success, optString(getDataObject(root), "third_trade_no"));
    }

    /**
     * 粉付宝退押金：obj String msg
     */
    public void parserFunpayDepositRefund(String json, Handler handler, int success, int fail) {
        // Delegates to parserCommon, so obj is the envelope msg.
        parserCommon(json, handler, success, fail);
    }

    /**
     * 余额明细：obj LinkedList<ModelBalanceDetail>
     */
    public void parserBalanceDetail(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // Uses the shared balance builder; an absent data array sends an empty list.
        sendSuccess(handler, success, buildBalanceDetailList(getDataArray(root)));
    }

    /**
     * 支付参数：the pay type comes from data.payType, else from the request's tag. arg1 1 WeChat
     * (obj ModelWXPay), 2 Alipay (obj String order info), 3 FFPay (obj String order number).
     */
    public void parserPayParams(Object tag, String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // data.payType wins. The tag is used only when payType is "" and the tag is a String: with
        // payType absent and the tag equal to PAY_TYPE_ALIPAY, arg1 2 is sent with data.orderInfo.
        String payType = optString(data, "payType");
        if (TextUtils.isEmpty(payType) && tag instanceof String) {
            payType = (String) tag;
        }
        // equals is case-sensitive, so a payType that differs only in case falls through to the
        // last branch.
        if (PAY_TYPE_WECHAT.equals(payType)) {
            // Every field of the WeChat pay model is read as text from data, "" when absent.
            ModelWXPay pay = new ModelWXPay(optString(data, "appid"), optString(data, "partnerid"),
                    optString(data, "prepayid"), optString(data, "package"), optString(data, "noncestr"),
                    optString(data, "timestamp"), optString(data, "sign"));
            sendSuccess(handler, success, 1, pay);
        } else if (PAY_TYPE_ALIPAY.equals(payType)) {
            sendSuccess(handler, success, 2, optString(data, "orderInfo"));
        } else if (PAY_TYPE_FFPAY.equals(payType)) {
            sendSuccess(handler, success, 3, optString(data, "orderNo"));
        } else {
            // No match, including a null tag with no payType, fails with arg1 -1 and the generic
            // server text; the type is only logged.
            LogUtil.e(TAG, "unknown pay type: " + payType);
            sendServerError(handler, fail);
        }
    }

    /**
     * 月票列表：obj LinkedList<RideCardInfoModel>
     */
    public void parserRideCard(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // The list uses the same builder as parserCardBuyRecord.
        sendSuccess(handler, success, buildRideCardList(getDataArray(root)));
    }

    /**
     * 月票购买记录：obj LinkedList<RideCardInfoModel>
     */
    public void parserCardBuyRecord(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // The records use the same builder as parserRideCard, so both arrive as RideCardInfoModel.
        sendSuccess(handler, success, buildRideCardList(getDataArray(root)));
    }

    // ------------------------------------------------------------------ 粉付宝

    /**
     * 粉付宝用户信息：obj ModelUserAuth
     */
    public void parserUserId(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        JSONObject data = getDataObject(root);
        // Only hasTransfer is an int; mv, cv and ev stay as text.
        sendSuccess(handler, success, new ModelUserAuth(optString(data, "userid"), optString(data, "username"),
                optString(data, "pic"), optString(data, "nickname"), optString(data, "mv"), optString(data, "cv"),
                optString(data, "ev"), data.optInt("hasTransfer")));
    }

    /**
     * 粉付宝MV记录：obj LinkedList<ModelBalanceDetail>
     */
    public void parserRecordMV(String json, Handler handler, int success, int fail) {
        JSONObject root = getSuccessRoot(json, handler, fail);
        if (root == null) {
            return;
        }
        // Same builder as parserBalanceDetail, so these records also arrive as ModelBalanceDetail.
        sendSuccess(handler, success, buildBalanceDetailList(getDataArray(root)));
    }
}
