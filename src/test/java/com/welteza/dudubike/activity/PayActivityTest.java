/*
 * Drives PayActivity under Robolectric as a logged-in user, through clicks on its views and
 * results handed back to it, and checks toasts, dialogs, started intents and the orders the
 * backend records. open() is the common entry: it builds the screen and blocks until both
 * server-fed lists are filled, so later taps find rows to hit. tap() and tapRow() click and then
 * idle the main looper, so posted work runs before any assertion. Each test logs in with its own
 * number, so a per-user last-order lookup cannot see another test's order.
 */
package com.welteza.dudubike.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalix.ffpaysdk.FFPaySDK;
import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Top-up: offers and pay methods from the server, the rules box, the order, WeChat and FFPay. */
public class PayActivityTest extends LoginTestCase {

    /** Opens the screen and waits for its offers (reply 113) and pay methods (config). */
    private PayActivity open() throws InterruptedException {
        // setup() runs create, start and resume, so the screen's requests for offers and pay
        // methods have already gone out when the wait begins.
        final PayActivity activity = Robolectric.buildActivity(PayActivity.class, new Intent()).setup().get();
        // The wait needs exactly three offers and an attached pay-method adapter; if the server
        // sends any other offer count, the condition is never met.
        waitUntil(() -> offers(activity).getCount() == 3 && payTypes(activity) != null);
        return activity;
    }

    private static BaseAdapter offers(PayActivity activity) {
        // Until the grid has its adapter, an empty ArrayAdapter is returned so the wait's
        // getCount() reads 0 instead of failing on null; resource 0 is never inflated because that
        // adapter stays empty.
        BaseAdapter adapter = (BaseAdapter) ((GridView) activity.findViewById(R.id.gridview)).getAdapter();
        return adapter == null ? new android.widget.ArrayAdapter<Object>(activity, 0) : adapter;
    }

    private static ListView payTypes(PayActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Null until the list has an adapter, which is what open() waits on; callers that run
        // after open() get a non-null list.
        return list.getAdapter() == null ? null : list;
    }

    /** Taps the view with this id in the row shown at the position, once the rows are laid out. */
    private static void tapRow(final android.widget.AdapterView<?> parent, final int position, int id) throws InterruptedException {
        // getChildAt counts only rows laid out on screen, so position is the visible index and
        // matches the adapter position only while the view is scrolled to the top.
        waitUntil(() -> parent.getChildCount() > position);
        parent.getChildAt(position).findViewById(id).performClick();
        idle();
    }

    private static void tap(PayActivity activity, int id) {
        // A synchronous click, then idle(), so the handlers, runnables and toasts it posts are
        // done before the caller asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void weChatTopUpNeedsTheRulesThenOrdersTheOfferAndCloses() throws InterruptedException {
        logIn("13900000101");
        PayActivity activity = open();
        tapRow((GridView) activity.findViewById(R.id.gridview), 1, R.id.tv_text); // 20, 2 given
        // Submitting while the rules box is still unticked must only toast, and the null last
        // order shows that no order was placed.
        tap(activity, R.id.btn_submit);
        assertEquals(activity.getString(R.string.check_consumer_coupons_use_rules), ShadowToast.getTextOfLatestToast());
        assertNull(backend.ProviderNotice.payLastOrder("13900000101"));

        // Ticking the box leaves the same offer selected for the second submit.
        tap(activity, R.id.ll_check);
        tap(activity, R.id.btn_submit);
        // The order's WeChat parameters go out (WeChat is not installed, so nothing answers) and
        // the page closes 2 s later.
        waitUntil(() -> "action_wxpay_default".equals(com.welteza.dudubike.MyApplication.instance.getmActionPay()));
        // 1.9 s and then 0.2 s bracket the close: the page is still open just before 2 s and
        // finishing by 2.1 s.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(activity.isFinishing());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        assertTrue(backend.ProviderNotice.payLastOrder("13900000101") != null);

        // The order held the chosen offer: once paid, the balance rose by 20 + 2.
        Replies replies = new Replies();
        // replies.await(131) blocks until the wallet reply, code 131, arrives; its obj is the
        // parsed ModelMyWallet.
        HttpParameterUtil.getInstance().requestMyWallet(replies);
        assertEquals("42.00", ((ModelMyWallet) replies.await(131).obj).getMoney());
    }

