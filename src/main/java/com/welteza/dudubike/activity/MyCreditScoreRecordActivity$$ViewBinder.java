/*
 * Wires the three widgets of MyCreditScoreRecordActivity from a view source: bind looks up each
 * required id through the Finder and casts it into the matching target field, and unbind clears
 * those same three fields again.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welteza.dudubike.R;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;

public class MyCreditScoreRecordActivity$$ViewBinder<T extends MyCreditScoreRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the id is missing from
    // the layout; each lookup is followed by a cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_record, "field 'lvRecord'");
    target.lvRecord = finder.castView(view, R.id.lv_record, "field 'lvRecord'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.lvRecord = null;
  }
}
