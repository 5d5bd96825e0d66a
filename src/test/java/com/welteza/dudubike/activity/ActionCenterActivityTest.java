/*
 * Checks the activity-centre list against the server's activities. The first row's title must
 * match its model. Opening a row records the MD5 of its id once, in a comma-separated preference,
 * after any earlier entries. Two fetches of the same row must never share a placeholder drawable.
 */
package com.welteza.dudubike.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.DrawableParent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.ServerTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelActivityInfo;
import com.welteza.dudubike.utils.MD5Tool;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ActionCenterActivityTest extends ServerTestCase {

    @Test
    public void listsTheServersActivitiesAndRecordsEachOpenedOneOnce() throws InterruptedException {
        logIn("13900110011");
        // An activity opened earlier stays recorded; the main screen's red dot compares against this list.
        PreferenceUtil.commitString("key_app_click_action_ids", "earlier");
        ActionCenterActivity activity = Robolectric.buildActivity(ActionCenterActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.listview);
        // The list fills only after a network reply, so the test polls until at least one row
        // exists before reading row 0.
        waitUntil(() -> listView.getAdapter().getCount() > 0);
        ModelActivityInfo info = (ModelActivityInfo) listView.getAdapter().getItem(0);
        View row = listView.getAdapter().getView(0, null, listView);
        assertFalse(info.getTitle().isEmpty());
        assertEquals(info.getTitle(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // The same row is clicked twice, yet only one entry may be added: the expected value is
        // the earlier entry, a comma, then a single hash.
        listView.performItemClick(row, 0, 0);
        listView.performItemClick(row, 0, 0);
        assertEquals("earlier," + MD5Tool.md5(info.getId()), PreferenceUtil.getString("key_app_click_action_ids", ""));
    }

    /** The drawables a view draws, down to the leaves of its image's layers. */
    private static Set<Drawable> leaves(Drawable drawable, Set<Drawable> into) {
        // Recursion unwraps single-child wrappers and walks every layer of an array drawable,
        // collecting only the non-container leaves; a null child adds nothing, and the same set is
        // filled and returned.
        if (drawable instanceof DrawableParent) {
            leaves(((DrawableParent) drawable).getDrawable(), into);
        } else if (drawable instanceof ArrayDrawable) {
            for (int i = 0; i < ((ArrayDrawable) drawable).getNumberOfLayers(); i++) {
                leaves(((ArrayDrawable) drawable).getDrawable(i), into);
            }
        } else if (drawable != null) {
            into.add(drawable);
        }
        return into;
    }

    @Test
    public void eachRowDrawsItsOwnPlaceholder() throws InterruptedException {
        logIn("13900110012");
        ActionCenterActivity activity = Robolectric.buildActivity(ActionCenterActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.listview);
        waitUntil(() -> listView.getAdapter().getCount() > 0);
        // Each getView call with a null convertView builds a fresh row, so the two sets come from
        // two separate image views for the same position.
        Set<Drawable> first = leaves(((SimpleDraweeView) listView.getAdapter().getView(0, null, listView)
                .findViewById(R.id.sdv_image)).getTopLevelDrawable(), new HashSet<Drawable>());
        Set<Drawable> second = leaves(((SimpleDraweeView) listView.getAdapter().getView(0, null, listView)
                .findViewById(R.id.sdv_image)).getTopLevelDrawable(), new HashSet<Drawable>());
        assertFalse(first.isEmpty());
        // After retainAll, first keeps only the drawables both rows draw. An empty result means
        // the rows share no drawable instance; the non-empty check above stops the test passing on
        // two empty sets.
        first.retainAll(second);
        assertEquals(0, first.size());
    }
}
