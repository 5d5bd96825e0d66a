/*
 * Fills StartPageActivity's sdvBg field from the view with id sdv_bg, throwing an exception if the
 * layout lacks that id. unbind sets the field back to null.
 */
package com.welteza.dudubike.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

public class StartPageActivity$$ViewBinder<T extends com.welteza.dudubike.activity.StartPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdvBg'");
    target.sdvBg = (SimpleDraweeView) finder.castView(view, R.id.sdv_bg, "field 'sdvBg'");
  }

  @Override
  public void unbind(T target) {
    target.sdvBg = null;
  }
}
