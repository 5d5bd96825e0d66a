/*
 * Runs the network layer against the backend server started before each test on its default port.
 * Every reply sent to the test's main-looper handler is copied into messages; reply() polls until
 * one with the wanted what arrives and find() returns the first such. The login tests go image
 * code, SMS code, then login through LoginPresenterImpl and a RecordingLoginView; the others call
 * HttpParameterUtil and OkHttpUtil directly to check session gating, error texts and a GET body.
 * pay() drives FFPaySDK to show how the business id decides between refusal and opening the pay
 * app.
 */
package com.welteza.dudubike.okhttp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravalix.ffpaysdk.FFPaySDK;
import com.bravalix.ffpaysdk.callback.FFPayCallback;
import com.bravalix.ffpaysdk.vo.FFPayOrderVo;
import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.LoginView;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.presenter.LoginPresenterImpl;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network layer against the running stand-in server, through the login presenter and FFPaySDK. */
public class NetworkTest extends AppTestCase {

    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Stores a copy, because the looper recycles the original message after handleMessage
            // returns and its fields would be reset.
            messages.add(Message.obtain(msg));
        }
    };

    /** A login screen of the test's: it records what the presenter hands it. */
    private static class RecordingLoginView implements LoginView {
        /**
         * Left null until the presenter calls back; the tests poll them to know a reply came.
         */
        Object authCode, user;
        String authCodeError, loginError;

        public void showDialogHint() {
        }

        public void cancelDialogHint() {
        }

        public void getAuthCodeSuccess(Object object) {
            authCode = object;
        }

        public void getAuthCodeFail(int errCode, String errMessage) {
            authCodeError = errMessage;
        }

        public void loginSuccess(Object object) {
            user = object;
        }

        public void loginFail(int errCode, String errMessage) {
            loginError = errMessage;
        }
    }

    @Before
    public void startServer() {
        backend.BackendServer.start(backend.BackendServer.DEFAULT_PORT);
    }

    /**
     * Since find scans in arrival order, a second reply with the same what is never returned.
     */
    private Message reply(final int what) throws InterruptedException {
        waitUntil(() -> find(what) != null);
        return find(what);
    }

    private Message find(int what) {
        for (Message message : messages) {
            if (message.what == what) {
                return message;
            }
        }
        return null;
    }

    /** Image code, SMS code, then login: the flow of the login screen. */
    private RecordingLoginView askForSmsCode(LoginPresenterImpl presenter, RecordingLoginView view, String phone) throws InterruptedException {
        HttpParameterUtil.getInstance().requestImgAuthCode("+86", phone, handler);
        Message image = reply(149);
        // The image reply is expected with arg1 2 and a Bitmap as its object.
        assertEquals(2, image.arg1);
        assertTrue(image.obj instanceof Bitmap);
        // The code the server last issued for this phone is passed on as the image code.
        presenter.getAuthCode("+86", phone, backend.BackendServer.lastCode(phone));
        // Either callback ends the wait; the assertion that follows then demands success.
        waitUntil(() -> view.authCode != null || view.authCodeError != null);
        assertNull(view.authCodeError);
        return view;
    }

    @Test
    public void loginWithImageAndSmsCodeYieldsTheUser() throws InterruptedException {
        final RecordingLoginView view = new RecordingLoginView();
        LoginPresenterImpl presenter = new LoginPresenterImpl(view);
        askForSmsCode(presenter, view, "13800138001");
        presenter.login("+86", "13800138001", backend.BackendServer.lastCode("13800138001"), "");
        waitUntil(() -> view.user != null || view.loginError != null);
        ModelUserInfo user = (ModelUserInfo) view.user;
        assertEquals("13800138001", user.getPhone());
        assertFalse(user.getSid().isEmpty());
        assertFalse(PreferenceUtil.getString("key_app_userkey", "").isEmpty());
    }

    @Test
    public void wrongSmsCodeFailsWithTheServersMessage() throws InterruptedException {
        final RecordingLoginView view = new RecordingLoginView();
        LoginPresenterImpl presenter = new LoginPresenterImpl(view);
        askForSmsCode(presenter, view, "13800138002");
        String code = backend.BackendServer.lastCode("13800138002");
        // Chooses a code sure to differ from the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        presenter.login("+86", "13800138002", code.equals("000000") ? "111111" : "000000", "");
        waitUntil(() -> view.user != null || view.loginError != null);
        assertNull(view.user);
        assertFalse(view.loginError.isEmpty());
    }

    @Test
    public void requestsWithoutSessionAreDroppedButLoginRequestsGo() throws InterruptedException {
        // With an empty session id the user-info request should be dropped while the image-code
        // request still goes out.
        PreferenceUtil.commitString("key_app_sid", "");
        HttpParameterUtil.getInstance().requestUserInfo(handler);
        HttpParameterUtil.getInstance().requestImgAuthCode("+86", "13800138003", handler);
        // Once the image reply arrives, 300 ms more plus idle give any user-info reply time to
        // land; neither 112 nor -112 may appear.
        reply(149);
        Thread.sleep(300);
        idle();
        assertNull(find(112));
        assertNull(find(-112));
    }

    @Test
    public void failuresReachTheCallerAsTheirMessages() throws InterruptedException {
        // The same handler takes both outcomes; 162 and -162 are the what values for success and
        // failure, and an unknown path yields text_server_error.
        OkHttpUtil.getInstance().postResponseExecute(StringUtil.getString(R.string.server_url) + "/noSuchPath",
                null, new HashMap<String, String>(), handler, handler, 162, -162);
        Message message = reply(-162);
        assertEquals(StringUtil.getString(R.string.text_server_error), message.obj);
        // Nothing listens on port 1: the connection is refused.
        String closed = android.net.Uri.parse(StringUtil.getString(R.string.server_url)).buildUpon()
                .encodedAuthority("127.0.0.1:1").build().toString();
        OkHttpUtil.getInstance().postResponseExecute(closed, null, new HashMap<String, String>(), handler, handler, 104, -104);
        // A refused connection yields text_network_connected_error rather than the server-error
        // text.
        assertEquals(StringUtil.getString(R.string.text_network_connected_error), reply(-104).obj);
    }

    @Test
    public void getReplyReachesTheCallerWithItsBody() throws InterruptedException {
        // The lang parameter travels alongside the query already in the URL; the reply object is
        // the body as a String.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lang", "en");
        OkHttpUtil.getInstance().getResponseExecute(StringUtil.getString(R.string.server_url) + "/api/userAgreement?v=1",
                null, params, handler, handler, 170, -170);
        assertTrue(((String) reply(170).obj).contains("Welcome"));
    }

    /** Starts a payment for the business; returns the SDK's failure code, or 0 when it opened the pay app. */
    private int pay(Activity activity, String bid) throws InterruptedException {
        FFPayOrderVo order = new FFPayOrderVo();
        order.setAttach("{\"a\":\"123456\"}");
        FFPaySDK sdk = FFPaySDK.getInstance(activity);
        sdk.initSDK(bid);
        // A one-element array lets the callback write the result; 0 means no failure was reported.
        final int[] result = {0};
        FFPayCallback callback = new FFPayCallback() {
            @Override
            public void onSuccess(FFPayOrderVo vo) {
            }

            @Override
            public void onFail(int code) {
                result[0] = code;
            }
        };
        // The permission answer arrives on a network thread; until the first one the SDK answers
        // INIT_FAIL, and a later one replaces an earlier business's answer.
        Thread.sleep(1500);
        // Retries up to 100 times, 100 ms apart (about 10 s), resetting the result each time; it
        // stops at the first answer other than INIT_FAIL, and if every try fails that way it
        // returns INIT_FAIL.
        for (int i = 0; i < 100; i++) {
            result[0] = 0;
            sdk.startPay(order, callback);
            // Reading the result right after startPay relies on onFail having run before startPay
            // returned.
            if (result[0] != FFPaySDK.FFPayResult_Error_INIT_FAIL) {
                break;
            }
            Thread.sleep(100);
        }
        return result[0];
    }

    @Test
    public void ffpayPermissionDecidesBetweenRefusalAndThePayApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A business without permission is refused, and no activity is started for a result.
        assertEquals(FFPaySDK.FFPayResult_Error_NO_PERMISSION, pay(activity, "unknown-business"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The second business replaces the first's answer and the SDK opens the pay app, so no
        // failure code comes back.
        assertEquals(0, pay(activity, "YOUR_FFPAY_APP_ID"));
        Intent payApp = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.bravalix.fft.FFPayActivity", payApp.getAction());
        // The order goes out as JSON: the attach text whole, an unset field empty.
        JSONObject param = new JSONObject(payApp.getStringExtra("param"));
        // The attach text arrives unchanged inside the param JSON, and the never-set mobile field
        // is an empty string.
        assertEquals("{\"a\":\"123456\"}", param.getString("attach"));
        assertEquals("", param.getString("mobile"));
    }
}
