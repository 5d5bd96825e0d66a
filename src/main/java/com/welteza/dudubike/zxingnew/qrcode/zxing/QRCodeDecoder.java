/*
 * Decodes a QR code from an image file: it loads a reduced bitmap, turns its ARGB pixels into a
 * luminance source, binarizes it with ZXing's HybridBinarizer and runs a MultiFormatReader with
 * the shared hints. ZXingView's reader uses the same hint map, so still-image and camera-frame
 * decoding stay configured alike.
 */
package com.welteza.dudubike.zxingnew.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 解码图片文件中的二维码
 */
public class QRCodeDecoder {
    /**
     * Filled once in the static block: QR codes only, extra effort per image, and text read as
     * UTF-8.
     */
    static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    private QRCodeDecoder() {
    }

    /**
     * 同步解码本地图片，应在子线程调用；解码失败返回 null
     */
    public static String syncDecodeQRCode(String picturePath) {
        try {
            Bitmap bitmap = getDecodeAbleBitmap(picturePath);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel, so memory grows with the sampled size.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 按不超过 400 像素的边缩小读取，避免大图占满内存
     */
    private static Bitmap getDecodeAbleBitmap(String picturePath) {
        if (picturePath == null || picturePath.length() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        // Uses integer division of the height alone: 1000 rows gives 2, while 399 rows gives 0,
        // which is raised to 1.
        int sampleSize = options.outHeight / 400;
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // The second pass decodes at the sampled size and may return null, which the caller
        // checks.
        return BitmapFactory.decodeFile(picturePath, options);
    }
}
