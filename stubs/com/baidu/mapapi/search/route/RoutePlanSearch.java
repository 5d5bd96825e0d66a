// Stand-in for the Baidu search SDK's RoutePlanSearch: answers a walking request, later on the main thread, with one straight line between its ends.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    /** Releases the search: an answer still on its way reaches no listener. */
    public void destroy() {
        mListener = null;
    }

    /**
     * Unlike the Baidu SDK, which asks its route service for a path along streets, this stub
     * queries no service and cannot fail for network reasons; the only error it gives is
     * RESULT_NOT_FOUND when an end has no coordinates.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null) {
            return false;
        }
        final WalkingRouteResult result = new WalkingRouteResult();
        LatLng from = option.getFrom() == null ? null : option.getFrom().getLocation();
        LatLng to = option.getTo() == null ? null : option.getTo().getLocation();
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(from);
            points.add(to);
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
            steps.add(new WalkingRouteLine.WalkingStep(points));
            result.getRouteLines().add(new WalkingRouteLine(steps));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener listener = mListener;
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }
}
