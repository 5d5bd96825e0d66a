// Stand-in for the Baidu map SDK's PolygonOptions: points, outline and fill colour of an area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies three or more non-null points, else throws; defaults are a 5 px black outline and black
 * fill.
 */
public final class PolygonOptions extends OverlayOptions {

    private List<LatLng> points;
    private Stroke stroke = new Stroke(5, 0xff000000);
    private int fillColor = 0xff000000;

    public PolygonOptions points(List<LatLng> points) {
        if (points == null || points.size() < 3 || points.contains(null)) {
            throw new IllegalArgumentException("a polygon needs at least 3 points, none of them null");
        }
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polygon(points, stroke, fillColor);
    }
}
