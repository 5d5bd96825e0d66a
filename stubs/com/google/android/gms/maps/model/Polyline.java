// Stand-in for Google Play services' Polyline: a live line on the stand-in GoogleMap, drawn with round ends.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final Runnable onChange;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private boolean removed;

    /**
     * Made by the stand-in GoogleMap.addPolyline; onChange is run after remove().
     */
    public Polyline(PolylineOptions options, Runnable onChange) {
        this.onChange = onChange;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    /**
     * Caps, joints and patterns are not drawn by the stand-in: lines always have round ends.
     */
    public void setStartCap(Cap startCap) {
    }

    public void setEndCap(Cap endCap) {
    }

    public void setJointType(int jointType) {
    }

    public void setPattern(List<PatternItem> pattern) {
    }

    /**
     * Safe to repeat, and after GoogleMap.clear().
     */
    public void remove() {
        if (!removed) {
            removed = true;
            onChange.run();
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
