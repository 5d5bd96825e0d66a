package com.welteza.dudubike.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.welteza.dudubike.R;

/**
 * 铺满整个屏幕的对话框（透明背景），内容的位置由布局决定
 */
public class MyFullscreenDialog extends Dialog {

    public MyFullscreenDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * A floating dialog window is sized to its content when it is created, so the full-screen
     * size is set once the window exists.
     */
    @Override
    public void show() {
        super.show();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
