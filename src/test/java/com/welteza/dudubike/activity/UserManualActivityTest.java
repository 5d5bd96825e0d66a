/*
 * Signs in, sets English and opens the user manual, then waits for the server's three entries in
 * the list. It checks the second entry's title, taps its row, and checks that the detail screen,
 * built from the started intent, shows that entry's content.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.dudubike.MainMapTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** User manual: the server's entries by title; a tap shows the entry's content. */
public class UserManualActivityTest extends MainMapTestCase {

    @Test
    public void entriesListAndATapShowsTheContent() throws InterruptedException {
        logIn();
        PreferenceUtil.commitString("key_app_language", "en");
        final UserManualActivity activity = Robolectric.buildActivity(UserManualActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // The adapter is set only after the server answers, so the wait checks for null before
        // counting.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title);
        assertEquals("How to return a bike", title.getText().toString());

        ((android.view.View) title.getParent()).performClick();
        idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserManualDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Building the detail screen from the captured intent carries over whatever extras the
        // list put in it.
        UserManualDetailActivity screen = Robolectric.buildActivity(UserManualDetailActivity.class, detail).setup().get();
        assertEquals("Park by the road and close the lock; the ride ends and is charged.",
                ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
    }
}
