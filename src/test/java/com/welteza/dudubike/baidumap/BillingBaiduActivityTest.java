/*
 * Runs a ride on the Baidu billing screen with the language set to Chinese. Before each test the
 * bike is unlocked through the server, and startRide opens the billing screen with the intent that
 * CommonUtils.toBillingActivity builds from that unlock. GPS fixes fed through fixAfter drive the
 * distance, and the map's overlay list, read by field name, shows the station fences and the track
 * line. The tests cover counting distance and time, ending the ride into the paid summary and then
 * the trip detail, and the alarm confirmation that leads to the alarm screen, which disarms and
 * closes.
 */
package com.welteza.dudubike.baidumap;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.welteza.dudubike.R;
import com.welteza.dudubike.RideTestCase;
import com.welteza.dudubike.activity.OrderPayActivity;
import com.welteza.dudubike.dialog.DialogBikeAlarmActivity;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride on the Baidu map (Chinese): billing, stations, the alarm, and its end. */
public class BillingBaiduActivityTest extends RideTestCase {

    /**
     * Holds the server's unlock answer; the setup fills it and startRide reads it.
     */
    private ModelUnlock unlock;

    @Before
    public void unlockTheBike() throws InterruptedException {
        PreferenceUtil.commitString("key_app_language", "zh");
        // reply(108) waits for the unlock answer, and its object is the unlock model.
        HttpParameterUtil.getInstance().requestBikeUnlock(bike.getNumber(), "1", handler);
        unlock = (ModelUnlock) reply(108).obj;
    }

    /** The billing screen as the unlock screens open it. */
    private BillingBaiduActivity startRide() {
        // A plain activity acts as the caller, so the intent that toBillingActivity starts can be
        // read back from it.
        Activity unlockScreen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.toBillingActivity(unlockScreen, bike.getNumber(), unlock, null);
        Intent intent = shadowOf(unlockScreen).getNextStartedActivity();
        assertEquals(BillingBaiduActivity.class.getName(), intent.getComponent().getClassName());
        // The bikeId extra carries the unlock's id, not the bike number.
        assertEquals(unlock.getId(), intent.getStringExtra("bikeId"));
        return Robolectric.buildActivity(BillingBaiduActivity.class, intent).setup().get();
    }

