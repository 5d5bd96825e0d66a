/*
 * Wraps any adapter so that each row becomes a MenuLayout, a frame whose content view slides left
 * over a strip of buttons built from a SwipeMenu. A DOWN records the row and closes any other open
 * row. A mostly horizontal move past the touch slop enters the swipe state and drags the content.
 * On release, the row stays open or closes depending on how far it slid. mOpenView tracks the
 * single open row, and the adapter closes recycled rows that no longer show it.
 */
package com.welteza.dudubike.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 侧滑菜单列表：向左滑动一行露出 SwipeMenuCreator 创建的菜单，滑过菜单宽度一半松手保持打开，
 * 否则收回。同一时间只打开一行。
 */
public class SwipeMenuListView extends ListView {

    /**
     * Gesture states: undecided, dragging a row sideways, or scrolling the list; each DOWN resets
     * to undecided.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_SWIPE = 1;
    private static final int TOUCH_STATE_SCROLL = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchState;
    /**
     * Adapter position under the DOWN, reported to the swipe listener.
     */
    private int mTouchPosition;
    /**
     * Row under the current gesture, or null when the touched view is not a menu row, such as a
     * header or empty space.
     */
    private MenuLayout mTouchView;
    /**
     * The one row resting open, or null.
     */
    private MenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Drops references to rows built for the previous adapter.
        mOpenView = null;
        mTouchView = null;
        // A null adapter is passed through unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        mOnSwipeListener = onSwipeListener;
    }

    /**
     * Starts gesture tracking on DOWN and takes the gesture over once a swipe begins, so the row's
     * children stop getting its moves.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipeStart(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Handles moves that reach the list directly, drags the row during a swipe, and settles it on
     * release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves can arrive here without passing the intercept check, for instance when no
                // child took the DOWN, so a swipe may begin here too.
                if (mTouchState == TOUCH_STATE_NONE && checkSwipeStart(ev)) {
                    // 列表自己不再处理这次触摸（取消按下和长按）
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mTouchState == TOUCH_STATE_SWIPE) {
                    // Drag is measured from the row's rest position: on an open row with a 200 px
                    // menu, moving 50 px right gives -150, and setOffset clamps to -200..0.
                    float start = mTouchView.isOpen() ? -mTouchView.getMenuWidth() : 0;
                    mTouchView.setOffset(start + ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SWIPE) {
                    mTouchState = TOUCH_STATE_NONE;
                    // With a 200 px menu, a release at -120 opens the row and a release at -80
                    // closes it.
                    boolean open = mTouchView.getOffset() < -mTouchView.getMenuWidth() / 2f;
                    mTouchView.setOpen(open);
                    // Records this row as the single open row, or clears the record.
                    mOpenView = open ? mTouchView : null;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    // The list's own handling does not see this release.
                    return true;
                }
                // Any other release resets the state, including after a vertical scroll.
                mTouchState = TOUCH_STATE_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 按下：记下位置和所在行，收起其他已打开的行
     */
    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        // Off any row this gives INVALID_POSITION, the child index falls out of range, getChildAt
        // returns null, and no swipe can start.
        mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
        mTouchView = view instanceof MenuLayout ? (MenuLayout) view : null;
        // Pressing the open row itself keeps it open, so it can be dragged shut or its buttons
        // pressed.
        if (mOpenView != null && mOpenView != mTouchView) {
            mOpenView.setOpen(false);
            mOpenView = null;
        }
    }

    /**
     * 横向移动超过 touchSlop 且大于纵向移动时开始侧滑
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        // Once the gesture is decided, or with no row or a zero-width menu, nothing new is decided
        // and the result only reports whether a swipe is running.
        if (mTouchState != TOUCH_STATE_NONE || mTouchView == null || mTouchView.getMenuWidth() == 0) {
            return mTouchState == TOUCH_STATE_SWIPE;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // With a 16 px slop, moving 30 px across and 10 px down starts a swipe; 5 across and 20
        // down marks a scroll, and that gesture can no longer swipe.
        if (dx > mTouchSlop && dx > dy) {
            mTouchState = TOUCH_STATE_SWIPE;
            if (getParent() != null) {
                // Stops parent views from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeStart(mTouchPosition);
            }
            return true;
        } else if (dy > mTouchSlop) {
            mTouchState = TOUCH_STATE_SCROLL;
        }
        return false;
    }

    public interface OnMenuItemClickListener {
        /**
         * Receives the row's adapter position, the row's menu, and the index of the tapped button
         * within it.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Brackets one drag with the row's adapter position: start when the drag begins, end on
     * release or cancel.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * 一行：菜单在下层靠右，内容在上层，内容左移露出菜单
     */
    private class MenuLayout extends FrameLayout {

        private View mContentView;
        private LinearLayout mMenuView;
        private int mMenuWidth;
        /**
         * Adapter position the row last showed, set in getView and used for button callbacks and
         * the recycle check.
         */
        private int mPosition;
        /**
         * Whether the row rests open; only setOpen changes it, dragging does not.
         */
        private boolean mOpen;

        /**
         * Adds the button strip first so it lies under the content, then adds the content on top
         * and starts closed.
         */
        MenuLayout(View contentView, final SwipeMenu menu) {
            super(contentView.getContext());
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView itemView = new ImageView(getContext());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setBackground(item.getBackground());
                itemView.setImageDrawable(item.getIcon());
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            // Each button reports its own index and then closes the row.
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index);
                        }
                        setOpen(false);
                    }
                });
                mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The strip's width is the sum of item widths; two 150 px items give 300 px.
                mMenuWidth += item.getWidth();
            }
            // Right-aligned, so sliding the content left uncovers it.
            addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            setContentView(contentView);
            setOpen(false);
        }

        /**
         * Swaps in the view returned by the wrapped adapter; if that adapter returns the same
         * recycled view, nothing changes.
         */
        void setContentView(View contentView) {
            if (mContentView == contentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = contentView;
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // Width always fills the row; height follows the content's own params, or wraps
            // content when there are none.
            addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        }

        int getMenuWidth() {
            return mMenuWidth;
        }

        boolean isOpen() {
            return mOpen;
        }

        float getOffset() {
            return mContentView.getTranslationX();
        }

        void setOffset(float offset) {
            // Clamps between fully open, -mMenuWidth, and closed, 0.
            offset = Math.max(-mMenuWidth, Math.min(0, offset));
            mContentView.setTranslationX(offset);
            // Hides the strip whenever the content fully covers it.
            mMenuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }

        void setOpen(boolean open) {
            mOpen = open;
            // Jumps straight to the end position, with no animation.
            setOffset(open ? -mMenuWidth : 0);
        }
    }

    /**
     * 把原适配器的每一行包进 MenuLayout
     */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {

        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        /**
         * Reuses a MenuLayout by giving its old content view to the wrapped adapter as
         * convertView, so that adapter's recycling keeps working; only new rows get a SwipeMenu
         * from the creator, so a menu is built once per row view, not per bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout;
            if (convertView instanceof MenuLayout) {
                layout = (MenuLayout) convertView;
                layout.setContentView(mAdapter.getView(position, layout.mContentView, parent));
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                // Without a creator the menu is empty, its width is zero, and the row never
                // swipes.
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new MenuLayout(mAdapter.getView(position, null, parent), menu);
            }
            // 复用的行若是别的位置上打开的那一行，收起
            if (layout != mOpenView || layout.mPosition != position) {
                layout.setOpen(false);
                if (layout == mOpenView) {
                    mOpenView = null;
                }
            }
            // Set after the check, which compares against the position the row showed before.
            layout.mPosition = position;
            return layout;
        }

        /**
         * Observers go straight to the wrapped adapter, so its data changes reach the list.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
