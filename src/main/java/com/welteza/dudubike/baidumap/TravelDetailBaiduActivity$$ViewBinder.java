/*
 * Connects the views of TravelDetailBaiduActivity to its fields and its back-button click handler.
 * bind looks up each view by id in source, failing with the quoted description if the id is
 * absent, casts it to the field's type and stores it on the target; unbind clears the same six
 * fields.
 */
package com.welteza.dudubike.baidumap;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.welteza.dudubike.R;

public class TravelDetailBaiduActivity$$ViewBinder<T extends com.welteza.dudubike.baidumap.TravelDetailBaiduActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required find, so a layout missing any of these ids fails binding instead of
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.baidu_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.baidu_map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_travel_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_travel_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeBumber'");
    target.tvBikeBumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeBumber'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_travel_time, "field 'tvTravelTime'");
    target.tvTravelTime = finder.castView(view, R.id.tv_travel_time, "field 'tvTravelTime'");
    // The back button is not stored in a field. Its click goes through a debouncing listener to
    // myOnClick, so rapid repeat taps are filtered.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Drops the six view references so the target no longer holds them. The back button's click
   * listener is left in place.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mMapView = null;
    target.tvMoney = null;
    target.tvBikeBumber = null;
    target.tvDate = null;
    target.tvTravelTime = null;
  }
}
