/*
 * Fills the view fields of a PayActivity from its layout and routes its clicks to one handler.
 * bind looks up each view by id, casts it to the field's type and stores it. Five views, one of
 * which is also a field, get a debouncing listener that forwards to myOnClick, and myOnClick tells
 * them apart by view id. unbind clears the seven fields but leaves the listeners on the views.
 */
package com.welteza.dudubike.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class PayActivity$$ViewBinder<T extends com.welteza.dudubike.activity.PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the description string is what the raised error names when the
    // layout lacks that id.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    // viewBg is declared as a plain View, so it is stored without a cast.
    target.viewBg = view;
    view = finder.findRequiredView(source, R.id.sdv_arrow, "field 'sdvArrow'");
    target.sdvArrow = finder.castView(view, R.id.sdv_arrow, "field 'sdvArrow'");
    view = finder.findRequiredView(source, R.id.rl_more_pay_mothod, "field 'rl_more_pay_mothod' and method 'myOnClick'");
    target.rl_more_pay_mothod = finder.castView(view, R.id.rl_more_pay_mothod, "field 'rl_more_pay_mothod'");
    // A DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap calls myOnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sdv_check, "field 'sdvCheck'");
    target.sdvCheck = finder.castView(view, R.id.sdv_check, "field 'sdvCheck'");
    // These views have no field, so they are looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_check, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_todo, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners still hold the target.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.gridView = null;
    target.listView = null;
    target.viewBg = null;
    target.sdvArrow = null;
    target.rl_more_pay_mothod = null;
    target.sdvCheck = null;
  }
}
