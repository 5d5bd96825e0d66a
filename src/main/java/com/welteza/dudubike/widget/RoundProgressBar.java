/*
 * Draws a spinning loading ring: a full track circle in one colour and a quarter arc in another.
 * The arc's start angle follows the uptime clock and makes one turn per ROUND_MILLIS. Each onDraw
 * requests the next animation frame, so the ring keeps turning for as long as the view is being
 * drawn.
 */
package com.welteza.dudubike.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.welteza.dudubike.R;

/**
 * 圆环加载条：灰色圆环上一段绿色圆弧不停旋转（转一圈 1 秒）。只在显示时重绘。
 */
public class RoundProgressBar extends View {

    /**
     * The time for one full turn of the arc, in milliseconds.
     */
    private static final long ROUND_MILLIS = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTrackColor;
    private final int mArcColor;
    /**
     * The oval is reused on every frame so that onDraw does not allocate.
     */
    private final RectF mOval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackColor = ContextCompat.getColor(context, R.color.color_progress_track);
        mArcColor = ContextCompat.getColor(context, R.color.view_bg_green);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the smaller content side, and the radius gives up half a stroke
        // on each side so the ring stays inside the padding. For example, 100 px gives a 10 px
        // stroke and a radius of 45.
        float stroke = size / 10f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStrokeWidth(stroke);

        mPaint.setColor(mTrackColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // The angle comes from the clock, not a frame count, so the speed does not depend on the
        // frame rate. For example, 250 ms into a turn gives 90 degrees.
        float start = (SystemClock.uptimeMillis() % ROUND_MILLIS) * 360f / ROUND_MILLIS;
        mPaint.setColor(mArcColor);
        // The -90 moves zero degrees from the 3 o'clock position to 12 o'clock, and the arc sweeps
        // 90 degrees clockwise from there.
        canvas.drawArc(mOval, start - 90, 90, false, mPaint);
        // Asks for another draw on the next animation frame, which keeps the arc moving.
        postInvalidateOnAnimation();
    }
}
