// Stand-in for Google Play services' BitmapDescriptor: a marker image, from a Bitmap or a drawable resource.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /**
     * The image to draw, decoding a resource on first use; null when there is none (the map then draws its
     * default pin). Used by the stand-in GoogleMap.
     */
    public Bitmap getBitmap(Resources resources) {
        if (bitmap == null && resId != 0 && resources != null) {
            try {
                Drawable drawable = ResourcesCompat.getDrawable(resources, resId, null);
                if (drawable != null) {
                    int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
                    int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
                    Bitmap decoded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    drawable.setBounds(0, 0, w, h);
                    drawable.draw(new Canvas(decoded));
                    bitmap = decoded;
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
