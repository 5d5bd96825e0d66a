/*
 * Connects the MyAssetsActivity layout to that activity's fields and click handler. bind looks up
 * each view by id in source and stores 14 of them on the target. It gives nine views a listener
 * that calls target.myOnClick. unbind nulls the same 14 fields. bind has to run after the layout
 * is set, because every lookup is required.
 */
package com.welteza.dudubike.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

/**
 * Holds no state of its own. Each listener captures target, so clicks keep reaching the instance
 * that was bound.
 */
public class MyAssetsActivity$$ViewBinder<T extends MyAssetsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every id, and each listener goes on whatever view was looked up just
    // before it. A lookup and its setOnClickListener must therefore stay next to each other.
    View view;
    // findRequiredView throws when the id is not found in source, and the quoted text names the
    // field or method in that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // tv_money is both stored and clickable. myOnClick has no case for its id, so its clicks fall
    // into the default branch and do nothing.
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney' and method 'myOnClick'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap runs myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_deposit, "field 'tvDeposit'");
    target.tvDeposit = finder.castView(view, R.id.tv_deposit, "field 'tvDeposit'");
    view = finder.findRequiredView(source, R.id.rl_property_depository, "field 'rl_property_depository' and method 'myOnClick'");
    target.rl_property_depository = finder.castView(view, R.id.rl_property_depository, "field 'rl_property_depository'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_deposit, "field 'rl_deposit' and method 'myOnClick'");
    target.rl_deposit = finder.castView(view, R.id.rl_deposit, "field 'rl_deposit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_online_pay, "field 'rl_online_pay' and method 'myOnClick'");
    target.rl_online_pay = finder.castView(view, R.id.rl_online_pay, "field 'rl_online_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_property_owner, "field 'rl_property_owner' and method 'myOnClick'");
    target.rl_property_owner = finder.castView(view, R.id.rl_property_owner, "field 'rl_property_owner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_deposit_status, "field 'tvDepositStatus'");
    target.tvDepositStatus = finder.castView(view, R.id.tv_deposit_status, "field 'tvDepositStatus'");
    view = finder.findRequiredView(source, R.id.ll_deposity, "field 'llDeposity'");
    target.llDeposity = finder.castView(view, R.id.ll_deposity, "field 'llDeposity'");
    view = finder.findRequiredView(source, R.id.tv_online_pay_status, "field 'tvOnlinePayStatus'");
    target.tvOnlinePayStatus = finder.castView(view, R.id.tv_online_pay_status, "field 'tvOnlinePayStatus'");
    view = finder.findRequiredView(source, R.id.tv_money_hint, "field 'tvMoneyHint'");
    target.tvMoneyHint = finder.castView(view, R.id.tv_money_hint, "field 'tvMoneyHint'");
    view = finder.findRequiredView(source, R.id.tvPropertyOwner, "field 'tvPropertyOwner'");
    target.tvPropertyOwner = finder.castView(view, R.id.tvPropertyOwner, "field 'tvPropertyOwner'");
    view = finder.findRequiredView(source, R.id.tvPropertyOwnerEV, "field 'tvPropertyOwnerEV'");
    target.tvPropertyOwnerEV = finder.castView(view, R.id.tvPropertyOwnerEV, "field 'tvPropertyOwnerEV'");
    view = finder.findRequiredView(source, R.id.depositHintTv, "field 'depositHintTv'");
    target.depositHintTv = finder.castView(view, R.id.depositHintTv, "field 'depositHintTv'");
    // The last four views get only a listener and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_attorn, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_service_station, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Nulls the 14 view fields but leaves the listeners set on the views, and those listeners still
   * reference target.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvMoney = null;
    target.tvDeposit = null;
    target.rl_property_depository = null;
    target.rl_deposit = null;
    target.rl_online_pay = null;
    target.rl_property_owner = null;
    target.tvDepositStatus = null;
    target.llDeposity = null;
    target.tvOnlinePayStatus = null;
    target.tvMoneyHint = null;
    target.tvPropertyOwner = null;
    target.tvPropertyOwnerEV = null;
    target.depositHintTv = null;
  }
}
