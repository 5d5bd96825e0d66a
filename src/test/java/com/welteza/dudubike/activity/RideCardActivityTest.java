/*
 * Tests RideCardActivity's two tabs under Robolectric for a logged-in user: the cards fragment, a
 * card's detail and the pay dialog it opens, then the purchase-records fragment. Robolectric only
 * records the activities a click starts, so each test reads the next started intent and builds
 * that screen itself. fragment(), list() and row() reach into the fragment manager and wait for
 * rows to be laid out. backend.ProviderNotice.payLastOrder tells whether an order was placed for
 * the user.
 */
package com.welteza.dudubike.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.dialog.DialogPayActivity;
import com.welteza.dudubike.fragment.PurchaseRecordFragment;
import com.welteza.dudubike.fragment.RideCardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ride cards: the cards tab, a card's detail and its purchase, the purchase-records tab. */
public class RideCardActivityTest extends LoginTestCase {

    /**
     * Returns the first attached fragment of the given type; throwing AssertionError turns a
     * missing tab into a test failure rather than a null met later.
     */
    private static Fragment fragment(RideCardActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    private static ListView list(RideCardActivity activity, Class<? extends Fragment> type) {
        // getView() is non-null only once the fragment's view exists, so call this after the tab
        // is shown.
        return (ListView) fragment(activity, type).getView().findViewById(R.id.listview);
    }

    private static View row(final ListView list, final int position) throws InterruptedException {
        // Waits for the row to be laid out; the index counts visible children, so it matches the
        // adapter position only while the list is at the top.
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void aCardIsBoughtFromItsDetailAndThenListedInThePurchases() throws InterruptedException {
        logIn("13900000401");
        ActivityController<RideCardActivity> controller = Robolectric.buildActivity(RideCardActivity.class, new Intent()).setup();
        RideCardActivity activity = controller.get();
        final ListView cards = list(activity, RideCardFragment.class);
        // Waiting on a count of two keeps the test from reading rows before they exist.
        waitUntil(() -> cards.getAdapter().getCount() == 2);

        // The list's own buy button is refused for the area.
        row(cards, 0).findViewById(R.id.tv_card_buy).performClick();
        idle();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.area_not_open),
                ((TextView) refusal.findViewById(R.id.tv_content)).getText().toString());
        // The refusal is dismissed before the next tap on the same row.
        refusal.dismiss();

        row(cards, 0).findViewById(R.id.rl_click).performClick();
        idle();
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RideCardDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        RideCardDetailActivity detail = Robolectric.buildActivity(RideCardDetailActivity.class, detailIntent).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_buy).getVisibility());
        // No idle() here: the click itself records the start, so the pay intent can be read at
        // once.
        detail.findViewById(R.id.btn_buy).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DialogPayActivity.class.getName(), payIntent.getComponent().getClassName());
        // The price travels as the string "15.00" in the money extra.
        assertEquals("15.00", payIntent.getStringExtra("money"));

        // The dialog orders the preset card price at once; the test plays the payment.
        DialogPayActivity pay = Robolectric.buildActivity(DialogPayActivity.class, payIntent).setup().get();
        // A one-element array lets the lambda keep the order it found, and the || stops further
        // lookups once one is found.
        final String[] paid = new String[1];
        waitUntil(() -> paid[0] != null || (paid[0] = backend.ProviderNotice.payLastOrder("13900000401")) != null);
        // The pay dialog is still alive after its order was placed.
        assertFalse(pay.isDestroyed());

        // Pausing and resuming plays the card screen coming back to the front after the pay
        // dialog.
        controller.pause().resume();
        activity.findViewById(R.id.tv_tab_record).performClick();
        idle();
        final ListView records = list(activity, PurchaseRecordFragment.class);
        // The tab must list exactly one record, the card just bought.
        waitUntil(() -> records.getAdapter().getCount() == 1);
        row(records, 0).findViewById(R.id.rl_click).performClick();
        idle();
        RideCardDetailActivity record = Robolectric.buildActivity(RideCardDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The same detail class, started from a record, must hide the buy button and fill in the
        // end time.
        assertEquals(View.GONE, record.findViewById(R.id.btn_buy).getVisibility());
        assertTrue(((TextView) record.findViewById(R.id.tv_end_time)).getText().length() > 0);
        assertFalse(record.isFinishing());
    }

    @Test
    public void noPurchasesShowTheEmptyImage() throws InterruptedException {
        logIn("13900000402");
        final RideCardActivity activity = Robolectric.buildActivity(RideCardActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.tv_tab_record).performClick();
        idle();
        final ListView records = list(activity, PurchaseRecordFragment.class);
        // The empty image sits beside the list in the same parent, so it is found through the
        // list's parent view.
        final View empty = ((View) records.getParent()).findViewById(R.id.sdv_image);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // With the image showing, the adapter holds no rows.
        assertEquals(0, records.getAdapter().getCount());
    }

    @Test
    public void aRecreatedRecordsViewListensForRefreshesOnce() throws InterruptedException {
        logIn("13900000403");
        RideCardActivity activity = Robolectric.buildActivity(RideCardActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.tv_tab_record).performClick();
        idle();
        Fragment records = fragment(activity, PurchaseRecordFragment.class);
        // commitNow runs each step at once; detaching and then attaching destroys and recreates
        // the fragment's view while keeping the fragment itself.
        activity.getSupportFragmentManager().beginTransaction().detach(records).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(records).commitNow();
        int listening = 0;
        // Counts the registered receivers whose filter has the refresh action; exactly one must
        // remain after the view was rebuilt.
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("action_purchase_record_refresh")) {
                listening++;
            }
        }
        assertEquals(1, listening);
    }
}
