/*
 * Connects the scan-unlock layout to ScanUnlockActivity. bind looks up each view by id in source
 * and casts it into the matching field of target. On six of the views it also sets a click
 * listener that calls target.myOnClick with the clicked view, and myOnClick switches on that
 * view's id. unbind reverses only the field part: it sets all ten fields back to null and leaves
 * the listeners on the views.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

public class ScanUnlockActivity$$ViewBinder<T extends com.welteza.dudubike.activity.ScanUnlockActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception whose message includes the description string when the
    // id is not in source. A layout missing any of these ids therefore stops binding at that point
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The description names both a field and a method because this view fills sdvBluetooth and
    // also gets a click listener. The three views after it follow the same pattern.
    view = finder.findRequiredView(source, R.id.sdv_bluetooth, "field 'sdvBluetooth' and method 'myOnClick'");
    target.sdvBluetooth = (SimpleDraweeView) finder.castView(view, R.id.sdv_bluetooth, "field 'sdvBluetooth'");
    // DebouncingOnClickListener passes the first click to doClick and drops clicks that arrive
    // before the main thread's next turn re-enables it. One quick double tap therefore runs
    // myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_arrow, "field 'sdvArrow' and method 'myOnClick'");
    target.sdvArrow = (SimpleDraweeView) finder.castView(view, R.id.sdv_arrow, "field 'sdvArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_light, "field 'sdvLight' and method 'myOnClick'");
    target.sdvLight = (SimpleDraweeView) finder.castView(view, R.id.sdv_light, "field 'sdvLight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_bike_number, "field 'sdvBikeNumber' and method 'myOnClick'");
    target.sdvBikeNumber = (SimpleDraweeView) finder.castView(view, R.id.sdv_bike_number, "field 'sdvBikeNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_unlock_waiting, "field 'rlUnlockWaiting'");
    target.rlUnlockWaiting = (RelativeLayout) finder.castView(view, R.id.rl_unlock_waiting, "field 'rlUnlockWaiting'");
    view = finder.findRequiredView(source, R.id.sdv_bike, "field 'sdvBike'");
    target.sdvBike = (SimpleDraweeView) finder.castView(view, R.id.sdv_bike, "field 'sdvBike'");
    view = finder.findRequiredView(source, R.id.sdv_line, "field 'sdvLine'");
    target.sdvLine = (SimpleDraweeView) finder.castView(view, R.id.sdv_line, "field 'sdvLine'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_progressbar, "field 'tvProgressBar'");
    target.tvProgressBar = (TextView) finder.castView(view, R.id.tv_progressbar, "field 'tvProgressBar'");
    // iv_back and rl_bluetooth have no field. They are looked up only to attach the click
    // listener, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bluetooth, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, so code that runs on target after unbind sees null for each of
    // these views.
    target.tvTitle = null;
    target.sdvBluetooth = null;
    target.sdvArrow = null;
    target.sdvLight = null;
    target.sdvBikeNumber = null;
    target.rlUnlockWaiting = null;
    target.sdvBike = null;
    target.sdvLine = null;
    target.progressBar = null;
    target.tvProgressBar = null;
  }
}
