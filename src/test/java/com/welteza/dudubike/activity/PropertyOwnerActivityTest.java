package com.welteza.dudubike.activity;

import android.content.Intent;
import android.widget.TextView;

import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Property owner: terms, the amount steps and their gift, the owner request; the owner's EV screen. */
public class PropertyOwnerActivityTest extends LoginTestCase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOwnerRequestNeedsTheTermsAndCarriesTheChosenAmount() throws InterruptedException {
        logIn("13900000541");
        final PropertyOwnerActivity activity = Robolectric.buildActivity(PropertyOwnerActivity.class,
                new Intent().putExtra("activity", "MyAssetsActivity")).setup().get();
        waitUntil(() -> text(activity, R.id.tv_money).length() > 0);
        assertEquals(activity.getString(R.string.become_asset_owner), text(activity, R.id.tv_title));
        assertEquals("1000", text(activity, R.id.tv_money));
        activity.findViewById(R.id.sdv_add).performClick();
        idle();
        assertEquals("1100", text(activity, R.id.tv_money));
        assertEquals(activity.getString(R.string.favorable_give) + "55", text(activity, R.id.tv_money_give));

        activity.findViewById(R.id.btn_submit).performClick();

        idle();
        assertEquals(activity.getString(R.string.check_property_owner_hint), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_check).performClick();
        idle();
        MyApplication.instance.setmActionPay("");
        activity.findViewById(R.id.btn_submit).performClick();
        idle();
        waitUntil(() -> "action_wxpay_default".equals(MyApplication.instance.getmActionPay()));

        // Once the pay provider's notice comes, the order makes the user an owner.
        assertTrue(backend.ProviderNotice.payLastOrder("13900000541") != null);
        Replies replies = new Replies();
        HttpParameterUtil.getInstance().requestMyWallet(replies);
        assertEquals(1, ((ModelMyWallet) replies.await(131).obj).getIsOwner());
    }

    @Test
    public void theEvScreenLeadsToIncreasingAssets() throws InterruptedException {
        logIn("13900000542");
        final EVGainActivity ev = Robolectric.buildActivity(EVGainActivity.class, new Intent()).setup().get();
        waitUntil(() -> text(ev, R.id.tv_ev).endsWith("EV"));
        ev.findViewById(R.id.btn_increase_assets).performClick();
        idle();
        Intent intent = shadowOf(ev).getNextStartedActivity();
        PropertyOwnerActivity owner = Robolectric.buildActivity(PropertyOwnerActivity.class, intent).setup().get();
        assertEquals(owner.getString(R.string.increase_assets), text(owner, R.id.tv_title));
    }
}
