/*
 * Connects the alarm activity's annotated fields and its click handler to the views of its layout.
 * bind looks up each view by id in the given source, casts it to the field's type and stores it on
 * the target. It then attaches click listeners that all forward to myOnClick, which tells the
 * views apart by id. unbind clears only the view fields; the listeners stay on the views.
 */
package com.welteza.dudubike.googlemap;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

public class BikeAlarmGoogleActivity$$ViewBinder<T extends com.welteza.dudubike.googlemap.BikeAlarmGoogleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method that needs the view, and findRequiredView uses it
    // in the error it raises when the id is absent, so a layout lacking any of these ids fails
    // here at bind time instead of with a later null access.
    view = finder.findRequiredView(source, R.id.tv_gps, "field 'tvGPS'");
    target.tvGPS = finder.castView(view, R.id.tv_gps, "field 'tvGPS'");
    view = finder.findRequiredView(source, R.id.tv_battery, "field 'tvBattery'");
    target.tvBattery = finder.castView(view, R.id.tv_battery, "field 'tvBattery'");
    view = finder.findRequiredView(source, R.id.tv_brake, "field 'tvBrake'");
    target.tvBrake = finder.castView(view, R.id.tv_brake, "field 'tvBrake'");
    view = finder.findRequiredView(source, R.id.sdv_gps, "field 'sdvGPS'");
    target.sdvGPS = finder.castView(view, R.id.sdv_gps, "field 'sdvGPS'");
    view = finder.findRequiredView(source, R.id.sdv_battery, "field 'sdvBattery'");
    target.sdvBattery = finder.castView(view, R.id.sdv_battery, "field 'sdvBattery'");
    view = finder.findRequiredView(source, R.id.sdv_brake, "field 'sdvBrake'");
    target.sdvBrake = finder.castView(view, R.id.sdv_brake, "field 'sdvBrake'");
    view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeNumber'");
    target.tvBikeNumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeNumber'");
    view = finder.findRequiredView(source, R.id.ll_gps, "method 'myOnClick'");
    // DebouncingOnClickListener drops further clicks that come before the current one has been
    // handled, so a rapid double tap on a row or button reaches myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_battery, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_brake, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_disarm_alarm, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_call_hotline, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be released with the layout; any use of them after unbind
    // sees null.
    target.tvGPS = null;
    target.tvBattery = null;
    target.tvBrake = null;
    target.sdvGPS = null;
    target.sdvBattery = null;
    target.sdvBrake = null;
    target.tvBikeNumber = null;
  }
}
