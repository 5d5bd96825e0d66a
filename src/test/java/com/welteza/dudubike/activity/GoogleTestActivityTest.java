/*
 * Checks the map demo screen against the device's location. Updates are registered while the
 * screen is resumed and dropped on pause. The camera opens on the current fix at zoom 15 with a
 * marker there, and the goto button plans a path from newer fixes and draws it in the route
 * colour. Location comes from Robolectric's location manager shadow with GPS enabled and fine
 * location granted; route drawing is counted by replaying the map onto a shadow canvas.
 */
package com.welteza.dudubike.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.ColorUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Google map demo: current position from the device's fix, its marker, and the planned path. */
public class GoogleTestActivityTest extends LoginTestCase {

    /**
     * Builds a GPS fix with 5 m accuracy, stamped with the current wall-clock and elapsed-realtime
     * times.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one point and the up comes 50 ms later, which the view treats as a
        // tap; idling then runs the click handling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Lines the map draws in the route colour. */
    private static int routeLines(View map) {
        // The bitmap takes the map view's current size, so the view must already be laid out,
        // because Bitmap.createBitmap throws for a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        int red = ColorUtil.getColor(R.color.view_bg_red);
        int count = 0;
        // ShadowCanvas records the paint of each drawn path; only paths painted in the route
        // colour are counted, and paths in any other colour are ignored.
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            if (drawn.getDrawnPathPaint(i).getColor() == red) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void locationUpdatesStopWhileTheScreenIsAwayAndStartAgainOnItsReturn() {
        // The permission and an enabled GPS provider are set up first, since the screen registers
        // for updates during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager location = shadowOf(manager);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<GoogleTestActivity> screen = Robolectric.buildActivity(GoogleTestActivity.class).setup();
        idle();
        idle();
        // The listener count after setup is the baseline: pause must remove exactly one listener
        // and resume must bring the count back.
        int listening = location.getLocationUpdateListeners().size();
        screen.pause();
        assertEquals(listening - 1, location.getLocationUpdateListeners().size());
        screen.resume();
        assertEquals(listening, location.getLocationUpdateListeners().size());
    }

    @Test
    public void showsTheDevicePositionAndDrawsThePathItPlans() throws InterruptedException {
        logIn("13800138202");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager location = shadowOf(manager);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is set before the screen starts, so it is already there when the screen looks
        // for the current position.
        location.simulateLocation(fix(22.5650, 113.8600));

        GoogleTestActivity activity = Robolectric.buildActivity(GoogleTestActivity.class).setup().get();
        idle();
        idle();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        final View map = fragment.getView();
        // The one-element array lets the anonymous callback hand the map out; the idle call after
        // it runs the callback, so googleMap[0] is set before use.
        final GoogleMap[] googleMap = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap ready) {
                googleMap[0] = ready;
            }
        });
        idle();
        CameraPosition camera = googleMap[0].getCameraPosition();
        assertEquals(22.5650, camera.target.latitude, 1e-9);
        assertEquals(113.8600, camera.target.longitude, 1e-9);
        assertEquals(15f, camera.zoom, 0.001f);
        // Before goto, nothing is drawn in the route colour.
        assertEquals(0, routeLines(map));

        // The marker of the current position sits on the fix, at the centre of the map.
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f - 8);
        assertEquals("Current Position", ShadowToast.getTextOfLatestToast());

        // A fix arrives, then "goto" plans the path from it and draws it.
        location.simulateLocation(fix(22.5652, 113.8602));
        // Advances the main looper's clock six seconds, running anything scheduled in that time,
        // before the third fix arrives.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        location.simulateLocation(fix(22.5654, 113.8604));
        idle();
        activity.findViewById(R.id.btn_goto).performClick();
        // The path is planned asynchronously, so the test keeps redrawing the map until at least
        // one route-coloured line shows.
        waitUntil(() -> routeLines(map) > 0);
    }
}
