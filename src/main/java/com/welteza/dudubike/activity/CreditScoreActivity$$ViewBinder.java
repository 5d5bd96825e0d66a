/*
 * Connects CreditScoreActivity's six view fields to the layout and routes clicks on the back icon
 * and the rules text to myOnClick. unbind nulls the fields and leaves the listeners attached.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;

public class CreditScoreActivity$$ViewBinder<T extends CreditScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The field is tvTitleRight but its id is tv_right, matching the @Bind on that field. The
    // layout needs a TextView with that id, or the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvTitleRight' and method 'myOnClick'");
    target.tvTitleRight = finder.castView(view, R.id.tv_right, "field 'tvTitleRight'");
    // Taps are debounced, so a rapid double tap on the rules text opens the rules screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_score_count, "field 'tvScoreCount'");
    target.tvScoreCount = finder.castView(view, R.id.tv_score_count, "field 'tvScoreCount'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.lv_record, "field 'lvRecord'");
    target.lvRecord = finder.castView(view, R.id.lv_record, "field 'lvRecord'");
    // The back icon only gets a listener; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvScoreCount = null;
    target.tvDate = null;
    target.tvLevel = null;
    target.lvRecord = null;
  }
}
