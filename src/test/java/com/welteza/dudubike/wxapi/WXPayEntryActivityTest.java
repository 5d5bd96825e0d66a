package com.welteza.dudubike.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeChat's pay result, delivered to WXPayEntryActivity, reaches the top-up screen that asked for it. */
public class WXPayEntryActivityTest extends LoginTestCase {

    /** Plays WeChat's answer to the pay request. */
    private static void weChatAnswers(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        idle();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aCancelledPaymentKeepsTheScreenAPaidOneClosesIt() throws InterruptedException {
        logIn("13900000301");
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent()).setup().get();
        // The offers and the pay methods (from the system config) have arrived.
        waitUntil(() -> ((android.widget.GridView) pay.findViewById(R.id.gridview)).getAdapter() != null
                && ((android.widget.ListView) pay.findViewById(R.id.listview)).getAdapter() != null);
        pay.findViewById(R.id.ll_check).performClick();
        idle();
        pay.findViewById(R.id.btn_submit).performClick();
        idle();
        waitUntil(() -> "action_wxpay_default".equals(MyApplication.instance.getmActionPay()));

        weChatAnswers(-2);
        assertEquals(pay.getString(R.string.cancel_buy), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // The main clock stands still, so the page's own 2 s close has not run: the broadcast closes it.
        weChatAnswers(0);
        assertTrue(pay.isFinishing());
    }
}
