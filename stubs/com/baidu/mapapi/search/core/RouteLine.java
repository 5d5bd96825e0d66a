// Stand-in for the Baidu search SDK's RouteLine: a route as a list of steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {

    private List<T> steps = new ArrayList<T>();

    public List<T> getAllStep() {
        return steps;
    }

    protected void setSteps(List<T> steps) {
        this.steps = steps;
    }
}
