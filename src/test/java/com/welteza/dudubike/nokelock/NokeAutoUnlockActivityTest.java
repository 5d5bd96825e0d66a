/*
 * Exercises NokeAutoUnlockActivity started with no bike or lock given, so it must find the lock by
 * scanning. start() logs a rider in, completes real-name verification, stores a position, reports
 * BLE support, drops any cached BleWrapper and builds the screen; lockAdvertises() then hands one
 * device to the adapter's registered LE scan callback. One test expects a known lock address to
 * lead to the billing screen, a begin-billing broadcast and the screen finishing; the other
 * expects an unknown address to end with a no-bike toast and no screen started.
 */
package com.welteza.dudubike.nokelock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welteza.dudubike.ServerTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.ble.BleWrapper;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Result 95 of the scan: the Noke lock nearby is found by its address and its bike unlocked. */
public class NokeAutoUnlockActivityTest extends ServerTestCase {

    private NokeAutoUnlockActivity start(String phone) throws InterruptedException {
        logIn(phone);
        final boolean[] verified = {false};
        // The reply handler runs on the main looper and counts verification as done only when the
        // message's what is 118.
        HttpParameterUtil.getInstance().requestRealnameAuthentication("Rider", "E1234567", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                verified[0] = msg.what == 118;
            }
        });
        waitUntil(() -> verified[0]);
        // The position is committed before the activity is built, so anything it reads at start
        // sees these coordinates.
        PreferenceUtil.commitString("key_app_latitude", "11.545");
        PreferenceUtil.commitString("key_app_longitude", "104.896");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Clearing the singleton makes a new wrapper for this run instead of one left from an
        // earlier test.
        BleWrapper.mInstance = null;
        // Empty bikeNo and lockMac extras mean the lock can only be found from the scan.
        Intent intent = new Intent().putExtra("bikeNo", "").putExtra("lockMac", "");
        NokeAutoUnlockActivity activity = Robolectric.buildActivity(NokeAutoUnlockActivity.class, intent).setup().get();
        // the nearby bikes and their locks' addresses
        Thread.sleep(1500);
        idle();
        return activity;
    }

    private void lockAdvertises(String mac) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName("NOKE3E");
        // getSingleLeScanCallback expects exactly one registered scan callback; the device is
        // delivered with RSSI -60 and an empty scan record.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
    }

    @Test
    public void theLockNearbyIsUnlockedAndBillingOpens() throws InterruptedException {
        final NokeAutoUnlockActivity activity = start("13900110071");
        lockAdvertises("C4:00:00:00:00:08");
        // peek leaves the started intent queued, so getNextStartedActivity can take it afterwards.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent billing = shadowOf(activity).getNextStartedActivity();
        // The lock advertising C4:00:00:00:00:08 is expected to yield bike number 10000000008.
        assertEquals("10000000008", billing.getStringExtra("bikeNo"));
        assertTrue(billing.getComponent().getClassName().contains("Billing"));
        boolean broadcast = false;
        // ORs over every broadcast sent, so the begin-billing action may appear among others.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "action_bike_begin_billing".equals(sent.getAction());
        }
        assertTrue(broadcast);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLockOfNoNearbyBikeUnlocksNothing() throws InterruptedException {
        NokeAutoUnlockActivity activity = start("13900110072");
        lockAdvertises("D0:00:00:00:00:01");
        // Sixteen seconds of looper time let the screen's delayed give-up work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.text_no_bike_nearby), ShadowToast.getTextOfLatestToast());
    }
}
