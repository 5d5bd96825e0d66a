/*
 * Opens the novice guide and checks that the pager inside the banner holds exactly one page. It
 * then checks that the close button finishes the screen.
 */
package com.welteza.dudubike.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DialogNoviceGuideActivityTest extends AppTestCase {

    @Test
    public void showsTheGuidePageAndCloses() {
        DialogNoviceGuideActivity activity = Robolectric.buildActivity(DialogNoviceGuideActivity.class).setup().get();
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner);
        // The banner's first child is taken to be the ViewPager; the cast fails if the layout puts
        // anything else there.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        activity.findViewById(R.id.iv_close).performClick();
        // idle() runs the click's posted work so the finish has taken effect before the check.
        idle();
        assertTrue(activity.isFinishing());
    }
}
