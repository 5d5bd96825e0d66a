/*
 * Binds MyTravelActivity's title view and pull-to-refresh WaterDropListView, and sends back-button
 * clicks to myOnClick; unbind clears the two fields but leaves the click listener on the back
 * view.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;

// 我的行程页面
public class MyTravelActivity$$ViewBinder<T extends MyTravelActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.lv_waterdrop, "field 'lvWaterdrop'");
		// castView casts the found view to the field's type, so lv_waterdrop must be a
		// WaterDropListView in the layout or binding fails.
		target.lvWaterdrop = finder.castView(view, R.id.lv_waterdrop, "field 'lvWaterdrop'");
		view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.myOnClick(view);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.tvTitle = null;
		target.lvWaterdrop = null;
	}
}
