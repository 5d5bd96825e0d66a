package com.welteza.dudubike;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;

import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up of the main map screens' tests: the stand-in server, a device that grants the screens'
 * permissions and has a GPS fix, and a user signed in through the app's own login requests.
 */
public abstract class MainMapTestCase extends LoginTestCase {

    /** Near the stand-in's Phnom Penh bikes. */
    protected static final double LAT = 11.5452, LNG = 104.8962;

    private static int sPhone = 0;

    protected final Replies handler = new Replies();
    protected final List<Message> messages = handler.list;

    @Before
    public void setUpDevice() {
        startServer();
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

    /** A GPS fix at this place, once the given seconds (the location request's interval) have passed. */
    protected static void fixAfter(int seconds, double lat, double lng) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(location);
        idle();
    }

    /** Image code, SMS code and login, as the login screen sends them; a new user each time. */
    protected void logIn() throws InterruptedException {
        logIn(String.format("139%08d", (System.nanoTime() / 1000 + ++sPhone) % 100000000L));
    }

    /** Waits for the answer to a request of the test's own; a failure answer fails the test. */
    protected Message reply(final int what) throws InterruptedException {
        return handler.await(what);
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
