/*
 * Runs the nearby-lock scan with Robolectric's Bluetooth shadows. start() logs in, reports
 * Bluetooth LE support, clears the shared BleWrapper instance, stores a location and opens the
 * screen. lockAdvertises() feeds a named device into the single registered LE scan callback. A
 * matching GK-named lock ends the screen with code 96 and its numbers, and a NOKE-named device
 * ends it with code 95. A stop broadcast, or eleven seconds without a match, ends it with
 * RESULT_CANCELED.
 */
package com.welteza.dudubike.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welteza.dudubike.ServerTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.ble.BleWrapper;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby-lock scan, with the locks played through Robolectric's Bluetooth shadows. */
public class DialogScanBleActivityTest extends ServerTestCase {

    private DialogScanBleActivity start(String phone) throws InterruptedException {
        logIn(phone);
        // A phone with Bluetooth LE, and no wrapper left over from an earlier test's screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BleWrapper.mInstance = null;
        // Next to the stand-in's bikes in Phnom Penh.
        PreferenceUtil.commitString("key_app_latitude", "11.545");
        PreferenceUtil.commitString("key_app_longitude", "104.896");
        DialogScanBleActivity activity = Robolectric.buildActivity(DialogScanBleActivity.class).setup().get();
        // Half a second plus an idle lets setup's background work settle, so the scan is running
        // before any device is fed in.
        Thread.sleep(500);
        idle();
        return activity;
    }

    private void lockAdvertises(String mac, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        // Robolectric's getSingleLeScanCallback fails unless exactly one callback is registered,
        // so this also requires the screen to have started a single scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
    }

    @Test
    public void aNearbyBikesLockIsReturnedAs96WithItsNumbers() throws InterruptedException {
        DialogScanBleActivity activity = start("13900110041");
        // The first lock seen is passed over: the result carries the second lock's numbers, and
        // its lock number is the twelve digits that follow "GK-" in its name.
        lockAdvertises("C4:00:00:00:00:99", "GK-999999999999085");
        lockAdvertises("C4:00:00:00:00:06", "GK-800000000006085");
        // The result is delivered asynchronously, so this waits for finishing instead of relying
        // on one idle.
        waitUntil(activity::isFinishing);
        assertEquals(96, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("800000000006", data.getStringExtra("mLockNumber"));
        assertEquals("10000000006", data.getStringExtra("mCarNumber"));
        // An empty callback set shows that the scan was stopped by the time the result was
        // delivered.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void aNokeLockIsReturnedAs95() throws InterruptedException {
        DialogScanBleActivity activity = start("13900110042");
        lockAdvertises("D0:00:00:00:00:01", "NOKE3E");
        // For the NOKE device a single idle is enough for the screen to finish.
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(95, shadowOf(activity).getResultCode());
    }

    @Test
    public void fingerUpOrNoLockEndsTheScanWithoutAResult() throws InterruptedException {
        DialogScanBleActivity activity = start("13900110043");
        // The stop broadcast alone closes the screen without setting a result code.
        activity.sendBroadcast(new Intent("action_stop_ble_scan"));
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = Robolectric.buildActivity(DialogScanBleActivity.class).setup().get();
        lockAdvertises("C4:00:00:00:00:99", "GK-999999999999085");
        // A fresh screen sees only the lock that was passed over; after eleven seconds of
        // main-looper time it finishes cancelled and shows the no-bike toast.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.text_no_bike_nearby), ShadowToast.getTextOfLatestToast());
    }
}
