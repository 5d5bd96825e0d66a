package com.welteza.dudubike.district.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based wheel data source. Registered observers learn of data changes, and convertView lets a
 * view scrolled off the wheel be reused.
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * 
     * @param observer
     *            the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     * 
     * @param observer
     *            the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Returns the total number of items in the data set hold by the adapter.
     * 
     * @return the total number of items in this adapter.
     */
    int getItemsCount();

    /**
     * Returns the view for index, from 0 to getItemsCount() minus 1. convertView is an old view
     * that may be reused, and parent is where the view will be attached.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets an empty item view object
     * 
     * @param convertView
     *            the old view to reuse if possible
     * @param parent
     *            the parent that this view will eventually be attached to
     * @return the wheel empty item view. Will be called for every empty item.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
