/*
 * Wires the user manual screen. bind finds the title, the right-hand title text and the list view
 * by id and stores them in the target. It routes clicks on the right-hand text and the back icon
 * to myOnClick through debouncing listeners. unbind nulls the three fields and leaves the
 * listeners on their views.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class UserManualActivity$$ViewBinder<T extends UserManualActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title is stored as a field only; it has no click handler here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvTitltRight' and method 'myOnClick'");
    target.tvTitltRight = finder.castView(view, R.id.tv_right, "field 'tvTitltRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The list view gets no listener here; taps on its items arrive through the adapter and the
    // activity's handler instead.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTitltRight = null;
    target.listView = null;
  }
}
