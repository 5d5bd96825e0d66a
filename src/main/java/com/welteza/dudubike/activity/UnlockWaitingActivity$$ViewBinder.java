/*
 * Binds the views of UnlockWaitingActivity. bind finds each required view in source by its
 * resource id, casts it into the matching field of target, and routes clicks on the back arrow to
 * target.myOnClick. unbind sets the same nine fields back to null. bind must run before any of
 * these fields is read. The text passed with each id only names the field in the error ButterKnife
 * raises when a view is missing or has the wrong type.
 */
package com.welteza.dudubike.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class UnlockWaitingActivity$$ViewBinder<T extends UnlockWaitingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'myOnClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap calls myOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The other views are only stored in their fields and get no listener.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.sdv_bike, "field 'sdvBike'");
    target.sdvBike = finder.castView(view, R.id.sdv_bike, "field 'sdvBike'");
    view = finder.findRequiredView(source, R.id.sdv_line, "field 'sdvLine'");
    target.sdvLine = finder.castView(view, R.id.sdv_line, "field 'sdvLine'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_progressbar, "field 'tvProgressBar'");
    target.tvProgressBar = finder.castView(view, R.id.tv_progressbar, "field 'tvProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_unlock_status, "field 'tvUnlockStatus'");
    target.tvUnlockStatus = finder.castView(view, R.id.tv_unlock_status, "field 'tvUnlockStatus'");
    view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeNumber'");
    target.tvBikeNumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeNumber'");
    view = finder.findRequiredView(source, R.id.imageSDV, "field 'imageSDV'");
    target.imageSDV = finder.castView(view, R.id.imageSDV, "field 'imageSDV'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set. The click listener on the back arrow is left on the
    // view.
    target.ivBack = null;
    target.tvTitle = null;
    target.sdvBike = null;
    target.sdvLine = null;
    target.progressBar = null;
    target.tvProgressBar = null;
    target.tvUnlockStatus = null;
    target.tvBikeNumber = null;
    target.imageSDV = null;
  }
}
