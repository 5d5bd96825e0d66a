package com.bravalix.ffpaysdk.net;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to the FFPay server, at server_url + "/ff/" + method, and hands the reply's data to
 * the callback. The reply is the envelope {"code":200,"msg":"...","data":...}: code 200 calls
 * onSuccess with data as JSON text; any other code, and every transport, HTTP or parse error,
 * calls onFail. The callback runs on OkHttp's worker thread.
 */
public class FFPayNetUtility {

    private static final String PATH_FF = "/ff/";
    /**
     * The SDK's own client; each call derives one with its timeout, sharing the connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Context context;
    private FFPayNetResultCallback callback;

    public FFPayNetUtility(Context context, FFPayNetResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param method         接口名
     * @param params         表单参数
     * @param timeoutSeconds 超时时间（秒）
     */
    public void gxPostWithUrl(String method, HashMap<String, String> params, int timeoutSeconds) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request;
        try {
            String url = context.getString(com.welteza.dudubike.R.string.server_url) + PATH_FF + method;
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (Exception e) {
            onFail(e.toString());
            return;
        }

        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFail(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json;
                try {
                    if (response.code() != 200) {
                        onFail("HTTP " + response.code());
                        return;
                    }
                    String text = response.body() == null ? "" : response.body().string();
                    JSONObject root = new JSONObject(text);
                    int code = root.optInt("code", -1);
                    if (code != 200) {
                        String msg = root.optString("msg", "");
                        onFail(msg.isEmpty() ? "code " + code : msg);
                        return;
                    }
                    Object data = root.opt("data");
                    json = (data == null || data == JSONObject.NULL) ? "{}" : data.toString();
                } catch (Exception e) {
                    onFail(e.toString());
                    return;
                } finally {
                    response.close();
                }
                if (callback != null) {
                    callback.onSuccess(json);
                }
            }
        });
    }

    private void onFail(String reason) {
        if (callback != null) {
            callback.onFail(reason);
        }
    }
}
