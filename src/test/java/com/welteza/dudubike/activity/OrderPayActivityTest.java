/*
 * Robolectric tests build OrderPayActivity from a ModelLockInfo placed in the "model" extra. They
 * check how the ride figures are shown and where the pay button leads. The only case is an unpaid
 * ride: its title, button text, minutes and amounts, which optional rows show, and that paying
 * starts PayActivity and finishes the summary.
 */
package com.welteza.dudubike.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelLatLng;
import com.welteza.dudubike.model.ModelLockInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ride summary's rules: whole minutes, amounts cut to two decimals, empty rows hidden, routing on pay status. */
public class OrderPayActivityTest extends AppTestCase {

    private static OrderPayActivity summary(ModelLockInfo info) {
        Intent intent = new Intent();
        intent.putExtra("model", info);
        return Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidRideShowsTheFiguresAndLeadsToTopUp() {
        // From these values the screen is expected to show 2 minutes. It shows 5.678 cut to 5.67
        // rather than rounded to 5.68, 5 as 5.00 and 0.5 as 0.50, each amount followed by the
        // currency unit.
        ModelLockInfo info = new ModelLockInfo("R1", "10000000001", "1", "1.00 per 30 minutes", "2026-01-01 10:00",
                "125", "5.678", "5", "0", "0", "0", "0.00", "0.5", "0", new LinkedList<ModelLatLng>(), "0", "0.00", "", "");
        OrderPayActivity activity = summary(info);
        String unit = activity.getString(R.string.text_monetary_unit);
        // Because the ride is unpaid, the title reads as a failed deduction and the button offers
        // a voucher purchase.
        assertEquals(activity.getString(R.string.failed_deductions), text(activity, R.id.tv_title));
        assertEquals(activity.getString(R.string.buy_consumer_voucher), text(activity, R.id.btn_pay));
        assertEquals("2", text(activity, R.id.tv_min));
        assertEquals("5.67", text(activity, R.id.tv_pay_money));
        assertEquals("5.00" + unit, text(activity, R.id.tv_standand_money));
        assertEquals("0.50" + unit, text(activity, R.id.tvRidingRedEnvelope));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlRidingRedEnvelope).getVisibility());
        // With this data the discount and service-charge rows are hidden, while the red-envelope
        // row shows.
        assertEquals(View.GONE, activity.findViewById(R.id.rlFavorable).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlServiceCharge).getVisibility());
        activity.findViewById(R.id.btn_pay).performClick();
        idle();
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Paying both starts the top-up screen and finishes this summary.
        assertEquals(true, activity.isFinishing());
    }
}
