/*
 * Connects PropertyOwnerActivity to its layout. bind looks up each required view by id, casts it
 * to the type of the matching activity field and assigns it. It also puts a debounced click
 * listener on seven views, and every one of those listeners calls the same target.myOnClick, which
 * then switches on the view id. unbind clears the twelve view fields afterwards. The field names
 * and view ids here have to stay in step with the @Bind and @OnClick annotations in the activity.
 */
package com.welteza.dudubike.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welteza.dudubike.R;

public class PropertyOwnerActivity$$ViewBinder<T extends com.welteza.dudubike.activity.PropertyOwnerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the inflated layout, and the quoted
    // description becomes part of that error message, so every view listed here must exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView converts to the field's declared type, such as TextView, and fails with the same
    // description if the view has another class.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.sdv_check, "field 'sdvCheck'");
    target.sdvCheck = finder.castView(view, R.id.sdv_check, "field 'sdvCheck'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.sdv_top_img, "field 'sdvTopImg'");
    target.sdvTopImg = finder.castView(view, R.id.sdv_top_img, "field 'sdvTopImg'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    // No cast is needed here because viewBg is declared as a plain View.
    target.viewBg = view;
    view = finder.findRequiredView(source, R.id.tv_money_give, "field 'tvMoneyGive'");
    target.tvMoneyGive = finder.castView(view, R.id.tv_money_give, "field 'tvMoneyGive'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.tv_give_min, "field 'tvGiveMin'");
    target.tvGiveMin = finder.castView(view, R.id.tv_give_min, "field 'tvGiveMin'");
    view = finder.findRequiredView(source, R.id.tv_give_max, "field 'tvGiveMax'");
    target.tvGiveMax = finder.castView(view, R.id.tv_give_max, "field 'tvGiveMax'");
    view = finder.findRequiredView(source, R.id.sdv_arrow, "field 'sdvArrow'");
    target.sdvArrow = finder.castView(view, R.id.sdv_arrow, "field 'sdvArrow'");
    // rl_more_pay_mothod is both a bound field and a click target, which is why its description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.rl_more_pay_mothod, "field 'rl_more_pay_mothod' and method 'myOnClick'");
    target.rl_more_pay_mothod = finder.castView(view, R.id.rl_more_pay_mothod, "field 'rl_more_pay_mothod'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before passing
    // the view to myOnClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myOnClick(p0);
        }
      });
    // The remaining six views are click targets only, so they are looked up without being stored
    // in a field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_check, "method 'myOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'myOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_todo, "method 'myOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sdv_add, "method 'myOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sdv_sub, "method 'myOnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myOnClick(p0);
        }
      });
  }

  /**
   * unbind only nulls the stored fields. The click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.sdvCheck = null;
    target.tvMoney = null;
    target.listView = null;
    target.sdvTopImg = null;
    target.viewBg = null;
    target.tvMoneyGive = null;
    target.seekBar = null;
    target.tvGiveMin = null;
    target.tvGiveMax = null;
    target.sdvArrow = null;
    target.rl_more_pay_mothod = null;
  }
}
