// Stand-in for the Baidu map SDK's BitmapDescriptor: an opaque marker image (a bitmap, or a drawable decoded on first use).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /**
     * The image, or null if there is none. A resource image is decoded once, with the context
     * kept by SDKInitializer or else the given one (the map's).
     */
    synchronized Bitmap getBitmap(Context fallback) {
        if (bitmap == null && resId != 0) {
            Context context = SDKInitializer.getContext();
            if (context == null) {
                context = fallback;
            }
            if (context != null) {
                try {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                } catch (RuntimeException e) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }
}
