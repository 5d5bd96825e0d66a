/*
 * Finds the image view and list view by id in the layout given as source and assigns them to a
 * PurchaseRecordFragment's fields. The description string names the field when a required view is
 * missing.
 */
package com.welteza.dudubike.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

public class PurchaseRecordFragment$$ViewBinder<T extends PurchaseRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_image, "field 'sdvImage'");
    target.sdvImage = finder.castView(view, R.id.sdv_image, "field 'sdvImage'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  /**
   * Nulls both fields so the fragment drops its view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.sdvImage = null;
    target.mListView = null;
  }
}
