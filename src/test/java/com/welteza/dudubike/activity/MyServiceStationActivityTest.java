/*
 * Robolectric tests open the service-station list for a logged-in user, tap its first row and
 * build MyServiceStationDetailActivity from the resulting intent. openFirstStation() is the shared
 * entry point. The ModelStation it carries is read back with station(), then reused as is or
 * edited and rewrapped with detailIntent(), so the detail screen can run with a logo, without one,
 * or without a phone. The tests check the panel's texts and labels, the Baidu map's centre and
 * zoom, and taps on the map surface. They also check the intents for dialling, navigation and the
 * pay app, toggling checkActivities to make the pay app look absent.
 */
package com.welteza.dudubike.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.baidumap.MyServiceStationDetailActivity;
import com.welteza.dudubike.model.ModelLatLng;
import com.welteza.dudubike.model.ModelStation;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.navi.BNDemoMainActivity;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My service stations: the list from the server, the station on the map and its panel's actions. */
public class MyServiceStationActivityTest extends LoginTestCase {

    /**
     * Set before each test so the pay test can compare the phone sent in its intent.
     */
    private ModelUserInfo user;

    @Before
    public void setUpUser() throws InterruptedException {
        user = logIn("13800138201");
    }

    /** Opens the list, waits for the server's stations and taps the first row. */
    private Intent openFirstStation() throws InterruptedException {
        MyServiceStationActivity activity = Robolectric.buildActivity(MyServiceStationActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_waterdrop);
        // Rows appear only after the server's answer, so the test waits for a first child view
        // before counting.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(activity.getString(R.string.my_service_station), text(activity.findViewById(R.id.tv_title)));
        // The server is expected to return exactly four stations for this user.
        assertEquals(4, list.getAdapter().getCount());
        list.getChildAt(0).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyServiceStationDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static MyServiceStationDetailActivity detail(Intent intent) {
        // idle() after setup lets work posted during start-up run before any assertion.
        MyServiceStationDetailActivity activity = Robolectric.buildActivity(MyServiceStationDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Edits made to a station reach a screen only through a new intent like this one, using the
     * same "mModelStation" key as the list's intent.
     */
    private static Intent detailIntent(ModelStation station) {
        return new Intent(RuntimeEnvironment.getApplication(), MyServiceStationDetailActivity.class)
                .putExtra("mModelStation", station);
    }

    private static ModelStation station(Intent intent) {
        return (ModelStation) intent.getSerializableExtra("mModelStation");
    }

    /** A tap on the map's surface at (x, y). */
    private static void tapMap(MapView map, float x, float y) {
        // The map's first child is taken as the surface that receives the touches.
        View surface = map.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The DOWN and UP events share downTime t and the same point, 50 ms apart, so they form
        // one tap rather than a drag.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void aStationOpensOnTheMapWithItsPanel() throws InterruptedException {
        Intent intent = openFirstStation();
        ModelStation station = station(intent);
        MyServiceStationDetailActivity activity = detail(intent);

        assertEquals(station.getBusinessName(), text(activity.findViewById(R.id.tv_title)));
        View panel = activity.findViewById(R.id.mServiceStationView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(station.getBusinessName(), text(panel.findViewById(R.id.titleTV)));
        // The bike row joins the t_park label, the station's car count and the tv_car label with
        // no spaces.
        assertEquals(activity.getString(R.string.t_park) + station.getCar_num() + activity.getString(R.string.tv_car),
                text(panel.findViewById(R.id.bikeInfoTV)));
        assertEquals(station.getAddress(), text(panel.findViewById(R.id.addressTV)));
        ViewGroup labels = (ViewGroup) panel.findViewById(R.id.otherInfoFL);
        assertEquals(station.getLabels().size(), labels.getChildCount());
        // Index 1 requires the station to have at least two labels.
        assertEquals(station.getLabels().get(1), text(labels.getChildAt(1)));

        MapStatus status = ((MapView) activity.findViewById(R.id.baidu_map)).getMap().getMapStatus();
        assertEquals(station.getLatLng().getLatitude(), status.target.latitude, 1e-9);
        assertEquals(station.getLatLng().getLongitude(), status.target.longitude, 1e-9);
        // The map centres on the station at zoom 19.
        assertEquals(19f, status.zoom, 0.001f);
    }

    /** The marker sits on the station: a tap on it keeps the panel, a tap beside it hides it. */
    @Test
    public void aMapTapHidesThePanelAndTheMarkerBringsItBackOnlyWithALogo() throws InterruptedException {
        ModelStation station = station(openFirstStation());
        station.setLogo("drawable://" + R.drawable.bike_station);
        MyServiceStationDetailActivity activity = detail(detailIntent(station));
        View panel = activity.findViewById(R.id.mServiceStationView);
        MapView map = (MapView) activity.findViewById(R.id.baidu_map);
        // The half-second pause plus idle gives the map time to lay out before taps that use its
        // width and height.
        Thread.sleep(500);
        idle();

        // The tap at (5, 5) lands near the corner, away from the marker. The second tap lands 10
        // px above the centre, where the station's marker is drawn because the map is centred on
        // it.
        tapMap(map, 5, 5);
        assertEquals(View.GONE, panel.getVisibility());
        tapMap(map, map.getWidth() / 2f, map.getHeight() / 2f - 10);
        assertEquals(View.VISIBLE, panel.getVisibility());

        station.setLogo("");
        activity = detail(detailIntent(station));
        panel = activity.findViewById(R.id.mServiceStationView);
        map = (MapView) activity.findViewById(R.id.baidu_map);
        tapMap(map, 5, 5);
        tapMap(map, map.getWidth() / 2f, map.getHeight() / 2f - 10);
        // With an empty logo, the same tap on the marker leaves the panel hidden.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void callDialsTheStationOrSaysThereIsNoPhone() throws InterruptedException {
        ModelStation station = station(openFirstStation());
        MyServiceStationDetailActivity activity = detail(detailIntent(station));
        activity.findViewById(R.id.callRL).performClick();
        idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the phone as a tel: URI and is not a direct call.
        assertEquals("tel:" + station.getPhone(), dial.getDataString());

        station.setPhone("");
        activity = detail(detailIntent(station));
        activity.findViewById(R.id.callRL).performClick();
        idle();
        // With an empty phone nothing is started, and a dialog explains why.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No telephone have been provided", text(dialog.findViewById(R.id.tv_content)));
    }

    @Test
    public void navigateHandsTheTripFromTheLastFixToTheStation() throws InterruptedException {
        // The last fix is stored as strings; "22.5600" reads back as 22.56.
        PreferenceUtil.commitString("key_app_latitude", "22.5600");
        PreferenceUtil.commitString("key_app_longitude", "113.8600");
        ModelStation station = station(openFirstStation());
        MyServiceStationDetailActivity activity = detail(detailIntent(station));
        activity.findViewById(R.id.gpsRL).performClick();
        idle();
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals(BNDemoMainActivity.class.getName(), navi.getComponent().getClassName());
        ModelLatLng start = (ModelLatLng) navi.getSerializableExtra("sLatLng");
        ModelLatLng end = (ModelLatLng) navi.getSerializableExtra("eLatLng");
        assertEquals(22.56, start.getLatitude(), 1e-9);
        assertEquals(113.86, start.getLongitude(), 1e-9);
        assertEquals(station.getLatLng().getLatitude(), end.getLatitude(), 1e-9);

        // The navigation screen shows the route between the two points: the map spans both.
        BNDemoMainActivity navigation = Robolectric.buildActivity(BNDemoMainActivity.class, navi).setup().get();
        idle();
        MapStatus status = ((MapView) navigation.findViewById(R.id.baidu_map)).getMap().getMapStatus();
        // The navigation map is expected to centre on the midpoint of start and end. For example,
        // the latitude is (22.56 + station latitude) / 2, within 1e-6.
        assertEquals((start.getLatitude() + end.getLatitude()) / 2, status.target.latitude, 1e-6);
        assertEquals((start.getLongitude() + end.getLongitude()) / 2, status.target.longitude, 1e-6);
    }

    @Test
    public void payToShopOpensThePayAppOrOffersItsStorePage() throws InterruptedException {
        ModelStation station = station(openFirstStation());
        MyServiceStationDetailActivity activity = detail(detailIntent(station));
        activity.findViewById(R.id.buyRL).performClick();
        idle();
        // Both launch attempts pass through a confirmation dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        idle();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // The pay app is reached through an action string rather than a component, and it receives
        // the user's phone under "phoneMvToShop".
        assertEquals("com.bravalix.fft.MainActivity", pay.getAction());
        assertEquals(user.getPhone(), pay.getStringExtra("phoneMvToShop"));

        // Without the pay app installed the panel offers its store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.buyRL).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        idle();
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.install_fenpay), text(install.findViewById(R.id.tv_content)));
        // Checks are switched off again before the store tap, so the ACTION_VIEW intent is
        // recorded instead of failing for lack of a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        install.findViewById(R.id.tv_comfirm).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("apkName=com.bravalix.fft"));
    }
}
