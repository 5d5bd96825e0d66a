/*
 * Connects the pay dialog's layout views to DialogPayActivity's fields and clears them again. bind
 * looks up each of the four views by resource id, failing if any is absent, and casts it to the
 * field's type. unbind sets the same four fields to null, so it must follow bind, and the activity
 * must not use those views after it.
 */
package com.welteza.dudubike.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.welteza.dudubike.R;

public class DialogPayActivity$$ViewBinder<T extends com.welteza.dudubike.dialog.DialogPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
    target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.rl_progressbar, "field 'rlProgressbar'");
    target.rlProgressbar = finder.castView(view, R.id.rl_progressbar, "field 'rlProgressbar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.etMoney = null;
    target.rlProgressbar = null;
    target.mListView = null;
  }
}
