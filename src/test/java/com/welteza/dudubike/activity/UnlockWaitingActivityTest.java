/*
 * Drives UnlockWaitingActivity under Robolectric for the bike from RideTestCase. start() builds
 * the screen with the bike and lock numbers, and bluetoothOn() turns the shadow adapter on and
 * fetches the bike's Bluetooth details first. lockFound() answers the app's scan with a scripted
 * lock device, swaps the GATT callback for one that logs each write as hex and forwards it, and
 * then connects. After that, lockSays() feeds notifications straight into the app's callback and
 * frames() drains what the app wrote back, so each step asserts a request and its reply in order;
 * chk() recomputes the XOR check to verify frames.
 */
package com.welteza.dudubike.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.RideTestCase;
import com.welteza.dudubike.ble.BleWrapper;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.BinHexOctUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unlock: over the network when Bluetooth is off, else over Bluetooth with the lock played
 * through Robolectric's Bluetooth shadows (a Nordic UART service, replies as notifications).
 */
public class UnlockWaitingActivityTest extends RideTestCase {

    /**
     * RX takes the app's writes and TX carries the lock's notifications; CCCD is the standard
     * descriptor the app writes to turn TX notifications on.
     */
    private static final UUID NUS = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** What the app wrote to the lock, as lower-case hex, chunk by chunk. */
    private final List<String> written = new ArrayList<>();
    /**
     * gatt, lockSide and tx are set by lockFound(); lockSays() needs all three, so it may only run
     * after lockFound().
     */
    private BluetoothGatt gatt;
    /**
     * The app's own GATT callback, kept so that both the logging proxy and lockSays() can hand
     * events to it.
     */
    private BluetoothGattCallback lockSide;
    private BluetoothGattCharacteristic tx;

