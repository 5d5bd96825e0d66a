/*
 * Walks the phone verification screen through the server. start puts the phone and country code
 * extras on the intent. verify asks for an image code and reads it back from the server's record
 * of the last code for that number, then does the same for the SMS code and submits. Verifying the
 * current number switches the screen to the change-phone step with an empty field, and a second
 * pass with the new number closes the screen and stores the number both locally and on the server.
 * A different number is refused with the server's message, and an SMS request made without an
 * image code only shows a prompt.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welteza.dudubike.ServerTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VerificationPhoneActivityTest extends ServerTestCase {

    /**
     * Uses the +86 country code.
     */
    private VerificationPhoneActivity start(String phone) {
        return start("+86", phone);
    }

    private VerificationPhoneActivity start(String countryCode, String phone) {
        Intent intent = new Intent().putExtra("phone", phone).putExtra("countryCode", countryCode);
        return Robolectric.buildActivity(VerificationPhoneActivity.class, intent).setup().get();
    }

    /** Image code, SMS code, then submit, for the number in the phone field. */
    private void verify(final VerificationPhoneActivity activity, String phone) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        // The button is hidden once the image code has been issued, which is what the wait below
        // looks for.
        activity.findViewById(R.id.tv_img_send).performClick();
        idle();
        waitUntil(() -> activity.findViewById(R.id.tv_img_send).getVisibility() == View.GONE);
        ((EditText) activity.findViewById(R.id.et_img_auth_code)).setText(backend.BackendServer.lastCode(phone));
        // The image code is kept so the test can tell when the SMS request has replaced it with a
        // new code.
        final String image = backend.BackendServer.lastCode(phone);
        activity.findViewById(R.id.tv_send).performClick();
        // Lets the click debouncer of the binders re-enable before the next tap.
        idle();
        // The SMS code counts as sent once the server's last code for the number differs from the
        // image code.
        waitUntil(() -> !image.equals(backend.BackendServer.lastCode(phone)));
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(backend.BackendServer.lastCode(phone));
        // The submit's result is not awaited here, because each caller waits for its own outcome.
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void currentThenNewNumberIsStoredByTheServer() throws InterruptedException {
        logIn("13900110001");
        final VerificationPhoneActivity activity = start("13900110001");
        verify(activity, "13900110001");
        // Passing the current number switches the title to the change-phone step.
        waitUntil(() -> activity.getString(R.string.change_phone)
                .equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString()));
        // The field is emptied so that the new number can be typed in.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        verify(activity, "13900110002");
        // The second pass, with the new number, ends the flow by closing the screen.
        waitUntil(activity::isFinishing);
        assertEquals("13900110002", PreferenceUtil.getString("key_app_phone", ""));
        final ModelUserInfo[] user = new ModelUserInfo[1];
        // The account is read back from the server to show the change is stored there and not only
        // in preferences. The answer arrives on the main looper as message 112, and any other code
        // is ignored.
        HttpParameterUtil.getInstance().requestUserInfo(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 112) {
                    user[0] = (ModelUserInfo) msg.obj;
                }
            }
        });
        waitUntil(() -> user[0] != null);
        assertEquals("13900110002", user[0].getPhone());
    }

    @Test
    public void aUserOutsidePlus86ChangesPhoneUnderTheirOwnCode() throws InterruptedException {
        // The user signs in under +855 and the screen gets the same code, so the change is made
        // outside +86.
        logIn("+855", "966002001");
        final VerificationPhoneActivity activity = start("+855", "966002001");
        verify(activity, "966002001");
        waitUntil(() -> activity.getString(R.string.change_phone)
                .equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString()));
        verify(activity, "966002002");
        waitUntil(activity::isFinishing);
        assertEquals("966002002", PreferenceUtil.getString("key_app_phone", ""));
    }

    @Test
    public void anotherNumberThanTheCurrentOneIsRefusedWithTheServersText() throws InterruptedException {
        logIn("13900110003");
        VerificationPhoneActivity activity = start("13900110003");
        // The field holds a number other than the signed-in one, so the first step is refused.
        verify(activity, "13900110004");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the fact that the server sent some text is checked, not its wording.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.text_verification_phone),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void sendingTheSmsCodeNeedsAnImageCodeFirst() {
        // Send is tapped straight after the screen starts, before any image code has been
        // requested.
        VerificationPhoneActivity activity = start("13900110005");
        activity.findViewById(R.id.tv_send).performClick();
        idle();
        assertEquals(activity.getString(R.string.please_get_the_photo_verification_code), ShadowToast.getTextOfLatestToast());
    }
}
