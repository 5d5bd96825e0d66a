/*
 * Connects MyServiceStationDetailActivity to its layout: bind looks up three views by id and
 * stores them in the activity's fields, then routes clicks on iv_back to myOnClick through a
 * debouncing listener. unbind clears the same three fields.
 */
package com.welteza.dudubike.baidumap;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.welteza.dudubike.R;
import com.welteza.dudubike.widget.ServiceStationView;

public class MyServiceStationDetailActivity$$ViewBinder<T extends MyServiceStationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // source, so a layout without these ids breaks binding.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.baidu_map, "field 'mMapView'");
    target.mMapView = (MapView) finder.castView(view, R.id.baidu_map, "field 'mMapView'");
    view = (View) finder.findRequiredView(source, R.id.mServiceStationView, "field 'mServiceStationView'");
    target.mServiceStationView = (ServiceStationView) finder.castView(view, R.id.mServiceStationView, "field 'mServiceStationView'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Only the three field references are cleared; the click listener set on iv_back stays on that
   * view.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mMapView = null;
    target.mServiceStationView = null;
  }
}
