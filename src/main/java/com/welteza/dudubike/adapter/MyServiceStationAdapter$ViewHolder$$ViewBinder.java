/*
 * Wires the service-station row holder to its layout. bind looks up four views in the row by id,
 * casts each into the holder's field, and sends clicks on the clickRL container to the holder's
 * myOnClick; unbind clears those fields. MyServiceStationAdapter.ViewHolder reaches this class
 * through ButterKnife.bind in its constructor, so the ids and field names here must match the
 * holder's annotations.
 */
package com.welteza.dudubike.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;

public class MyServiceStationAdapter$ViewHolder$$ViewBinder<T extends MyServiceStationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the row and puts the quoted text in
        // its message, so a layout missing any of these views fails at bind time.
        view = (View) finder.findRequiredView(source, R.id.imageSDV, "field 'imageSDV'");
        target.imageSDV = (SimpleDraweeView) finder.castView(view, R.id.imageSDV, "field 'imageSDV'");
        view = (View) finder.findRequiredView(source, R.id.titleTV, "field 'titleTV'");
        target.titleTV = (TextView) finder.castView(view, R.id.titleTV, "field 'titleTV'");
        view = (View) finder.findRequiredView(source, R.id.timeTV, "field 'timeTV'");
        target.timeTV = (TextView) finder.castView(view, R.id.timeTV, "field 'timeTV'");
        view = (View) finder.findRequiredView(source, R.id.clickRL, "field 'clickRL' and method 'myOnClick'");
        target.clickRL = (RelativeLayout) finder.castView(view, R.id.clickRL, "field 'clickRL'");
        // Only clickRL gets a listener; the debouncing listener drops a repeat click that arrives
        // before it re-enables itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myOnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the holder from referencing the row's views.
        target.imageSDV = null;
        target.titleTV = null;
        target.timeTV = null;
        target.clickRL = null;
    }
}
