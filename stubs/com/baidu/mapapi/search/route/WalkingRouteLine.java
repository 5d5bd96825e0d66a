// Stand-in for the Baidu search SDK's WalkingRouteLine: a walking route made of steps with way points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(List<WalkingStep> steps) {
        setSteps(steps);
    }

    public static class WalkingStep extends RouteStep {

        WalkingStep(List<LatLng> wayPoints) {
            setWayPoints(wayPoints);
        }
    }
}
