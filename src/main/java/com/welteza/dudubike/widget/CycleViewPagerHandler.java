/*
 * Handler subclass that only stores the Context given to its constructor and overrides no message
 * handling.
 */
package com.welteza.dudubike.widget;

import android.content.Context;
import android.os.Handler;

/**
 * 无限轮播 Handler
 */
public class CycleViewPagerHandler extends Handler {
  Context context;

  public CycleViewPagerHandler(Context context) {
    this.context = context;
  }
}
