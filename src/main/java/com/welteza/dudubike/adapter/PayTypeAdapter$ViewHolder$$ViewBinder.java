/*
 * Connects PayTypeAdapter.ViewHolder to a payment-method row. bind looks up the row container, the
 * method icon, the method name and the selection mark, stores each in the holder, and sends clicks
 * on all four to the holder's myOnClick through separate debouncing listeners. unbind clears the
 * four fields. Because ButterKnife.bind in the holder constructor loads this class, the ids and
 * field names here must match the holder's annotations.
 */
package com.welteza.dudubike.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

public class PayTypeAdapter$ViewHolder$$ViewBinder<T extends PayTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted field-and-method text when the id is not in the
        // row, so all four views must be present in the layout.
        view = (View) finder.findRequiredView(source, R.id.rl_click, "field 'rlClick' and method 'myOnClick'");
        target.rlClick = (RelativeLayout) finder.castView(view, R.id.rl_click, "field 'rlClick'");
        // Tapping the container or any child view ends in the same myOnClick. The adapter tags all
        // four with the same model, so the Handler sees one payment type whichever view is hit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sdv_image, "field 'sdvImage' and method 'myOnClick'");
        target.sdvImage = (SimpleDraweeView) finder.castView(view, R.id.sdv_image, "field 'sdvImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType' and method 'myOnClick'");
        target.tvPayType = (TextView) finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sdv_select, "field 'sdvSelect' and method 'myOnClick'");
        target.sdvSelect = (SimpleDraweeView) finder.castView(view, R.id.sdv_select, "field 'sdvSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row views.
        target.rlClick = null;
        target.sdvImage = null;
        target.tvPayType = null;
        target.sdvSelect = null;
    }
}
