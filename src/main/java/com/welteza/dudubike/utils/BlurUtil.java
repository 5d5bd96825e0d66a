/*
 * Approximates a Gaussian blur with three rounds of horizontal then vertical box blur. fastblur
 * ping-pongs two pixel arrays, and boxBlur blurs one direction with a running sum.
 */
package com.welteza.dudubike.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊
 */
public class BlurUtil {

    /**
     * 返回模糊后的新位图（三遍盒式模糊，近似高斯模糊），原图不变；原图为 null 时返回 null
     */
    public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
        if (sentBitmap == null) {
            return null;
        }
        // The blur works on a mutable copy, made even when radius < 1, so the caller's bitmap
        // stays unchanged.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three passes together roughly reach the requested radius, so each uses a third of it,
        // with a minimum of 1. For example, radius 10 gives r 3 and a window of 7.
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r, true);
            // The vertical pass writes back into pixels, so after each round the result is where
            // setPixels reads it.
            boxBlur(buffer, pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一个方向上的盒式模糊（滑动窗口求和，边缘取端点像素）
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // The window is primed with the 2r+1 pixels centred on index 0, and indices before the
            // edge repeat the edge pixel.
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, length) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((sa / window) << 24) | ((sr / window) << 16)
                        | ((sg / window) << 8) | (sb / window);
                // The window slides by adding the pixel entering at i+r+1 and dropping the one
                // leaving at i-r, so each output pixel costs constant time.
                int pIn = in[base + clamp(i + r + 1, length) * step];
                int pOut = in[base + clamp(i - r, length) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
