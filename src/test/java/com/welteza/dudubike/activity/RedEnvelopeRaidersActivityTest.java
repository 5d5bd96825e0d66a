/*
 * Opens RedEnvelopeRaidersActivity under Robolectric with no intent extras, then checks its title
 * string and that the back arrow finishes it.
 */
package com.welteza.dudubike.activity;

import android.widget.TextView;

import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RedEnvelopeRaidersActivityTest extends AppTestCase {

    @Test
    public void opensWithTheGuideAndGoesBack() {
        RedEnvelopeRaidersActivity activity = Robolectric.buildActivity(RedEnvelopeRaidersActivity.class).setup().get();
        assertEquals(activity.getString(R.string.text_red_envelope_raiders),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The click is followed by idle() so any posted finish runs before isFinishing is read.
        activity.findViewById(R.id.iv_back).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
