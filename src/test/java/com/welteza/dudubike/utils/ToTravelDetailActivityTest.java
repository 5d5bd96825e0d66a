/*
 * Checks CommonUtils.toTravelDetailActivity and both detail screens, with rides made through the
 * TripsTestCase base. open() stores the language and returns the intent started from a plain
 * activity; otherBike() and rideOnce() put trips on the server. With a null trip the Google screen
 * gets an intent without extras and loads the newest trip itself, then draws one route and two
 * markers. With location denied it still shows a given trip, and in Chinese a trip opens the Baidu
 * screen, which draws one polyline overlay.
 */
package com.welteza.dudubike.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.android.gms.maps.GoogleMap;
import com.welteza.dudubike.R;
import com.welteza.dudubike.TripsTestCase;
import com.welteza.dudubike.baidumap.TravelDetailBaiduActivity;
import com.welteza.dudubike.googlemap.TravelDetailGoogleActivity;
import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.model.ModelMyTravel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A trip's detail: the language picks the map; with no trip given it shows the newest one. */
public class ToTravelDetailActivityTest extends TripsTestCase {

    private Intent open(String language, ModelMyTravel trip) {
        PreferenceUtil.commitString("key_app_language", language);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.toTravelDetailActivity(from, trip);
        // Returns the next intent started from the caller, which carries the trip when one is
        // given.
        return shadowOf(from).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Another free bike than the rider's own, so two trips can be told apart. */
    private ModelBikeInfo otherBike() throws InterruptedException {
        // Asks the server for bikes around LAT and LNG and takes the list from the reply of what
        // 111.
        HttpParameterUtil.getInstance().requestBikeList("", "" + LAT, "" + LNG, handler);
        @SuppressWarnings("unchecked")
        List<ModelBikeInfo> list = (List<ModelBikeInfo>) reply(111).obj;
        for (ModelBikeInfo item : list) {
            // Picks the first bike with type status 0 whose number differs from the rider's own.
            if (item.getTypeStatus() == 0 && !item.getNumber().equals(bike.getNumber())) {
                return item;
            }
        }
        throw new AssertionError("no second bike");
    }

    /** One ride on the rider's bike, and that trip as the server lists it. */
    private ModelMyTravel rideOnce() throws InterruptedException {
        // Rides once, then reads page 1 of the rider's trips and takes its first entry.
        ride(bike, 1);
        HttpParameterUtil.getInstance().requestMyTravel(1, handler, 124, -124);
        @SuppressWarnings("unchecked")
        ModelMyTravel trip = ((LinkedList<ModelMyTravel>) reply(124).obj).getFirst();
        return trip;
    }

    @Test
    public void withNoTripTheGoogleDetailShowsTheNewestAndDrawsItsRoute() throws InterruptedException {
        // The other bike is ridden first, so the newest trip is the one on the rider's own bike
        // and can be told apart by its number.
        ride(otherBike(), 1);
        ride(bike, 1);
        Intent intent = open("en", null);
        assertEquals(TravelDetailGoogleActivity.class.getName(), intent.getComponent().getClassName());
        // With no trip, the intent carries no extras at all.
        assertNull(intent.getExtras());

        final TravelDetailGoogleActivity activity = Robolectric.buildActivity(TravelDetailGoogleActivity.class, intent).setup().get();
        // The screen fetches the trip itself, so the test waits until the rider's bike number
        // shows.
        waitUntil(() -> bike.getNumber().equals(text(activity, R.id.tv_bike_number)));
        assertEquals("1.00" + activity.getString(R.string.text_monetary_unit), text(activity, R.id.tv_travel_money));
        assertEquals("Travel time: 00min", text(activity, R.id.tv_travel_time));
        assertTrue(text(activity, R.id.tv_date).startsWith("Date: "));
        // 900 ms of looper time let the route and its markers be drawn.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        GoogleMap map = field(activity, "mMap");
        assertEquals(1, TripsTestCase.<List<?>>field(map, "mPolylines").size());
        // Two markers and one polyline are expected for the drawn trip.
        assertEquals(2, TripsTestCase.<List<?>>field(map, "mMarkers").size());
    }

    @Test
    public void withoutLocationTheGoogleDetailStillShowsTheTripItIsGiven() throws InterruptedException {
        ModelMyTravel trip = rideOnce();
        // Location is denied only after the ride, so just the detail screen runs without it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        TravelDetailGoogleActivity activity = Robolectric.buildActivity(TravelDetailGoogleActivity.class, open("en", trip)).setup().get();
        idle();
        assertEquals(bike.getNumber(), text(activity, R.id.tv_bike_number));
        assertEquals("1.00" + activity.getString(R.string.text_monetary_unit), text(activity, R.id.tv_travel_money));
    }

    @Test
    public void inChineseATripOpensInTheBaiduDetail() throws InterruptedException {
        ModelMyTravel trip = rideOnce();
        Intent intent = open("zh", trip);
        assertEquals(TravelDetailBaiduActivity.class.getName(), intent.getComponent().getClassName());

        TravelDetailBaiduActivity activity = Robolectric.buildActivity(TravelDetailBaiduActivity.class, intent).setup().get();
        assertEquals(bike.getNumber(), text(activity, R.id.tv_bike_number));
        assertEquals("1.00元", text(activity, R.id.tv_travel_money));
        // In Chinese the same one-unit trip reads 1.00元 and a time of 01分钟.
        assertEquals("骑行时长: 01分钟", text(activity, R.id.tv_travel_time));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        BaiduMap map = ((MapView) activity.findViewById(R.id.baidu_map)).getMap();
        int lines = 0;
        // Counts only Polyline overlays in a copy of the map's overlays, so markers and other
        // overlays are left out.
        for (Overlay overlay : new ArrayList<Overlay>(TripsTestCase.<List<Overlay>>field(map, "mOverlays"))) {
            lines += overlay instanceof Polyline ? 1 : 0;
        }
        assertEquals(1, lines);
        // The screen also keeps the drawn route in mTravelPolyline.
        assertNotNull(field(activity, "mTravelPolyline"));
    }
}
