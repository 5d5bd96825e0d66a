/*
 * Checks the login screen. It covers the order of field checks, with the phone format checked only
 * for +86, and login and registration using an image code, then an SMS code, from the server. It
 * also covers the session values saved on login, a saved +86 code kept when English is the app
 * language, and the agreement link. Each open stores the language preference and grants the
 * screen's permissions before the screen is built.
 */
package com.welteza.dudubike.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Login screen: the field checks, login and register through the stand-in, the agreement. */
public class LoginActivityTest extends LoginTestCase {

    private LoginActivity open() {
        return open("zh");
    }

    private LoginActivity open(String language) {
        // Stored before the build, so the preference already holds the language when the screen
        // starts.
        PreferenceUtil.commitString("key_app_language", language);
        // The user grants what the screen asks for at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // Idling lets work posted during start run before the test interacts with the screen.
        idle();
        return activity;
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String tapAndToast(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Image code, then SMS code, as a user would fetch them; the codes are the ones the stand-in printed. */
    private static void fetchCodes(final LoginActivity activity, String phone) throws InterruptedException {
        type(activity, R.id.et_phone, phone);
        // The image-code request reveals the SMS-code row once the server replies, which is the
        // signal to go on.
        activity.findViewById(R.id.tv_img_send).performClick();
        idle();
        waitUntil(() -> activity.findViewById(R.id.rl_sms_authcode).getVisibility() == View.VISIBLE);
        // lastCode is read after each request, so each field gets the code the server holds for
        // this phone at that point.
        type(activity, R.id.et_img_auth_code, backend.BackendServer.lastCode(phone));
        activity.findViewById(R.id.tv_send).performClick();
        idle();
        final String sent = activity.getString(R.string.toast_text_get_sms_success);
        // The SMS request counts as done only when its success toast shows.
        waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_auth_code, backend.BackendServer.lastCode(phone));
    }

    @Test
    public void fieldsAreCheckedInOrderWithTheFormatOnlyForPlus86() {
        LoginActivity activity = open();
        // Each tap reports only the first missing or wrong field, in a fixed order: empty phone,
        // malformed phone, missing image code, then missing SMS code.
        assertEquals(activity.getString(R.string.input_phone), tapAndToast(activity, R.id.btn_login));
        type(activity, R.id.et_phone, "12345");
        assertEquals(activity.getString(R.string.tv_phone_incorrect), tapAndToast(activity, R.id.btn_login));
        // The image-code button applies the same phone check as login.
        assertEquals(activity.getString(R.string.tv_phone_incorrect), tapAndToast(activity, R.id.tv_img_send));
        type(activity, R.id.et_phone, "13900000501");
        // Asking for the SMS code before an image code is typed is refused.
        assertEquals(activity.getString(R.string.please_get_the_photo_verification_code), tapAndToast(activity, R.id.tv_send));
        assertEquals(activity.getString(R.string.enter_image_auth_code), tapAndToast(activity, R.id.btn_login));
        type(activity, R.id.et_img_auth_code, "1234");
        assertEquals(activity.getString(R.string.text_input_auth_code), tapAndToast(activity, R.id.btn_login));

        // Another country code takes any number.
        ((android.support.v7.widget.AppCompatSpinner) activity.findViewById(R.id.spinner)).setSelection(1);
        idle();
        // With the spinner on position 1, a code other than +86, the same five-digit number passes
        // the phone check and the missing SMS code is reported instead.
        type(activity, R.id.et_phone, "12345");
        assertEquals(activity.getString(R.string.text_input_auth_code), tapAndToast(activity, R.id.btn_login));
    }

    @Test
    public void loginWithTheCodesOpensTheMainScreenAndKeepsTheSession() throws InterruptedException {
        // The codes and the login request both need the server.
        startServer();
        LoginActivity activity = open();
        fetchCodes(activity, "13900000502");
        activity.findViewById(R.id.btn_login).performClick();
        idle();
        // The main screen is named by its class string; the activity extra names the screen that
        // started it.
        Intent main = nextStarted(activity);
        assertEquals("com.welteza.dudubike.baidumap.MainBaiduActivity", main.getComponent().getClassName());
        assertEquals("LoginActivity", main.getStringExtra("activity"));
        // A successful login leaves the session id, user key and phone in preferences.
        assertFalse(PreferenceUtil.getString("key_app_sid", "").isEmpty());
        assertFalse(PreferenceUtil.getString("key_app_userkey", "").isEmpty());
        assertEquals("13900000502", PreferenceUtil.getString("key_app_phone", ""));
    }

    @Test
    public void aSavedPlus86CodeIsKeptOnAnEnglishHost() throws InterruptedException {
        startServer();
        // The phone and +86 code are saved before opening, as an earlier login would leave them;
        // with English as the app language the code must not be replaced.
        PreferenceUtil.commitString("key_app_phone", "13755504001");
        PreferenceUtil.commitString("key_app_phone_code", "+86");
        LoginActivity activity = open("en");
        fetchCodes(activity, "13755504001");
        activity.findViewById(R.id.btn_login).performClick();
        idle();
        nextStarted(activity);
        // After logging in again the saved code is still +86.
        assertEquals("+86", PreferenceUtil.getString("key_app_phone_code", ""));
    }

    @Test
    public void registerWithoutAReferrerOpensTheMainScreenAsARegistration() throws InterruptedException {
        startServer();
        LoginActivity activity = open();
        // Switches the screen to its register form; the codes are fetched the same way as for
        // login.
        activity.findViewById(R.id.tv_register).performClick();
        idle();
        fetchCodes(activity, "13900000503");
        // No referrer: it is optional.
        activity.findViewById(R.id.btn_register).performClick();
        idle();
        Intent main = nextStarted(activity);
        // The activity extra marks this start as a registration rather than a login.
        assertEquals("RegisterActivity", main.getStringExtra("activity"));
        assertFalse(PreferenceUtil.getString("key_app_sid", "").isEmpty());
    }

    @Test
    public void theAgreementOpensFromLogin() throws InterruptedException {
        LoginActivity activity = open();
        activity.findViewById(R.id.tv_service_agreement).performClick();
        idle();
        assertEquals(UserAgreementActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
