/*
 * Connects BikeUnlockActivity's view fields and click handlers to a view source through
 * ButterKnife, and later drops those field links. bind looks up each id with the Finder and casts
 * the view into the matching activity field. For clickable views it attaches a
 * DebouncingOnClickListener, and every listener forwards to target.myOnClick. unbind clears the
 * fields again. bind must run before the activity reads any bound field, and after unbind those
 * fields are null.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

public class BikeUnlockActivity$$ViewBinder<T extends BikeUnlockActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so a missing id stops binding instead of leaving
     * a field null. The quoted description names the field or method involved and is used to
     * report that failure.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each step reassigns it before casting or attaching
        // a listener.
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.sdv_image, "field 'sdvImage'");
        target.sdvImage = (SimpleDraweeView) finder.castView(view, R.id.sdv_image, "field 'sdvImage'");
        view = finder.findRequiredView(source, R.id.gv_bikeno, "field 'gvBikeNo'");
        target.gvBikeNo = (GridView) finder.castView(view, R.id.gv_bikeno, "field 'gvBikeNo'");
        view = finder.findRequiredView(source, R.id.rl_num_input, "field 'rlNumInput'");
        target.rlNumInput = (RelativeLayout) finder.castView(view, R.id.rl_num_input, "field 'rlNumInput'");
        // sdv_light is both a field and a click target, so its description names both. The cast
        // fills the field, and the same view then gets the click listener.
        view = finder.findRequiredView(source, R.id.sdv_light, "field 'sdvLight' and method 'myOnClick'");
        target.sdvLight = (SimpleDraweeView) finder.castView(view, R.id.sdv_light, "field 'sdvLight'");
        // ButterKnife's debouncing listener drops a second click that arrives while one is still
        // being handled, so a fast double tap calls myOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sdv_scan_unlock, "field 'sdvScanUnlock' and method 'myOnClick'");
        target.sdvScanUnlock = (SimpleDraweeView) finder.castView(view, R.id.sdv_scan_unlock, "field 'sdvScanUnlock'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_unlock_waiting, "field 'rlUnlockWaiting'");
        target.rlUnlockWaiting = (RelativeLayout) finder.castView(view, R.id.rl_unlock_waiting, "field 'rlUnlockWaiting'");
        view = finder.findRequiredView(source, R.id.sdv_bike, "field 'sdvBike'");
        target.sdvBike = (SimpleDraweeView) finder.castView(view, R.id.sdv_bike, "field 'sdvBike'");
        view = finder.findRequiredView(source, R.id.sdv_line, "field 'sdvLine'");
        target.sdvLine = (SimpleDraweeView) finder.castView(view, R.id.sdv_line, "field 'sdvLine'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tv_progressbar, "field 'tvProgressBar'");
        target.tvProgressBar = (TextView) finder.castView(view, R.id.tv_progressbar, "field 'tvProgressBar'");
        // From here on, the views are looked up only to receive a click listener and no field
        // keeps them. iv_back and btn_unlock therefore cannot be reached from the activity except
        // through myOnClick's view argument.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_unlock, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // All ten digit buttons share the same handler, and myOnClick tells them apart by view id.
        // A new digit key needs both a lookup here and a case there.
        view = finder.findRequiredView(source, R.id.btn_1, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_2, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_3, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_4, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_5, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_6, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_7, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_8, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_9, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_0, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // Submit and delete are wired the same way; their different behaviour lives entirely in
        // myOnClick's switch.
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_delect, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    /**
     * Only the eleven fields set in bind are nulled. The click listeners stay attached to their
     * views, so a click delivered after unbind still reaches myOnClick.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.sdvImage = null;
        target.gvBikeNo = null;
        target.rlNumInput = null;
        target.sdvLight = null;
        target.sdvScanUnlock = null;
        target.rlUnlockWaiting = null;
        target.sdvBike = null;
        target.sdvLine = null;
        target.progressBar = null;
        target.tvProgressBar = null;
    }
}
