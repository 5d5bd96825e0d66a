/*
 * Connects DialogVersionUpdateActivity's inflated layout to its code when ButterKnife.bind runs.
 * It stores the tv_content view in tvContent and sends taps on tv_cancel and tv_comfirm to
 * myOnClick through debouncing listeners. unbind clears only tvContent, so both listeners stay on
 * their views.
 */
package com.welteza.dudubike.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class DialogVersionUpdateActivity$$ViewBinder<T extends DialogVersionUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so bind must run after the layout is set.
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_cancel, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_comfirm, "method 'myOnClick'");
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
  }
}
