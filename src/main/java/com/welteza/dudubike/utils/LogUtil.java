/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null"
 * before it reaches Log.
 */
package com.welteza.dudubike.utils;

import android.util.Log;

import java.util.Map;

/**
 * 日志工具
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs each entry as key=value under the tag "request params", in the map's own key order. A
     * null map logs nothing.
     */
    public static void showRequestParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (String key : params.keySet()) {
            d("request params", key + "=" + params.get(key));
        }
    }
}
