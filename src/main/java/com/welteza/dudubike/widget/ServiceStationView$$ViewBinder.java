/*
 * Connects ServiceStationView's annotated fields and click method to views in its inflated layout
 * for ButterKnife. bind looks up each required id in source, casts it into the matching field, and
 * puts a debouncing click listener on each of the four clickable rows that forwards to myOnClick.
 * unbind clears only the six view fields; the click listeners set in bind stay on their views.
 */
package com.welteza.dudubike.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

public class ServiceStationView$$ViewBinder<T extends ServiceStationView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent from source, so
        // every id here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.titleTV, "field 'titleTV'");
        // castView casts to the declared field type, so a layout view of another type fails here
        // rather than at first use.
        target.titleTV = finder.castView(view, R.id.titleTV, "field 'titleTV'");
        view = finder.findRequiredView(source, R.id.imageSDV, "field 'imageSDV'");
        target.imageSDV = finder.castView(view, R.id.imageSDV, "field 'imageSDV'");
        view = finder.findRequiredView(source, R.id.bikeInfoTV, "field 'bikeInfoTV'");
        target.bikeInfoTV = finder.castView(view, R.id.bikeInfoTV, "field 'bikeInfoTV'");
        view = finder.findRequiredView(source, R.id.addressTV, "field 'addressTV'");
        target.addressTV = finder.castView(view, R.id.addressTV, "field 'addressTV'");
        view = finder.findRequiredView(source, R.id.otherInfoFL, "field 'otherInfoFL'");
        target.otherInfoFL = finder.castView(view, R.id.otherInfoFL, "field 'otherInfoFL'");
        view = finder.findRequiredView(source, R.id.imageRL, "field 'imageRL'");
        target.imageRL = finder.castView(view, R.id.imageRL, "field 'imageRL'");
        view = finder.findRequiredView(source, R.id.gpsRL, "method 'myOnClick'");
        // The debouncing listener drops rapid repeat clicks before they reach myOnClick, which
        // tells the rows apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.callRL, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.clickRL, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.buyRL, "method 'myOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.titleTV = null;
        target.imageSDV = null;
        target.bikeInfoTV = null;
        target.addressTV = null;
        target.otherInfoFL = null;
        target.imageRL = null;
    }
}
