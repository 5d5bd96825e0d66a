/*
 * Tests StartPageActivity under Robolectric. The splash background is loaded into a
 * SimpleDraweeView, and about 2 s after setup one activity is started, chosen by the preferences
 * written before the splash is built. afterSplash() brackets that delay by advancing the main
 * looper's clock and returns the started intent. Each call builds a new splash, so preferences
 * changed between calls take effect.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash: its image loads through Fresco (decoding needs native graphics); after 2 s the stored
 * user key picks login or the main screen of the language's map.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPageActivityTest extends AppTestCase {

    private Intent afterSplash() {
        StartPageActivity activity = Robolectric.buildActivity(StartPageActivity.class, new Intent()).setup().get();
        // Nothing is started by 1.9 s, and one activity is started by 2.1 s.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theSplashImageLoadsThroughFresco() throws InterruptedException {
        StartPageActivity activity = Robolectric.buildActivity(StartPageActivity.class, new Intent()).setup().get();
        final SimpleDraweeView background = activity.findViewById(R.id.sdv_bg);
        // hasImage() turns true once Fresco has put a decoded image into the view's hierarchy.
        waitUntil(() -> background.getHierarchy().hasImage());
    }

    @Test
    public void aNewUserGetsLoginAndTheTokenIsCleared() {
        // The stale token must read back as an empty string once the splash has routed to login.
        PreferenceUtil.commitString("key_app_token", "old");
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
        assertEquals("", PreferenceUtil.getString("key_app_token", "x"));
    }

    @Test
    public void aSplashLeftWithinTwoSecondsOpensNothing() {
        ActivityController<StartPageActivity> splash = Robolectric.buildActivity(StartPageActivity.class, new Intent()).setup();
        // The splash is torn down at 1 s, then the clock runs 2 s more, past the 2 s mark, and no
        // start may be recorded.
        shadowOf(splash.get().getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.pause().stop().destroy();
        shadowOf(splash.get().getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void aLoggedInUserGetsTheMainScreen() {
        PreferenceUtil.commitString("key_app_userkey", "K1");
        // With only the user key set, the main screen is the Google map one; storing zh switches
        // it to the Baidu one.
        assertEquals("com.welteza.dudubike.googlemap.MainGoogleActivity", afterSplash().getComponent().getClassName());
        PreferenceUtil.commitString("key_app_language", "zh");
        assertEquals("com.welteza.dudubike.baidumap.MainBaiduActivity", afterSplash().getComponent().getClassName());
    }
}
