/*
 * Checks what the offers dialog shows for each of three start inputs: a handed-in list of activity
 * infos, no list at all, and an empty list. A handed-in offer is shown through the
 * text_favorable_item string filled with the offer's second and third values. A missing list makes
 * the screen load offers from the server after a login. An empty list makes it finish at once.
 */
package com.welteza.dudubike.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welteza.dudubike.ServerTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelActivityInfo;
import com.welteza.dudubike.model.PayFavorableModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DialogFavorableActivityTest extends ServerTestCase {

    @Test
    public void offersHandedInAreShown() {
        LinkedList<PayFavorableModel> offers = new LinkedList<>();
        // The second and third arguments, "100" and "20", are what the expected text is formatted
        // with below; the first is not checked.
        offers.add(new PayFavorableModel("1", "100", "20"));
        ArrayList<ModelActivityInfo> list = new ArrayList<>();
        list.add(new ModelActivityInfo("A9", 2, "Top-up offer", "", "", offers));
        Bundle bundle = new Bundle();
        // The list goes in under the key "list" as a Serializable, which is why a concrete
        // ArrayList is built.
        bundle.putSerializable("list", list);
        DialogFavorableActivity activity = Robolectric.buildActivity(DialogFavorableActivity.class, new Intent().putExtras(bundle)).setup().get();
        assertEquals(activity.getString(R.string.text_favorable_item, "100", "20"),
                ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void withoutAListTheServersOffersAreFetched() throws InterruptedException {
        logIn("13900110051");
        final DialogFavorableActivity activity = Robolectric.buildActivity(DialogFavorableActivity.class).setup().get();
        // The fetched text arrives asynchronously, so the test polls until the content view is
        // non-empty instead of checking right after setup.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_content)).getText().length() > 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyListClosesTheDialog() {
        Bundle bundle = new Bundle();
        // An empty but present list is a different case from no list at all: it closes the dialog
        // instead of fetching.
        bundle.putSerializable("list", new ArrayList<ModelActivityInfo>());
        DialogFavorableActivity activity = Robolectric.buildActivity(DialogFavorableActivity.class, new Intent().putExtras(bundle)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
