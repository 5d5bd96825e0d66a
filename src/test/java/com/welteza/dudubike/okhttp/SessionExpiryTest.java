/*
 * Logs a rider in, stores a user key and registers an open activity with MyApplication, then sets
 * the stored session id to "expired" and requests user info. The test waits for that activity to
 * finish, then expects LoginActivity started with FLAG_ACTIVITY_CLEAR_TASK, both stored keys blank
 * and the app's user model cleared.
 */
package com.welteza.dudubike.okhttp;

import android.app.Activity;
import android.content.Intent;

import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.activity.LoginActivity;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reply saying the session expired clears it, closes the open screens and reopens login. */
public class SessionExpiryTest extends LoginTestCase {

    @Test
    public void anExpiredSessionReopensLogin() throws InterruptedException {
        logIn("13900000551");
        PreferenceUtil.commitString("key_app_userkey", "K1");
        final Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered so the expiry handling has a screen of its own to close.
        MyApplication.instance.addActivity(open);
        PreferenceUtil.commitString("key_app_sid", "expired");
        HttpParameterUtil.getInstance().requestUserInfo(new Replies());
        // The open screen finishing is the sign that the expired-session reply has been handled.
        waitUntil(() -> open.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Defaults of "x" make a missing key fail these checks, so an empty result means the keys
        // were set to "".
        assertEquals("", PreferenceUtil.getString("key_app_sid", "x"));
        assertEquals("", PreferenceUtil.getString("key_app_userkey", "x"));
        assertNull(MyApplication.instance.getModelUserInfo());
    }
}
