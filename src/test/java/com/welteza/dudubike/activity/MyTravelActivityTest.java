package com.welteza.dudubike.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welteza.dudubike.R;
import com.welteza.dudubike.TripsTestCase;
import com.welteza.dudubike.googlemap.TravelDetailGoogleActivity;
import com.welteza.dudubike.model.ModelMyTravel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My trips: ten trips a page, the footer loads on and then tells the end, a pull starts over. */
public class MyTravelActivityTest extends TripsTestCase {

    /** A finger pulling the list down from its top. */
    private static void pull(ListView list, int pixels) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + pixels * i / 20f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + pixels, 0));
    }

    @Test
    public void tripsComePageByPageToTheEndAndATapOpensOne() throws InterruptedException {
        ride(bike, 11);
        final MyTravelActivity activity = Robolectric.buildActivity(MyTravelActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_waterdrop);
        waitUntil(() -> rows(list).getCount() == 10);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(bike.getNumber(), ((ModelMyTravel) rows(list).getItem(0)).getNumber());

        footer(list).performClick();
        waitUntil(() -> rows(list).getCount() == 11);
        // Page 3 is empty: the footer says so and the rows stay.
        footer(list).performClick();
        waitUntil(() -> activity.getString(R.string.waterdrop_not_data).equals(footer(list).getText().toString()));
        assertEquals(11, rows(list).getCount());

        // A pull reloads page 1 alone and offers to load on again.
        idle();
        pull(list, 400);
        waitUntil(() -> rows(list).getCount() == 10);
        assertEquals(activity.getString(R.string.waterdrop_load_more), footer(list).getText().toString());

        // The first trip's row as shown (the list's pull header comes before it).
        idle();
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.ll_click).performClick();
        idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TravelDetailGoogleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bike.getNumber(), ((ModelMyTravel) detail.getSerializableExtra("model")).getNumber());
    }
}
