// Stand-in for the Baidu map SDK's Marker: an icon at a point, hit by taps.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private volatile LatLng position;
    final BitmapDescriptor icon;
    final int zIndex;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
    }

    LatLng getPositionInternal() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        BaiduMap m = map;
        if (m != null) {
            m.invalidate();
        }
    }
}
