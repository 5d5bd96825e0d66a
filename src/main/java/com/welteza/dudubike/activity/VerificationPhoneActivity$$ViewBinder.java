/*
 * Connects VerificationPhoneActivity's twelve view fields to the views of its layout and routes
 * clicks from five of them to its single myOnClick handler. bind runs first, usually through
 * ButterKnife.bind, and fills each field by looking up its id and casting the view; unbind later
 * clears those same fields so the activity stops holding the view tree. Every assignment reads the
 * shared local view, so each lookup must come right before its own cast and listener.
 */
package com.welteza.dudubike.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

/**
 * The type parameter lets subclasses of the activity reuse this binder, since every field is
 * reached through T.
 */
public class VerificationPhoneActivity$$ViewBinder<T extends VerificationPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, so a layout lacking any
    // listed view stops binding instead of leaving a null field; the text names both the field and
    // the click method that depend on the view.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'myOnClick'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });

    // Views with no click method get only the lookup and the cast.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");

    view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'etPhone'");

    view = (View) finder.findRequiredView(source, R.id.et_auth_code, "field 'etAuthCode'");
    target.etAuthCode = (EditText) finder.castView(view, R.id.et_auth_code, "field 'etAuthCode'");

    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'myOnClick'");
    target.btnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });

    view = (View) finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'myOnClick'");
    target.tvSend = (TextView) finder.castView(view, R.id.tv_send, "field 'tvSend'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });

    view = (View) finder.findRequiredView(source, R.id.et_img_auth_code, "field 'etImgAuthCode'");
    target.etImgAuthCode = (EditText) finder.castView(view, R.id.et_img_auth_code, "field 'etImgAuthCode'");

    view = (View) finder.findRequiredView(source, R.id.sdv_img_send, "field 'sdvImgSend'");
    target.sdvImgSend = (SimpleDraweeView) finder.castView(view, R.id.sdv_img_send, "field 'sdvImgSend'");

    view = (View) finder.findRequiredView(source, R.id.tv_img_send, "field 'tvImgSend' and method 'myOnClick'");
    target.tvImgSend = (TextView) finder.castView(view, R.id.tv_img_send, "field 'tvImgSend'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });

    view = (View) finder.findRequiredView(source, R.id.rl_sms_authcode, "field 'rlSmsAuthcode'");
    target.rlSmsAuthcode = (RelativeLayout) finder.castView(view, R.id.rl_sms_authcode, "field 'rlSmsAuthcode'");

    view = (View) finder.findRequiredView(source, R.id.sdv_phone_clear, "field 'sdvPhoneClear' and method 'myOnClick'");
    target.sdvPhoneClear = (ImageView) finder.castView(view, R.id.sdv_phone_clear, "field 'sdvPhoneClear'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });

    // The view is cast to the support spinner type the field declares; a view of another type in
    // the layout would fail the cast.
    view = (View) finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = (AppCompatSpinner) finder.castView(view, R.id.spinner, "field 'spinner'");
  }

  /**
   * Nulls exactly the fields bind assigned; the click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.etPhone = null;
    target.etAuthCode = null;
    target.btnSubmit = null;
    target.tvSend = null;
    target.etImgAuthCode = null;
    target.sdvImgSend = null;
    target.tvImgSend = null;
    target.rlSmsAuthcode = null;
    target.sdvPhoneClear = null;
    target.spinner = null;
  }
}
