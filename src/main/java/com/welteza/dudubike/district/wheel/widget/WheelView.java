package com.welteza.dudubike.district.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel that the listeners in this package report on: the app's scrolling wheel under the
 * name they use.
 */
public class WheelView extends com.welteza.dudubike.widget.wheelview.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