    @Test
    public void ffpayTopUpWithoutThePayAppOffersItsDownloadPage() throws InterruptedException {
        logIn("13900000102");
        PayActivity activity = open();
        // rl_more_pay_mothod opens the full pay-method list; row 2 is the third row laid out.
        tap(activity, R.id.rl_more_pay_mothod);
        tapRow(payTypes(activity), 2, R.id.rl_click); // FFPay
        tap(activity, R.id.ll_check);
        // With checkActivities(true), Robolectric refuses to start an activity that no installed
        // package resolves. This is how the missing pay app is played: starting it fails, and the
        // install dialog appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(activity, R.id.btn_submit);
        // The test waits for a showing dialog that has tv_comfirm, so the checks below read the
        // install prompt's layout.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.install_fenpay),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        // Checks are turned off again so the download intent is recorded, even though nothing in
        // the test resolves it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        dialog.findViewById(R.id.tv_comfirm).performClick();
        idle();
        // getNextStartedActivity takes the intent off the recorded queue; the confirm tap produced
        // a VIEW intent whose URI names the same package prefix as the pay app's action.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains("apkName=com.bravalix.fft"));
    }

    @Test
    public void ffpayAnswersBecomeTheirMessages() throws InterruptedException {
        logIn("13900000103");
        PayActivity activity = open();
        tap(activity, R.id.rl_more_pay_mothod);
        tapRow(payTypes(activity), 2, R.id.rl_click);
        tap(activity, R.id.ll_check);
        tap(activity, R.id.btn_submit);
        // Without checkActivities the start is only recorded, so the pay-app intent can be read
        // back and answered.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent payApp = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.bravalix.fft.FFPayActivity", payApp.getAction());
        // param is JSON text of the order; the test checks only that it carries mvstored as the
        // string "10".
        assertTrue(payApp.getStringExtra("param").contains("\"mvstored\":\"10\""));

        // codes[i] pairs with texts[i]: 201 gives cancel, 202 gives failed, 200 gives success.
        int[] codes = {201, 202, 200};
        int[] texts = {R.string.cancel_buy, R.string.failed_purchase, R.string.successful_purchase};
        for (int i = 0; i < codes.length; i++) {
            // receiveResult matches a result to its request by the intent, so the same payApp
            // intent is answered each time, each with an empty JSON object as param.
            shadowOf(activity).receiveResult(payApp, codes[i], new Intent().putExtra("param", "{}"));
            idle();
            assertEquals(activity.getString(texts[i]), ShadowToast.getTextOfLatestToast());
        }
        // Back from the pay app: the standard canceled result, with no data.
        shadowOf(activity).receiveResult(payApp, android.app.Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(activity.getString(R.string.cancel_buy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapsBeforeTheOffersAndPayMethodsHaveComeOrderNothing() throws InterruptedException {
        logIn("13900000105");
        // hold keeps both named requests unanswered for the whole test, so every tap lands while
        // the grid and the pay list are still empty.
        hold("activityInfo", "systemConfig");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, new Intent()).setup().get();
        tap(activity, R.id.rl_more_pay_mothod);
        tap(activity, R.id.ll_check);
        tap(activity, R.id.btn_submit);
        // No order is recorded for this user, so none of the three taps reached the order request.
        assertNull(backend.ProviderNotice.payLastOrder("13900000105"));
    }

    @Test
    public void theVoucherRulesOpenWithTheServersText() throws InterruptedException {
        logIn("13900000104");
        PayActivity activity = open();
        // tv_todo starts the rules screen; Robolectric only records that start, so the test takes
        // the intent and builds the screen itself.
        tap(activity, R.id.tv_todo);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final CouponsUseRulesActivity rules = Robolectric.buildActivity(CouponsUseRulesActivity.class, intent).setup().get();
        // Waits until the text view is filled, then compares it with the English rules held in the
        // application's system config.
        waitUntil(() -> ((TextView) rules.findViewById(R.id.tv_content)).length() > 0);
        // The host's language is English.
        assertEquals(com.welteza.dudubike.MyApplication.instance.getmSystemConfigModel().getUMVUsageRules_en(),
                ((TextView) rules.findViewById(R.id.tv_content)).getText().toString());
    }
}
