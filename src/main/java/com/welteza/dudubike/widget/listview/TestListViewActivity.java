/*
 * Demo screen with two lists over one shared adapter: a pull-to-refresh list shown at start and a
 * swipe-menu list shown by a button. Refresh and load-more requests from the pull list are faked:
 * each posts a runnable on mHandler that waits three seconds, builds ten sample items and sends a
 * message with what 1. disposeRequestData then either replaces the adapter's list (arg1 1) or
 * appends to it, stops the list's progress state and tells the adapter to redraw.
 */
package com.welteza.dudubike.widget.listview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.model.ModelSimple;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;
import com.welteza.dudubike.widget.swipemenulistview.SwipeMenu;
import com.welteza.dudubike.widget.swipemenulistview.SwipeMenuCreator;
import com.welteza.dudubike.widget.swipemenulistview.SwipeMenuItem;
import com.welteza.dudubike.widget.swipemenulistview.SwipeMenuListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class TestListViewActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {
    @Bind(R.id.btn_waterdrop)
    Button btnWaterdrop;
    @Bind(R.id.btn_swipemenu)
    Button btnSwipemenu;
    @Bind(R.id.btn_3)
    Button btn3;
    @Bind(R.id.lv_waterdrop)
    WaterDropListView lvWaterdrop;
    @Bind(R.id.lv_wipemenu)
    SwipeMenuListView lvSwipeMenu;
    @Bind(R.id.tv_not_data_hint)
    TextView tvNotDataHint;


    /**
     * handler
     */
    private MyHanlder mHandler = new MyHanlder(this);

    /**
     * 请求数据
     */
    private LinkedList<ModelSimple> mList;

    /**
     * 适配器
     */
    private TestAdapter mAdapter;

    /**
     * 请求次数
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化控件
        initView();
        // 初始化数据
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // After unbind all bound views are null, so the pending refresh or load-more is dropped
        // first.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);

        // 解绑
        ButterKnife.unbind(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated ids in it.
        setContentView(R.layout.activity_test_listview);
        // 绑定资源
        ButterKnife.bind(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mList = new LinkedList<>();
        // Seeds ten sample items, 0 to 9, so the list has content before any refresh.
        for (int i = 0; i < 10; i++) {
            ModelSimple m = new ModelSimple("" + i, "测试_" + i);
            mList.add(m);
        }
        mAdapter = new TestAdapter(mList, this);
        // The same adapter and list later back the swipe-menu list too.
        lvWaterdrop.setAdapter(mAdapter);

        // 初始化监听事件
        lvWaterdrop.setWaterDropListViewListener(this);
        lvWaterdrop.setPullLoadEnable(true);

        // Hides the swipe list so only the pull list shows until a button switches them.
        lvSwipeMenu.setVisibility(View.GONE);
    }

    /**
     * 初始化SwipeMenuListView
     */
    private void initSwipeMenu() {
        // Runs on every press of the swipe button, setting the adapter, menu creator and listeners
        // again each time.
        lvSwipeMenu.setAdapter(mAdapter);

        // Each row's menu gets one item with a colored background, fixed width and icon.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        TestListViewActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(CommonUtils.dp2px(64, TestListViewActivity.this));
                // set a icon
                deleteItem.setIcon(R.drawable.iv_white_delect);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        lvSwipeMenu.setMenuCreator(creator);

        lvSwipeMenu.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

            }
        });
        lvSwipeMenu.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
    }

    /**
     * 数据处理
     *
     * @param msg
     */
    private void disposeData(Message msg) {
        // Only what 1 is handled; other messages are ignored.
        switch (msg.what) {
            case 1: // 请求数据
                disposeRequestData(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 请求数据
     *
     * @param msg
     */
    private void disposeRequestData(Message msg) {
        // The message's list replaces mList in both branches, so after a load-more mList holds
        // only the new page, not the adapter's full list.
        mList = (LinkedList) msg.obj;
        if (msg.arg1 == 1) { // 刷新
            lvWaterdrop.stopRefresh();
            // page names the next page to load after a refresh; each non-empty load-more adds one,
            // so a refresh followed by two loads gives 4.
            page = 2;

            // An empty refresh hides the list without freeing its space and shows the no-data hint
            // instead.
            if (mList.size() == 0) { // 没有数据
                lvWaterdrop.setVisibility(View.INVISIBLE);
                tvNotDataHint.setText(getString(R.string.not_data_hint));
                tvNotDataHint.setVisibility(View.VISIBLE);
            } else {
                lvWaterdrop.setVisibility(View.VISIBLE);
                tvNotDataHint.setVisibility(View.GONE);
            }

            // The adapter now holds the very list from the message, so later appends change that
            // list.
            mAdapter.pList = mList;
            LogUtil.e("--刷新--page:" + page, "" + mAdapter.getCount());
        } else { // 加载更多
            lvWaterdrop.stopLoadMore();
            if (mList.size() == 0) { // 没有更多更多
                lvWaterdrop.setFooterNotData();
            } else {
                // Inserts the new items at position getCount, after the rows the adapter reports;
                // an empty page instead marks the footer as having no more data and leaves page
                // unchanged.
                mAdapter.pList.addAll(mAdapter.getCount(), mList);
                page++;
            }
        }
        // Redraws after both branches, even when nothing was added.
        mAdapter.notifyDataSetChanged();
    }

    /* ------------------------------------- 点击事件 ----------------------------------- */

    /**
     * 点击事件监听
     *
     * @param view
     */
    @OnClick({R.id.btn_waterdrop, R.id.btn_swipemenu, R.id.btn_3})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_waterdrop:
                lvWaterdrop.setVisibility(View.VISIBLE);
                lvSwipeMenu.setVisibility(View.GONE);
                break;
            case R.id.btn_swipemenu:
                lvWaterdrop.setVisibility(View.GONE);
                lvSwipeMenu.setVisibility(View.VISIBLE);
                initSwipeMenu();
                break;
            case R.id.btn_3:

                break;
            default:
                break;
        }
    }


    /* --------------------- WaterDropListViewListener  测试Start -------------------------- */

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // 延时刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs three seconds after the pull, standing in for a request that returns ten
                // fresh items.
                LinkedList tempList = new LinkedList<>();
                for (int i = 0; i < 10; i++) {
                    ModelSimple m = new ModelSimple("" + i, "测试刷新_" + i);
                    tempList.add(m);
                }

                // obtainMessage takes a pooled Message already targeted at mHandler; arg1 1
                // selects the refresh branch.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = 1;
                msg.obj = tempList;
                mHandler.sendMessage(msg);

            }
        }, 3000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinkedList tempList = new LinkedList<>();
                for (int i = 0; i < 10; i++) {
                    ModelSimple m = new ModelSimple("" + i, "测试加载_" + i);
                    tempList.add(m);
                }

                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                // arg1 2 routes this page to the append branch of disposeRequestData.
                msg.arg1 = 2;
                msg.obj = tempList;
                mHandler.sendMessage(msg);
            }
        }, 3000);
    }

    /**
     * Holds the activity weakly, so delayed refreshes don't keep a finished activity alive;
     * messages arriving after it is collected are dropped.
     */
    private static class MyHanlder extends Handler {
        private WeakReference<TestListViewActivity> mActivity;

        public MyHanlder(TestListViewActivity activity) {
            mActivity = new WeakReference<TestListViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    /* --------------------------- WaterDropListViewListener  测试End ------------------------- */
}
