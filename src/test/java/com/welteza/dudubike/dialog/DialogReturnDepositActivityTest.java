/*
 * Opens the deposit refund notice after a login and waits for the server's text to fill the
 * content view. It checks that this text equals the English refund text from the system config.
 * Tapping the got-it button then finishes the screen with RESULT_OK.
 */
package com.welteza.dudubike.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deposit refund notice with the server's text (the wallet's confirmation: MyAssetsActivityTest). */
public class DialogReturnDepositActivityTest extends LoginTestCase {

    @Test
    public void theNoticeShowsTheRefundTextAndGotItConfirms() throws InterruptedException {
        logIn("13900000501");
        final DialogReturnDepositActivity activity = Robolectric.buildActivity(DialogReturnDepositActivity.class, new Intent()).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.tv_content);
        // The text is loaded asynchronously, so the comparison only runs once the view is
        // non-empty.
        waitUntil(() -> content.length() > 0);
        // The host's locale is en_US, the one that gets the English text.
        assertEquals(MyApplication.instance.getmSystemConfigModel().getReturnDeposit_en(), content.getText().toString());

        activity.findViewById(R.id.btn_i_get_it).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Checking the result code, and not only finishing, tells confirming apart from simply
        // leaving the notice.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
