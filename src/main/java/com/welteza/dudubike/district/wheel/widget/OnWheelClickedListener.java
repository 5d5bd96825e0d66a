package com.welteza.dudubike.district.wheel.widget;

/**
 * Receives the index of the wheel item that was tapped.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * wheel
     *            the wheel view
     * itemIndex
     *            the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
