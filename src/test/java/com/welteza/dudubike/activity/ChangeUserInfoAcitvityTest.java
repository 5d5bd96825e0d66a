/*
 * Checks the nickname edit screen. Confirming an empty field shows the input-nickname hint and
 * keeps the screen open. A filled field finishes the screen with result code 99 and the text in
 * the nickname extra.
 */
package com.welteza.dudubike.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeUserInfoAcitvityTest extends AppTestCase {

    private ChangeUserInfoAcitvity start() {
        return Robolectric.buildActivity(ChangeUserInfoAcitvity.class, new Intent()).setup().get();
    }

    @Test
    public void emptyNicknameKeepsTheScreenWithAHint() {
        ChangeUserInfoAcitvity activity = start();
        activity.findViewById(R.id.tv_title_right).performClick();
        idle();
        // The title bar's right button is the confirm action; with no text typed only the toast
        // tells the user what is missing.
        assertEquals(activity.getString(R.string.input_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void confirmedNicknameIsHandedBack() {
        ChangeUserInfoAcitvity activity = start();
        ((EditText) activity.findViewById(R.id.et_content)).setText("rider");
        activity.findViewById(R.id.tv_title_right).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // The result code and nickname extra are what the screen hands back to whatever started it
        // for a result.
        assertEquals(99, shadowOf(activity).getResultCode());
        assertEquals("rider", shadowOf(activity).getResultIntent().getStringExtra("nickname"));
    }
}
