/*
 * Drives the verification screen, which is opened with a status extra that picks its step: 1 for
 * the deposit and 2 for the real name. The real-name test submits with empty fields to get each
 * field's prompt in turn, then with both filled, and expects the main screen, the stored verified
 * flag and the screen closing. The deposit test checks that a tap sets the WeChat pay action and
 * leaves an unpaid order on the server. The last test holds back the system config so that a tap
 * on more pay methods comes before any exist.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verification: the deposit handed to WeChat (unpaid here), real-name verification through the server. */
public class VerificationInfoActivityTest extends LoginTestCase {

    /**
     * Starts and sets up the screen with the given status extra.
     */
    private static VerificationInfoActivity open(int status) {
        return Robolectric.buildActivity(VerificationInfoActivity.class, new Intent().putExtra("status", status)).setup().get();
    }

    @Test
    public void realNameNeedsBothFieldsThenVerifiesAndOpensTheMain() throws InterruptedException {
        // Each test signs in with its own number, so one test's records on the server do not mix
        // with another's.
        logIn("13900000531");
        VerificationInfoActivity activity = open(2);
        activity.findViewById(R.id.btn_submit_auth).performClick();
        idle();
        // With both fields empty the name is checked first, so its prompt is the latest toast.
        assertEquals(activity.getString(R.string.text_input_name), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_name)).setText("Li Lei");
        activity.findViewById(R.id.btn_submit_auth).performClick();
        idle();
        assertEquals(activity.getString(R.string.text_input_idcard), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_idcard)).setText("110101199001011234");
        activity.findViewById(R.id.btn_submit_auth).performClick();
        idle();
        Intent main = nextStarted(activity);
        assertEquals("com.welteza.dudubike.googlemap.MainGoogleActivity", main.getComponent().getClassName());
        // The stored real-name flag reads 1 only once it has been written, because the default
        // passed here is 0.
        assertEquals(1, PreferenceUtil.getInt("key_app_truename", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDepositIsOrderedThroughWeChatAndLeftUnpaid() throws InterruptedException {
        logIn("13900000532");
        final VerificationInfoActivity activity = open(1);
        // The pay methods list gets its adapter only once the system config has come, and the
        // deposit shown is compared with that same config.
        waitUntil(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
        assertEquals(MyApplication.instance.getmSystemConfigModel().getDeposit(),
                ((android.widget.TextView) activity.findViewById(R.id.tv_deposit)).getText().toString());
        // Clearing the pay action first makes the wait below prove that this tap set it.
        MyApplication.instance.setmActionPay("");
        activity.findViewById(R.id.btn_submit_deposit).performClick();
        idle();
        // The action is set only after the tap's request is answered, so it is awaited rather than
        // checked at once.
        waitUntil(() -> "action_wxpay_deposit".equals(MyApplication.instance.getmActionPay()));
        // The deposit order is there and nothing has paid it.
        assertTrue(backend.ProviderNotice.payLastOrder("13900000532") != null);
    }

    @Test
    public void aTapOnMorePayMethodsBeforeTheyHaveComeDoesNothing() throws InterruptedException {
        logIn("13900000533");
        // The returned latch holds back the systemConfig answer until it is counted down, so the
        // tap below comes before the pay methods exist.
        CountDownLatch config = hold("systemConfig");
        final VerificationInfoActivity activity = open(1);
        activity.findViewById(R.id.rl_more_pay_mothod).performClick();
        idle();
        config.countDown();
        waitUntil(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
        // After the config arrives the list holds one pay method, so the early tap added nothing.
        assertEquals(1, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
