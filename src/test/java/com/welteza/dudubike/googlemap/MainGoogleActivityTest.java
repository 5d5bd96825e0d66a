package com.welteza.dudubike.googlemap;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen in English, on the Google map, against the stand-in server. */
public class MainGoogleActivityTest extends MainMapTestCase {

    private static List<Marker> bikes(MainGoogleActivity activity) {
        GoogleMap map = field(activity, "mMap");
        List<Marker> found = new ArrayList<>();
        if (map != null) {
            for (Marker marker : new ArrayList<Marker>(MainMapTestCase.<List<Marker>>field(map, "mMarkers"))) {
                if (marker.getTag() instanceof ModelBikeInfo && ((ModelBikeInfo) marker.getTag()).getTypeStatus() == 0) {
                    found.add(marker);
                }
            }
        }
        return found;
    }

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
        waitUntil(() -> field(activity, "mLocationRequest") != null);
        newFix();
        waitUntil(() -> !bikes(activity).isEmpty());
        Marker marker = bikes(activity).get(0);
        activity.onMarkerClick(marker);
        idle();
        assertEquals(View.VISIBLE, activity.rlAppointmentBike.getVisibility());
        assertEquals(activity.getString(R.string.text_bike_number) + ((ModelBikeInfo) marker.getTag()).getNumber(),
                activity.tvAppointmentBikeNumber.getText().toString());
        waitUntil(() -> routes(activity) == 1);

        activity.findViewById(R.id.btn_appointment).performClick();
        waitUntil(() -> activity.rlAppointmentSuccess.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.appointmenting), activity.tvStatus.getText().toString());
        assertEquals("15:00min", activity.tvCountDown.getText().toString());
        // tapping the map leaves a running reservation alone
        activity.onMapClick(marker.getPosition());
        idle();
        assertEquals(View.VISIBLE, activity.rlAppointmentSuccess.getVisibility());
        activity.findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> activity.rlAppointmentSuccess.getVisibility() == View.GONE && routes(activity) == 0);
        assertTrue(!bikes(activity).isEmpty());
    }
}
