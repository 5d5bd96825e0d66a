/*
 * Connects each view of the order payment screen to its matching field on the activity, and
 * detaches them again. bind looks up every view by resource id in the given source, casts it to
 * the field's type and stores it on the target. The pay button also gets a click listener that
 * calls the target's myOnClick. unbind clears the same fields that bind sets.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class OrderPayActivity$$ViewBinder<T extends OrderPayActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required. If an id is absent from the source, the finder fails and puts
     * the quoted field text in its message, so the layout must contain every id listed.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvPayMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'"), R.id.tv_pay_money, "field 'tvPayMoney'");
        target.tvStandandMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_standand_money, "field 'tvStandandMoney'"), R.id.tv_standand_money, "field 'tvStandandMoney'");
        target.tvStandandDescrible = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_standand_describle, "field 'tvStandandDescrible'"), R.id.tv_standand_describle, "field 'tvStandandDescrible'");
        target.tvServiceCharge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvServiceCharge, "field 'tvServiceCharge'"), R.id.tvServiceCharge, "field 'tvServiceCharge'");
        target.tvRidingRedEnvelope = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvRidingRedEnvelope, "field 'tvRidingRedEnvelope'"), R.id.tvRidingRedEnvelope, "field 'tvRidingRedEnvelope'");
        target.tvMin = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_min, "field 'tvMin'"), R.id.tv_min, "field 'tvMin'");
        target.tvMinUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_min_unit, "field 'tvMinUnit'"), R.id.tv_min_unit, "field 'tvMinUnit'");
        // No cast is needed here because the field is declared as a plain View.
        target.viewBg = (View) finder.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
        target.rlServiceCharge = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlServiceCharge, "field 'rlServiceCharge'"), R.id.rlServiceCharge, "field 'rlServiceCharge'");
        target.rlRidingRedEnvelope = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlRidingRedEnvelope, "field 'rlRidingRedEnvelope'"), R.id.rlRidingRedEnvelope, "field 'rlRidingRedEnvelope'");
        target.rlFavorable = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlFavorable, "field 'rlFavorable'"), R.id.rlFavorable, "field 'rlFavorable'");
        // The view is looked up once and used for both the field and the listener, which is why
        // the description names both uses.
        View view = (View) finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'myOnClick'");
        target.btnPay = (Button) finder.castView(view, R.id.btn_pay, "field 'btnPay'");
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // calls myOnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        target.tvFavorable = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_favorable, "field 'tvFavorable'"), R.id.tv_favorable, "field 'tvFavorable'");
    }

    /**
     * Each field set in bind is nulled so the activity keeps no view references; the click
     * listener stays attached to the pay button.
     */
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvPayMoney = null;
        target.tvStandandMoney = null;
        target.tvStandandDescrible = null;
        target.tvServiceCharge = null;
        target.tvRidingRedEnvelope = null;
        target.tvMin = null;
        target.tvMinUnit = null;
        target.viewBg = null;
        target.rlServiceCharge = null;
        target.rlRidingRedEnvelope = null;
        target.rlFavorable = null;
        target.btnPay = null;
        target.tvFavorable = null;
    }
}
