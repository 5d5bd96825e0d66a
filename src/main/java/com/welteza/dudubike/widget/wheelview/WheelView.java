/*
 * A ScrollView over a vertical column of fixed-height text rows, with mOffset blank rows above and
 * below, so the first and last items can reach the middle slot. When a touch ends, a runnable
 * polls getScrollY until scrolling stops. It then snaps to the nearest row and selects it,
 * recoloring rows and notifying the listener. mSelectedIndex indexes mItems, while its row is
 * child mSelectedIndex + mOffset.
 */
package com.welteza.dudubike.widget.wheelview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：一列文字上下滚动，停下后对齐到最近的一项，中间一项为选中项。
 * offset 为选中项上下各显示的项数，可见项数为 offset * 2 + 1。
 */
public class WheelView extends ScrollView {

    /**
     * 选中项变化时回调，selectedIndex 为 items 中的下标
     */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Polling interval in milliseconds.
     */
    private static final int CHECK_DELAY = 50;
    private static final int ITEM_HEIGHT_DP = 44;

    private LinearLayout mViews;
    private List<String> mItems = new ArrayList<>();
    /**
     * Blank rows on each side; setItems and onMeasure read it, so call setOffset before setItems.
     */
    private int mOffset = 1;
    private int mItemHeight;
    private int mSelectedIndex;
    /**
     * Scroll position at the previous check; two equal readings mean scrolling has stopped.
     */
    private int mLastScrollY;
    private OnWheelViewListener mOnWheelViewListener;
    private int mSelectedColor;
    private int mNormalColor;

    /**
     * Checks every CHECK_DELAY ms after a touch ends; once the scroll stops, snaps to the nearest
     * item.
     */
    private final Runnable mScrollCheck = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            if (scrollY != mLastScrollY) {
                mLastScrollY = scrollY;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            // An empty list has nothing to snap to.
            if (mItems.isEmpty()) {
                return;
            }
            // Scroll 0 puts item 0 in the middle because of the blank rows above it; with 88 px
            // rows, stopping at 130 gives 1.48, which rounds to item 1, and the wheel slides to
            // 88.
            int index = Math.round(scrollY / (float) mItemHeight);
            // Keeps the index inside the list.
            index = Math.max(0, Math.min(index, mItems.size() - 1));
            smoothScrollTo(0, index * mItemHeight);
            selectItem(index);
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        mSelectedColor = ContextCompat.getColor(context, R.color.view_bg_green);
        mNormalColor = ContextCompat.getColor(context, R.color.color_tv_3);
        mItemHeight = CommonUtils.dp2px(ITEM_HEIGHT_DP, context);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    public void setOffset(int offset) {
        this.mOffset = offset;
    }

    public void setItems(List<String> items) {
        // Copies the caller's list; a null list throws here.
        mItems = new ArrayList<>(items);
        mViews.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mViews.addView(createItemView(""));
        }
        for (String item : mItems) {
            mViews.addView(createItemView(item));
        }
        for (int i = 0; i < mOffset; i++) {
            mViews.addView(createItemView(""));
        }
        // Resets to item 0 without calling the listener.
        mSelectedIndex = 0;
        scrollTo(0, 0);
        refreshItemColors();
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.mOnWheelViewListener = listener;
    }

    /**
     * 选中项在 items 中的下标
     */
    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        int padding = CommonUtils.dp2px(12, getContext());
        tv.setPadding(padding, 0, padding, 0);
        tv.setText(text);
        return tv;
    }

    private void selectItem(int index) {
        // Landing on the already selected item fires no callback.
        if (index == mSelectedIndex) {
            return;
        }
        mSelectedIndex = index;
        refreshItemColors();
        if (mOnWheelViewListener != null) {
            mOnWheelViewListener.onSelected(index, mItems.get(index));
        }
    }

    private void refreshItemColors() {
        for (int i = 0; i < mViews.getChildCount(); i++) {
            TextView tv = (TextView) mViews.getChildAt(i);
            // With offset 1, item 2 is child 3.
            tv.setTextColor(i == mSelectedIndex + mOffset ? mSelectedColor : mNormalColor);
        }
    }

    /**
     * The wheel is always as high as offset * 2 + 1 items.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With offset 2 and 88 px rows, the height is 5 rows, 440 px, whatever the parent offers.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A fling keeps moving after the finger lifts, so polling starts here; removing any
        // pending check first keeps a single polling loop.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mLastScrollY = getScrollY();
            removeCallbacks(mScrollCheck);
            postDelayed(mScrollCheck, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }
}
