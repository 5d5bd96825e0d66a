/*
 * Draws two balls at opposite ends of a circular orbit that makes one turn per ROUND_MILLIS, timed
 * by the uptime clock. As they turn, one ball grows while the other shrinks. Each onDraw requests
 * the next animation frame, so the animation runs for as long as the view keeps being drawn.
 */
package com.welteza.dudubike.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.welteza.dudubike.R;

/**
 * 双球旋转加载条：两个小球绕中心旋转，一大一小交替变化。只在显示时重绘。
 */
public class TwoBallRotationProgressBar extends View {

    private static final long ROUND_MILLIS = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mFirstColor;
    private final int mSecondColor;

    public TwoBallRotationProgressBar(Context context) {
        this(context, null);
    }

    public TwoBallRotationProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoBallRotationProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFirstColor = ContextCompat.getColor(context, R.color.view_bg_green);
        mSecondColor = ContextCompat.getColor(context, R.color.view_bg_orange);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The largest ball radius is a sixth of the smaller side, and the orbit is shortened by
        // that amount so a full-size ball stays inside the view. For example, 120 px gives a ball
        // radius of 20 and an orbit of 40.
        float maxBall = size / 6f;
        float orbit = size / 2f - maxBall;

        // phase is the fraction of the current turn, from 0 up to just under 1. For example, 300
        // ms gives 0.25, which is a quarter turn.
        double phase = (SystemClock.uptimeMillis() % ROUND_MILLIS) / (double) ROUND_MILLIS;
        double angle = phase * 2 * Math.PI;
        // The two balls swap sizes twice a turn.
        float scale = (float) (0.75 + 0.25 * Math.cos(angle * 2));
        // These are offsets from the centre. Because screen y points down, the angle runs
        // clockwise from the 3 o'clock position.
        float x = (float) (orbit * Math.cos(angle));
        float y = (float) (orbit * Math.sin(angle));

        mPaint.setColor(mFirstColor);
        canvas.drawCircle(cx + x, cy + y, maxBall * scale, mPaint);
        mPaint.setColor(mSecondColor);
        // The second ball sits mirrored through the centre, and 1.5 - scale mirrors its radius
        // too: at angle 0 the first ball is at full size and the second at half.
        canvas.drawCircle(cx - x, cy - y, maxBall * (1.5f - scale), mPaint);
        postInvalidateOnAnimation();
    }
}
