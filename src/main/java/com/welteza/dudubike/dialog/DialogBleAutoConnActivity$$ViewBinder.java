/*
 * Binds DialogBleAutoConnActivity's progress bar field and sends taps on the clickRL area to
 * myOnClick, which closes the page; unbind clears only the progress bar field.
 */
package com.welteza.dudubike.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class DialogBleAutoConnActivity$$ViewBinder<T extends com.welteza.dudubike.dialog.DialogBleAutoConnActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tbrProgressBar, "field 'twoBallRotationProgressBar'");
    target.twoBallRotationProgressBar = finder.castView(view, R.id.tbrProgressBar, "field 'twoBallRotationProgressBar'");
    // Both the bound field and the click target are required, so a layout missing either id makes
    // bind fail.
    view = finder.findRequiredView(source, R.id.clickRL, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.twoBallRotationProgressBar = null;
  }
}
