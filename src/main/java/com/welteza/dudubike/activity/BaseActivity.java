package com.welteza.dudubike.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 所有普通页面的基类
 */
public class BaseActivity extends AppCompatActivity {
}
