package com.welteza.dudubike.widget.listview;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The list demo: the pull-to-refresh list and the swipe-menu list. */
public class TestListViewActivityTest extends AppTestCase {

    private static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The demo's own adapter, without the rows the list may add around it. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String firstRow(ListView list) {
        return ((TextView) rows(list).getView(0, null, list)).getText().toString();
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 20 + i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 420, 0));
    }

    /** Scrolls to the end of the list and taps its footer. */
    private static void tapFooter(ListView list) {
        // The footer itself is not selectable: bring the last row to the top, the footer follows it.
        list.setSelection(list.getCount() - 2);
        waitFor(50);
        list.getChildAt(list.getChildCount() - 1).performClick();
    }

    @Test
    public void pullListRefreshesAndLoadsMoreAfterItsDelay() {
        TestListViewActivity activity = Robolectric.buildActivity(TestListViewActivity.class).setup().get();
        waitFor(50);
        ListView list = (ListView) activity.findViewById(R.id.lv_waterdrop);
        assertEquals(10, rows(list).getCount());

        pull(list);
        waitFor(2900);
        assertEquals("测试_0", firstRow(list));
        waitFor(200);
        assertEquals(10, rows(list).getCount());
        assertEquals("测试刷新_0", firstRow(list));

        tapFooter(list);
        waitFor(3100);
        assertEquals(20, rows(list).getCount());
        tapFooter(list);
        waitFor(3100);
        assertEquals(30, rows(list).getCount());
    }

    @Test
    public void aRefreshPendingWhenTheScreenClosesIsDropped() {
        org.robolectric.android.controller.ActivityController<TestListViewActivity> screen =
                Robolectric.buildActivity(TestListViewActivity.class).setup();
        waitFor(50);
        pull((ListView) screen.get().findViewById(R.id.lv_waterdrop));
        screen.pause().stop().destroy();
        waitFor(3100);
    }

    @Test
    public void aSwipeOnARowShowsItsDeleteItem() {
        TestListViewActivity activity = Robolectric.buildActivity(TestListViewActivity.class).setup().get();
        activity.findViewById(R.id.btn_swipemenu).performClick();
        waitFor(100);
        ListView list = (ListView) activity.findViewById(R.id.lv_wipemenu);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_waterdrop).getVisibility());
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertNotNull(row);

        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 20, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
        waitFor(100);

        // The row's content has moved left by the delete item's 64 dp, which now shows at its right.
        int width = CommonUtils.dp2px(64, activity);
        View menu = row.getChildAt(0);
        View content = row.getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(width, menu.getWidth());
        assertEquals(-width, content.getTranslationX(), 0.5f);
    }
}
