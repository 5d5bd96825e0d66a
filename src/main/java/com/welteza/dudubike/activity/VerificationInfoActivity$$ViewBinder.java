/*
 * Connects VerificationInfoActivity's view fields and click handling to its inflated layout. bind
 * looks up each layout id in source through the finder, casts the view to the field's declared
 * type and stores it on target. For five ids it also attaches a listener that forwards the click
 * to target.myOnClick. unbind clears the same eighteen fields again but leaves the listeners
 * attached. bind must run after the layout has been set, because every lookup here is required.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;
import com.welteza.dudubike.widget.ExpandListView;

public class VerificationInfoActivity$$ViewBinder<T extends com.welteza.dudubike.activity.VerificationInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string when the id is absent,
    // so a layout without any of these ids stops bind at that lookup instead of leaving a null
    // field behind.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_deposit, "field 'tvDeposit'");
    target.tvDeposit = finder.castView(view, R.id.tv_deposit, "field 'tvDeposit'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'etIdCard'");
    target.etIdCard = finder.castView(view, R.id.et_idcard, "field 'etIdCard'");
    view = finder.findRequiredView(source, R.id.ll_pay_deposit, "field 'llPayDeposit'");
    target.llPayDeposit = finder.castView(view, R.id.ll_pay_deposit, "field 'llPayDeposit'");
    view = finder.findRequiredView(source, R.id.ll_realname, "field 'llRealname'");
    target.llRealname = finder.castView(view, R.id.ll_realname, "field 'llRealname'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    // This id is both a field and a click source, so the description names both, and the same view
    // reference is then reused to attach the listener.
    view = finder.findRequiredView(source, R.id.btn_submit_deposit, "field 'btnSubmitDeposit' and method 'myOnClick'");
    target.btnSubmitDeposit = finder.castView(view, R.id.btn_submit_deposit, "field 'btnSubmitDeposit'");
    // The debouncing listener ignores a click that arrives right after another, so quick double
    // taps on the deposit button reach myOnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sdv_realname, "field 'sdvRealnameTop'");
    target.sdvRealnameTop = finder.castView(view, R.id.sdv_realname, "field 'sdvRealnameTop'");
    view = finder.findRequiredView(source, R.id.sdv_deposit_top, "field 'sdvDepositTop'");
    target.sdvDepositTop = finder.castView(view, R.id.sdv_deposit_top, "field 'sdvDepositTop'");
    view = finder.findRequiredView(source, R.id.view_real_name, "field 'viewRealName'");
    // Fields declared as plain View need no cast, so the found view is stored as is.
    target.viewRealName = view;
    view = finder.findRequiredView(source, R.id.tv_real_name, "field 'tvRealName'");
    target.tvRealName = finder.castView(view, R.id.tv_real_name, "field 'tvRealName'");
    view = finder.findRequiredView(source, R.id.view_pay_deposit, "field 'viewPayDeposit'");
    target.viewPayDeposit = view;
    view = finder.findRequiredView(source, R.id.view_pay_deposit_left, "field 'viewPayDepositLeft'");
    target.viewPayDepositLeft = view;
    view = finder.findRequiredView(source, R.id.tv_pay_deposit, "field 'tvPayDeposit'");
    target.tvPayDeposit = finder.castView(view, R.id.tv_pay_deposit, "field 'tvPayDeposit'");
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.viewBg = view;
    view = finder.findRequiredView(source, R.id.sdv_arrow, "field 'sdvArrow'");
    target.sdvArrow = finder.castView(view, R.id.sdv_arrow, "field 'sdvArrow'");
    view = finder.findRequiredView(source, R.id.rl_more_pay_mothod, "field 'rl_more_pay_mothod' and method 'myOnClick'");
    target.rl_more_pay_mothod = finder.castView(view, R.id.rl_more_pay_mothod, "field 'rl_more_pay_mothod'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myOnClick(p0);
        }
      });
    // The back, auth-submit and property-owner buttons have no field on the activity; they are
    // looked up only to attach the click forwarder, and myOnClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit_auth, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_property_owner, "method 'myOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myOnClick(p0);
        }
      });
  }

  /**
   * Only the fields set in bind are cleared; after this, every one of them is null, so the
   * activity must not touch them again.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvDeposit = null;
    target.etName = null;
    target.etIdCard = null;
    target.llPayDeposit = null;
    target.llRealname = null;
    target.mListView = null;
    target.btnSubmitDeposit = null;
    target.sdvRealnameTop = null;
    target.sdvDepositTop = null;
    target.viewRealName = null;
    target.tvRealName = null;
    target.viewPayDeposit = null;
    target.viewPayDepositLeft = null;
    target.tvPayDeposit = null;
    target.viewBg = null;
    target.sdvArrow = null;
    target.rl_more_pay_mothod = null;
  }
}
