/*
 * Checks CommonUtils.toMainActivity for three stored languages. open() stores the language,
 * registers one activity with MyApplication, calls toMainActivity from a second, and requires both
 * to be finishing and the started intent to carry "LoginActivity" as its "activity" extra. "zh"
 * and "taiwan" must lead to the Baidu screen and "en" to the Google one.
 */
package com.welteza.dudubike.utils;

import android.app.Activity;
import android.content.Intent;

import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.baidumap.MainBaiduActivity;
import com.welteza.dudubike.googlemap.MainGoogleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stored language picks the map: Baidu for both Chinese scripts, Google otherwise. */
public class ToMainActivityTest extends AppTestCase {

    private Intent open(String language) {
        PreferenceUtil.commitString("key_app_language", language);
        Activity opened = Robolectric.buildActivity(Activity.class).setup().get();
        // The registered activity must be finished too, not just the caller.
        MyApplication.instance.addActivity(opened);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller's name is passed through as the "activity" extra of the intent to the main
        // screen.
        CommonUtils.toMainActivity(from, "LoginActivity");
        assertTrue(opened.isFinishing());
        assertTrue(from.isFinishing());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("LoginActivity", intent.getStringExtra("activity"));
        return intent;
    }

    @Test
    public void chineseOpensTheBaiduMapAndOtherLanguagesTheGoogleMap() {
        assertEquals(MainBaiduActivity.class.getName(), open("zh").getComponent().getClassName());
        assertEquals(MainBaiduActivity.class.getName(), open("taiwan").getComponent().getClassName());
        assertEquals(MainGoogleActivity.class.getName(), open("en").getComponent().getClassName());
    }
}
