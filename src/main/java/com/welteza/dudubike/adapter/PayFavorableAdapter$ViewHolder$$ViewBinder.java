/*
 * Binds the single tv_text view of a PayFavorableAdapter row into the holder's tvText field and
 * forwards its debounced clicks to myOnClick; unbind clears the field. findRequiredView throws if
 * the row lacks tv_text, naming the field and method in its message.
 */
package com.welteza.dudubike.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class PayFavorableAdapter$ViewHolder$$ViewBinder<T extends PayFavorableAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_text, "field 'tvText' and method 'myOnClick'");
        target.tvText = (TextView) finder.castView(view, R.id.tv_text, "field 'tvText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvText = null;
    }
}
