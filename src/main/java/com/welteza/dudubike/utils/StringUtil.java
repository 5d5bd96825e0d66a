/*
 * Looks up a string resource through the context held by MyApplication.instance.
 */
package com.welteza.dudubike.utils;

import com.welteza.dudubike.MyApplication;

/**
 * 读取字符串资源
 */
public class StringUtil {

    public static String getString(int resId) {
        return MyApplication.instance.getContext().getString(resId);
    }
}
