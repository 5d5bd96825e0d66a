/*
 * Connects ChangeUserInfoAcitvity's three fields to the layout and sends clicks on the back icon,
 * the left title and the right title to the activity's myOnClick. unbind clears the fields but
 * leaves the listeners attached.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class ChangeUserInfoAcitvity$$ViewBinder<T extends ChangeUserInfoAcitvity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // This view is both stored in a field and given a click listener, so the description names
    // both uses.
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'myOnClick'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    // DebouncingOnClickListener ignores a click that comes right after one it has just passed on,
    // so a fast double tap on confirm runs myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The left title has no field and is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.tv_title_left, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.etContent = null;
  }
}
