/*
 * Checks that TestBluetoothBleActivity gets through create, start and resume under Robolectric
 * without finishing itself.
 */
package com.welteza.dudubike.activity;

import com.welteza.dudubike.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;

public class TestBluetoothBleActivityTest extends AppTestCase {

    @Test
    public void theEmptyScreenOpens() {
        TestBluetoothBleActivity activity = Robolectric.buildActivity(TestBluetoothBleActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
