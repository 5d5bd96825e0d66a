// Stand-in for the Baidu map SDK's Overlay: a live object on the map, with the caller's extra Bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    /** The map showing this overlay, or null once it is removed or the map is cleared. */
    volatile BaiduMap map;
    private volatile Bundle extraInfo;

    /** The Bundle itself, as set (never parcelled), or null if none was set. */
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Takes the overlay off its map; does nothing if it is already off (also after clear()). */
    public void remove() {
        BaiduMap m = map;
        if (m != null) {
            m.removeOverlay(this);
        }
    }
}
