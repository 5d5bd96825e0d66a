/*
 * Declares an empty activity that adds nothing to AppCompatActivity.
 */
package com.welteza.dudubike.activity;

import android.support.v7.app.AppCompatActivity;

public class TestBluetoothBleActivity extends AppCompatActivity {
}
