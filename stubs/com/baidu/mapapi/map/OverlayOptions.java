// Stand-in for the Baidu map SDK's OverlayOptions: the common type of marker, line and polygon options.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Makes the live overlay that BaiduMap.addOverlay keeps and returns. */
    abstract Overlay createOverlay();
}
