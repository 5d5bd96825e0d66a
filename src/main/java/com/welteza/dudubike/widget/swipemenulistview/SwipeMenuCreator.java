/*
 * Single-method callback interface whose one method receives a SwipeMenu argument.
 */
package com.welteza.dudubike.widget.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
