/*
 * Drives the top-up dialog against the server after a login. open() waits for the pay-method list
 * to get its adapter, and tapFirstPayMethod() clicks the first row's click area. One test types an
 * amount with three decimals, sees it cut to two, pays with the first method and checks that the
 * wallet rose. The other test types an amount starting with a dot and checks that it is refused
 * and no order is made.
 */
package com.welteza.dudubike.dialog;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The amount top-up dialog: a pay-method tap orders the typed amount; a wrong amount is refused. */
public class DialogPayActivityTest extends LoginTestCase {

    private DialogPayActivity open() throws InterruptedException {
        final DialogPayActivity activity = Robolectric.buildActivity(DialogPayActivity.class, new Intent()).setup().get();
        // The list is filled asynchronously, so taps before the adapter is set would find no rows.
        waitUntil(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
        return activity;
    }

    private static void tapFirstPayMethod(DialogPayActivity activity) throws InterruptedException {
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // A set adapter is not enough, because rows exist only after layout; this second wait is
        // for a first child.
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.rl_click).performClick();
        idle();
    }

    @Test
    public void anAmountIsCutToTwoDecimalsAndOrdered() throws InterruptedException {
        logIn("13900000201");
        DialogPayActivity activity = open();
        // With no amount yet, the automatic first selection only asks for one.
        assertEquals(activity.getString(R.string.please_input_pay_money), ShadowToast.getTextOfLatestToast());
        EditText money = (EditText) activity.findViewById(R.id.et_money);
        money.setText("12.345");
        // The field drops the third decimal instead of rounding, so 12.345 becomes 12.34 and not
        // 12.35.
        assertEquals("12.34", money.getText().toString());

        // Clears the recorded pay action, so that the next wait can only be satisfied by the
        // action this tap sets.
        MyApplication.instance.setmActionPay(null);
        tapFirstPayMethod(activity); // WeChat
        waitUntil(() -> "action_wxpay_default".equals(MyApplication.instance.getmActionPay()));
        // Advances the main looper two seconds, so the delayed close after ordering runs before
        // the finishing check.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(activity.isFinishing());

        assertTrue(backend.ProviderNotice.payLastOrder("13900000201") != null);
        Replies replies = new Replies();
        HttpParameterUtil.getInstance().requestMyWallet(replies);
        // 32.34 is the 12.34 just paid on top of a balance of 20.00, which shows the typed, cut
        // amount is what was charged.
        assertEquals("32.34", ((ModelMyWallet) replies.await(131).obj).getMoney());
    }

    @Test
    public void anAmountStartingWithADotIsRefused() throws InterruptedException {
        logIn("13900000202");
        DialogPayActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_money)).setText(".5");
        tapFirstPayMethod(activity);
        assertEquals(activity.getString(R.string.input_correct_pay_money), ShadowToast.getTextOfLatestToast());
        // Half a second of real time plus an idle gives any late close or order the chance to
        // appear before the checks that neither did.
        Thread.sleep(500);
        idle();
        assertFalse(activity.isFinishing());
        assertNull(backend.ProviderNotice.payLastOrder("13900000202"));
    }
}
