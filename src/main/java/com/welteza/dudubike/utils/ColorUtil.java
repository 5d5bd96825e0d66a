/*
 * Resolves a color resource id against MyApplication.instance's context.
 */
package com.welteza.dudubike.utils;

import android.support.v4.content.ContextCompat;

import com.welteza.dudubike.MyApplication;

/**
 * 读取颜色资源
 */
public class ColorUtil {

    public static int getColor(int resId) {
        return ContextCompat.getColor(MyApplication.instance.getContext(), resId);
    }
}
