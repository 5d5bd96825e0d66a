/*
 * Exercises the Google-map screens reached through CommonUtils: the billing screen after an
 * unlock, and the bike-alarm screen. Fixes are fed through fix(), and the map's markers and
 * polylines are read from private fields by reflection through field(). The ride test checks that
 * a stretch is counted once and that ending the ride opens the order summary. The alarm test
 * checks that only one route is drawn at a time. Both tests check that a fix after the screen is
 * destroyed no longer changes the stored latitude.
 */
package com.welteza.dudubike.googlemap;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.welteza.dudubike.R;
import com.welteza.dudubike.RideTestCase;
import com.welteza.dudubike.activity.OrderPayActivity;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride on the Google map (other languages), right after the app's start (no system config loaded yet). */
public class BillingGoogleActivityTest extends RideTestCase {

    /** A GPS fix, once the location request's 5 s interval has passed. */
    private static void fix(double lat, double lng) {
        // Six seconds, not five, leaves a margin past the interval so each call yields one new
        // fix.
        fixAfter(6, lat, lng);
    }

    private static int distance(Activity activity) {
        // Reads the distance view as a whole number; any non-integer text would make the parse
        // throw.
        return Integer.parseInt(((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
    }

    @Test
    public void rideCountsEachStretchOnceAndEndsInTheSummary() throws InterruptedException {
        // With the language set to en, the billing route leads to the Google screen, which the
        // component check below asserts.
        PreferenceUtil.commitString("key_app_language", "en");
        HttpParameterUtil.getInstance().requestBikeUnlock(bike.getNumber(), "1", handler);
        // Waits for the unlock answer posted to the handler; its object is the unlock model handed
        // to the billing route.
        ModelUnlock unlock = (ModelUnlock) reply(108).obj;
        // A bare Activity serves as the launcher, so the started intent can be read back from its
        // shadow.
        Activity unlockScreen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.toBillingActivity(unlockScreen, bike.getNumber(), unlock, null);
        Intent intent = shadowOf(unlockScreen).getNextStartedActivity();
        assertEquals(BillingGoogleActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BillingGoogleActivity> ride = Robolectric.buildActivity(BillingGoogleActivity.class, intent).setup();
        final BillingGoogleActivity activity = ride.get();
        assertEquals(activity.getString(R.string.license_plate_colon) + bike.getNumber(),
                ((TextView) activity.findViewById(R.id.tv_bike_number)).getText().toString());
        // Fixes about 22 m apart; the submits every five seconds count the stretch once.
        fix(LAT, LNG);
        fix(LAT + 0.0002, LNG);
        waitUntil(() -> distance(activity) > 0);
        final int first = distance(activity);
        // 0.0002 degrees of latitude is about 22 m at roughly 111 km per degree; the 15 to 30 band
        // allows for rounding and the shape of the Earth.
        assertTrue(first > 15 && first < 30);
        // Six more seconds with no new fix must not raise the distance, which shows that a further
        // submit adds nothing.
        assertFalse(await(() -> distance(activity) > first, 6));

        activity.findViewById(R.id.tv_end_billing).performClick();
        idle();
        // The summary is started only after ending the ride completes, so this waits for a started
        // activity instead of checking right away.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(bike.getNumber(), ((ModelLockInfo) summary.getExtras().get("model")).getCarNumber());
        // the closed ride screen no longer follows the device
        ride.pause().stop().destroy();
        fix(LAT + 0.01, LNG);
        // The stored latitude stays at the last fix taken while the screen lived, LAT + 0.0002,
        // compared as the string form of the double.
        assertEquals("" + (LAT + 0.0002), PreferenceUtil.getString("key_app_latitude", ""));
    }

    @Test
    public void alarmScreenShowsOneRouteAtATimeAndStopsLocationWhenClosed() throws InterruptedException {
        PreferenceUtil.commitString("key_app_language", "en");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.toBikeAlarmActivity(from, bike.getNumber());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BikeAlarmGoogleActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BikeAlarmGoogleActivity> screen = Robolectric.buildActivity(BikeAlarmGoogleActivity.class, intent).setup();
        final BikeAlarmGoogleActivity activity = screen.get();
        fix(LAT, LNG);
        // Reads the screen's private map by reflection, so its markers and polylines can be
        // inspected.
        final GoogleMap map = field(activity, "mMap");
        // Waits until the fix has placed at least two stations, as the two taps below need.
        waitUntil(() -> stations(map).size() >= 2);
        // a tap on one station, then on another: the second route replaces the first
        activity.onMarkerClick(stations(map).get(0));
        // Routes are drawn asynchronously, so each tap waits for the polyline field to change.
        waitUntil(() -> field(activity, "mMutablePolyline") != null);
        final Polyline first = field(activity, "mMutablePolyline");
        activity.onMarkerClick(stations(map).get(1));
        waitUntil(() -> field(activity, "mMutablePolyline") != first);
        int shown = 0;
        // Iterates a copy of the map's polyline list; removed lines are not counted, so a single
        // visible line means the first route was taken off.
        for (Polyline line : new ArrayList<>(RideTestCase.<List<Polyline>>field(map, "mPolylines"))) {
            shown += line.isRemoved() ? 0 : 1;
        }
        assertEquals(1, shown);
        // the closed alarm screen no longer follows the device
        screen.pause().stop().destroy();
        fix(LAT + 0.01, LNG);
        // The stored latitude remains LAT, the fix given while the screen was open.
        assertEquals("" + LAT, PreferenceUtil.getString("key_app_latitude", ""));
    }

    /**
     * Stations are the markers whose tag is a LatLng; any marker with another tag or with none is
     * left out.
     */
    private static List<Marker> stations(GoogleMap map) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : new ArrayList<Marker>(RideTestCase.<List<Marker>>field(map, "mMarkers"))) {
            if (marker.getTag() instanceof LatLng) {
                found.add(marker);
            }
        }
        return found;
    }
}
