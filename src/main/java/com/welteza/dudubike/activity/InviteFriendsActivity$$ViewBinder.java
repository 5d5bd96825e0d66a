/*
 * Connects InviteFriendsActivity to its layout. bind looks up each view by id through the Finder,
 * casts it and stores nine of them in the activity's fields, and routes clicks on ten views to
 * myOnClick. unbind clears those fields again, so the two calls pair up around the activity's use
 * of its views.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

/**
 * The type bound lets bind assign the activity's fields and call myOnClick on it directly.
 */
public class InviteFriendsActivity$$ViewBinder<T extends InviteFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field or method when the id is not found
    // in source, so each id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView converts the found view to the field's type, using the same id and description if
    // that fails.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.sdv_ad, "field 'sdvAd'");
    target.sdvAd = finder.castView(view, R.id.sdv_ad, "field 'sdvAd'");
    view = finder.findRequiredView(source, R.id.tv_voucher_hint, "field 'tvVoucherHint'");
    target.tvVoucherHint = finder.castView(view, R.id.tv_voucher_hint, "field 'tvVoucherHint'");
    view = finder.findRequiredView(source, R.id.tv_invite_code, "field 'tvInviteCode'");
    target.tvInviteCode = finder.castView(view, R.id.tv_invite_code, "field 'tvInviteCode'");
    // Views bound to both a field and myOnClick get the field assigned first, then the listener on
    // the same view.
    view = finder.findRequiredView(source, R.id.sdv_wechat, "field 'sdvWechat' and method 'myOnClick'");
    target.sdvWechat = finder.castView(view, R.id.sdv_wechat, "field 'sdvWechat'");
    // DebouncingOnClickListener drops rapid repeat clicks that arrive before the previous one has
    // been handled, then passes the clicked view to myOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_wechat_friends, "field 'sdvWechatFriends' and method 'myOnClick'");
    target.sdvWechatFriends = finder.castView(view, R.id.sdv_wechat_friends, "field 'sdvWechatFriends'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_qq, "field 'sdvQQ' and method 'myOnClick'");
    target.sdvQQ = finder.castView(view, R.id.sdv_qq, "field 'sdvQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_qq_zone, "field 'sdvQQZone' and method 'myOnClick'");
    target.sdvQQZone = finder.castView(view, R.id.sdv_qq_zone, "field 'sdvQQZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_look_regulation, "field 'tvLookRegulation' and method 'myOnClick'");
    target.tvLookRegulation = finder.castView(view, R.id.tv_look_regulation, "field 'tvLookRegulation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The back arrow and the four ll_ rows get no field; they only forward clicks to myOnClick.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wechat, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wechat_friends, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qq, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qq_zone, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Only fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.sdvAd = null;
    target.tvVoucherHint = null;
    target.tvInviteCode = null;
    target.sdvWechat = null;
    target.sdvWechatFriends = null;
    target.sdvQQ = null;
    target.sdvQQZone = null;
    target.tvLookRegulation = null;
  }
}