    /** A GPS fix, once the location request's 10 s interval has passed. */
    private static void fix(double lat, double lng) {
        // The fix is delivered 11 seconds on, one past the interval, so it is not dropped as too
        // early.
        fixAfter(11, lat, lng);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<Overlay> overlays(BillingBaiduActivity activity, Class<?> type) {
        // The map and its overlay list are read by field name, because the test needs the overlays
        // the map holds.
        BaiduMap map = field(activity, "mBaiduMap");
        List<Overlay> all = field(map, "mOverlays");
        List<Overlay> found = new ArrayList<>();
        // Holding the list's lock while scanning stops any other code that also locks the list
        // from changing it during the loop.
        synchronized (all) {
            for (Overlay overlay : all) {
                if (type.isInstance(overlay)) {
                    found.add(overlay);
                }
            }
        }
        return found;
    }

    @Test
    public void rideCountsTimeAndDistanceAlongTheTrackAndShowsStations() throws InterruptedException {
        BillingBaiduActivity activity = startRide();
        // The plate label is the localised prefix followed by the bike number.
        assertEquals(activity.getString(R.string.license_plate_colon) + bike.getNumber(), text(activity, R.id.tv_bike_number));
        // The nearby stations are drawn as fences.
        waitUntil(() -> overlays(activity, Polygon.class).size() > 0);
        // Fixes about 22 m apart while riding.
        fix(LAT, LNG);
        // 0.0002 degrees of latitude is about 0.0002 × 111 km ≈ 22 m, so the first distance must
        // fall between 15 and 30.
        fix(LAT + 0.0002, LNG);
        waitUntil(() -> !text(activity, R.id.tv_distance).equals("0"));
        int first = Integer.parseInt(text(activity, R.id.tv_distance));
        assertTrue(first > 15 && first < 30);
        // The submits every two seconds before the next fix add nothing more.
        assertFalse(await(() -> Integer.parseInt(text(activity, R.id.tv_distance)) > first, 5));
        fix(LAT + 0.0004, LNG);
        waitUntil(() -> Integer.parseInt(text(activity, R.id.tv_distance)) > first);
        // Three fixes still make exactly one polyline, so the track grows as a single line instead
        // of adding one line per segment.
        assertEquals(1, overlays(activity, Polyline.class).size());
        // The ride's clock has moved past 00:00 while the fixes were being fed.
        assertTrue(!text(activity, R.id.tv_time).equals("00:00"));
    }

    @Test
    public void endingTheRideShowsTheSummaryAndAPaidRideLeadsToTheTripDetail() throws InterruptedException {
        BillingBaiduActivity activity = startRide();
        // The summary screen is started only after the server has answered the end of the ride,
        // which is why the next step waits.
        activity.findViewById(R.id.tv_end_billing).performClick();
        idle();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), intent.getComponent().getClassName());
        // The lock info travels in the model extra.
        ModelLockInfo info = (ModelLockInfo) intent.getExtras().get("model");
        assertEquals(bike.getNumber(), info.getCarNumber());
        // A new rider's wallet holds enough: the fare is deducted.
        assertEquals("1", info.getPayStatus());
        OrderPayActivity summary = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.successful_deductions), text(summary, R.id.tv_title));
        // The amount shown equals the ride's consume value from the server.
        assertEquals(info.getConsume(), text(summary, R.id.tv_pay_money));
        // A ride this short counts 0 minutes.
        assertEquals("0", text(summary, R.id.tv_min));
        // The billing screen finishes once it has handed over to the summary.
        assertTrue(activity.isFinishing());
        summary.findViewById(R.id.btn_pay).performClick();
        idle();
        Intent detail = shadowOf(summary).getNextStartedActivity();
        assertEquals("com.welteza.dudubike.baidumap.TravelDetailBaiduActivity", detail.getComponent().getClassName());
        // The trip detail is started with no extras at all.
        assertNull(detail.getExtras());
    }

    @Test
    public void alarmIsConfirmedOpensTheAlarmScreenWhichDisarmsThroughTheServer() throws InterruptedException {
        BillingBaiduActivity activity = startRide();
        // The alarm row first asks for confirmation in a dialog that is started for a result.
        activity.findViewById(R.id.rl_alarm).performClick();
        idle();
        // The list of starts for a result also holds the plain starts made before.
        ShadowActivity.IntentForResult request;
        // Entries are popped until one names the alarm dialog or has a request code other than -1,
        // the code that plain starts are recorded with.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!request.intent.getComponent().getClassName().equals(DialogBikeAlarmActivity.class.getName())
                && request.requestCode == -1);
        // The loop can also stop on another screen that has a request code, so the class is
        // checked again.
        assertEquals(DialogBikeAlarmActivity.class.getName(), request.intent.getComponent().getClassName());
        DialogBikeAlarmActivity dialog = Robolectric.buildActivity(DialogBikeAlarmActivity.class, request.intent).setup().get();
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertTrue(dialog.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the dialog's
        // result code and intent are handed to the billing screen by hand.
        shadowOf(activity).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(BikeAlarmBaiduActivity.class.getName(), alarm.getComponent().getClassName());
        // The alarm screen learns which bike it is for from the carNumber extra.
        assertEquals(bike.getNumber(), alarm.getStringExtra("carNumber"));
        BikeAlarmBaiduActivity screen = Robolectric.buildActivity(BikeAlarmBaiduActivity.class, alarm).setup().get();
        assertEquals(bike.getNumber(), text(screen, R.id.tv_bike_number));
        // The state is polled; the first answer comes about a second after the start.
        waitUntil(() -> !text(screen, R.id.tv_gps).isEmpty());
        screen.findViewById(R.id.tv_disarm_alarm).performClick();
        idle();
        // Disarming goes through the server, and the screen closes itself after that.
        waitUntil(screen::isFinishing);
    }
}
