/*
 * Looks up each bound id in the inflated source, casts it to the field's type and assigns it to
 * the activity. Ids with a click binding get a debouncing listener that forwards the clicked view
 * to the target's myOnClick, so that method must switch on the view id. One id instead gets a
 * long-click listener that forwards to myOnLongClick. Some ids are bound for clicks only and are
 * never stored in a field.
 */
package com.welteza.dudubike.baidumap;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

/**
 * Wires the fields and click targets of MainBaiduActivity; ButterKnife.bind runs it in
 * initView. Every id of myOnClick's list is routed there; those without a case do nothing.
 * findRequiredView throws when the inflated layout lacks an id, so activity_main holds them all.
 */
public class MainBaiduActivity$$ViewBinder<T extends MainBaiduActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder decides where lookups happen; for an activity, source is the activity itself and
     * views are found in its content view, so setContentView must already have run.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup; it holds the current view just long enough to cast it or attach
        // a listener.
        View view;
        // The description string only goes into the exception message when the id is missing or
        // the cast fails.
        view = finder.findRequiredView(source, R.id.mServiceStationView, "field 'mServiceStationView'");
        target.mServiceStationView = finder.castView(view, R.id.mServiceStationView, "field 'mServiceStationView'");
        // A view bound to both a field and a click method is stored first, then given its
        // listener. The two steps are independent, so clearing the field later leaves the listener
        // in place.
        view = finder.findRequiredView(source, R.id.sdv_refresh, "field 'sdvRefresh' and method 'myOnClick'");
        target.sdvRefresh = finder.castView(view, R.id.sdv_refresh, "field 'sdvRefresh'");
        // DebouncingOnClickListener shares one enabled flag across all its instances and
        // re-enables it in a post to the main thread, so a second tap in the same frame on this or
        // any other bound view is dropped and myOnClick runs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // The same pattern applies to each view bound to a field and myOnClick; adding a view here
        // without a matching case in myOnClick leaves its clicks with no effect.
        view = finder.findRequiredView(source, R.id.sdv_current_location, "field 'sdvCurrentLocation' and method 'myOnClick'");
        target.sdvCurrentLocation = finder.castView(view, R.id.sdv_current_location, "field 'sdvCurrentLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sdv_guide, "field 'sdvGuide' and method 'myOnClick'");
        target.sdvGuide = finder.castView(view, R.id.sdv_guide, "field 'sdvGuide'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // Views bound only to fields get no listener here; any click handling they have is set up
        // elsewhere.
        view = finder.findRequiredView(source, R.id.sdv_title, "field 'sdvTitle'");
        target.sdvTitle = finder.castView(view, R.id.sdv_title, "field 'sdvTitle'");
        // The pager, drawer and bike-type container are stored for the activity to configure; only
        // their presence is enforced here.
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.ll_bike_type, "field 'llBikeType'");
        target.llBikeType = finder.castView(view, R.id.ll_bike_type, "field 'llBikeType'");
        view = finder.findRequiredView(source, R.id.rl_appointment_bike, "field 'rlAppointmentBike'");
        target.rlAppointmentBike = finder.castView(view, R.id.rl_appointment_bike, "field 'rlAppointmentBike'");
        // The clickable bike-info area sends clicks to myOnClick, like the appointment button
        // below.
        view = finder.findRequiredView(source, R.id.ll_click_bike, "field 'llClickBike' and method 'myOnClick'");
        target.llClickBike = finder.castView(view, R.id.ll_click_bike, "field 'llClickBike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_appointment, "field 'btnAppointment' and method 'myOnClick'");
        target.btnAppointment = finder.castView(view, R.id.btn_appointment, "field 'btnAppointment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // The appointment-success panel and its countdown, bike number, billing and distance texts
        // are fields only; the activity fills them in.
        view = finder.findRequiredView(source, R.id.rl_appointment_success, "field 'rlAppointmentSuccess'");
        target.rlAppointmentSuccess = finder.castView(view, R.id.rl_appointment_success, "field 'rlAppointmentSuccess'");
        view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown'");
        target.tvCountDown = finder.castView(view, R.id.tv_count_down, "field 'tvCountDown'");
        view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeNumber'");
        target.tvBikeNumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeNumber'");
        view = finder.findRequiredView(source, R.id.tv_billing_money, "field 'tvBillingMoney'");
        target.tvBillingMoney = finder.castView(view, R.id.tv_billing_money, "field 'tvBillingMoney'");
        view = finder.findRequiredView(source, R.id.tv_billing_min, "field 'tvBillingMin'");
        target.tvBillingMin = finder.castView(view, R.id.tv_billing_min, "field 'tvBillingMin'");
        view = finder.findRequiredView(source, R.id.tv_distance_unit, "field 'tvDistanceUnit'");
        target.tvDistanceUnit = finder.castView(view, R.id.tv_distance_unit, "field 'tvDistanceUnit'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
        target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.tv_appointment_bike_number, "field 'tvAppointmentBikeNumber'");
        target.tvAppointmentBikeNumber = finder.castView(view, R.id.tv_appointment_bike_number, "field 'tvAppointmentBikeNumber'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.tv_top_text, "field 'tvTopText'");
        target.tvTopText = finder.castView(view, R.id.tv_top_text, "field 'tvTopText'");
        // The top image is both a field and a click source routed to myOnClick.
        view = finder.findRequiredView(source, R.id.sdv_top_img, "field 'sdvTopImg' and method 'myOnClick'");
        target.sdvTopImg = finder.castView(view, R.id.sdv_top_img, "field 'sdvTopImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // The deposit and red-packet panels forward clicks to myOnClick, so that method tells them
        // apart by view id.
        view = finder.findRequiredView(source, R.id.rl_not_deposit, "field 'rlNotDeposit' and method 'myOnClick'");
        target.rlNotDeposit = finder.castView(view, R.id.rl_not_deposit, "field 'rlNotDeposit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_red_packet, "field 'rlRedPacket' and method 'myOnClick'");
        target.rlRedPacket = finder.castView(view, R.id.rl_red_packet, "field 'rlRedPacket'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // Assigned without castView, so the field takes the view as a plain View.
        view = finder.findRequiredView(source, R.id.viewMsgCount, "field 'viewMsgCount'");
        target.viewMsgCount = view;
        view = finder.findRequiredView(source, R.id.rl_unlock, "field 'rlUnlock' and method 'myOnClick'");
        target.rlUnlock = finder.castView(view, R.id.rl_unlock, "field 'rlUnlock'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // The id tv_current_location fills the field tvLocation; the two names differ, so a search
        // by field name will not find the id.
        view = finder.findRequiredView(source, R.id.tv_current_location, "field 'tvLocation'");
        target.tvLocation = finder.castView(view, R.id.tv_current_location, "field 'tvLocation'");
        // Only a long-click listener is set here, and it returns whatever myOnLongClick returns.
        // True consumes the press, so the view then sends no ordinary click.
        view = finder.findRequiredView(source, R.id.ll_auto_unlock, "field 'llAutoUnlock' and method 'myOnLongClick'");
        target.llAutoUnlock = finder.castView(view, R.id.ll_auto_unlock, "field 'llAutoUnlock'");
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.myOnLongClick(p0);
            }
        });
        // The auto-unlock hint panel forwards taps to myOnClick.
        view = finder.findRequiredView(source, R.id.rl_auto_unlock_hint, "field 'rlAutoUnlockHint' and method 'myOnClick'");
        target.rlAutoUnlockHint = finder.castView(view, R.id.rl_auto_unlock_hint, "field 'rlAutoUnlockHint'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // The id is used exactly as spelled in the layout, and the field is named differently;
        // renaming either side needs the other updated.
        view = finder.findRequiredView(source, R.id.rl_scan_mian_1, "field 'rlScanMain1'");
        target.rlScanMain1 = finder.castView(view, R.id.rl_scan_mian_1, "field 'rlScanMain1'");
        view = finder.findRequiredView(source, R.id.rl_auto_main_2, "field 'rlAutoMain2'");
        target.rlAutoMain2 = finder.castView(view, R.id.rl_auto_main_2, "field 'rlAutoMain2'");
        // llAuto2 is both a field and a click source, unlike the rlAutoMain2 container above it.
        view = finder.findRequiredView(source, R.id.ll_auto_2, "field 'llAuto2' and method 'myOnClick'");
        target.llAuto2 = finder.castView(view, R.id.ll_auto_2, "field 'llAuto2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // From here to the end, views are looked up only to attach myOnClick. They are still
        // required, so each id must exist in the layout, but the activity keeps no reference to
        // them.
        view = finder.findRequiredView(source, R.id.fl_left, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_left, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_right, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_auto_unlock_1, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_scan_1, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_scan_2, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // The cancel button has no field either; its only handle in the activity is its id inside
        // myOnClick.
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // The rl_click id is also used in adapter row layouts; findRequiredView returns the first
        // match in the activity's view tree.
        view = finder.findRequiredView(source, R.id.rl_click, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    /**
     * Clears fields only; click listeners stay on the views and still call the target.
     */
    @Override
    public void unbind(T target) {
        // After this, every field below is null, so any activity code that runs later, such as a
        // click arriving through a listener that is still attached, must not touch these fields.
        // Click-only views have no field and need no clearing.
        target.mServiceStationView = null;
        target.sdvRefresh = null;
        target.sdvCurrentLocation = null;
        target.sdvGuide = null;
        target.sdvTitle = null;
        target.mViewPager = null;
        target.drawerLayout = null;
        target.llBikeType = null;
        target.rlAppointmentBike = null;
        target.llClickBike = null;
        target.btnAppointment = null;
        target.rlAppointmentSuccess = null;
        target.tvCountDown = null;
        target.tvBikeNumber = null;
        target.tvBillingMoney = null;
        target.tvBillingMin = null;
        target.tvDistanceUnit = null;
        target.tvDistance = null;
        target.tvAddress = null;
        target.tvAppointmentBikeNumber = null;
        target.tvStatus = null;
        target.tvTopText = null;
        target.sdvTopImg = null;
        target.rlNotDeposit = null;
        target.rlRedPacket = null;
        target.viewMsgCount = null;
        target.rlUnlock = null;
        target.tvLocation = null;
        target.llAutoUnlock = null;
        target.rlAutoUnlockHint = null;
        target.rlScanMain1 = null;
        target.rlAutoMain2 = null;
        target.llAuto2 = null;
    }
}
