/*
 * Drives the bike-number keypad: opening it from the scanner, filling the grid cells one digit per
 * tap, refusing empty or short numbers, capping input at eleven cells, and handing a full number
 * to the unlock-waiting screen with the bike and lock numbers. Helpers tap views and let the main
 * looper run, and read the typed number back from the grid adapter's cells.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.welteza.dudubike.R;
import com.welteza.dudubike.RideTestCase;
import com.welteza.dudubike.adapter.BikeNoAdapter;
import com.welteza.dudubike.model.ModelSimple;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Typing the bike number on the keypad, from the scanner's "type the number" button. */
public class BikeUnlockActivityTest extends RideTestCase {

    /**
     * Indexed by digit value, so DIGITS[3] is the id of the 3 button.
     */
    private static final int[] DIGITS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    /**
     * Idling after each click lets posted UI work finish before the next tap or assertion.
     */
    private static void tap(BikeUnlockActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void type(BikeUnlockActivity activity, String number) {
        // Only digit characters are allowed: for any other character c - '0' falls outside 0..9
        // and the array access throws ArrayIndexOutOfBoundsException.
        for (char c : number.toCharArray()) {
            tap(activity, DIGITS[c - '0']);
        }
    }

    private static String cells(BikeUnlockActivity activity) {
        // Joins the text of each cell in the adapter's list in order, giving the number as typed
        // so far.
        BikeNoAdapter adapter = (BikeNoAdapter) ((GridView) activity.findViewById(R.id.gv_bikeno)).getAdapter();
        StringBuilder text = new StringBuilder();
        for (ModelSimple cell : adapter.mList) {
            text.append(cell.getText());
        }
        return text.toString();
    }

    @Test
    public void elevenTypedDigitsLeadToTheUnlock() throws InterruptedException {
        ScanUnlockActivity scanner = Robolectric.buildActivity(ScanUnlockActivity.class, new Intent()).setup().get();
        scanner.findViewById(R.id.sdv_bike_number).performClick();
        idle();
        // The scanner's number button starts BikeUnlockActivity, and that same intent is used to
        // build it, so the keypad screen gets whatever extras the scanner set.
        Intent intent = shadowOf(scanner).getNextStartedActivity();
        assertEquals(BikeUnlockActivity.class.getName(), intent.getComponent().getClassName());
        BikeUnlockActivity activity = Robolectric.buildActivity(BikeUnlockActivity.class, intent).setup().get();
        // A tap on the number cells brings up the keypad.
        ((GridView) activity.findViewById(R.id.gv_bikeno)).getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_num_input).getVisibility());
        type(activity, bike.getNumber());
        assertEquals(bike.getNumber(), cells(activity));
        tap(activity, R.id.btn_unlock);
        // The unlock goes through the server, so the test polls with peek, which leaves the intent
        // queued for the getNextStartedActivity call below.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnlockWaitingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bike.getNumber(), next.getStringExtra("bikeNo"));
        assertEquals(bike.getLockNumber(), next.getStringExtra("lockNumber"));
    }

    @Test
    public void theLightSwitchesOnAndOffOnACameraWithoutAFlash() {
        BikeUnlockActivity activity = Robolectric.buildActivity(BikeUnlockActivity.class, new Intent()).setup().get();
        tap(activity, R.id.sdv_light);
        tap(activity, R.id.sdv_light);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shortOrEmptyNumbersAreRefusedAndDeleteTakesTheLastDigit() {
        BikeUnlockActivity activity = Robolectric.buildActivity(BikeUnlockActivity.class, new Intent()).setup().get();
        tap(activity, R.id.btn_unlock);
        assertEquals(activity.getString(R.string.text_input_bike_no), ShadowToast.getTextOfLatestToast());
        type(activity, "123");
        tap(activity, R.id.btn_delect);
        assertEquals("12", cells(activity));
        // With two digits left, "12" fails the length check and gives the bike-number error
        // instead of the empty-input hint.
        tap(activity, R.id.btn_unlock);
        assertEquals(activity.getString(R.string.text_bike_no_error), ShadowToast.getTextOfLatestToast());
        // A twelfth digit is not taken.
        type(activity, "0123456789");
        // The two kept digits plus the first nine typed fill all eleven cells: 12 then 012345678;
        // the final 9 is dropped.
        assertEquals("12012345678", cells(activity));
        // None of the refused attempts started another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
