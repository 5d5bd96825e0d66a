package com.welteza.dudubike.googlemap;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ride on the Google map (other languages), right after the app's start (no system config loaded yet). */
public class BillingGoogleActivityTest extends RideTestCase {

    @Test
    public void rideStartsAndEndsInTheSummary() throws InterruptedException {
        PreferenceUtil.commitString("key_app_language", "en");
        HttpParameterUtil.getInstance().requestBikeUnlock(bike.getNumber(), "1", handler);
        ModelUnlock unlock = (ModelUnlock) reply(108).obj;
        Activity unlockScreen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.toBillingActivity(unlockScreen, bike.getNumber(), unlock, null);
        Intent intent = shadowOf(unlockScreen).getNextStartedActivity();
        assertEquals(BillingGoogleActivity.class.getName(), intent.getComponent().getClassName());
        BillingGoogleActivity activity = Robolectric.buildActivity(BillingGoogleActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.license_plate_colon) + bike.getNumber(),
                ((TextView) activity.findViewById(R.id.tv_bike_number)).getText().toString());
        activity.findViewById(R.id.tv_end_billing).performClick();
        idle();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(bike.getNumber(), ((ModelLockInfo) summary.getExtras().get("model")).getCarNumber());
    }
}
