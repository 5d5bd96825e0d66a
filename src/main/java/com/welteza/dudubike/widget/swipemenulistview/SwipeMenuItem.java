/*
 * Describes one swipe-menu button by its background, icon and pixel width; the Context is kept
 * only to load the icon from a resource id.
 */
package com.welteza.dudubike.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 侧滑菜单项：背景、宽度（px）和图标
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable background;
    private Drawable icon;
    /**
     * Pixel width; the row sums all item widths to size its menu strip.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        // The drawable is loaded immediately, not when the row is built.
        this.icon = ContextCompat.getDrawable(mContext, resId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
