/*
 * Hosts a full-size SurfaceView for the camera preview and can draw a square scan frame over it.
 * startCamera opens the camera and starts the preview. startSpot asks for a single preview frame,
 * which onPreviewFrame hands to an AsyncTask that runs the subclass's processData off the main
 * thread. An empty result requests the next frame; a non-empty one turns spotting off and goes to
 * the Delegate, so each startSpot yields at most one result. mDecodeTask keeps one decode in
 * flight, and the surface callbacks decide when the preview can be attached.
 */
package com.welteza.dudubike.zxingnew.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * 扫码视图：相机预览，识别时把预览帧交给子类解码，识别到内容后停止识别并交给 Delegate；
 * 预览上画一个扫描框。
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = QRCodeView.class.getSimpleName();

    protected Camera mCamera;
    protected Delegate mDelegate;
    private SurfaceView mSurfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed; the preview is attached to the surface
     * only then.
     */
    private boolean mSurfaceReady = false;
    /**
     * Whether frames should be decoded; checked both before and after each decode.
     */
    private boolean mSpotAble = false;
    private boolean mShowScanRect = false;
    /**
     * The running decode, or null; a frame that arrives while it is set is dropped.
     */
    private AsyncTask<Void, Void, String> mDecodeTask;
    private Paint mRectPaint;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStyle(Paint.Style.STROKE);
        // 4 dp converted to pixels.
        mRectPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mRectPaint.setColor(Color.parseColor("#2DB56A"));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 打开后置摄像头并开始预览；打不开时交给 Delegate
     */
    public void startCamera() {
        // Calling it while a camera is open does nothing.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; an exception, such as a busy camera, is handled the same way.
            mCamera = Camera.open();
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        startPreview();
    }

    private void startPreview() {
        try {
            // Rotates the preview display 90 degrees clockwise.
            mCamera.setDisplayOrientation(90);
            // Before the surface exists, the preview starts with no display; surfaceCreated
            // restarts it once the surface is ready.
            if (mSurfaceReady) {
                mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            }
            mCamera.startPreview();
            // Requests a frame if spotting was turned on before the camera opened.
            if (mSpotAble) {
                mCamera.setOneShotPreviewCallback(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "startPreview: " + e);
        }
    }

    public void stopCamera() {
        // Cancels any decode first, so no result arrives for a released camera.
        stopSpot();
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                Log.e(TAG, "stopCamera: " + e);
            }
            // Cleared so startCamera can open the camera again.
            mCamera = null;
        }
    }

    /**
     * 开始识别：请求下一帧预览
     */
    public void startSpot() {
        mSpotAble = true;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    public void stopSpot() {
        mSpotAble = false;
        if (mDecodeTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so a cancelled decode never
            // reaches the Delegate.
            mDecodeTask.cancel(true);
            mDecodeTask = null;
        }
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
        }
    }

    public void showScanRect() {
        mShowScanRect = true;
        invalidate();
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Does nothing without an open camera; parameter failures are logged and ignored.
     */
    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(TAG, "setFlashMode: " + e);
        }
    }

    public void onDestroy() {
        stopCamera();
        // Also drops the Delegate, so no later callback reaches it.
        mDelegate = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Drops the frame when spotting is off, the data is missing, or a decode is still running.
        if (!mSpotAble || data == null || mDecodeTask != null) {
            return;
        }
        Camera.Size size;
        try {
            // processData needs the frame size, taken from the current preview size; if reading it
            // fails, the frame is skipped.
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        mDecodeTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return processData(data, width, height);
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread and clears the task first, so the next frame is
                // accepted.
                mDecodeTask = null;
                // Spotting was stopped during the decode, so the result is discarded.
                if (!mSpotAble) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    if (mCamera != null) {
                        // The next frame is requested only after this one is done, so decodes
                        // never overlap.
                        mCamera.setOneShotPreviewCallback(QRCodeView.this);
                    }
                } else {
                    // 识别到后停止识别，由页面决定是否重新开始
                    mSpotAble = false;
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                }
            }
        }.execute();
    }

    /**
     * 解码一帧 NV21 预览数据，识别不到返回 null
     */
    public abstract String processData(byte[] data, int width, int height);

    /**
     * Draws after the children so the frame sits over the preview; at 1080 x 1920 the side is 720,
     * left 180 and top 600.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShowScanRect) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, mRectPaint);
        }
    }

    /**
     * Restarts a preview begun before the surface existed, so it is attached to the new surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                Log.e(TAG, "surfaceCreated: " + e);
            }
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes; the camera stays open until stopCamera.
        mSurfaceReady = false;
    }

    public interface Delegate {
        /**
         * 处理扫描结果
         */
        void onScanQRCodeSuccess(String result);

        /**
         * 处理打开相机出错
         */
        void onScanQRCodeOpenCameraError();
    }
}