    /**
     * Advances the main looper's clock by ms and runs everything posted within that time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private UnlockWaitingActivity start() {
        Intent intent = new Intent();
        intent.putExtra("title", "unlock");
        intent.putExtra("bikeNo", bike.getNumber());
        intent.putExtra("lockNumber", bike.getLockNumber());
        // setup() runs create, start and resume, so the unlock begins during this call.
        return Robolectric.buildActivity(UnlockWaitingActivity.class, intent).setup().get();
    }

    private static void assertRideStarted(UnlockWaitingActivity activity, String bikeNo) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The ride screen may be either map variant, so its class name is matched by pattern.
        assertTrue(next.getComponent().getClassName().matches(".*\\.Billing(Baidu|Google)Activity"));
        assertEquals(bikeNo, next.getStringExtra("bikeNo"));
        ModelUnlock unlock = (ModelUnlock) next.getExtras().get("modelUnlock");
        // bikeId must equal the id inside the ModelUnlock extra, which ties the ride to the unlock
        // reply.
        assertEquals(unlock.getId(), next.getStringExtra("bikeId"));
        assertTrue(activity.isFinishing());
    }

    /** Bluetooth on, and what SU/BU ask before the unlock (it also sets the unlock time). */
    private BluetoothAdapter bluetoothOn() throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The request is sent from the test with the RideTestCase handler, and reply(139) waits
        // for its answer; messages.clear() then drops the collected replies so later waits start
        // empty.
        HttpParameterUtil.getInstance().requestBikeBluetooth(bike.getNumber(), "", "", handler);
        reply(139);
        messages.clear();
        return adapter;
    }

    /** The lock advertises, the app connects, finds the UART service and subscribes; returns the first frame. */
    private String lockFound(BluetoothAdapter adapter, UnlockWaitingActivity activity) {
        // Gives the screen time to start its LE scan, so getSingleLeScanCallback below finds one.
        idleFor(200);
        String mac = "C4:00:00:00:AA:01";
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // The device name is built from the bike's lock number.
        shadowOf(device).setName("GK-" + bike.getLockNumber() + "085");
        BluetoothGattService service = new BluetoothGattService(NUS, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        // Reporting the device on the app's scan callback makes the app open a GATT connection,
        // whose shadow is then taken from the device.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service and the notification permission are set before connecting, so discovery
        // finds them and the subscription succeeds.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(tx);
        lockSide = shadowOf(gatt).getGattCallback();
        // Only these four events pass through the proxy; notifications do not, which is why
        // lockSays() calls lockSide directly.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                lockSide.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                lockSide.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                // Each write is logged as lower-case hex before the app sees its completion, so
                // frames() returns the writes in order.
                written.add(BinHexOctUtil.byte2hex(ch.getValue()).toLowerCase(Locale.US));
                lockSide.onCharacteristicWrite(g, ch, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                lockSide.onDescriptorWrite(g, d, status);
            }
        });
        // The proxy is in place before the connection, so the very first write is logged.
        shadowOf(gatt).notifyConnection(mac);
        idle();
        assertEquals(activity.getString(R.string.status_connecting), text(activity, R.id.tv_unlock_status));
        // 200 ms more lets discovery, the subscription and the first write happen.
        idleFor(200);
        return frames();
    }

    /** The lock answers with one notification. */
    private void lockSays(String hex) {
        tx.setValue(BinHexOctUtil.getHexBytes(hex));
        // Goes straight to the app's callback, because the proxy has no onCharacteristicChanged.
        lockSide.onCharacteristicChanged(gatt, tx);
        idle();
    }

    private String frames() {
        StringBuilder all = new StringBuilder();
        for (String chunk : written) {
            all.append(chunk);
        }
        // Clearing after joining means each call returns only what was written since the previous
        // call.
        written.clear();
        return all.toString();
    }

    /** The frame check: XOR of function and payload bytes, two hex digits. */
    private static String chk(String hex) {
        // Example: chk("0102") is 0x01 ^ 0x02 = 0x03, giving "03"; an XOR of bytes stays within 0
        // to 255, so two digits always suffice.
        int x = 0;
        for (int i = 0; i < hex.length(); i += 2) {
            x ^= Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return String.format("%02x", x);
    }

    private static String text(UnlockWaitingActivity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** The threads that run the screen's own loops (progress bar, status polling). */
    private static List<Thread> screenThreads() {
        List<Thread> found = new ArrayList<>();
        // A thread counts if any frame on its stack belongs to a nested or anonymous class of the
        // screen.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(UnlockWaitingActivity.class.getName() + "$")) {
                    found.add(thread.getKey());
                    break;
                }
            }
        }
        return found;
    }

    @Test
    public void withBluetoothOffTheServerUnlocksAndTheRideStarts() throws InterruptedException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Threads already running before this screen exists are kept aside, so the final check
        // looks only at this screen's own loops.
        final List<Thread> earlier = screenThreads();
        UnlockWaitingActivity activity = start();
        assertEquals(activity.getString(R.string.status_unlocking), text(activity, R.id.tv_unlock_status));
        // The server reports the lock open after about two seconds of polling.
        waitUntil(() -> text(activity, R.id.tv_progressbar).equals("100%"));
        // The ride screen starts shortly after the bar shows 100%, and 300 ms covers that delay.
        idleFor(300);
        assertRideStarted(activity, bike.getNumber());
        // The screen's loops end with it, before the bar would have reached 90%.
        assertTrue(await(() -> earlier.containsAll(screenThreads()), 3));
    }

    @Test
    public void overBluetoothTheLockIsQueriedUnlockedAndTheRideStarts() throws InterruptedException {
        BluetoothAdapter adapter = bluetoothOn();
        UnlockWaitingActivity activity = start();
        assertEquals(activity.getString(R.string.status_scaning), text(activity, R.id.tv_unlock_status));
        // First the lock's record is read.
        assertEquals("7b5b006868", lockFound(adapter, activity));
        // No record: the app queries the lock.
        lockSays("7b5b01980098");
        // frames() holds only the query sent after the no-record reply.
        assertEquals("7b5b01610061", frames());
        // The query reply carries the lock's random number; the server turns it into the key.
        lockSays("7b5b0891000000003c91b7a12a");
        // The unlock frame comes only after the server's key reply and spans more than one write,
        // so the test waits for two chunks.
        waitUntil(() -> written.size() >= 2);
        String unlock = frames();
        // The unlock time stored on the application is a decimal string, and the frame carries it
        // in hex.
        String time = Long.toHexString(Long.parseLong(MyApplication.instance.getmUnlockTime()));
        // payload drops the 8-digit head (four bytes) and the final check byte.
        String payload = unlock.substring(8, unlock.length() - 2);
        // The compared prefix is 8 + 2 + 12 + 8 = 30 hex digits: the head, then 14 digits made of
        // 000 and the phone, then the 8-digit unlock time.
        assertEquals("7b5b1b62000" + phone + time, unlock.substring(0, 8 + 2 + 12 + 8));
        // 64 hex digits make a 32-byte frame.
        assertEquals(64, unlock.length());
        // The check covers the function byte 62 and the payload, but not the head.
        assertEquals(chk("62" + payload), unlock.substring(unlock.length() - 2));
        // The lock opens.
        lockSays("7b5b01920092");
        assertEquals(activity.getString(R.string.unlock_success), text(activity, R.id.tv_unlock_status));
        // BleWrapper's shared instance records that the lock opened.
        assertTrue(BleWrapper.mInstance.mUnlockStatus);
        waitUntil(() -> text(activity, R.id.tv_progressbar).equals("100%"));
        idleFor(300);
        assertRideStarted(activity, bike.getNumber());
    }

    @Test
    public void aRecordIsAcknowledgedAndAFaultFrameEndsTheUnlock() throws InterruptedException {
        BluetoothAdapter adapter = bluetoothOn();
        UnlockWaitingActivity activity = start();
        lockFound(adapter, activity);
        // A 52-byte record in three notifications: flag 01, phone 13800138000, time 0x5a000000.
        String record = "7b5b2f98" + "00" + "000000000000000000000000000000000" + "13800138000" + "01" + "5a000000"
                + "0000000000000000000000000000000000000000";
        // 104 hex digits make 52 bytes; the three parts below are 40, 40 and 24 digits, that is
        // 20, 20 and 12 bytes.
        assertEquals(104, record.length());
        lockSays(record.substring(0, 40));
        lockSays(record.substring(40, 80));
        // Nothing is written after two parts: the app waits for the whole record before answering.
        assertEquals("", frames());
        lockSays(record.substring(80));
        // The ack body is 68 plus record digits 10 to 56, which is 46 digits, so 48 digits or 24
        // bytes in all, followed by that body's check. The compared prefix is 4 + 2 + 48 + 2 = 56
        // digits.
        String ack = "68" + record.substring(10, 56);
        assertEquals("7b5b17" + ack + chk(ack), frames().substring(0, 4 + 2 + 48 + 2));
        // After the ack, the app asks for the record again with the same frame it sent first on
        // connecting.
        idleFor(100);
        assertEquals("7b5b006868", frames());
        // A fault code from the lock: the bike is reported and the screen closes.
        lockSays("7b5b0192fb69");
        assertEquals(activity.getString(R.string.bike_cannot_be_used), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // No ride screen follows the fault.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLockThatNeverAnswersEndsInTheRetryMessage() throws InterruptedException {
        bluetoothOn();
        UnlockWaitingActivity activity = start();
        // No lock ever appears, so the screen keeps waiting: it is still open at 24 s, and by 25 s
        // it has finished with the retry toast.
        idleFor(24000);
        assertFalse(activity.isFinishing());
        idleFor(1000);
        assertEquals(activity.getString(R.string.please_try_again_to_unlock), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
