/*
 * Builds bitmaps for map markers and images: it renders a detached View, loads an image from a
 * URL, and crops a bitmap into a scaled circle.
 */
package com.welteza.dudubike.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

/**
 * 位图工具
 */
public class BitmapUtil {

    /**
     * 把一个未加入界面的 View 测量、布局后画成位图（用于地图标记）
     */
    public static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED lets a view with no parent take its natural size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Both sides are at least 1 because Bitmap.createBitmap rejects a zero size, which is what
        // an empty view would measure to.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 读取地址（如 "file://" + 路径）上的图片，读不到时返回 null
     */
    public static Bitmap getLocalOrNetBitmap(String url) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // A malformed URL, an I/O error or any other exception yields null instead of
            // propagating.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把图片缩放到 min x min 并裁成圆形
     */
    public static Bitmap createCircleImage(Bitmap source, int min) {
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(min / 2f, min / 2f, min / 2f, paint);
        // SRC_IN keeps source pixels only where the opaque circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is stretched to min x min whatever its aspect ratio.
        canvas.drawBitmap(source, null, new Rect(0, 0, min, min), paint);
        return target;
    }
}
