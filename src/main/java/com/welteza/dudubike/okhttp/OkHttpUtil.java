/*
 * Wraps one shared OkHttp client (10-second read, connect and write timeouts) and sends
 * asynchronous GET, form POST and multipart upload requests built from string maps of headers,
 * parameters and file paths. Each request method takes an Android Handler plus integer success and
 * fail codes, and enqueues the call so the response arrives on an OkHttp worker thread. GET and
 * upload results are wrapped into a Message and sent to the Handler here. POST results are routed
 * by the success code to a matching ResponseParserUtil method, which receives the body and the
 * Handler. The single instance comes from getInstance, and the private builders turn the maps into
 * headers, form bodies, multipart bodies or query strings.
 */
package com.welteza.dudubike.okhttp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StringUtil;
import com.welteza.dudubike.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {

    /**
     * Built once in the private constructor and public, so callers can reuse the same client,
     * connection pool and timeouts for their own calls.
     */
    public OkHttpClient mOkHttpClient;
    /**
     * Volatile so the double-checked read in getInstance cannot see a reference to a partly
     * constructed instance from another thread.
     */
    private static volatile OkHttpUtil mInstance;
    /**
     * A zero-length array that serves only as the monitor for getInstance's synchronized block.
     */
    private static final byte[] LOCKER = new byte[0];

    /**
     * Used as the content type of every file part in getFileRequestBody, whatever the actual file
     * type is.
     */
    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Private so the only way to get an instance is getInstance; all three timeouts are 10
     * seconds, so a stalled connect, upload or download fails into onFailure after that long.
     */
    private OkHttpUtil() {

        OkHttpClient.Builder ClientBuilder = new OkHttpClient.Builder();
        ClientBuilder.readTimeout(10, TimeUnit.SECONDS);
        ClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        ClientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient = ClientBuilder.build();
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check inside the lock
     * stops two threads that both saw null from each building a client.
     */
    public static OkHttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * Both check methods return without throwing for any chain and auth type, so an SSL layer
     * using this manager accepts every certificate; the issuer list is an empty array rather than
     * null.
     */
    public static class TrustAllCerts implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * 设置http请求头
     *
     * @param headersParams
     * @return
     */
    private Headers getHeaders(Map<String, String> headersParams) {

        // A null map yields an empty Headers object, so requests then carry only OkHttp's own
        // headers; entries are added in the map's iteration order and each name and value is
        // written to the debug log.
        Headers.Builder headersbuilder = new Headers.Builder();

        if (headersParams != null) {
            Iterator<String> iterator = headersParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                headersbuilder.add(key, headersParams.get(key));
                LogUtil.d("get http", "headers===" + key + "====" + headersParams.get(key));
            }
        }
        Headers headers = headersbuilder.build();
        return headers;

    }

    /**
     * 设置post请求参数
     *
     * @param BodyParams
     * @return
     */
    private RequestBody getRequestBody(Map<String, String> BodyParams) {

        // Produces an application/x-www-form-urlencoded body; FormBody encodes keys and values
        // itself, and a null or empty map gives a body with no fields.
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();

        if (BodyParams != null) {
            Iterator<String> iterator = BodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                formEncodingBuilder.add(key, BodyParams.get(key));
                LogUtil.d("post http", "post_Params===" + key + "====" + BodyParams.get(key));
            }
        }
        RequestBody body = formEncodingBuilder.build();
        return body;

    }

    /**
     * 拼接json格式的post请求参数
     *
     * @param BodyParams
     * @return
     */
    private String getJsonRequestBody(Map<String, String> BodyParams) {

        // Every value is written as a JSON string, e.g. {a=1, b=2} builds
        // "{\"a\":\"1\",\"b\":\"2\"," and then drops the last comma and closes the brace; an empty
        // map gives "{}".
        String json = "{";

        if (BodyParams != null) {
            Iterator<String> iterator = BodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                json += "\"" + key + "\":\"" + BodyParams.get(key) + "\",";
                LogUtil.d("post http", "post_Params===" + key + "====" + BodyParams.get(key));
            }
            // Only a non-empty map leaves a trailing comma, so this check keeps the opening brace
            // of an empty map from being cut off.
            if (json.contains(","))
                json = json.substring(0, json.length() - 1);

            json += "}";

        }
        return json;

    }

    /**
     * 设置get请求url后面的参数
     *
     * @param mapParams
     * @return
     */
    private String getUrlParams(Map<String, String> mapParams) {

        // Each pair gets a leading "&", e.g. {a=1, b=2} gives "&a=1&b=2". The base URL passed to
        // getResponseExecute must therefore already end with a query part. Values are
        // URL-encoded, and a null map gives "".
        String strParams = "";

        if (mapParams != null) {

            Iterator<String> iterator = mapParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                strParams += "&" + key + "=" + android.net.Uri.encode(mapParams.get(key));
            }

        }
        return strParams;

    }

    /**
     * 设置http请求默认头部
     *
     * @return
     */
    private Map<String, String> getDefaultHeaderParams() {

        // A new map on each call, so Custom-time is the current epoch time in milliseconds at the
        // moment of the call; token and uid are read from preferences and are empty strings when
        // nothing is stored.
        Map<String, String> params = new HashMap<String, String>();

        params.put("Custom-AppKey", "YOUR_APP_KEY");
        params.put("Accept-Language", "zh");
        params.put("Custom-time", "" + new Date().getTime());
        params.put("Custom-token", PreferenceUtil.getString("key_app_token", ""));
        params.put("Custom-uid", PreferenceUtil.getString("key_app_id", ""));

        return params;
    }

    /**
     * 设置带文件的post请求参数
     *
     * @param BodyParams
     * @param fileParams
     * @return
     */
    private RequestBody getFileRequestBody(Map<String, String> BodyParams, Map<String, String> fileParams) {

        // FORM type makes this a multipart/form-data body, as needed for sending file contents
        // next to plain fields.
        MultipartBody.Builder MultipartBodyBuilder = new MultipartBody.Builder();
        MultipartBodyBuilder.setType(MultipartBody.FORM);
        if (BodyParams != null) {
            Iterator<String> iterator = BodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                MultipartBodyBuilder.addFormDataPart(key, BodyParams.get(key));
                LogUtil.d("post http", "post_Params===" + key + "====" + BodyParams.get(key));
            }
        }
        if (fileParams != null) {
            Iterator<String> iterator = fileParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                // Each file key produces two parts under the same name: first a text part whose
                // value is the path, then the file part itself.
                MultipartBodyBuilder.addFormDataPart(key, fileParams.get(key));
                LogUtil.d("post http", "post_Params===" + key + "====" + fileParams.get(key));

                File file = new File(fileParams.get(key));
                // The file is not read here; OkHttp opens it when the body is written, so a
                // missing or unreadable file surfaces as an IOException in the call's onFailure.
                RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
                MultipartBodyBuilder.addFormDataPart(key, file.getName(), fileBody);
            }
        }
        RequestBody body = MultipartBodyBuilder.build();
        return body;

    }


    /**
     * 向服务器发送get请求
     *
     * @param reqUrl        url
     * @param headersParams 请求头参数
     * @param params        请求参数
     * @param object        获取activity对象
     * @param mHandler      获取成功结果
     * @param success       成功标记
     * @param fail          失败标记
     */
    public void getResponseExecute(String reqUrl, Map<String, String> headersParams, Map<String, String> params, Object object, final Handler mHandler, final int success, final int fail) {

        Request.Builder requestBuilder = new Request.Builder();
        // The query string from getUrlParams is appended as-is, e.g. "u?x=0" with {a=1} becomes
        // "u?x=0&a=1".
        requestBuilder.url(reqUrl + getUrlParams(params));
        requestBuilder.headers(getHeaders(headersParams));
        // The caller's object is stored as the request tag and can be read back from the Request
        // later.
        requestBuilder.tag(object);
        Request request = requestBuilder.build();
        LogUtil.d("get http", "get_url===" + request.url());

        // enqueue runs the call on OkHttp's dispatcher threads, which is why results are delivered
        // through the Handler rather than returned.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("get http", "get_onFailure===" + e.toString());
                // Any IOException, including a timeout, is reported with what = 404 and a fixed
                // text, not with the caller's fail code.
                Message mess = mHandler.obtainMessage();
                mess.what = 404;
                mess.obj = "通讯错误-020";
                mHandler.sendMessage(mess);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                LogUtil.d("get http", "get_code===" + httpResponse.code());
                Message mess = mHandler.obtainMessage();
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to the else branch.
                if (httpResponse.code() == 200) {
                    // string() reads the whole body into memory and closes it, so it can be called
                    // only once per response.
                    String Result = httpResponse.body().string();
                    Log.d("get http", "get===" + Result);
                    mess.what = success;
                    mess.obj = Result;
                } else {
                    // Closing releases the connection; the status code remains readable afterwards
                    // because it comes from the status line, not the body.
                    httpResponse.close();
                    // The HTTP status becomes the message code, e.g. a 500 sends what = 500 with
                    // the text ending in "-500".
                    mess.what = httpResponse.code();
                    mess.obj = "通讯异常-" + httpResponse.code();
                }
                mHandler.sendMessage(mess);
            }

        });

    }


    /**
     * 向服务器post提交数据
     *
     * @param reqUrl        url
     * @param headersParams 请求头参数
     * @param BodyParams    请求参数
     * @param object        获取activity对象
     * @param mHandler      获取成功结果
     * @param success       成功标记
     * @param fail          失败标记
     */
    public void postResponseExecute(String reqUrl, Map<String, String> headersParams, Map<String, String> BodyParams, final Object object, final Handler mHandler, final int success, final int fail) {
        //未登录时只允许部分请求
        if (PreferenceUtil.getString("key_app_sid", "").isEmpty() && success != 162 && success != 102 && success != 104 && success != 105 && success != 149) {
            // When no session id is stored, only success codes 162, 102, 104, 105 and 149 may
            // proceed; any other request returns here without sending anything to the Handler.
            return;
        }

        //检查网络是否连接
        if (!CommonUtils.isNetWorkConnected(MyApplication.instance.getContext())) {
            // Without a connection the user sees a toast and the method returns, so the Handler
            // gets no message in this case either.
            ToastUtil.showMsg(StringUtil.getString(R.string.text_network_connected_error));
            return;
        }

        LogUtil.showRequestParams(BodyParams);

        //语言
        if (success != 159 && success != 160 && success != 161 && success != 163) {
            String language = "";
            if (PreferenceUtil.getString("key_app_language", "zh").equals("zh")) {
                language = "zh-Hans";
            } else {
                language = "en";
            }
            BodyParams.put("lang", language);
        }
        // appversion is put before getToken runs, so the token is computed from a map that already
        // holds lang (where added) and appversion, but not the token itself.
        if (success != 108 && success != 163 && success != 159 && success != 160 && success != 161) {
            BodyParams.put("appversion", "2.0");
            BodyParams.put("token", CommonUtils.getToken(BodyParams));
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(reqUrl);
        requestBuilder.headers(getHeaders(headersParams));
        requestBuilder.post(getRequestBody(BodyParams));
        requestBuilder.tag(object);
        Request request = requestBuilder.build();
        LogUtil.d("get http", "get_url===" + request.url());

        // Builds a loggable URL from the form fields, e.g. reqUrl "u" with {a=1} gives "u?a=1&"
        // and then "u?a=1"; an empty map gives "u?" trimmed to "u".
        String string = reqUrl+"?";
        for (String str:BodyParams.keySet()){
            string+= str+"="+BodyParams.get(str)+"&";
        }
        string = string.substring(0,string.length()-1);
        LogUtil.e("---拼接参数--",string);

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("get http", "get_onFailure===" + e.toString());
                // The failure message is built from the caller's fail code by ResponseParserUtil,
                // unlike the GET and upload failures.
                call.cancel();
                Message msg = mHandler.obtainMessage();
                msg = ResponseParserUtil.getInstance().getDefaultFailMessage(msg, fail);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {

                if (httpResponse.code() == 200) {
                    // Code 149 is the only path that reads the body as raw bytes; every other code
                    // reads it as a string.
                    if (success == 149) {// 图片验证码 直接处理字节

                        byte[] bytes = httpResponse.body().bytes();
                        ResponseParserUtil.getInstance().parserImgCodeInfo(bytes, mHandler, success, fail);
                    } else {
                        String string = httpResponse.body().string();

                        //通过返回值检查session
                        ResponseParserUtil.getInstance().parserCheckResult(string,mHandler,success,fail);

                        LogUtil.e(success+"--response--", string);
                        // The success code chooses the parser; several codes share one (e.g. 113
                        // and 142), and codes not listed fall to default, where nothing more is
                        // done here.
                        switch (success) {
                            case 102:
                                ResponseParserUtil.getInstance().parserLogin(string,mHandler,success, fail);
                                break;
                            case 104:
                                ResponseParserUtil.getInstance().parserRegister(string,mHandler,success, fail);
                                break;
                            case 105:
                                ResponseParserUtil.getInstance().parserGetSMS(string,mHandler,success, fail);
                                break;
                            case 108:
                                ResponseParserUtil.getInstance().parserUnlock(string,mHandler,success, fail);
                                break;
                            case 110:
                                ResponseParserUtil.getInstance().parserBikeType(string,mHandler,success, fail);
                                break;
                            case 111:
                                ResponseParserUtil.getInstance().parserBikeList(string, mHandler, success, fail);
                                break;
                            case 112:
                                ResponseParserUtil.getInstance().parserUserInfo(string,mHandler,success, fail);
                                break;
                            case 113:
                            case 142:
                                ResponseParserUtil.getInstance().parserActivityInfo(string, mHandler, success, fail);
                                break;
                            case 114:
                                ResponseParserUtil.getInstance().parserBikeLock(string, mHandler, success, fail);
                                break;
                            case 115:
                                ResponseParserUtil.getInstance().parserCommon(string, mHandler, success, fail);
                                break;
                            case 116:
                            case 124:
                                ResponseParserUtil.getInstance().parserMyTravel(string, mHandler, success, fail);
                                break;
                            case 117:
                                ResponseParserUtil.getInstance().parserSaveUserInfo(string, mHandler, success, fail);
                                break;
                            case 118:
                                ResponseParserUtil.getInstance().parserCommon(string, mHandler, success, fail);
                                break;
                            case 119:
                                ResponseParserUtil.getInstance().parserSubmitLocation(string, mHandler, success, fail);
                                break;
                            case 120:
                                ResponseParserUtil.getInstance().parserCommon(string, mHandler, success, fail);
                                break;
                            case 121:
                                ResponseParserUtil.getInstance().parserBillingInfo(string, mHandler, success, fail);
                                break;
                            case 122:
                                ResponseParserUtil.getInstance().parserBikeLock(string, mHandler, success, fail);
                                break;
                            case 123:
                                ResponseParserUtil.getInstance().parserBalancePayment(string, mHandler, success, fail);
                                break;
                            case 125:
                                ResponseParserUtil.getInstance().parserVersion(string, mHandler, success, fail);
                                break;
                            case 126:
                                ResponseParserUtil.getInstance().parserSystemConfig(string, mHandler, success, fail);
                                break;
                            case 127:
                                ResponseParserUtil.getInstance().parserUserCreditScore(string, mHandler, success, fail);
                                break;
                            case 128:
                                ResponseParserUtil.getInstance().parserCommon(string, mHandler, success, fail);
                                break;
                            case 129:
                            case 130:
                                ResponseParserUtil.getInstance().parserCreditScoreList(string, mHandler, success, fail);
                                break;
                            case 131:
                                ResponseParserUtil.getInstance().parserMyWallet(string, mHandler, success, fail);
                                break;
                            case 132:
                                ResponseParserUtil.getInstance().parserDepositRefund(string, mHandler, success, fail);
                                break;
                            case 133:
                            case 134:
                                ResponseParserUtil.getInstance().parserBalanceDetail(string, mHandler, success, fail);
                                break;
                            case 136:
                            case 137:
                                ResponseParserUtil.getInstance().parserCommon(string, mHandler, success, fail);
                                break;
                            case 138:
                                ResponseParserUtil.getInstance().parserBleLockInfo(string, mHandler, success, fail);
                                break;
                            case 139:
                                ResponseParserUtil.getInstance().parserBikeBluetooth(string, mHandler, success, fail);
                                break;
                            case 140:
                                // Code 140 passes the request's tag object to parserPayParams,
                                // while 157 passes the literal string "OWNER" in that position.
                                ResponseParserUtil.getInstance().parserPayParams(object,string,mHandler,success,fail);
                                break;
                            case 141:
                                ResponseParserUtil.getInstance().parserRideCard(string,mHandler,success,fail);
                                break;
                            case 143:
                                ResponseParserUtil.getInstance().parserCardBuyRecord(string, mHandler, success, fail);
                                break;
                            case 145:
                                ResponseParserUtil.getInstance().parserGprsLockStatus(string, mHandler, success, fail);
                                break;
                            case 146:
                                ResponseParserUtil.getInstance().parserGprsLockInfo(string, mHandler, success, fail);
                                break;
                            case 148:
                                ResponseParserUtil.getInstance().parserCommon(string, mHandler, success, fail);
                                break;
                            case 150:
                                ResponseParserUtil.getInstance().parserNearbyStation(string, mHandler, success, fail);
                                break;
                            case 151:
                                ResponseParserUtil.getInstance().parserCarState(string, mHandler, success, fail);
                                break;
                            case 152:
                                ResponseParserUtil.getInstance().parserCommon(string, mHandler, success, fail);
                                break;
                            case 153:
                                ResponseParserUtil.getInstance().parserPathPlanning(string, mHandler, success, fail);
                                break;
                            case 154:
                                ResponseParserUtil.getInstance().parserCommon(string, mHandler, success, fail);
                                break;
                            case 155:
                                ResponseParserUtil.getInstance().parserPropertyOwnerDetail(string, mHandler, success, fail);
                                break;
                            case 156:
                                ResponseParserUtil.getInstance().parserUserManual(string, mHandler, success, fail);
                                break;
                            case 157:
                                ResponseParserUtil.getInstance().parserPayParams("OWNER",string,mHandler,success,fail);
                                break;
                            case 158:
                                ResponseParserUtil.getInstance().parserIntegralRule(string, mHandler, success, fail);
                                break;
                            case 159:
                                ResponseParserUtil.getInstance().parserUserId(string, mHandler, success, fail);
                                break;
                            case 160:
                            case 161:
                                ResponseParserUtil.getInstance().parserRecordMV(string, mHandler, success, fail);
                                break;
                            case 162:
                                ResponseParserUtil.getInstance().parserUserAgreement(string, mHandler, success, fail);
                                break;
                            case 163:
                                ResponseParserUtil.getInstance().parserFunpayDepositRefund(string, mHandler, success, fail);
                                break;
                            case 164:
                                ResponseParserUtil.getInstance().parserMyServiceStation(string, mHandler, success, fail);
                                break;
                            default:
                                break;
                        }
                    }

                } else {
                    // The body of a non-200 response is read only for logging; the Handler gets
                    // the message built by getExceptionMessage from the fail code.
                    String string = httpResponse.body().string();
                    Message msg = mHandler.obtainMessage();
                    msg = ResponseParserUtil.getInstance().getExceptionMessage(msg, fail);
                    mHandler.sendMessage(msg);
                    LogUtil.e("异常", string);
                }

            }

        });


    }



    /**
     * 向服务器提交图片
     *
     * @param reqUrl        url
     * @param headersParams 请求头参数
     * @param BodyParams    请求参数
     * @param fileParams    文件参数
     * @param object        获取activity对象
     * @param mHandler      获取成功结果
     * @param success       成功标记
     * @param fail          失败标记
     */
    public void uploadFileExecute(String reqUrl, Map<String, String> headersParams, Map<String, String> BodyParams, Map<String, String> fileParams, Object object, final Handler mHandler, final int success, final int fail) {
        // Unlike postResponseExecute, there is no session or network check and no token, and
        // "lang" is always added, so BodyParams must be non-null and writable.
        String language = "";
        if (PreferenceUtil.getString("key_app_language", "zh").equals("zh")) {
            language = "zh-Hans";
        } else {
            language = "en";
        }
        BodyParams.put("lang", language);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(reqUrl);
        requestBuilder.headers(getHeaders(headersParams));
        // getFileRequestBody puts the form fields first and then, for each file, a path part and a
        // file part.
        requestBuilder.post(getFileRequestBody(BodyParams, fileParams));
        requestBuilder.tag(object);
        Request request = requestBuilder.build();
        LogUtil.d("get http", "get_url===" + request.url());

        Call call = mOkHttpClient.newCall(request);
        // Failures are reported the same way as in getResponseExecute: what = 404 and a fixed
        // text.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("get http", "get_onFailure===" + e.toString());
                Message mess = mHandler.obtainMessage();
                mess.what = 404;
                mess.obj = "通讯错误-020";
                mHandler.sendMessage(mess);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                LogUtil.d("get http", "get_code===" + httpResponse.code());
                Message mess = mHandler.obtainMessage();
                if (httpResponse.code() == 200) {
                    String response = httpResponse.body().string();
                    Log.e("get http", "get===" + response);
                    // Only codes 117 and 135 get a parser; for any other success code a 200
                    // response sends nothing to the Handler.
                    switch (success) {
                        case 117:
                            ResponseParserUtil.getInstance().parserSaveUserInfo(response, mHandler, success, fail);
                            break;
                        case 135:
                            ResponseParserUtil.getInstance().parserCommon(response, mHandler, success, fail);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A non-200 status is closed and sent with the HTTP code as what and a text
                    // ending in that code, as in getResponseExecute.
                    httpResponse.close();
                    mess.what = httpResponse.code();
                    mess.obj = "通讯异常-" + httpResponse.code();
                    mHandler.sendMessage(mess);
                }
            }

        });

    }


}
