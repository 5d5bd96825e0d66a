/*
 * A ListView with a pull-down header and a footer, which report refresh and load-more requests to
 * one listener. Dragging down while the first position is at the top grows the header text's
 * height at a damped rate. Releasing at or past the threshold starts a refresh; releasing short of
 * it collapses the header. A load starts when an idle scroll leaves the footer in view, or when
 * the footer is tapped. The flags mPullRefreshing, mPullLoading and mNotData are shared by the
 * touch, scroll and stop methods, so the caller must end each request with stopRefresh,
 * stopLoadMore or setFooterNotData.
 */
package com.welteza.dudubike.widget.listview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.dudubike.R;

/**
 * 下拉刷新、上拉加载更多的ListView。头部下拉松手后回调onRefresh()，滑动停在底部或点击底部回调onLoadMore()。
 * setFooterNotData()后底部显示“没有更多数据”，滑动到底部不再自动加载（点击仍可加载），下一次刷新结束时恢复。
 */
public class WaterDropListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;// 下拉阻尼
    /**
     * Converted to px in initView, and used for the footer's height and for the header height held
     * during a refresh.
     */
    private static final int REFRESH_HEIGHT_DP = 60;// 松手刷新的高度

    private IWaterDropListViewListener mListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderText;
    private TextView mFooterText;

    /**
     * -1 means no touch Y is recorded, and onTouchEvent then takes the current raw Y, so the first
     * move has a zero delta.
     */
    private float mLastY = -1;
    /**
     * Pixel value of REFRESH_HEIGHT_DP: at density 2 it is 120 px, which takes 216 px of finger
     * travel.
     */
    private int mRefreshHeight;
    private boolean mPullLoadEnable = false;
    /**
     * Keeps the footer from being added again when setAdapter is called more than once.
     */
    private boolean mFooterAdded = false;
    /**
     * While true, header dragging and load-more are both blocked.
     */
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    /**
     * Stops scroll-triggered loading and keeps the footer label until stopRefresh clears it.
     */
    private boolean mNotData = false;

    public WaterDropListView(Context context) {
        super(context);
        initView(context);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaterDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFRESH_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        // Registers the view as its own scroll listener so idle scroll states reach
        // onScrollStateChanged.
        super.setOnScrollListener(this);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mHeaderText.setText(R.string.waterdrop_pull_refresh);
        // Hidden until the header has a positive height; setHeaderHeight keeps visibility in step
        // with height.
        mHeaderText.setVisibility(View.INVISIBLE);
        // 头部本身包住内容，下拉时改变的是文字的高度（高度0时不占位置）
        mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added as not selectable, so the header does not act as a list item.
        addHeaderView(mHeaderView, null, false);

        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        // Its fixed height equals the refresh threshold.
        mFooterText.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight));
        mFooterText.setText(R.string.waterdrop_load_more);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部要在setAdapter之前加入
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterText, null, false);
            // Applies a setPullLoadEnable call made before the adapter was set.
            mFooterText.setVisibility(mPullLoadEnable ? View.VISIBLE : View.GONE);
        }
        super.setAdapter(adapter);
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Disabling also drops a pending loading flag, so a stale load cannot block loads after
        // re-enabling.
        if (!enable) {
            mPullLoading = false;
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // Collapses the header that startRefresh held open.
        setHeaderHeight(0);
        mHeaderText.setText(R.string.waterdrop_pull_refresh);
        // 刷新后重新从第一页开始，恢复加载更多
        mNotData = false;
        // Leaves the loading label alone while a load is still running.
        if (!mPullLoading) {
            mFooterText.setText(R.string.waterdrop_load_more);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        // Keeps the no-more-data label if setFooterNotData was called.
        if (!mNotData) {
            mFooterText.setText(R.string.waterdrop_load_more);
        }
    }

    public void setFooterNotData() {
        mNotData = true;
        // Ends the current load, so a later footer tap can start another.
        mPullLoading = false;
        mFooterText.setText(R.string.waterdrop_not_data);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        // Holds the header open at the threshold height while the refresh runs.
        setHeaderHeight(mRefreshHeight);
        mHeaderText.setText(R.string.waterdrop_refreshing);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Refuses while disabled, already loading or refreshing, so onLoadMore never starts during
        // a refresh or twice at once.
        if (!mPullLoadEnable || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterText.setText(R.string.waterdrop_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        // The height lives in the text view's layout params, not in the header container, which
        // only wraps it.
        return mHeaderText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
        // Upward drags can push the sum negative; it is clamped to zero.
        lp.height = height < 0 ? 0 : height;
        mHeaderText.setLayoutParams(lp);
        mHeaderText.setVisibility(lp.height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Handles a move that arrives with no recorded Y, giving it a zero delta.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A positive delta opens the header; once it is open, any delta, up or down,
                // resizes it.
                if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Example: header at 40 px, finger moves down 18 px, header becomes 50 px.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    mHeaderText.setText(getHeaderHeight() >= mRefreshHeight
                            ? R.string.waterdrop_release_refresh : R.string.waterdrop_pull_refresh);
                    // Keeps the list pinned to its top while the header grows.
                    setSelection(0);
                }
                break;
            default:
                // Any action other than DOWN or MOVE, such as UP or CANCEL, ends the drag.
                mLastY = -1;
                if (!mPullRefreshing && getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
                    // With a 120 px threshold, releasing at 130 px refreshes, while releasing at
                    // 100 px snaps the header shut.
                    if (getHeaderHeight() >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The event always reaches the list too, so normal scrolling goes on beside the header
        // drag.
        return super.onTouchEvent(ev);
    }

    /**
     * The count includes header and footer: 1 header, 3 data rows and a footer give 5, and the
     * load fires when position 4 is visible as scrolling stops.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动停下时已看到底部（且有数据行）则自动加载更多
        if (scrollState == SCROLL_STATE_IDLE && !mNotData
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 刷新、加载更多的回调
     */
    public interface IWaterDropListViewListener {
        /**
         * Called after the header is released past the threshold; end it with stopRefresh.
         */
        void onRefresh();

        /**
         * Called when an idle scroll reaches the footer or the footer is tapped; end it with
         * stopLoadMore or setFooterNotData.
         */
        void onLoadMore();
    }
}
