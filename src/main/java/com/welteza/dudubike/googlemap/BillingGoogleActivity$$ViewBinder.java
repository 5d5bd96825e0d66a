/*
 * Attaches the views of a BillingGoogleActivity to its fields and sends their clicks to its
 * myOnClick method. bind finds each view by id in source through the ButterKnife finder, casts it
 * to the field's type and stores it on the target. Four ids (iv_back, tv_end_billing,
 * btnOneStepAlarm and rl_alarm) also get a DebouncingOnClickListener that calls target.myOnClick
 * with the clicked view. unbind clears the fields that bind set.
 */
package com.welteza.dudubike.googlemap;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class BillingGoogleActivity$$ViewBinder<T extends BillingGoogleActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so the layout must contain all nine ids. The quoted text
     * names the field or method that needed the view, for the error the finder raises when one is
     * missing.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
        target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeNumber'");
        target.tvBikeNumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeNumber'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'myOnClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The click goes to the same myOnClick as the other three listeners, which tells the
        // buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_end_billing, "field 'tvEndBilling' and method 'myOnClick'");
        target.tvEndBilling = finder.castView(view, R.id.tv_end_billing, "field 'tvEndBilling'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.llBillingAlarm, "field 'llBillingAlarm'");
        target.llBillingAlarm = finder.castView(view, R.id.llBillingAlarm, "field 'llBillingAlarm'");
        view = finder.findRequiredView(source, R.id.btnOneStepAlarm, "field 'btnOneStepAlarm' and method 'myOnClick'");
        target.btnOneStepAlarm = finder.castView(view, R.id.btnOneStepAlarm, "field 'btnOneStepAlarm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // rl_alarm has no matching field, so only the click listener is attached and unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.rl_alarm, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    /**
     * Sets to null each of the eight fields that bind assigned. The click listeners stay on their
     * views.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.tvDistance = null;
        target.tvTime = null;
        target.tvBikeNumber = null;
        target.ivBack = null;
        target.tvEndBilling = null;
        target.llBillingAlarm = null;
        target.btnOneStepAlarm = null;
    }
}
