/*
 * Attaches DialogReturnDepositActivity's three views to its fields and routes taps on the button
 * to myOnClick. bind looks up each view by id and fails if one is absent; viewBg is assigned as a
 * plain View without a cast. The click listener is debounced, so taps that land together call
 * myOnClick only once. unbind nulls the fields but leaves the listener on the view.
 */
package com.welteza.dudubike.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class DialogReturnDepositActivity$$ViewBinder<T extends com.welteza.dudubike.dialog.DialogReturnDepositActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.viewBg = view;
    view = finder.findRequiredView(source, R.id.btn_i_get_it, "field 'btnIGetIt' and method 'myOnClick'");
    target.btnIGetIt = finder.castView(view, R.id.btn_i_get_it, "field 'btnIGetIt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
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
    target.tvContent = null;
    target.viewBg = null;
    target.btnIGetIt = null;
  }
}
