/*
 * Supplies the default drawables that image views use as placeholders, failure images and
 * backgrounds, keeping one loaded copy of each image in a static field for the life of the
 * process. ViewFactory takes its default placeholder and failure images from here.
 */
package com.welteza.dudubike.fresco;

import android.graphics.drawable.Drawable;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;

/**
 * Each getter loads its drawable on the first call and then returns a new Drawable from its
 * constant state, so the views that use it share the image but each keeps its own bounds and
 * callback. MyApplication.instance must be set before the first call.
 */
public class Drawables {
    /**
     * Each field stays null until its getter first runs and then keeps the loaded copy; callers
     * only receive drawables made from it.
     */
    private static Drawable sItemBgDrawable = null;
    private static Drawable sActivityBgDrawable = null;
    private static Drawable sAvatarDrawable = null;
    private static Drawable sErrorDrawable = null;
    private static Drawable sPlaceholderDrawable = null;
    private static Drawable sLogoDrawable = null;
    private static Drawable sBillDrawable = null;

    public static Drawable getBillDrawable() {
        if (null == sBillDrawable) {
          sBillDrawable = MyApplication.instance.getContext().getResources().getDrawable(R.drawable.bill_nopic);
        }
        return sBillDrawable.getConstantState().newDrawable();
    }

    public static Drawable getLogoDrawable() {
        if (null == sLogoDrawable) {
            // The logo comes from the mipmap launcher icon, while the other getters read drawable
            // resources.
            sLogoDrawable = MyApplication.instance.getContext().getResources().getDrawable(R.mipmap.ic_launcher);
        }
        return sLogoDrawable.getConstantState().newDrawable();
    }

    public static Drawable getPlaceholderDrawable() {
        // The placeholder and error getters load the same resource but cache it separately, so
        // either can be pointed at another image without touching the other.
        if (null == sPlaceholderDrawable) {
            sPlaceholderDrawable = MyApplication.instance.getContext().getResources().getDrawable(R.drawable.ic_gf_default_photo);
        }
        return sPlaceholderDrawable.getConstantState().newDrawable();
    }

    public static Drawable getErrorDrawable() {
        if (null == sErrorDrawable) {
            sErrorDrawable = MyApplication.instance.getContext().getResources().getDrawable(R.drawable.ic_gf_default_photo);
        }
        return sErrorDrawable.getConstantState().newDrawable();
    }

    public static Drawable getItemBgDrawable() {
        if (null == sItemBgDrawable) {
            sItemBgDrawable = MyApplication.instance.getContext().getResources().getDrawable(R.drawable.activity_center_bg_default);
        }
        return sItemBgDrawable.getConstantState().newDrawable();
    }

    public static Drawable getActivityBgDrawable() {
        if (null == sActivityBgDrawable) {
            sActivityBgDrawable = MyApplication.instance.getContext().getResources().getDrawable(R.drawable.activity_alart_bg_default);
        }
        return sActivityBgDrawable.getConstantState().newDrawable();
    }

    public static Drawable getAvatarDrawable() {
        if (null == sAvatarDrawable) {
            sAvatarDrawable = MyApplication.instance.getContext().getResources().getDrawable(R.drawable.avatar_default);
        }
        return sAvatarDrawable.getConstantState().newDrawable();
    }
}
