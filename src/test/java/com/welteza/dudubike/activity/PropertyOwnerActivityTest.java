/*
 * Tests PropertyOwnerActivity under Robolectric for a logged-in user: its amount stepper and gift
 * line, the terms check before an order, the wait through WeChat until a pay response arrives, and
 * the owner flag the wallet reports afterwards. Which title shows depends on how the screen was
 * opened, either through the intent's activity extra or through the intent EVGainActivity sends.
 * Views fed by the server are awaited with waitUntil, and each click is followed by idle() so
 * posted work runs first.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Property owner: terms, the amount steps and their gift, the owner request and WeChat's answer; the owner's EV screen. */
public class PropertyOwnerActivityTest extends LoginTestCase {

    /**
     * Reads a TextView's current text as a String; it is used for the title, the amount and the
     * gift line.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOwnerRequestNeedsTheTermsAndCarriesTheChosenAmount() throws InterruptedException {
        logIn("13900000541");
        // The shown page has the focus, as on a device.
        ActivityController<PropertyOwnerActivity> controller = Robolectric.buildActivity(PropertyOwnerActivity.class,
                new Intent().putExtra("activity", "MyAssetsActivity")).setup().windowFocusChanged(true);
        final PropertyOwnerActivity activity = controller.get();
        // The amount view stays empty until the screen's data arrives, so the checks below wait
        // for it.
        waitUntil(() -> text(activity, R.id.tv_money).length() > 0);
        assertEquals(activity.getString(R.string.become_asset_owner), text(activity, R.id.tv_title));
        assertEquals("1000", text(activity, R.id.tv_money));
        // One sdv_add tap steps the amount from 1000 to 1100, and the gift line changes to 55 on
        // the same tap.
        activity.findViewById(R.id.sdv_add).performClick();
        idle();
        assertEquals("1100", text(activity, R.id.tv_money));
        assertEquals(activity.getString(R.string.favorable_give) + "55", text(activity, R.id.tv_money_give));

        // Submitting before the terms box is ticked only shows the hint toast.
        activity.findViewById(R.id.btn_submit).performClick();

        idle();
        assertEquals(activity.getString(R.string.check_property_owner_hint), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_check).performClick();
        idle();
        // Clearing the pay action first means the wait below can pass only on the value this
        // submit sets, not on one left from earlier.
        MyApplication.instance.setmActionPay("");
        activity.findViewById(R.id.btn_submit).performClick();
        idle();
        waitUntil(() -> "action_wxpay_default".equals(MyApplication.instance.getmActionPay()));
        // WeChat takes the screen and the user pays there for over 2 s: the page waits for the result.
        controller.pause().windowFocusChanged(false).stop();
        // Three seconds pass with the page in the background and it must still be open;
        // PayActivity, by contrast, closes after 2 s.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());
        // create() alone is enough to call onResp on the WeChat screen; a default PayResp is
        // handed over and the owner page then finishes.
        WXPayEntryActivity weChat = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create().get();
        weChat.onResp(new PayResp());
        idle();
        assertTrue(activity.isFinishing());

        // Once the pay provider's notice comes, the order makes the user an owner.
        assertTrue(backend.ProviderNotice.payLastOrder("13900000541") != null);
        Replies replies = new Replies();
        HttpParameterUtil.getInstance().requestMyWallet(replies);
        // await(131) blocks until the wallet reply arrives; its obj is the parsed wallet.
        assertEquals(1, ((ModelMyWallet) replies.await(131).obj).getIsOwner());
    }

    @Test
    public void aTapOnMorePayMethodsBeforeTheyHaveComeDoesNothing() throws InterruptedException {
        logIn("13900000543");
        // hold returns a latch, and the system-config request stays unanswered until the latch
        // counts down, so the tap below lands on an empty pay list.
        CountDownLatch config = hold("systemConfig");
        final PropertyOwnerActivity activity = Robolectric.buildActivity(PropertyOwnerActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.rl_more_pay_mothod).performClick();
        idle();
        // Releasing the latch lets the config answer arrive; the list that fills afterwards holds
        // one entry.
        config.countDown();
        waitUntil(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
        assertEquals(1, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void theEvScreenLeadsToIncreasingAssets() throws InterruptedException {
        logIn("13900000542");
        final EVGainActivity ev = Robolectric.buildActivity(EVGainActivity.class, new Intent()).setup().get();
        // tv_ev ends in "EV" once the EV screen has shown its data.
        waitUntil(() -> text(ev, R.id.tv_ev).endsWith("EV"));
        ev.findViewById(R.id.btn_increase_assets).performClick();
        idle();
        // The button's intent is replayed into PropertyOwnerActivity to check which title that
        // route gives.
        Intent intent = shadowOf(ev).getNextStartedActivity();
        PropertyOwnerActivity owner = Robolectric.buildActivity(PropertyOwnerActivity.class, intent).setup().get();
        assertEquals(owner.getString(R.string.increase_assets), text(owner, R.id.tv_title));
    }
}
