/*
 * Tests SwitchLanguageActivity under Robolectric. open() stores a starting language in preferences
 * and builds the screen. A tap on a language row then either does nothing, when it is the stored
 * language, or saves the new code, applies its locale and starts a main screen chosen by that
 * language.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;

import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switch language: a new choice is saved, applied and reopens the main screen of its map. */
public class SwitchLanguageActivityTest extends AppTestCase {

    private SwitchLanguageActivity open(String stored) {
        // The value is written before setup so the screen reads it as the current choice.
        PreferenceUtil.commitString("key_app_language", stored);
        return Robolectric.buildActivity(SwitchLanguageActivity.class, new Intent()).setup().get();
    }

    @Test
    public void englishIsSavedAppliedAndOpensTheGoogleMap() {
        SwitchLanguageActivity activity = open("zh");
        activity.findViewById(R.id.rlayout_english).performClick();
        idle();
        assertEquals("en", PreferenceUtil.getString("key_app_language", ""));
        // After the tap, the activity's own resources already use the English locale.
        assertEquals(Locale.ENGLISH, activity.getResources().getConfiguration().locale);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welteza.dudubike.googlemap.MainGoogleActivity", main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void traditionalChineseOpensTheBaiduMapAndTheCurrentChoiceDoesNothing() {
        SwitchLanguageActivity activity = open("en");
        // Tapping the stored language starts nothing and keeps the screen open.
        activity.findViewById(R.id.tv_english).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_taiwan).performClick();
        idle();
        // Traditional Chinese is stored as "taiwan" and routes to the Baidu map screen, as zh does
        // on the splash.
        assertEquals("taiwan", PreferenceUtil.getString("key_app_language", ""));
        assertEquals("com.welteza.dudubike.baidumap.MainBaiduActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
