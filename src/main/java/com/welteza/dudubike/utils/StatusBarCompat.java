/*
 * Colours an activity's status bar, by default with the app's primary colour fetched through
 * ColorUtil.
 */
package com.welteza.dudubike.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.welteza.dudubike.R;

/**
 * 状态栏着色，在 setContentView 之后调用
 */
public class StatusBarCompat {

    /**
     * 使用应用主色
     */
    public static void compat(Activity activity) {
        compat(activity, ColorUtil.getColor(R.color.colorPrimary));
    }

    public static void compat(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared, and drawing of system-bar backgrounds enabled, or
        // the window ignores the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor is only available from API 21 onward.
        window.setStatusBarColor(statusColor);
    }
}
