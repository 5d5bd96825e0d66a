/*
 * Binds the travel detail screen's views to fields of the activity. bind looks up each required
 * view by id in the source and casts it into the matching TextView field, then puts a click
 * listener on the back button that forwards to myOnClick. unbind later clears the five text
 * fields.
 */
package com.welteza.dudubike.googlemap;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class TravelDetailGoogleActivity$$ViewBinder<T extends com.welteza.dudubike.googlemap.TravelDetailGoogleActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing from the source,
        // so every view listed here must exist in the layout.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_travel_money, "field 'tvMoney'");
        target.tvMoney = finder.castView(view, R.id.tv_travel_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeBumber'");
        target.tvBikeBumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeBumber'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_travel_time, "field 'tvTravelTime'");
        target.tvTravelTime = finder.castView(view, R.id.tv_travel_time, "field 'tvTravelTime'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on back
        // reaches myOnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views; the back button's
        // listener is not touched here.
        target.tvTitle = null;
        target.tvMoney = null;
        target.tvBikeBumber = null;
        target.tvDate = null;
        target.tvTravelTime = null;
    }
}
