/*
 * Drives the Chinese main screen on the Baidu map against the server. It reads the map's overlays,
 * markers and click listeners by field name and calls the listeners directly, as taps would.
 * Helpers wait for bike or station markers, move the main looper's clock forward for timers, skip
 * started intents until the wanted screen, and clear out what the start-up checks open. The tests
 * cover nearby bikes and the walking route, redraws after map taps, recentring, refreshing and
 * station taps, and the reservation countdown. They also cover the deposit and real-name banners,
 * scanning and the Bluetooth scan, resuming an unfinished or unpaid ride, the drawer, and the
 * update offer.
 */
package com.welteza.dudubike.baidumap;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welteza.dudubike.MainMapTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.model.ModelVersionUpdate;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.PreferenceUtil;

import com.welteza.dudubike.activity.OrderPayActivity;
import com.welteza.dudubike.activity.ScanUnlockActivity;
import com.welteza.dudubike.activity.UnlockWaitingActivity;
import com.welteza.dudubike.activity.VerificationInfoActivity;
import com.welteza.dudubike.dialog.DialogForceUpdateActivity;
import com.welteza.dudubike.dialog.DialogScanBleActivity;
import com.welteza.dudubike.dialog.DialogVersionUpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Chinese main screen on the Baidu map, against the stand-in server. */
public class MainBaiduActivityTest extends MainMapTestCase {

    /**
     * Stores Chinese as the language before the screen is built and set up with an empty intent.
     */
    private MainBaiduActivity start() {
        PreferenceUtil.commitString("key_app_language", "zh");
        return Robolectric.buildActivity(MainBaiduActivity.class, new Intent()).setup().get();
    }

    private static BaiduMap map(MainBaiduActivity activity) {
        return ((MapView) activity.findViewById(R.id.baidu_map)).getMap();
    }

    /**
     * Copies the overlays while holding the list's lock, so callers can loop over the copy without
     * holding the lock while the map changes.
     */
    private static List<Overlay> overlays(MainBaiduActivity activity) {
        List<Overlay> all = field(map(activity), "mOverlays");
        synchronized (all) {
            return new ArrayList<>(all);
        }
    }

