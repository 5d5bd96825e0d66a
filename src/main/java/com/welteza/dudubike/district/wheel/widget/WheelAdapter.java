package com.welteza.dudubike.district.wheel.widget;

/**
 * Text-based wheel data source. A getMaximumLength of -1 makes the wheel take the whole view width
 * instead of sizing to the text.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     * 
     * the count of wheel items
     */
    public int getItemsCount();

    /**
     * 
     * Gets a wheel item by index.
     * index
     *            the item index
     * the wheel item text or null
     */
    public String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width. If -1 is returned there will be no weight and
     * wheel will take the whole space of wheel view
     * 
     * 
     * the maximum length of item texts or -1 by default
     */
    public int getMaximumLength();
}
