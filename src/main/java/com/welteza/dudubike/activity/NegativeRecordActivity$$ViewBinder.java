/*
 * Binds NegativeRecordActivity's title, record list, empty-state image and empty-state panel to
 * their views, and sends back-button clicks to myOnClick; unbind clears all four fields.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;

// 负面信息查询
public class NegativeRecordActivity$$ViewBinder<T extends NegativeRecordActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.lv_record, "field 'lvRecord'");
		target.lvRecord = finder.castView(view, R.id.lv_record, "field 'lvRecord'");
		// sdv_image must be a SimpleDraweeView in the layout, since castView casts to the field
		// type.
		view = finder.findRequiredView(source, R.id.sdv_image, "field 'sdvImage'");
		target.sdvImage = finder.castView(view, R.id.sdv_image, "field 'sdvImage'");
		view = finder.findRequiredView(source, R.id.ll_not_info, "field 'llNotInfo'");
		target.llNotInfo = finder.castView(view, R.id.ll_not_info, "field 'llNotInfo'");
		// Only the back button gets a listener, and the debouncing wrapper ignores taps that come
		// too soon after the previous one.
		view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.myOnClick(view);
			}
		});
	}

	/**
	 * Setting the fields to null lets the views be freed, but the back button's listener is not
	 * removed here.
	 */
	@Override
	public void unbind(T target) {
		target.tvTitle = null;
		target.lvRecord = null;
		target.sdvImage = null;
		target.llNotInfo = null;
	}
}
