/*
 * Decodes camera preview frames for the QRCodeView scanner. One MultiFormatReader, set up once
 * with QRCodeDecoder's hints, reads each frame's luminance plane. processData returns the text or
 * null and resets the reader after every frame.
 */
package com.welteza.dudubike.zxingnew.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welteza.dudubike.zxingnew.qrcode.core.QRCodeView;

/**
 * 用 ZXing 解码预览帧的扫码视图
 */
public class ZXingView extends QRCodeView {
    private MultiFormatReader mMultiFormatReader;

    public ZXingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ZXingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mMultiFormatReader = new MultiFormatReader();
        // Setting the hints here lets decodeWithState reuse them for each frame.
        mMultiFormatReader.setHints(QRCodeDecoder.HINTS);
    }

    @Override
    public String processData(byte[] data, int width, int height) {
        Result result = null;
        try {
            // NV21 的前 width*height 字节是亮度，二维码与方向无关，整帧解码
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            result = null;
        } finally {
            // Runs after both success and failure, so no reader state carries over to the next
            // frame.
            mMultiFormatReader.reset();
        }
        return result == null ? null : result.getText();
    }
}
