/*
 * Robolectric tests drive the wallet screen after a test login. Each test opens MyAssetsActivity
 * through open(), which grants permissions and polls until the deposit status text is filled. The
 * tests then click rows and check the intents or dialogs that follow. Server state is read back
 * through HttpParameterUtil with a Replies collector, so the money shown is compared with the
 * server's current answer. One test orders the asynchronous replies by releasing two held latches
 * one at a time. Another sets checkActivities(true) so that the pay app looks absent. Each test
 * logs in with its own phone number.
 */
package com.welteza.dudubike.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bravalix.ffpaysdk.FFPaySDK;
import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.dialog.DialogAttornActivity;
import com.welteza.dudubike.dialog.DialogReturnDepositActivity;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet hub: balance and deposit state, each row's screen, the deposit refund, the FFPay transfer gate. */
public class MyAssetsActivityTest extends LoginTestCase {

    /**
     * Returns a view's current text as a String. It throws NullPointerException if the id is not
     * in the layout and ClassCastException if the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the wallet and waits for its deposit state; replies come in any order, so it is reopened once if needed. */
    private static MyAssetsActivity open() throws InterruptedException {
        // The user grants what the screen asks for at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs create, start, resume and visible, so the screen's start-up requests have
        // already been sent when this returns.
        ActivityController<MyAssetsActivity> controller = Robolectric.buildActivity(MyAssetsActivity.class, new Intent()).setup();
        final MyAssetsActivity activity = controller.get();
        // Runs 40 rounds of 50 ms, about two seconds, with idle() between sleeps. After that it
        // falls back to a single reopen.
        for (int i = 0; i < 40 && text(activity, R.id.tv_deposit_status).isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        if (text(activity, R.id.tv_deposit_status).isEmpty()) {
            // A pause then resume sends the same instance through onPause and onResume again
            // without recreating it, so the reference returned below stays valid.
            controller.pause().resume();
        }
        // Unlike the bounded loop above, this wait leaves its time limit to waitUntil.
        waitUntil(() -> !text(activity, R.id.tv_deposit_status).isEmpty());
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so consecutive
     * taps each see their own intent. It returns null if the click started nothing.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theWalletShowsItsStateAndEachRowOpensItsScreen() throws InterruptedException {
        logIn("13900000521");
        MyAssetsActivity activity = open();
        Replies replies = new Replies();
        // The wallet is fetched directly so the shown money is compared with the server's answer
        // rather than with a fixed figure.
        HttpParameterUtil.getInstance().requestMyWallet(replies);
        ModelMyWallet wallet = (ModelMyWallet) replies.await(131).obj;
        assertEquals(wallet.getMoney(), text(activity, R.id.tv_money));
        // Checked with startsWith because further text follows the label, as in the to_pay plus
        // amount form checked in the third test.
        assertTrue(text(activity, R.id.tv_deposit_status).startsWith(activity.getString(R.string.paid)));
        assertEquals(activity.getString(R.string.apply_return_deposit), text(activity, R.id.tv_deposit));
        assertEquals(activity.getString(R.string.become_asset_owner), text(activity, R.id.tvPropertyOwner));

        Intent owner = tap(activity, R.id.rl_property_owner);
        assertEquals(PropertyOwnerActivity.class.getName(), owner.getComponent().getClassName());
        // The owner screen learns its caller from the "activity" extra.
        assertEquals("MyAssetsActivity", owner.getStringExtra("activity"));
        // Top-up opens once the system config (asked for with the deposit state) is in.
        waitUntil(() -> com.welteza.dudubike.MyApplication.instance.getmSystemConfigModel() != null);
        assertEquals(PayActivity.class.getName(), tap(activity, R.id.rl_online_pay).getComponent().getClassName());
        assertEquals(BillDetailActivity.class.getName(), tap(activity, R.id.tv_detail).getComponent().getClassName());
        assertEquals(PropertyDepositoryVolumeActivity.class.getName(),
                tap(activity, R.id.rl_property_depository).getComponent().getClassName());
        assertEquals(MyServiceStationActivity.class.getName(), tap(activity, R.id.rl_service_station).getComponent().getClassName());
        // The last test builds the transfer screen from this same tap's intent.
        assertEquals(DialogAttornActivity.class.getName(), tap(activity, R.id.tv_attorn).getComponent().getClassName());
    }

    @Test
    public void aConfirmedRefundShowsRefundingAndOnceArrivedTheDepositRowLeadsToPaying() throws InterruptedException {
        logIn("13900000522");
        final MyAssetsActivity activity = open();
        activity.findViewById(R.id.rl_deposit).performClick();
        idle();
        // The refund first asks DialogReturnDepositActivity for a result. Feeding RESULT_OK back
        // through receiveResult runs onActivityResult as if the user had agreed there.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DialogReturnDepositActivity.class.getName(), ask.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        idle();
        // The confirmation is taken as the latest dialog, so no other dialog may open between the
        // result and this line.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.return_deposit_hint), text(confirm, R.id.tv_content));
        confirm.findViewById(R.id.tv_comfirm).performClick();
        idle();
        final String returning = activity.getString(R.string.reposit_returning);
        // The label changes only after the server answers, so a wait is needed here rather than an
        // immediate assertion.
        waitUntil(() -> returning.equals(text(activity, R.id.tv_deposit)));
        activity.findViewById(R.id.rl_deposit).performClick();
        idle();
        // While the refund is in progress, a second tap on the deposit row must start nothing for
        // result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        backend.ProviderNotice.refundsArrive();
        // A new wallet instance is opened so the deposit state is read afresh after
        // refundsArrive().
        final MyAssetsActivity again = open();
        final String pay = activity.getString(R.string.pay_deposit);
        waitUntil(() -> pay.equals(text(again, R.id.tv_deposit)));
        assertTrue(text(again, R.id.tv_deposit_status).startsWith(activity.getString(R.string.to_pay)));
        Intent deposit = tap(again, R.id.rl_deposit);
        assertEquals(VerificationInfoActivity.class.getName(), deposit.getComponent().getClassName());
        // The deposit row sends status 1 here, while MyInfo's real-name row sends 2.
        assertEquals(1, deposit.getIntExtra("status", 0));
    }

    @Test
    public void aWalletAnsweredBeforeTheUserAndTheConfigIsShownOnceTheyCome() throws InterruptedException {
        logIn("13900000524");
        Replies replies = new Replies();
        HttpParameterUtil.getInstance().requestDepositRefund(replies);
        // The String from the first reply feeds the second request. This moves the account to the
        // unpaid state without using the screen.
        HttpParameterUtil.getInstance().requestFunDepositRefund((String) replies.await(132).obj, replies);
        replies.await(163);
        backend.ProviderNotice.refundsArrive();
        HttpParameterUtil.getInstance().requestMyWallet(replies);
        final String money = ((ModelMyWallet) replies.await(131).obj).getMoney();
        // Nothing cached, and the wallet answered first.
        com.welteza.dudubike.MyApplication.instance.setModelUserInfo(null);
        CountDownLatch user = hold("userInfo");
        CountDownLatch config = hold("systemConfig");
        final MyAssetsActivity activity = Robolectric.buildActivity(MyAssetsActivity.class, new Intent()).setup().get();
        // The user latch is released first and the config latch last, so the money is checked
        // before the config is in.
        awaitAllButHeld();
        user.countDown();
        waitUntil(() -> money.equals(text(activity, R.id.tv_money)));
        config.countDown();
        final String toPay = activity.getString(R.string.to_pay) + "99";
        // The status is expected to start with the to_pay label followed directly by 99. This is
        // only waited for after the config latch is released.
        waitUntil(() -> text(activity, R.id.tv_deposit_status).startsWith(toPay));
    }

    /**
     * This overload reads from a dialog's own view tree, because dialogs are not found through the
     * activity.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theTransferWithoutThePayAppOffersItsInstall() throws Exception {
        logIn("13900000523");
        MyAssetsActivity wallet = open();
        // The transfer screen is built from the intent started by the wallet's tv_attorn tap, so
        // it receives the extras the wallet put on it.
        final DialogAttornActivity attorn = Robolectric.buildActivity(DialogAttornActivity.class,
                tap(wallet, R.id.tv_attorn)).setup().get();
        // The content text is filled asynchronously, so the test waits for it before going on.
        waitUntil(() -> text(attorn, R.id.tv_content).length() > 0);
        // setAccessible lets the test read this SDK field whatever its declared access.
        final Field loaded = FFPaySDK.class.getDeclaredField("isLoadPermission");
        loaded.setAccessible(true);
        final FFPaySDK sdk = FFPaySDK.getInstance(attorn);
        // The agree button is tapped only once the SDK's isLoadPermission flag reads true. A
        // reflective access failure is rethrown unchecked so the lambda can still return a plain
        // boolean.
        waitUntil(() -> {
            try {
                return loaded.getBoolean(sdk);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // With checkActivities(true), startActivity fails for any intent that no registered
        // activity resolves, which makes the pay app look uninstalled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        attorn.findViewById(R.id.btn_i_agree).performClick();
        idle();
        assertTrue(attorn.isFinishing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // After the failed launch, the transfer screen is finishing and an install prompt is the
        // latest dialog.
        assertEquals(attorn.getString(R.string.install_fenpay), text(prompt, R.id.tv_content));
    }
}
