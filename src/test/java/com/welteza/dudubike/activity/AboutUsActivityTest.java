/*
 * Checks the about screen: its version label, the hotline it fills in once the server's system
 * config arrives, and the dial intent a tap on the hotline row starts.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.widget.TextView;

import com.welteza.dudubike.ServerTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsActivityTest extends ServerTestCase {

    @Test
    public void showsVersionAndTheServersHotlineWhichOpensTheDialer() throws InterruptedException {
        logIn("13900110061");
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().endsWith("2.0"));
        final TextView hotline = (TextView) activity.findViewById(R.id.tv_hotline);
        // The hotline text starts empty and is set asynchronously, so the test polls until it has
        // text before comparing it with the app's cached system config.
        waitUntil(() -> hotline.getText().length() > 0);
        assertEquals(MyApplication.instance.getmSystemConfigModel().getHotline(), hotline.getText().toString());
        activity.findViewById(R.id.rl_hotline).performClick();
        idle();
        // ACTION_DIAL only opens the dialer with the number filled in; the data must be "tel:"
        // followed by exactly the shown hotline.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + hotline.getText(), dial.getDataString());
    }
}
