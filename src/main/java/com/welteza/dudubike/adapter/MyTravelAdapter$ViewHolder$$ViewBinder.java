/*
 * Attaches MyTravelAdapter.ViewHolder to a travel-record row. bind fetches ten views by id into
 * the holder's fields. Four of them (money, date, bike number and the llClick container) get a
 * click listener that calls the holder's myOnClick, while the hour, minute and second text views
 * and their unit labels are bound without listeners. unbind clears every field it set. Ids and
 * field names must stay in step with the holder's @Bind and @OnClick annotations, because
 * ButterKnife.bind in the holder constructor loads this class.
 */
package com.welteza.dudubike.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class MyTravelAdapter$ViewHolder$$ViewBinder<T extends MyTravelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when an id is missing from the row layout and names the field
        // and method in the quoted text, so the layout has to contain all ten ids.
        view = (View) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney' and method 'myOnClick'");
        target.tvMoney = (TextView) finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        // Each of the four clickable views gets its own debouncing listener, yet all lead to the
        // same myOnClick. The adapter tags all four with the same model, so the handler receives
        // the same record whichever one is tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'myOnClick'");
        target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeNumber' and method 'myOnClick'");
        target.tvBikeNumber = (TextView) finder.castView(view, R.id.tv_bike_number, "field 'tvBikeNumber'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_click, "field 'llClick' and method 'myOnClick'");
        target.llClick = (LinearLayout) finder.castView(view, R.id.ll_click, "field 'llClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        // From here on the views are only cast and stored; taps on them are not forwarded.
        view = (View) finder.findRequiredView(source, R.id.tv_h, "field 'tvH'");
        target.tvH = (TextView) finder.castView(view, R.id.tv_h, "field 'tvH'");
        view = (View) finder.findRequiredView(source, R.id.tv_h_unit, "field 'tvHUnit'");
        target.tvHUnit = (TextView) finder.castView(view, R.id.tv_h_unit, "field 'tvHUnit'");
        view = (View) finder.findRequiredView(source, R.id.tv_min, "field 'tvMin'");
        target.tvMin = (TextView) finder.castView(view, R.id.tv_min, "field 'tvMin'");
        view = (View) finder.findRequiredView(source, R.id.tv_min_unit, "field 'tvMinUnit'");
        target.tvMinUnit = (TextView) finder.castView(view, R.id.tv_min_unit, "field 'tvMinUnit'");
        view = (View) finder.findRequiredView(source, R.id.tv_s, "field 'tvS'");
        target.tvS = (TextView) finder.castView(view, R.id.tv_s, "field 'tvS'");
        view = (View) finder.findRequiredView(source, R.id.tv_s_unit, "field 'tvSUnit'");
        target.tvSUnit = (TextView) finder.castView(view, R.id.tv_s_unit, "field 'tvSUnit'");
    }

    @Override
    public void unbind(T target) {
        // Nulling all ten fields drops the holder's references to the row views.
        target.tvMoney = null;
        target.tvDate = null;
        target.tvBikeNumber = null;
        target.llClick = null;
        target.tvH = null;
        target.tvHUnit = null;
        target.tvMin = null;
        target.tvMinUnit = null;
        target.tvS = null;
        target.tvSUnit = null;
    }
}
