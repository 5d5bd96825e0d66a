/*
 * ButterKnife binder for TestListViewActivity: bind finds each required id in source, casts it
 * into the matching field, and gives each of the three buttons a debouncing listener that forwards
 * to myOnClick. unbind nulls all six fields but leaves the button listeners in place.
 */
package com.welteza.dudubike.widget.listview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;
import com.welteza.dudubike.widget.swipemenulistview.SwipeMenuListView;

public class TestListViewActivity$$ViewBinder<T extends TestListViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each button view is both stored in a field and given a listener, so the description names
    // both; it appears in the error when the id is missing.
    view = finder.findRequiredView(source, R.id.btn_waterdrop, "field 'btnWaterdrop' and method 'myOnClick'");
    target.btnWaterdrop = finder.castView(view, R.id.btn_waterdrop, "field 'btnWaterdrop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_swipemenu, "field 'btnSwipemenu' and method 'myOnClick'");
    target.btnSwipemenu = finder.castView(view, R.id.btn_swipemenu, "field 'btnSwipemenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_3, "field 'btn3' and method 'myOnClick'");
    target.btn3 = finder.castView(view, R.id.btn_3, "field 'btn3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The two lists and the hint only get fields here; the activity configures them after binding.
    view = finder.findRequiredView(source, R.id.lv_waterdrop, "field 'lvWaterdrop'");
    target.lvWaterdrop = finder.castView(view, R.id.lv_waterdrop, "field 'lvWaterdrop'");
    view = finder.findRequiredView(source, R.id.lv_wipemenu, "field 'lvSwipeMenu'");
    target.lvSwipeMenu = finder.castView(view, R.id.lv_wipemenu, "field 'lvSwipeMenu'");
    view = finder.findRequiredView(source, R.id.tv_not_data_hint, "field 'tvNotDataHint'");
    target.tvNotDataHint = finder.castView(view, R.id.tv_not_data_hint, "field 'tvNotDataHint'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be collected with the old layout; any use of them after
    // this meets null.
    target.btnWaterdrop = null;
    target.btnSwipemenu = null;
    target.btn3 = null;
    target.lvWaterdrop = null;
    target.lvSwipeMenu = null;
    target.tvNotDataHint = null;
  }
}
