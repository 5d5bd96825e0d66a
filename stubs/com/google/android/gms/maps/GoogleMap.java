// Stand-in for Google Play services' GoogleMap: keeps markers, lines, areas, camera and listeners, and draws them plainly.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Positions are projected with Web Mercator (256 dp tiles, as the real map does), centred on the camera target.
 * Taps report the topmost marker hit, else the tapped position; drags move the camera and report onCameraMove.
 * With the my-location layer on, fixes come from Android's LocationManager on the main looper.
 * Call from the main thread.
 */
public final class GoogleMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnPoiClickListener {
        void onPoiClick(PointOfInterest pointOfInterest);
    }

    private static final int BACKGROUND = Color.rgb(234, 230, 223);
    private static final int PIN_COLOR = Color.rgb(229, 57, 53);
    private static final int LOCATION_COLOR = Color.rgb(66, 133, 244);

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f);

    private View mView;
    private float mDensity = 1f;

    private boolean mMyLocationEnabled;
    private boolean mLocationRegistered;
    private Location mMyLocation;

    private OnMyLocationChangeListener mOnMyLocationChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnCameraMoveListener mOnCameraMoveListener;
    private OnMapLongClickListener mOnMapLongClickListener;

    private final Runnable mOnChange = new Runnable() {
        @Override
        public void run() {
            for (Iterator<Marker> it = mMarkers.iterator(); it.hasNext(); ) {
                if (it.next().isRemoved()) it.remove();
            }
            for (Iterator<Polyline> it = mPolylines.iterator(); it.hasNext(); ) {
                if (it.next().isRemoved()) it.remove();
            }
            redraw();
        }
    };

    private final android.location.LocationListener mMyLocationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onMyLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        updateLocationLayer();
        redraw();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mOnCameraMoveListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mOnMapLongClickListener = listener;
    }

    /**
     * The stand-in shows no info windows, so this listener is never called.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    /**
     * The stand-in shows no info windows, so this listener is never called.
     */
    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
    }

    /**
     * Removes all markers, lines and areas; their remove() stays safe to call.
     */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mPolygons.clear();
        redraw();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mOnChange);
        mMarkers.add(marker);
        redraw();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, mOnChange);
        mPolylines.add(polyline);
        redraw();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        mPolygons.add(polygon);
        redraw();
        return polygon;
    }

    /**
     * Moves at once; onCameraMove follows on the main looper, as with the real map.
     */
    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : mCamera.target;
        mCamera = new CameraPosition(target, update.zoom);
        redraw();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraMoveListener != null) mOnCameraMoveListener.onCameraMove();
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    // ----- used by SupportMapFragment's view -----

    void attach(View view) {
        mView = view;
        mDensity = view.getResources().getDisplayMetrics().density;
        updateLocationLayer();
        redraw();
    }

    void detach() {
        if (mLocationRegistered && mView != null) {
            locationManager(mView.getContext()).removeUpdates(mMyLocationListener);
        }
        mLocationRegistered = false;
        mView = null;
    }

    void onTap(float x, float y) {
        Marker hit = markerAt(x, y);
        if (hit != null) {
            if (mOnMarkerClickListener != null) mOnMarkerClickListener.onMarkerClick(hit);
            return;
        }
        if (mOnMapClickListener != null) mOnMapClickListener.onMapClick(fromScreen(x, y));
    }

    void onLongPress(float x, float y) {
        if (mOnMapLongClickListener != null) mOnMapLongClickListener.onMapLongClick(fromScreen(x, y));
    }

    void onDrag(float dx, float dy) {
        if (mView == null) return;
        LatLng target = fromScreen(mView.getWidth() / 2f + dx, mView.getHeight() / 2f + dy);
        mCamera = new CameraPosition(target, mCamera.zoom);
        redraw();
        if (mOnCameraMoveListener != null) mOnCameraMoveListener.onCameraMove();
    }

    void draw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        for (Polygon polygon : mPolygons) {
            Path path = path(polygon.getPoints(), true);
            if (path == null) continue;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(polygon.getFillColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(polygon.getStrokeColor());
            mPaint.setStrokeWidth(polygon.getStrokeWidth());
            canvas.drawPath(path, mPaint);
        }
        for (Polyline polyline : mPolylines) {
            Path path = path(polyline.getPoints(), false);
            if (path == null) continue;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(polyline.getColor());
            mPaint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, mPaint);
        }
        if (mMyLocationEnabled && mMyLocation != null) {
            PointF p = toScreen(new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 9 * mDensity, mPaint);
            mPaint.setColor(LOCATION_COLOR);
            canvas.drawCircle(p.x, p.y, 7 * mDensity, mPaint);
        }
        for (Marker marker : drawOrder()) {
            RectF bounds = bounds(marker);
            Bitmap bitmap = bitmap(marker);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bounds, null);
            } else {
                drawPin(canvas, bounds);
            }
        }
    }

    // ----- helpers -----

    private void redraw() {
        if (mView != null) mView.postInvalidate();
    }

    private void onMyLocation(Location location) {
        mMyLocation = location;
        redraw();
        if (mOnMyLocationChangeListener != null) mOnMyLocationChangeListener.onMyLocationChange(location);
    }

    private void updateLocationLayer() {
        if (mView == null) return;
        LocationManager manager = locationManager(mView.getContext());
        if (mMyLocationEnabled && !mLocationRegistered) {
            try {
                for (String provider : manager.getProviders(true)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (mMyLocation == null || last.getTime() > mMyLocation.getTime())) {
                        mMyLocation = last;
                    }
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        manager.requestLocationUpdates(provider, 1000L, 0f, mMyLocationListener, Looper.getMainLooper());
                    }
                }
                mLocationRegistered = true;
            } catch (SecurityException e) {
                // No location permission: the layer stays empty.
                e.printStackTrace();
            }
        } else if (!mMyLocationEnabled && mLocationRegistered) {
            manager.removeUpdates(mMyLocationListener);
            mLocationRegistered = false;
        }
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private double worldSize() {
        return 256.0 * mDensity * Math.pow(2.0, mCamera.zoom);
    }

    private double worldX(LatLng p, double size) {
        return (p.longitude + 180.0) / 360.0 * size;
    }

    private double worldY(LatLng p, double size) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    private PointF toScreen(LatLng p) {
        double size = worldSize();
        int w = mView != null ? mView.getWidth() : 0;
        int h = mView != null ? mView.getHeight() : 0;
        float x = (float) (worldX(p, size) - worldX(mCamera.target, size) + w / 2.0);
        float y = (float) (worldY(p, size) - worldY(mCamera.target, size) + h / 2.0);
        return new PointF(x, y);
    }

    private LatLng fromScreen(float x, float y) {
        double size = worldSize();
        int w = mView != null ? mView.getWidth() : 0;
        int h = mView != null ? mView.getHeight() : 0;
        double wx = worldX(mCamera.target, size) + x - w / 2.0;
        double wy = worldY(mCamera.target, size) + y - h / 2.0;
        double lng = wx / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(lat, lng);
    }

    private Path path(List<LatLng> points, boolean close) {
        if (points.isEmpty()) return null;
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = toScreen(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }

    /**
     * Markers with a position, lowest z-index first (ties in the order added).
     */
    private List<Marker> drawOrder() {
        List<Marker> list = new ArrayList<>();
        for (Marker marker : mMarkers) {
            if (marker.getPosition() != null) list.add(marker);
        }
        Collections.sort(list, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return list;
    }

    private Bitmap bitmap(Marker marker) {
        if (marker.getIcon() == null || mView == null) return null;
        return marker.getIcon().getBitmap(mView.getResources());
    }

    /**
     * The image's box, anchored at its bottom centre on the marker's position.
     */
    private RectF bounds(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        Bitmap bitmap = bitmap(marker);
        float w = bitmap != null ? bitmap.getWidth() : 18 * mDensity;
        float h = bitmap != null ? bitmap.getHeight() : 28 * mDensity;
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    private void drawPin(Canvas canvas, RectF b) {
        float r = b.width() / 2;
        Path pin = new Path();
        pin.moveTo(b.centerX(), b.bottom);
        pin.lineTo(b.left + r * 0.3f, b.top + r * 1.5f);
        pin.lineTo(b.right - r * 0.3f, b.top + r * 1.5f);
        pin.close();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(PIN_COLOR);
        canvas.drawPath(pin, mPaint);
        canvas.drawCircle(b.centerX(), b.top + r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(b.centerX(), b.top + r, r * 0.4f, mPaint);
    }

    private Marker markerAt(float x, float y) {
        List<Marker> order = drawOrder();
        for (int i = order.size() - 1; i >= 0; i--) {
            if (bounds(order.get(i)).contains(x, y)) return order.get(i);
        }
        return null;
    }
}
