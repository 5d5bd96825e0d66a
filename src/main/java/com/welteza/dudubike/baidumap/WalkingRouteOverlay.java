package com.welteza.dudubike.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线覆盖物: draws a walking route as one line through the way points of all its steps.
 * removeFromMap is safe to call repeatedly and after BaiduMap.clear().
 */
public class WalkingRouteOverlay {

    private static final int ROUTE_WIDTH = 10;
    private static final int ROUTE_COLOR = 0xCC2E9BF0;

    private BaiduMap mBaiduMap;
    private WalkingRouteLine mRouteLine;
    private List<Overlay> mOverlayList = new ArrayList<>();

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(WalkingRouteLine line) {
        this.mRouteLine = line;
    }

    /**
     * 添加到地图: replaces what this overlay drew before.
     */
    public void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<LatLng> points = getPoints();
        if (points.size() >= 2) {
            mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions()
                    .width(ROUTE_WIDTH)
                    .color(ROUTE_COLOR)
                    .points(points)));
        }
    }

    /**
     * 从地图上移除
     */
    public void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使所有覆盖物都在合适的视野内
     */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : getPoints()) {
            builder.include(point);
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        if (mRouteLine == null || mRouteLine.getAllStep() == null) {
            return points;
        }
        for (WalkingRouteLine.WalkingStep step : mRouteLine.getAllStep()) {
            if (step.getWayPoints() == null) {
                continue;
            }
            for (LatLng point : step.getWayPoints()) {
                // 相邻步骤首尾相同的点只保留一个
                if (point != null && (points.isEmpty() || !points.get(points.size() - 1).equals(point))) {
                    points.add(point);
                }
            }
        }
        return points;
    }
}
