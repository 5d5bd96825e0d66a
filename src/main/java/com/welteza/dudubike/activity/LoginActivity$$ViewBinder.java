/*
 * Attaches LoginActivity's view fields and click handling to the views found in `source`. `bind`
 * looks up each required view by id through the Finder, casts it to the field's declared type and
 * stores it on the target. Nine clickable views each get a DebouncingOnClickListener that forwards
 * to `target.myOnClick`, which then tells them apart by view id. `unbind` clears the same twenty
 * fields so the target stops holding the views. `bind` only works once the views exist in
 * `source`, because every lookup is required.
 */
package com.welteza.dudubike.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

/**
 * T is bounded by LoginActivity, so any LoginActivity subclass can be passed as the target and
 * every field written here must stay reachable from this package.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is consumed by the cast or the listener
        // straight after it is assigned, so the order of the pairs does not matter.
        View view;
        // findRequiredView fails with an error quoting the description string when the id is
        // absent, so a layout without et_phone cannot reach the activity half-bound.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        // castView checks the found view against EditText and fails with the same description on a
        // mismatch, rather than throwing a bare ClassCastException later.
        target.etPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_auth_code, "field 'etAuthCode'");
        target.etAuthCode = (EditText) finder.castView(view, R.id.et_auth_code, "field 'etAuthCode'");
        // The description names both the field and the handler because this one view feeds two
        // bindings, the tvLogin field and the shared click method.
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'myOnClick'");
        target.tvLogin = (TextView) finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        // DebouncingOnClickListener drops a second click that arrives before the first one's frame
        // has been processed, so a double tap calls myOnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // `p0` is the clicked view itself; myOnClick switches on its id, so every listener
                // below can forward the same way.
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'myOnClick'");
        target.tvRegister = (TextView) finder.castView(view, R.id.tv_register, "field 'tvRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // viewLogin and viewRegister are declared as plain View, so the found view is stored
        // without a cast.
        view = finder.findRequiredView(source, R.id.view_login, "field 'viewLogin'");
        target.viewLogin = view;
        view = finder.findRequiredView(source, R.id.view_register, "field 'viewRegister'");
        target.viewRegister = view;
        view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
        target.llLogin = (LinearLayout) finder.castView(view, R.id.ll_login, "field 'llLogin'");
        view = finder.findRequiredView(source, R.id.ll_register, "field 'llRegister'");
        target.llRegister = (LinearLayout) finder.castView(view, R.id.ll_register, "field 'llRegister'");
        view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'myOnClick'");
        target.tvSend = (TextView) finder.castView(view, R.id.tv_send, "field 'tvSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sdv_login_top, "field 'sdvLoginTop'");
        target.sdvLoginTop = (SimpleDraweeView) finder.castView(view, R.id.sdv_login_top, "field 'sdvLoginTop'");
        view = finder.findRequiredView(source, R.id.et_referrer_phone, "field 'etReferrerPhone'");
        target.etReferrerPhone = (EditText) finder.castView(view, R.id.et_referrer_phone, "field 'etReferrerPhone'");
        view = finder.findRequiredView(source, R.id.tv_service_agreement, "field 'tvServiceAgreement' and method 'myOnClick'");
        target.tvServiceAgreement = (TextView) finder.castView(view, R.id.tv_service_agreement, "field 'tvServiceAgreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_img_auth_code, "field 'etImgAuthCode'");
        target.etImgAuthCode = (EditText) finder.castView(view, R.id.et_img_auth_code, "field 'etImgAuthCode'");
        view = finder.findRequiredView(source, R.id.sdv_img_send, "field 'sdvImgSend'");
        target.sdvImgSend = (SimpleDraweeView) finder.castView(view, R.id.sdv_img_send, "field 'sdvImgSend'");
        view = finder.findRequiredView(source, R.id.tv_img_send, "field 'tvImgSend' and method 'myOnClick'");
        target.tvImgSend = (TextView) finder.castView(view, R.id.tv_img_send, "field 'tvImgSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_sms_authcode, "field 'rlSmsAuthcode'");
        target.rlSmsAuthcode = (RelativeLayout) finder.castView(view, R.id.rl_sms_authcode, "field 'rlSmsAuthcode'");
        view = finder.findRequiredView(source, R.id.sdv_phone_clear, "field 'sdvPhoneClear' and method 'myOnClick'");
        target.sdvPhoneClear = (SimpleDraweeView) finder.castView(view, R.id.sdv_phone_clear, "field 'sdvPhoneClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'myOnClick'");
        target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // The spinner is bound only as a field; item selection is wired by the activity itself,
        // not here.
        view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
        target.spinner = (AppCompatSpinner) finder.castView(view, R.id.spinner, "field 'spinner'");
        view = finder.findRequiredView(source, R.id.ll_fenpay_login, "field 'llFenpayLogin' and method 'myOnClick'");
        target.llFenpayLogin = (LinearLayout) finder.castView(view, R.id.ll_fenpay_login, "field 'llFenpayLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // btn_register has click handling but no field, so only a listener is attached and unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_register, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    /**
     * Nulls exactly the twenty fields that bind assigned; the click listeners remain on the views,
     * and each one still holds the target captured in bind.
     */
    @Override
    public void unbind(T target) {
        target.etPhone = null;
        target.etAuthCode = null;
        target.tvLogin = null;
        target.tvRegister = null;
        target.viewLogin = null;
        target.viewRegister = null;
        target.llLogin = null;
        target.llRegister = null;
        target.tvSend = null;
        target.sdvLoginTop = null;
        target.etReferrerPhone = null;
        target.tvServiceAgreement = null;
        target.etImgAuthCode = null;
        target.sdvImgSend = null;
        target.tvImgSend = null;
        target.rlSmsAuthcode = null;
        target.sdvPhoneClear = null;
        target.btnLogin = null;
        target.spinner = null;
        target.llFenpayLogin = null;
    }
}
