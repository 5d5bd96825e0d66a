// Stand-in for the Baidu map SDK's MapView: a FrameLayout holding the drawing surface, a compass slot and a removable logo (child 2).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private MapSurface mSurface;
    private BaiduMap mMap;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mSurface = new MapSurface(context, this);
        mMap = new BaiduMap(this);
        // [0] the map itself
        addView(mSurface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // [1] the compass slot (the stand-in draws no compass)
        addView(new View(context), new LayoutParams(0, 0, Gravity.TOP | Gravity.END));
        // [2] the logo, which the app removes
        TextView logo = new TextView(context);
        // A grey text label stands in for the logo, where the Baidu MapView shows a logo image.
        logo.setText("map");
        logo.setTextColor(Color.GRAY);
        logo.setTextSize(10);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        logo.setPadding(pad, pad, pad, pad);
        addView(logo, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    /** Always the same map. */
    public BaiduMap getMap() {
        return mMap;
    }

    /** The ground length (metres) of the scale bar at the current zoom; always at least 10. */
    public int getMapLevel() {
        return mMap.getScaleMeters();
    }

    /**
     * Does nothing here, while the Baidu MapView resumes map rendering; this surface redraws
     * whenever it is invalidated, whatever the lifecycle.
     */
    public void onResume() {
    }

    /**
     * Does nothing here, while the Baidu MapView pauses map rendering, so drawing and gestures go
     * on after a pause.
     */
    public void onPause() {
    }

    /** Stops drawing and calling the listeners. */
    public void onDestroy() {
        mMap.destroy();
    }

    /** Redraws the map; callable from any thread. */
    void invalidateMap() {
        if (mSurface != null) {
            mSurface.postInvalidate();
        }
    }

    /** The drawing and touch surface. */
    private static class MapSurface extends View {
        private final MapView mOwner;
        private final GestureDetector mGestureDetector;
        private final ScaleGestureDetector mScaleDetector;

        MapSurface(Context context, MapView owner) {
            super(context);
            mOwner = owner;
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    mOwner.mMap.onTap(e.getX(), e.getY(), getWidth(), getHeight());
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (!mScaleDetector.isInProgress()) {
                        mOwner.mMap.onGestureMove(distanceX, distanceY, 1f, getWidth() / 2f, getHeight() / 2f,
                                getWidth(), getHeight());
                    }
                    return true;
                }
            });
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    mOwner.mMap.onGestureMove(0f, 0f, detector.getScaleFactor(), detector.getFocusX(),
                            detector.getFocusY(), getWidth(), getHeight());
                    return true;
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mOwner.mMap.draw(canvas, getWidth(), getHeight());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mOwner.mMap.isDestroyed()) {
                return false;
            }
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mOwner.mMap.onGestureEnd();
            }
            return true;
        }
    }
}
