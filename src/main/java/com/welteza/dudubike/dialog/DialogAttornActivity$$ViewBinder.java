/*
 * Wires DialogAttornActivity's layout to the activity: it stores the content text and background
 * views in the target's fields and routes clicks on the agree and refuse buttons to myOnClick.
 * unbind clears only those two view fields and leaves the click listeners in place.
 */
package com.welteza.dudubike.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class DialogAttornActivity$$ViewBinder<T extends com.welteza.dudubike.dialog.DialogAttornActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so the layout
    // must contain every bound id.
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.viewBg = view;
    view = finder.findRequiredView(source, R.id.btn_i_agree, "method 'myOnClick'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on agree reaches
    // myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_i_refuse, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvContent = null;
    target.viewBg = null;
  }
}
