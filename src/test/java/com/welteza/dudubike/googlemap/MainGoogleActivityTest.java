/*
 * Drives the Google-map main screen under Robolectric with helpers from MainMapTestCase: each test
 * logs in, stores English, builds the activity, waits for its location request, then supplies a
 * fix through newFix. The helpers bikes() and routes() read the GoogleMap's private "mMarkers" and
 * "mPolylines" lists by reflection, so assertions see what the activity actually drew. The first
 * test follows one bike from marker click through reservation, countdown and cancel. The second
 * grants location only after the map is ready, then checks that once the screen is destroyed a new
 * fix no longer changes the stored latitude.
 */
package com.welteza.dudubike.googlemap;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.welteza.dudubike.MainMapTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen in English, on the Google map, against the stand-in server. */
public class MainGoogleActivityTest extends MainMapTestCase {

    /**
     * Keeps only markers tagged with a ModelBikeInfo whose type status is 0. Returns an empty list
     * while mMap is still null, so waitUntil can poll it before the map exists.
     */
    private static List<Marker> bikes(MainGoogleActivity activity) {
        GoogleMap map = field(activity, "mMap");
        List<Marker> found = new ArrayList<>();
        if (map != null) {
            // Iterates over a copy so markers that the activity adds or removes meanwhile cannot
            // break the loop.
            for (Marker marker : new ArrayList<Marker>(MainMapTestCase.<List<Marker>>field(map, "mMarkers"))) {
                if (marker.getTag() instanceof ModelBikeInfo && ((ModelBikeInfo) marker.getTag()).getTypeStatus() == 0) {
                    found.add(marker);
                }
            }
        }
        return found;
    }

    /**
     * Counts only polylines not marked removed, so a route that was removed but is still held in
     * the list does not count; unlike bikes(), it expects mMap to be set already.
     */
    private static int routes(MainGoogleActivity activity) {
        List<Polyline> lines = field(field(activity, "mMap"), "mPolylines");
        int n = 0;
        for (Polyline line : new ArrayList<>(lines)) {
            if (!line.isRemoved()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void bikePanelWithPathThenReserveAndCancel() throws Exception {
        logIn();
        PreferenceUtil.commitString("key_app_language", "en");
        final MainGoogleActivity activity = Robolectric.buildActivity(MainGoogleActivity.class, new Intent()).setup().get();
        // The fix must come after the activity has built its location request, or nothing would be
        // listening for it.
        waitUntil(() -> field(activity, "mLocationRequest") != null);
        newFix();
        waitUntil(() -> !bikes(activity).isEmpty());
        Marker marker = bikes(activity).get(0);
        // Calls the marker listener directly, then idles so the posted UI work runs before the
        // panel is checked.
        activity.onMarkerClick(marker);
        idle();
        assertEquals(View.VISIBLE, activity.rlAppointmentBike.getVisibility());
        // The panel text is the text_bike_number string followed directly by the tapped bike's
        // number.
        assertEquals(activity.getString(R.string.text_bike_number) + ((ModelBikeInfo) marker.getTag()).getNumber(),
                activity.tvAppointmentBikeNumber.getText().toString());
        // Selecting a bike should draw exactly one route polyline to it.
        waitUntil(() -> routes(activity) == 1);

        activity.findViewById(R.id.btn_appointment).performClick();
        waitUntil(() -> activity.rlAppointmentSuccess.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.appointmenting), activity.tvStatus.getText().toString());
        // A fresh reservation shows the full countdown of 15:00min.
        assertEquals("15:00min", activity.tvCountDown.getText().toString());
        // Advances the main looper's clock 1.2 s so the countdown's posted work runs before the
        // map tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // tapping the map leaves a running reservation alone
        activity.onMapClick(marker.getPosition());
        idle();
        assertEquals(View.VISIBLE, activity.rlAppointmentSuccess.getVisibility());
        activity.findViewById(R.id.btn_cancel).performClick();
        // Cancelling must both hide the reservation panel and remove the route, leaving 0 live
        // polylines while bikes stay on the map.
        waitUntil(() -> activity.rlAppointmentSuccess.getVisibility() == View.GONE && routes(activity) == 0);
        assertTrue(!bikes(activity).isEmpty());
        // the cancelled countdown has ended: reaching zero it would close the next bike's panel
        activity.onMarkerClick(bikes(activity).get(0));
        idle();
        Thread.sleep(1100);
        // Setting mCountDown to 1 would make the very next tick reach zero if the cancelled
        // countdown were still running.
        setField(activity, "mCountDown", 1);
        // The await is expected to end without the bike panel closing, so it returns false.
        assertFalse(await(() -> activity.rlAppointmentBike.getVisibility() != View.VISIBLE, 3));
    }

    @Test
    public void locationAllowedAfterTheMapIsReadyShowsTheBikesAndStopsWhenTheScreenCloses() throws Exception {
        logIn();
        PreferenceUtil.commitString("key_app_language", "en");
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Both location permissions are denied before the screen starts, so it has to ask for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        ActivityController<MainGoogleActivity> screen = Robolectric.buildActivity(MainGoogleActivity.class, new Intent()).setup();
        final MainGoogleActivity activity = screen.get();
        idle();
        // The map is ready even though location is still denied.
        assertNotNull(field(activity, "mMap"));
        // the user allows what the screen asked for
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported granted.
        int[] granted = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        waitUntil(() -> field(activity, "mLocationRequest") != null);
        newFix();
        waitUntil(() -> !bikes(activity).isEmpty());
        // The fix's latitude is stored as a string, so it is compared with "" + LAT.
        assertEquals("" + LAT, PreferenceUtil.getString("key_app_latitude", ""));

        screen.pause().stop().destroy();
        // Six seconds of looper time let any delayed work left by the destroyed screen run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // A second fix 0.01 degrees north, stamped with the current wall and elapsed times so it
        // is not stale.
        Location elsewhere = new Location(LocationManager.GPS_PROVIDER);
        elsewhere.setLatitude(LAT + 0.01);
        elsewhere.setLongitude(LNG);
        elsewhere.setTime(System.currentTimeMillis());
        elsewhere.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(elsewhere);
        idle();
        // The stored latitude is still LAT, so the destroyed screen no longer receives fixes.
        assertEquals("" + LAT, PreferenceUtil.getString("key_app_latitude", ""));
    }
}