    /** The markers of single bikes (typeStatus 0) or of stations (1). */
    private static List<Marker> markers(MainBaiduActivity activity, int typeStatus) {
        // Markers with no extra info carry no bike model and are skipped, which also keeps model()
        // from reading a missing bundle.
        List<Marker> found = new ArrayList<>();
        for (Overlay overlay : overlays(activity)) {
            if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null
                    && model((Marker) overlay).getTypeStatus() == typeStatus) {
                found.add((Marker) overlay);
            }
        }
        return found;
    }

    private static ModelBikeInfo model(Marker marker) {
        // Each bike or station marker carries its ModelBikeInfo under the key "model".
        return (ModelBikeInfo) marker.getExtraInfo().get("model");
    }

    private static void tap(MainBaiduActivity activity, Marker marker) {
        // The listener the screen registered is fetched by field name and called as a tap would
        // call it, then the looper runs what it posted.
        BaiduMap.OnMarkerClickListener listener = field(map(activity), "mMarkerClickListener");
        listener.onMarkerClick(marker);
        idle();
    }

    private static void advance(long ms) {
        // Moves the main looper's clock forward, running every task posted with a delay that falls
        // due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(MainBaiduActivity activity, int id) {
        // Idling before the click brings the view up to date, and idling after it runs what the
        // click posted.
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    /** The first bike marker after the bikes around the fix have loaded. */
    private Marker firstBike(final MainBaiduActivity activity) throws InterruptedException {
        waitUntil(() -> !markers(activity, 0).isEmpty());
        return markers(activity, 0).get(0);
    }

    /** Skips what the screen started before until an activity of this class, or null. */
    private static Intent started(MainBaiduActivity activity, Class<?> type) {
        // Returns null once the started list is used up; intents with no component are skipped as
        // well.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(type.getName())));
        return intent;
    }

    /** Waits for the checks of the start (ride, unpaid order, activity pop-up) to end, then drops what they opened. */
    private static void settle(final MainBaiduActivity activity) throws InterruptedException {
        // At least one start is awaited first, then starts are popped with the looper run between
        // pops, since running it may add more.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            idle();
        }
    }

    @Test
    public void nearbyBikesLoadAndATapShowsThePanelAndWalkingRoute() throws Exception {
        logIn();
        final MainBaiduActivity activity = start();
        Marker marker = firstBike(activity);
        // a station comes with the bikes of its type "All"
        waitUntil(() -> !markers(activity, 1).isEmpty());
        tap(activity, marker);
        assertEquals(View.VISIBLE, activity.rlAppointmentBike.getVisibility());
        assertEquals(activity.getString(R.string.text_bike_number) + model(marker).getNumber(),
                activity.tvAppointmentBikeNumber.getText().toString());
        // The distance is shown as a whole number and must lie between 1 and 2000.
        int distance = Integer.parseInt(activity.tvDistance.getText().toString());
        assertTrue(distance > 0 && distance <= 2000);
        // The walking route is drawn as a polyline some time after the tap, so it is awaited.
        waitUntil(() -> hasRoute(activity));
        // a tap on the empty map closes the panel and drops the route
        BaiduMap.OnMapClickListener mapClick = field(map(activity), "mMapClickListener");
        mapClick.onMapClick(new com.baidu.mapapi.model.LatLng(LAT, LNG));
        idle();
        assertEquals(View.GONE, activity.rlAppointmentBike.getVisibility());
        // The bike markers come back once the route is gone.
        waitUntil(() -> !hasRoute(activity) && !markers(activity, 0).isEmpty());
    }

    private static boolean hasRoute(MainBaiduActivity activity) {
        for (Overlay overlay : overlays(activity)) {
            if (overlay instanceof Polyline) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refreshRecentreAndStationTapRedrawTheMarkers() throws Exception {
        logIn();
        final MainBaiduActivity activity = start();
        firstBike(activity);
        // two quick taps on the map: the first redraw stops when the second starts
        BaiduMap.OnMapClickListener mapClick = field(map(activity), "mMapClickListener");
        mapClick.onMapClick(new com.baidu.mapapi.model.LatLng(LAT, LNG));
        mapClick.onMapClick(new com.baidu.mapapi.model.LatLng(LAT, LNG));
        idle();
        // A real-time pause gives the redraw's work time to run, which idling the looper alone
        // does not cover.
        Thread.sleep(500);
        // Comparing the distinct bike numbers with the marker count shows how many duplicates the
        // stopped redraw left.
        Set<String> bikes = new HashSet<>();
        for (Marker marker : markers(activity, 0)) {
            bikes.add(model(marker).getNumber());
        }
        // at most one more: the marker it may have been adding when the second began
        assertTrue(markers(activity, 0).size() <= bikes.size() + 1);
        // station logos still loading when the bike tab's redraw begins are not drawn
        ImageLoader.getInstance().pause();
        // With the loader paused and its memory cache cleared, the station logos cannot come from
        // memory and stay pending.
        ImageLoader.getInstance().clearMemoryCache();
        mapClick.onMapClick(new com.baidu.mapapi.model.LatLng(LAT, LNG));
        idle();
        Thread.sleep(500);
        // The icon type is changed before the next redraw and set back to 0 afterwards; the logos
        // stay pending until the loader resumes.
        setField(activity, "mIconType", 1);
        mapClick.onMapClick(new com.baidu.mapapi.model.LatLng(LAT, LNG));
        idle();
        Thread.sleep(500);
        ImageLoader.getInstance().resume();
        Thread.sleep(1000);
        // The logos arrive only after the redraw that asked for them has been replaced, so no
        // station marker is added.
        assertTrue(markers(activity, 1).isEmpty());
        setField(activity, "mIconType", 0);
        // Clearing the map first means the markers awaited after the next click can only come from
        // that click.
        map(activity).clear();
        click(activity, R.id.sdv_current_location);
        waitUntil(() -> !markers(activity, 0).isEmpty());
        // Recentring moves the map's target to the fix's latitude, to within 1e-6.
        assertEquals(LAT, map(activity).getMapStatus().target.latitude, 1e-6);
        map(activity).clear();
        advance(1000);
        click(activity, R.id.sdv_refresh);
        waitUntil(() -> !markers(activity, 0).isEmpty());
        // a station tap adds the markers of the bikes parked there and shows the station's card
        waitUntil(() -> !markers(activity, 1).isEmpty());
        Marker station = markers(activity, 1).get(0);
        final int before = markers(activity, 0).size();
        tap(activity, station);
        // The tap adds the station's parked bikes to the markers already shown, so the count must
        // rise above the earlier one.
        waitUntil(() -> markers(activity, 0).size() > before);
        assertEquals(View.VISIBLE, activity.mServiceStationView.getVisibility());
    }

    @Test
    public void reservationCountsDownAndEndsByCancelOrAtZero() throws Exception {
        logIn();
        final MainBaiduActivity activity = start();
        tap(activity, firstBike(activity));
        click(activity, R.id.btn_appointment);
        waitUntil(() -> activity.rlAppointmentSuccess.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.rlAppointmentBike.getVisibility());
        assertEquals(activity.getString(R.string.appointmenting), activity.tvStatus.getText().toString());
        // The reservation starts at 15 minutes, and 1.2 s of looper time takes it to 14:59.
        assertEquals("15:00min", activity.tvCountDown.getText().toString());
        advance(1200);
        waitUntil(() -> "14:59min".equals(activity.tvCountDown.getText().toString()));
        click(activity, R.id.btn_cancel);
        waitUntil(() -> activity.rlAppointmentSuccess.getVisibility() == View.GONE);
        // the cancelled countdown has ended: reaching zero it would close the next bike's panel
        tap(activity, firstBike(activity));
        // A real second passes, so a countdown that was still running would have ticked.
        Thread.sleep(1100);
        // Setting the count to 1 puts any timer still running at zero on its next tick, and the
        // panel must stay open for 3.
        setField(activity, "mCountDown", 1);
        assertFalse(await(() -> activity.rlAppointmentBike.getVisibility() != View.VISIBLE, 3));

        // reserved again: at zero the panel closes and the server releases the bike
        final ModelBikeInfo bike = model(firstBike(activity));
        tap(activity, firstBike(activity));
        click(activity, R.id.btn_appointment);
        waitUntil(() -> activity.rlAppointmentSuccess.getVisibility() == View.VISIBLE);
        advance(1200);
        waitUntil(() -> !"15:00min".equals(activity.tvCountDown.getText().toString()));
        // Setting the remaining count to 1 makes the next tick reach zero without waiting out the
        // 15 minutes.
        setField(activity, "mCountDown", 1);
        waitUntil(() -> activity.rlAppointmentSuccess.getVisibility() == View.GONE);
        // A real second and an idle let the screen's own cancel reach the server first.
        Thread.sleep(1000);
        idle();
        HttpParameterUtil.getInstance().requestCancelAppointmentBike(bike.getId(), handler);
        // the screen's own cancel came first, so the server has no reservation left to cancel
        assertEquals(-137, replyOf(137).what);
    }

    private Message replyOf(int what) throws InterruptedException {
        // Waits until the latest message's code matches, ignoring its sign, so a failed reply to
        // the same request matches too.
        waitUntil(() -> !messages.isEmpty() && Math.abs(messages.get(messages.size() - 1).what) == what);
        return messages.get(messages.size() - 1);
    }

    /** The banner names the missing step, unlock refuses with its hint, the banner opens that verification. */
    private static void asksFor(final MainBaiduActivity activity, int banner, int refusal, int status) throws InterruptedException {
        // The banner must be showing with the expected text before unlock is tried.
        waitUntil(() -> activity.rlNotDeposit.getVisibility() == View.VISIBLE
                && activity.getString(banner).equals(activity.tvTopText.getText().toString()));
        click(activity, R.id.rl_unlock);
        assertEquals(activity.getString(refusal), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.rl_not_deposit);
        // The banner's tap opens verification with the status of the missing step.
        assertEquals(status, started(activity, VerificationInfoActivity.class).getIntExtra("status", 0));
    }

    @Test
    public void withoutADepositTheBannerAndUnlockAskForIt() throws Exception {
        logIn();
        // The deposit refund takes two server steps, answered as 132 and 163, and refundsArrive is
        // called before the screen starts, so the start finds no deposit.
        HttpParameterUtil.getInstance().requestDepositRefund(handler);
        HttpParameterUtil.getInstance().requestFunDepositRefund((String) reply(132).obj, handler);
        reply(163);
        backend.ProviderNotice.refundsArrive();
        asksFor(start(), R.string.text_did_not_pay_the_deposit, R.string.text_did_not_pay_deposit_cant_use, 1);
    }

    @Test
    public void withoutTheRealNameTheBannerAndUnlockAskForIt() throws Exception {
        logIn();
        // This user still has the deposit but no real name, so the banner asks for the real name
        // with status 2.
        asksFor(start(), R.string.text_real_name_unverified_hint, R.string.text_did_not_certification_cant_use, 2);
    }

    @Test
    public void verifiedUserScansAndLongPressesForTheBluetoothScan() throws Exception {
        logIn();
        // Verifying the real name through the server removes the remaining banner.
        HttpParameterUtil.getInstance().requestRealnameAuthentication("Rider", "A1234567", handler);
        reply(118);
        // The shadow adapter reports Bluetooth as enabled for the long-press scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        final MainBaiduActivity activity = start();
        settle(activity);
        waitUntil(() -> activity.rlNotDeposit.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.rlUnlock.getVisibility());
        advance(5000);
        click(activity, R.id.rl_unlock);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ScanUnlockActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        Thread.sleep(2100);
        assertTrue(activity.llAutoUnlock.performLongClick());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent scan = started(activity, DialogScanBleActivity.class);
        // The scan dialog is started for a result with request code 17, which the receiveResult
        // call below answers.
        assertEquals(17, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent found = new Intent().putExtra("mLockNumber", "800000000001").putExtra("mCarNumber", "10000000001");
        // Result code 96 with the lock and bike numbers opens the unlock waiting screen, passing
        // both on.
        shadowOf(activity).receiveResult(scan, 96, found);
        Intent waiting = started(activity, UnlockWaitingActivity.class);
        assertEquals("10000000001", waiting.getStringExtra("bikeNo"));
        assertEquals("800000000001", waiting.getStringExtra("lockNumber"));
        // lifting the finger stops the scan; a late result is ignored
        activity.llAuto2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The stop is sent as the action_stop_ble_scan broadcast, the latest one sent.
        assertEquals("action_stop_ble_scan", broadcasts.get(broadcasts.size() - 1).getAction());
        shadowOf(activity).receiveResult(scan, 96, found);
        // Delivering the same result again starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnfinishedRideResumesInTheBillingScreen() throws Exception {
        logIn();
        HttpParameterUtil.getInstance().requestRealnameAuthentication("Rider", "A1234567", handler);
        reply(118);
        // Unlocking without locking leaves a ride open, and the screen resumes that ride on start.
        HttpParameterUtil.getInstance().requestBikeUnlock("10000000007", "1", handler);
        reply(108);
        final MainBaiduActivity activity = start();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BillingBaiduActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void anUnpaidRideResumesInItsPayScreen() throws Exception {
        logIn();
        HttpParameterUtil.getInstance().requestRealnameAuthentication("Rider", "A1234567", handler);
        reply(118);
        // A new user's 20.00 pays twenty rides; the twenty-first ends unpaid.
        for (int ride = 0; ride < 21; ride++) {
            // Clearing the messages keeps this ride's waits from matching the previous ride's
            // answers.
            messages.clear();
            HttpParameterUtil.getInstance().requestBikeUnlock("10000000005", "1", handler);
            reply(108);
            // Locking with empty values ends the ride that was just started.
            HttpParameterUtil.getInstance().requestBikeLock("", "0", "", "", handler);
            reply(114);
        }
        final MainBaiduActivity activity = start();
        // The start finds the unpaid order and opens its pay screen.
        assertEquals(OrderPayActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void drawerShowsTheUserAndOpensEachDestination() throws Exception {
        logIn();
        final MainBaiduActivity activity = start();
        settle(activity);
        // The drawer header is filled only once the user info has come.
        waitUntil(() -> field(activity, "mModelUserInfo") != null);
        click(activity, R.id.iv_left);
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertTrue(((TextView) header.findViewById(R.id.tvNo)).getText().toString().startsWith(activity.getString(R.string.no_colon)));
        // A new user's credit score is 100.
        assertEquals(activity.getString(R.string.text_credit_score) + " 100" + activity.getString(R.string.text_point_unit),
                ((TextView) header.findViewById(R.id.tv_credit_score)).getText().toString());
        // the server's activity of type 2 shows the top-up tag
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_limited_pay).getVisibility());
        // Each row is paired by index with the simple name of the screen it opens.
        int[] rows = {R.id.fl_avatar, R.id.tv_credit_score, R.id.rl_my_travel, R.id.rl_my_wallet, R.id.rl_ride_card,
                R.id.rl_manual, R.id.rl_failure_report, R.id.rl_language_switch, R.id.rl_about};
        String[] screens = {"MyInfoActivity", "CreditScoreActivity", "MyTravelActivity", "MyAssetsActivity",
                "RideCardActivity", "UserManualActivity", "FailureReportActivity", "SwitchLanguageActivity", "AboutUsActivity"};
        for (int i = 0; i < rows.length; i++) {
            header.findViewById(rows[i]).performClick();
            assertTrue(screens[i], nextStarted(activity).getComponent().getClassName().endsWith("." + screens[i]));
        }
        // The invite row opens a popup window instead of a screen.
        header.findViewById(R.id.rl_invite).performClick();
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aNewerVersionOffersTheUpdateDialogOrForcesIt() throws Exception {
        logIn();
        try {
            // Version 3 is announced without forcing, with an empty list of forced versions.
            backend.BackendServer.announceVersion(3, 0, "");
            final MainBaiduActivity offered = start();
            // mToUpdateStatus turns true once the version check has answered.
            waitUntil(() -> field(offered, "mToUpdateStatus"));
            // The offer opens after a delay, which two seconds of looper time cover.
            advance(2000);
            Intent offer = started(offered, DialogVersionUpdateActivity.class);
            // The offer is started for a result with request code 2.
            assertEquals(2, shadowOf(offered).getNextStartedActivityForResult().requestCode);
            assertEquals(3, ((ModelVersionUpdate) offer.getSerializableExtra("model")).getNo());
            // forced for the installed version (2 is in the list): the blocking screen opens at once
            backend.BackendServer.announceVersion(3, 1, "1,2");
            final MainBaiduActivity forced = start();
            waitUntil(() -> field(forced, "mToUpdateStatus"));
            assertNotNull(started(forced, DialogForceUpdateActivity.class));
        } finally {
            // The finally block puts back version 2, unforced, so later tests see no update
            // whatever happens here.
            backend.BackendServer.announceVersion(2, 0, "");
        }
    }
}
