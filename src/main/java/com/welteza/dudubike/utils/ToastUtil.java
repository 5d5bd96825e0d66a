/*
 * Shows toasts from any thread by posting them to the main looper, using the application context.
 */
package com.welteza.dudubike.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welteza.dudubike.MyApplication;

/**
 * 提示工具，可在任意线程调用
 */
public class ToastUtil {

    /**
     * The handler is bound to the main looper when the class loads, so posted toasts always run on
     * the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void showMsg(String msg) {
        showMsg(msg, Toast.LENGTH_SHORT);
    }

    public static void showMsg(final String msg, final int duration) {
        // The toast is posted even when the caller is already on the main thread, so it appears on
        // a later pass of the loop, not right away.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.instance.getContext(), msg, duration).show();
            }
        });
    }
}
