// Stand-in for the Baidu search SDK's WalkingRoutePlanOption: the two ends of a walking route request.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {

    private PlanNode from;
    private PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    PlanNode getFrom() {
        return from;
    }

    PlanNode getTo() {
        return to;
    }
}
