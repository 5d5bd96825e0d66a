// Stand-in for the Baidu search SDK's RouteStep: one leg of a route, as its way points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteStep {

    private List<LatLng> wayPoints = new ArrayList<LatLng>();

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    protected void setWayPoints(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }
}
