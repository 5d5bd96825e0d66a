package com.welteza.dudubike;

import android.os.Message;

import com.welteza.dudubike.activity.LoginView;
import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.presenter.LoginPresenterImpl;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;

/**
 * Set-up of the unlock and ride screens' tests: the device of MainMapTestCase and a rider who may
 * ride (signed in through the app's own requests, deposit paid, real name verified), and a bike
 * free for the rider near the device.
 */
public abstract class RideTestCase extends MainMapTestCase {

    private static int sRider = 0;

    protected String phone;
    protected ModelBikeInfo bike;

    @Before
    public void setUpRider() throws InterruptedException {
        // The stand-in answers on a fixed port; while another test run on this machine holds it,
        // the sign-in codes go to that run, so wait for the port and try again.
        ModelUserInfo user = signIn();
        for (int i = 0; i < 40 && user == null; i++) {
            Thread.sleep(3000);
            backend.BackendServer.start(18080);
            user = signIn();
        }
        assertNotNull("could not sign in at the stand-in server", user);
        // What the login screen keeps.
        MyApplication.instance.setModelUserInfo(user);
        PreferenceUtil.commitString("key_app_sid", user.getSid());
        PreferenceUtil.commitString("key_app_phone", phone);
        // Deposit through a payment order the test marks paid, then the real-name check.
        HttpParameterUtil.getInstance().requestPayParams("99", "0", "", "WeChat", "deposit", handler);
        waitUntil(() -> find(140) != null || find(-140) != null);
        backend.ProviderNotice.payLastOrder(phone);
        HttpParameterUtil.getInstance().requestRealnameAuthentication("Rider", "110101199001011234", handler);
        reply(118);
        HttpParameterUtil.getInstance().requestBikeList("", "" + LAT, "" + LNG, handler);
        @SuppressWarnings("unchecked")
        List<ModelBikeInfo> list = (List<ModelBikeInfo>) reply(111).obj;
        for (ModelBikeInfo item : list) {
            if (item.getTypeStatus() == 0 && bike == null) {
                bike = item;
            }
        }
        messages.clear();
    }

    /** Image code, SMS code and login, as the login screen sends them, for a new phone; null when refused. */
    private ModelUserInfo signIn() throws InterruptedException {
        // Unique also against a server that outlives this run.
        phone = String.format("137%08d", (System.nanoTime() / 1000 + ++sRider) % 100000000L);
        final Object[] result = new Object[2];
        LoginPresenterImpl presenter = new LoginPresenterImpl(new LoginView() {
            public void showDialogHint() {
            }

            public void cancelDialogHint() {
            }

            public void getAuthCodeSuccess(Object object) {
                result[0] = object;
            }

            public void getAuthCodeFail(int errCode, String errMessage) {
                result[0] = errMessage;
            }

            public void loginSuccess(Object object) {
                result[1] = object;
            }

            public void loginFail(int errCode, String errMessage) {
                result[1] = errMessage;
            }
        });
        messages.clear();
        HttpParameterUtil.getInstance().requestImgAuthCode("+86", phone, handler);
        if (!await(() -> find(149) != null) || backend.BackendServer.lastCode(phone) == null) {
            return null;
        }
        presenter.getAuthCode("+86", phone, backend.BackendServer.lastCode(phone));
        if (!await(() -> result[0] != null)) {
            return null;
        }
        presenter.login("+86", phone, backend.BackendServer.lastCode(phone), "");
        await(() -> result[1] != null);
        return result[1] instanceof ModelUserInfo ? (ModelUserInfo) result[1] : null;
    }

    /** Like waitUntil, without failing: whether the condition came true within ten seconds. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Ends whatever ride the test left open, so the bike is free for the next tests. */
    @After
    public void endRide() throws InterruptedException {
        messages.clear();
        HttpParameterUtil.getInstance().requestBikeLock("", "0", "", "", handler);
        await(() -> find(114) != null || find(-114) != null);
    }

    protected Message find(int what) {
        for (Message message : messages) {
            if (message.what == what) {
                return message;
            }
        }
        return null;
    }
}
