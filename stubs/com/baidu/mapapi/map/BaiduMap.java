// Stand-in for the Baidu map SDK's BaiduMap: keeps overlays, camera, location dot and listeners, draws them plainly (Web Mercator) and turns taps and drags into the listeners' calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Overlays, camera, location dot and listeners are kept in memory and drawn with Canvas: a
 * background colour and a 256 dp grid, then polygons, polylines, the location dot and markers by
 * zIndex, each placed with Web Mercator around the camera target. Taps and drag or pinch moves
 * passed to onTap and onGestureMove become marker or map clicks and status-listener calls. Unlike
 * the Baidu SDK, no map tiles, labels or POIs are drawn, and animateMapStatus jumps instead of
 * animating. Overlays may be added from any thread under the list's lock, while gesture state is
 * main-thread only.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** Reasons passed to onMapStatusChangeStart(MapStatus, int). */
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;
    private static final double EARTH_RADIUS = 6378137.0;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        /**
         * Never called by this stub, which has no POIs: a tap that hits no marker always goes to
         * onMapClick, whereas the Baidu SDK calls this method for taps on a map POI.
         */
        boolean onMapPoiClick(MapPoi poi);
    }

    private final MapView mMapView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final float mDensity;
    /** Overlays in the order they were added; guarded by itself (overlays come from worker threads too). */
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final UiSettings mUiSettings = new UiSettings();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private volatile MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private volatile MyLocationData mLocationData;
    private volatile boolean mMyLocationEnabled;
    private volatile int mMapType = MAP_TYPE_NORMAL;
    private volatile Point mCompassPosition;
    private volatile OnMapStatusChangeListener mStatusListener;
    private volatile OnMarkerClickListener mMarkerClickListener;
    private volatile OnMapClickListener mMapClickListener;
    private volatile boolean mDestroyed;
    /** True while a drag or pinch is moving the map; main thread only. */
    private boolean mGestureMoving;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
        mDensity = mapView.getResources().getDisplayMetrics().density;
    }

    /**
     * The type is only stored, and draw ignores it, so every type looks the same here, whereas the
     * Baidu SDK switches between map types such as normal and satellite.
     */
    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    /**
     * The point is only stored and no compass is drawn, unlike the Baidu SDK, which places its
     * compass there.
     */
    public void setCompassPosition(Point point) {
        mCompassPosition = point;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
        invalidate();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    /** Never null. */
    public MapStatus getMapStatus() {
        return mStatus;
    }

    /** Moves the camera at once; the status listener then hears start, change and finish on the main thread. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null || mDestroyed) {
            return;
        }
        MapStatus old = mStatus;
        LatLng target = update.target != null ? update.target : old.target;
        float zoom = Float.isNaN(update.zoom) ? old.zoom : update.zoom;
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            zoom = zoomToFit(update.bounds.northeast, update.bounds.southwest);
        }
        final MapStatus status = new MapStatus(target, clampZoom(zoom));
        mStatus = status;
        invalidate();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = mStatusListener;
                if (listener == null || mDestroyed) {
                    return;
                }
                listener.onMapStatusChangeStart(status);
                listener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
                listener.onMapStatusChange(status);
                listener.onMapStatusChangeFinish(status);
            }
        });
    }

    /** Removes every overlay (their remove() then does nothing); the location dot stays. */
    public void clear() {
        synchronized (mOverlays) {
            for (Overlay overlay : mOverlays) {
                overlay.map = null;
            }
            mOverlays.clear();
        }
        invalidate();
    }

    /** Returns the live overlay (a Marker, Polyline or Polygon), the same object taps hand back. */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        synchronized (mOverlays) {
            overlay.map = this;
            mOverlays.add(overlay);
        }
        invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        synchronized (mOverlays) {
            if (overlay.map != this) {
                return;
            }
            overlay.map = null;
            mOverlays.remove(overlay);
        }
        invalidate();
    }

    void invalidate() {
        mMapView.invalidateMap();
    }

    void destroy() {
        mDestroyed = true;
        invalidate();
    }

    boolean isDestroyed() {
        return mDestroyed;
    }

    /** Ground size of a scale bar about 100 dp long, in metres, rounded to a plain number (at least 10). */
    int getScaleMeters() {
        MapStatus status = mStatus;
        double meters = metersPerPixel(status.target.latitude, status.zoom) * 100 * mDensity;
        int[] steps = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000,
                200000, 500000, 1000000, 2000000};
        for (int step : steps) {
            if (step >= meters) {
                return step;
            }
        }
        return steps[steps.length - 1];
    }

    // ---------------------------------------------------------------- projection

    private double worldSize(float zoom) {
        return 256.0 * mDensity * Math.pow(2, zoom);
    }

    private double metersPerPixel(double latitude, float zoom) {
        return 2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(latitude)) / worldSize(zoom);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Web Mercator x of a longitude, 0..1. */
    private static double mercX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Web Mercator y of a latitude, 0 (north) ..1 (south). */
    private static double mercY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromMerc(double x, double y) {
        double longitude = x * 360.0 - 180.0;
        double latitude = 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, longitude);
    }

    private PointF toScreen(LatLng point, MapStatus status, int width, int height) {
        double size = worldSize(status.zoom);
        double dx = mercX(point.longitude) - mercX(status.target.longitude);
        if (dx > 0.5) {
            dx -= 1;
        } else if (dx < -0.5) {
            dx += 1;
        }
        double dy = mercY(point.latitude) - mercY(status.target.latitude);
        return new PointF((float) (width / 2.0 + dx * size), (float) (height / 2.0 + dy * size));
    }

    private LatLng fromScreen(float x, float y, MapStatus status, int width, int height) {
        double size = worldSize(status.zoom);
        double mx = mercX(status.target.longitude) + (x - width / 2.0) / size;
        double my = mercY(status.target.latitude) + (y - height / 2.0) / size;
        mx = mx - Math.floor(mx);
        my = Math.max(0, Math.min(1, my));
        return fromMerc(mx, my);
    }

    private float zoomToFit(LatLng northeast, LatLng southwest) {
        int width = mMapView.getWidth();
        int height = mMapView.getHeight();
        if (width <= 0 || height <= 0) {
            width = mMapView.getResources().getDisplayMetrics().widthPixels;
            height = mMapView.getResources().getDisplayMetrics().heightPixels;
        }
        double spanX = Math.abs(mercX(northeast.longitude) - mercX(southwest.longitude));
        double spanY = Math.abs(mercY(southwest.latitude) - mercY(northeast.latitude));
        double base = 256.0 * mDensity;
        double fitX = spanX > 0 ? width * 0.8 / (spanX * base) : Double.MAX_VALUE;
        double fitY = spanY > 0 ? height * 0.8 / (spanY * base) : Double.MAX_VALUE;
        double fit = Math.min(fitX, fitY);
        if (fit == Double.MAX_VALUE) {
            return MAX_ZOOM;
        }
        return (float) (Math.log(fit) / Math.log(2));
    }

    // ---------------------------------------------------------------- drawing

    private List<Overlay> snapshot() {
        synchronized (mOverlays) {
            return new ArrayList<Overlay>(mOverlays);
        }
    }

    /** Markers from bottom to top: by zIndex, later ones above earlier ones. */
    private static List<Marker> markersByZ(List<Overlay> overlays) {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getPositionInternal() != null) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        return markers;
    }

    /** Where the marker's image sits on screen: its bottom centre on the point (a dot is centred). */
    private RectF markerBounds(Marker marker, Bitmap bitmap, MapStatus status, int width, int height) {
        PointF p = toScreen(marker.getPositionInternal(), status, width, height);
        if (bitmap == null) {
            float r = 6 * mDensity;
            return new RectF(p.x - r, p.y - r, p.x + r, p.y + r);
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    private Path path(List<LatLng> points, MapStatus status, int width, int height, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = toScreen(points.get(i), status, width, height);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    void draw(Canvas canvas, int width, int height) {
        Paint paint = mPaint;
        paint.reset();
        paint.setAntiAlias(true);
        canvas.drawColor(0xFFF2EFE9);
        if (mDestroyed) {
            return;
        }
        MapStatus status = mStatus;
        Context context = mMapView.getContext();

        // a light grid, one line per 256 dp tile, so moves can be seen
        double size = worldSize(status.zoom);
        double tile = 256.0 * mDensity;
        double originX = width / 2.0 - mercX(status.target.longitude) * size;
        double originY = height / 2.0 - mercY(status.target.latitude) * size;
        paint.setColor(0xFFE0DBD2);
        paint.setStrokeWidth(mDensity);
        for (double x = originX % tile - tile; x < width; x += tile) {
            canvas.drawLine((float) x, 0, (float) x, height, paint);
        }
        for (double y = originY % tile - tile; y < height; y += tile) {
            canvas.drawLine(0, (float) y, width, (float) y, paint);
        }

        List<Overlay> overlays = snapshot();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polygon) {
                Polygon polygon = (Polygon) overlay;
                if (polygon.points == null) {
                    continue;
                }
                Path path = path(polygon.points, status, width, height, true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(polygon.fillColor);
                canvas.drawPath(path, paint);
                if (polygon.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(polygon.stroke.strokeWidth);
                    paint.setColor(polygon.stroke.color);
                    canvas.drawPath(path, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                Polyline polyline = (Polyline) overlay;
                if (polyline.points == null) {
                    continue;
                }
                paint.setStrokeWidth(polyline.width);
                paint.setColor(polyline.color);
                canvas.drawPath(path(polyline.points, status, width, height, false), paint);
            }
        }

        MyLocationData location = mLocationData;
        if (mMyLocationEnabled && location != null) {
            PointF p = toScreen(new LatLng(location.latitude, location.longitude), status, width, height);
            float radius = (float) (location.accuracy / metersPerPixel(location.latitude, status.zoom));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x301E90FF);
            canvas.drawCircle(p.x, p.y, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 9 * mDensity, paint);
            paint.setColor(0xFF1E90FF);
            canvas.drawCircle(p.x, p.y, 7 * mDensity, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : markersByZ(overlays)) {
            Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(context);
            RectF bounds = markerBounds(marker, bitmap, status, width, height);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bounds, paint);
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2 + mDensity, paint);
                paint.setColor(0xFFE53935);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2 - mDensity, paint);
            }
        }
    }

    // ---------------------------------------------------------------- gestures (main thread)

    /** A tap: the topmost marker under it goes to onMarkerClick, anything else to onMapClick. */
    void onTap(float x, float y, int width, int height) {
        if (mDestroyed) {
            return;
        }
        MapStatus status = mStatus;
        Context context = mMapView.getContext();
        List<Marker> markers = markersByZ(snapshot());
        float slop = 4 * mDensity;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(context);
            RectF bounds = markerBounds(marker, bitmap, status, width, height);
            bounds.inset(-slop, -slop);
            if (bounds.contains(x, y)) {
                OnMarkerClickListener listener = mMarkerClickListener;
                if (listener != null) {
                    listener.onMarkerClick(marker);
                }
                return;
            }
        }
        OnMapClickListener listener = mMapClickListener;
        if (listener != null) {
            listener.onMapClick(fromScreen(x, y, status, width, height));
        }
    }

    /** A drag by (dx, dy) screen pixels (finger moved by minus that), or a pinch by scale around the focus. */
    void onGestureMove(float dx, float dy, float scale, float focusX, float focusY, int width, int height) {
        if (mDestroyed) {
            return;
        }
        OnMapStatusChangeListener listener = mStatusListener;
        MapStatus old = mStatus;
        if (!mGestureMoving) {
            mGestureMoving = true;
            if (listener != null) {
                listener.onMapStatusChangeStart(old);
                listener.onMapStatusChangeStart(old, REASON_GESTURE);
            }
        }
        float zoom = clampZoom(old.zoom + (float) (Math.log(scale) / Math.log(2)));
        double oldSize = worldSize(old.zoom);
        double newSize = worldSize(zoom);
        // the point under the focus stays under it; then the whole map shifts by the drag
        double fx = mercX(old.target.longitude) + (focusX - width / 2.0) / oldSize;
        double fy = mercY(old.target.latitude) + (focusY - height / 2.0) / oldSize;
        double cx = fx - (focusX - width / 2.0) / newSize + dx / newSize;
        double cy = fy - (focusY - height / 2.0) / newSize + dy / newSize;
        cx = cx - Math.floor(cx);
        cy = Math.max(0, Math.min(1, cy));
        MapStatus status = new MapStatus(fromMerc(cx, cy), zoom);
        mStatus = status;
        invalidate();
        if (listener != null) {
            listener.onMapStatusChange(status);
        }
    }

    void onGestureEnd() {
        if (!mGestureMoving) {
            return;
        }
        mGestureMoving = false;
        OnMapStatusChangeListener listener = mStatusListener;
        if (listener != null && !mDestroyed) {
            listener.onMapStatusChangeFinish(mStatus);
        }
    }
}
