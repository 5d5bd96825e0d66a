package com.welteza.dudubike;

import android.os.Looper;

import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of every test: Robolectric has no native library folder for SoLoader, so it is
 * put in test mode before MyApplication (and with it Fresco) is created. Static state that a device
 * would lose with its process is reset: FileProvider's cached roots (each test has its own folders)
 * and ButterKnife's click debounce, which a test that ends right after a tap leaves off.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestCase {

    @Before
    public void setUpHost() throws Exception {
        SoLoader.setInTestMode();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, letting replies from other threads (the
     * network) arrive; fails after ten seconds.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", await(condition, 10));
    }

    /** Like waitUntil, without failing and for the given seconds: whether the condition came true. */
    protected static boolean await(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Runs what the main looper has due, as the device would between frames. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
