// Stand-in for Google Play services' SupportMapFragment: a support-library Fragment whose view draws its GoogleMap.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view draws the GoogleMap on a Canvas itself; the library's fragment instead hosts a
        // MapView that shows Google map tiles.
        MapCanvasView view = new MapCanvasView(inflater.getContext(), mMap);
        mMap.attach(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        mMap.detach();
        super.onDestroyView();
    }

    /**
     * The callback always runs later on the main looper, never inside this call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    /**
     * Draws the map and turns taps, long presses and drags into map events.
     */
    private static class MapCanvasView extends View {

        private final GoogleMap mMap;
        private final GestureDetector mDetector;

        MapCanvasView(Context context, GoogleMap map) {
            super(context);
            mMap = map;
            mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    mMap.onTap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    mMap.onLongPress(e.getX(), e.getY());
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    mMap.onDrag(distanceX, distanceY);
                    return true;
                }
            });
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mMap.draw(canvas);
        }
    }
}
