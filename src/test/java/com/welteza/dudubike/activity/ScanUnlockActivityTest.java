/*
 * Tests ScanUnlockActivity under Robolectric with the bike from RideTestCase. A QR code is drawn
 * into a camera preview frame and pushed through the shadow camera's preview callback, so the
 * view's own decoder reads it. A decoded bike code leads to UnlockWaitingActivity with the bike
 * and lock numbers, and a repeat of the same code while the first is in flight starts nothing
 * more. An unreadable code or an unknown number is refused, and scanning continues.
 */
package com.welteza.dudubike.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welteza.dudubike.R;
import com.welteza.dudubike.RideTestCase;
import com.welteza.dudubike.zxingnew.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a bike's QR code: the camera shows the code, the scanner decodes it and the unlock begins. */
public class ScanUnlockActivityTest extends RideTestCase {

    /** Holds a picture of the code in front of the camera: one NV21 preview frame of it. */
    private static void showToCamera(ScanUnlockActivity activity, String content) throws Exception {
        // field() reads the view's private mCamera, the Camera whose preview callback the frame is
        // fed through.
        Camera camera = field(activity.findViewById(R.id.zxingview), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square as wide as the shorter preview side, drawn at the top-left corner.
        int side = Math.min(size.width, size.height);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size Y plane of width×height bytes followed by a half-size interleaved
        // VU plane, so a 640×480 preview needs 460800 bytes. Only the Y plane is written, and the
        // chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Each luma byte is 0 (black) for a set module inside the square and 255 (white)
                // everywhere else, so the area to the right of the square is blank white.
                frame[y * size.width + x] = (byte) (x < side && y < side && matrix.get(x, y) ? 0 : 255);
            }
        }
        // Delivers the frame to whatever preview callback the scanner registered on the shadow
        // camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scannedBikeCodeLeadsToTheUnlock() throws Exception {
        ScanUnlockActivity activity = Robolectric.buildActivity(ScanUnlockActivity.class, new Intent()).setup().get();
        // The view must be exactly ZXingView, since showToCamera reads that view's mCamera.
        assertEquals(ZXingView.class, activity.findViewById(R.id.zxingview).getClass());
        // Codes carry the bike number at their end.
        showToCamera(activity, "bike-no:" + bike.getNumber());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnlockWaitingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bike.getNumber(), next.getStringExtra("bikeNo"));
        assertEquals(bike.getLockNumber(), next.getStringExtra("lockNumber"));
        assertEquals(activity.getString(R.string.text_scan_unlock), next.getStringExtra("title"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void codeHeldBeforeTheCameraWhileItsBikeIsAskedForUnlocksOnce() throws Exception {
        ScanUnlockActivity activity = Robolectric.buildActivity(ScanUnlockActivity.class, new Intent()).setup().get();
        showToCamera(activity, "bike-no:" + bike.getNumber());
        final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The 200 ms vibration is the sign that the first frame was decoded; the second frame
        // follows before the server's reply.
        waitUntil(() -> shadowOf(vibrator).getMilliseconds() == 200);
        // The reply has not been handled yet; the camera shows the code again.
        showToCamera(activity, "bike-no:" + bike.getNumber());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The first start is taken off the queue, and no further start may appear in the wait that
        // follows.
        shadowOf(activity).getNextStartedActivity();
        // await returns false when the condition never held within its limit of 3.
        assertFalse(await(() -> shadowOf(activity).peekNextStartedActivity() != null, 3));
    }

    @Test
    public void codeThatIsNoBikeNumberIsRefusedAndScanningGoesOn() throws Exception {
        ScanUnlockActivity activity = Robolectric.buildActivity(ScanUnlockActivity.class, new Intent()).setup().get();
        showToCamera(activity, "hello");
        waitUntil(() -> activity.getString(R.string.text_qrcode_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // A number no bike has: the server's refusal is shown, and scanning goes on too.
        showToCamera(activity, "bike-no:00000000000");
        // The server's refusal text depends on the host language, so either the English or the
        // Chinese message is accepted.
        waitUntil(() -> "No bike has this number".equals(ShadowToast.getTextOfLatestToast())
                || "车辆编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The scanner looks at the next frame again.
        showToCamera(activity, "bike-no:" + bike.getNumber());
        // A good code after two refusals still starts the unlock, so neither refusal stopped the
        // scanner.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }
}
