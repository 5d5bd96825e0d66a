/*
 * Reads and writes string, int and boolean values in one private SharedPreferences file, which is
 * looked up through the application instance on every call. Each write opens its own editor and
 * commits it synchronously, so the value has been saved when the call returns.
 */
package com.welteza.dudubike.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welteza.dudubike.MyApplication;

/**
 * 应用的偏好设置，全部保存在同一个文件里
 */
public class PreferenceUtil {

    /**
     * Changing this name points every getter at a different file, so values stored earlier would
     * no longer be found.
     */
    private static final String PREFERENCE_NAME = "dudubike";

    private static SharedPreferences getPreferences() {
        return MyApplication.instance.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void commitString(String key, String value) {
        // commit blocks the calling thread on disk I/O, and its boolean success result is ignored.
        getPreferences().edit().putString(key, value).commit();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException instead of returning
     * defValue.
     */
    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void commitInt(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }
}
