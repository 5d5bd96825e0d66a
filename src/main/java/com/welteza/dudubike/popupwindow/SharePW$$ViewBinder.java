/*
 * Wires seven views from the share layout to SharePW.myOnClick. For each id, bind looks up the
 * view in the source and sets a debouncing click listener that forwards the clicked view to the
 * target. The string passed with each lookup names the method, so a missing view fails with a
 * message saying what needed it. unbind does nothing, so the listeners stay attached after the
 * target is done.
 */
package com.welteza.dudubike.popupwindow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class SharePW$$ViewBinder<T extends SharePW> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws rather than returning null when the id is absent, so every
        // listed id must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.ll_copylink, "method 'myOnClick'");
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
        view = finder.findRequiredView(source, R.id.ll_moments, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_weibo, "method 'myOnClick'");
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
        view = finder.findRequiredView(source, R.id.ll_qzone, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_click, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    /**
     * No fields are bound, so there is nothing to clear here; the click listeners set in bind
     * remain on their views.
     */
    @Override public void unbind(T target) {
    }
}
