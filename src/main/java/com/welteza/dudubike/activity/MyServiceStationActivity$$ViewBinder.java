/*
 * Wires MyServiceStationActivity's title and list fields to their views and sends back-button
 * clicks to its myOnClick; unbind clears both fields.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

// 服务点页面
public class MyServiceStationActivity$$ViewBinder<T extends MyServiceStationActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent from source, and the quoted text names the
		// member in that error.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.lv_waterdrop, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.lv_waterdrop, "field 'mListView'");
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
		target.mListView = null;
	}
}
