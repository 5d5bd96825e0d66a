package com.welteza.dudubike;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welteza.dudubike.activity.LoginView;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.presenter.LoginPresenterImpl;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up of the main map screens' tests: the stand-in server, a device that grants the screens'
 * permissions and has a GPS fix, and a user signed in through the app's own login requests.
 */
public abstract class MainMapTestCase extends AppTestCase {

    /** Near the stand-in's Phnom Penh bikes. */
    protected static final double LAT = 11.5452, LNG = 104.8962;

    private static int sPhone = 0;

    protected final List<Message> messages = new ArrayList<>();
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUpDevice() {
        backend.BackendServer.start(18080);
        // what the Baidu screen asks for, all allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH,
                Manifest.permission.WRITE_SETTINGS, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
        // Not the very first start, which would show a fixed default point instead of the fix.
        PreferenceUtil.commitBoolean("key_app_first_main", false);
    }

    private static Location fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** The device reports a new GPS fix at the same place to whoever listens. */
    protected static void newFix() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix());
        idle();
    }

    /** Image code, SMS code and login, as the login screen sends them; a new user each time. */
    protected void logIn() throws InterruptedException {
        final String phone = String.format("139%08d", (System.nanoTime() / 1000 + ++sPhone) % 100000000L);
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
        HttpParameterUtil.getInstance().requestImgAuthCode("+86", phone, handler);
        reply(149);
        assertNotNull("the stand-in of this run did not start (port 18080 taken by another process)",
                backend.BackendServer.lastCode(phone));
        presenter.getAuthCode("+86", phone, backend.BackendServer.lastCode(phone));
        waitUntil(() -> result[0] != null);
        presenter.login("+86", phone, backend.BackendServer.lastCode(phone), "");
        waitUntil(() -> result[1] != null);
        assertFalse(String.valueOf(result[1]), result[1] instanceof String);
        // what the login screen keeps of a signed-in user
        ModelUserInfo user = (ModelUserInfo) result[1];
        MyApplication.instance.setModelUserInfo(user);
        PreferenceUtil.commitString("key_app_sid", user.getSid());
        PreferenceUtil.commitString("key_app_phone", user.getPhone());
    }

    /** Waits for the answer to a request of the test's own; a failure answer fails the test. */
    protected Message reply(final int what) throws InterruptedException {
        waitUntil(() -> find(what) != null || find(-what) != null);
        assertNotNull(String.valueOf(find(-what) == null ? null : find(-what).obj), find(what));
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

    /** The next activity the screen started, by class name ("" when none). */
    protected static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    protected static void setField(Object owner, String name, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a private field of the screen (or of a map renderer) the test has no other way to. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Class<?> type = owner.getClass();
            while (type != null) {
                try {
                    Field f = type.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                }
            }
            throw new IllegalArgumentException(name);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
