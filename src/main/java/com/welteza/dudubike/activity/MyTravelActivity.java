/*
 * Lists the user's trips page by page with pull-to-refresh and load-more, and opens a trip's
 * detail when a row is picked. initData sends a page-1 request whose reply uses the refresh code
 * 0x07C. onRefresh and onLoadMore send requests tagged 0x07C and 0x074, and the replies come back
 * through mHandler into disposeData. disposeRequestData either replaces the adapter's list on
 * refresh or adds a page to it on load more, and mPage holds the next page to request.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.adapter.MyTravelAdapter;
import com.welteza.dudubike.model.ModelMyTravel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

// 我的行程页面
public class MyTravelActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {
    @Bind(R.id.lv_waterdrop)
    WaterDropListView lvWaterdrop;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private MyTravelAdapter mAdapter;
    private LinkedList<ModelMyTravel> mList;
    private int mPage;
    /**
     * Message code given to the adapter; disposeData treats it as a row click with a ModelMyTravel
     * in msg.obj.
     */
    private final int WHAT_HANDLER_ADAPTER = 23;
    private MyHandler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private WeakReference<MyTravelActivity> mActivity;

        public MyHandler(MyTravelActivity activity) {
            mActivity = new WeakReference<MyTravelActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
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
        super.onDestroy();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        setContentView(R.layout.activity_my_travel);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);

        StatusBarCompat.compat(this);
        tvTitle.setText(R.string.text_my_travel);
    }

    private void initData() {
        mPage = 1;
        mList = new LinkedList<>();
        mAdapter = new MyTravelAdapter(mList, mHandler, WHAT_HANDLER_ADAPTER, this);
        lvWaterdrop.setAdapter(mAdapter);
        lvWaterdrop.setWaterDropListViewListener(this);
        lvWaterdrop.setPullLoadEnable(true);
        // The list stays hidden until a refresh reply with at least one trip makes it visible.
        lvWaterdrop.setVisibility(View.INVISIBLE);
        // The third and fourth arguments are message codes; only 0x07C and 0x074 are matched in
        // disposeData, so any other what value is ignored.
        HttpParameterUtil.getInstance().requestMyTravel(1, mHandler, 0x07C, -0x07C);
    }

    // 处理数据
    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_ADAPTER:// 点击了列表项
                ModelMyTravel modelMyTravel = (ModelMyTravel) msg.obj;
                CommonUtils.toTravelDetailActivity(this, modelMyTravel);
                break;
            case 0x074:
            case 0x07C:
                disposeRequestData(msg);
                break;
        }
    }

    // 处理请求的数据
    private void disposeRequestData(Message msg) {
        // mList is reassigned to the reply's page, so after a load more it holds only that page,
        // not the whole list shown.
        mList = (LinkedList<ModelMyTravel>) msg.obj;
        if (msg.what == 0x074) {// 获取更多
            lvWaterdrop.stopLoadMore();
            if (mList.size() == 0) {
                lvWaterdrop.setFooterNotData();
            } else {
                // Example: mPage is 2 after a refresh. A non-empty page-2 reply is inserted at
                // index getCount() and mPage becomes 3, while an empty reply shows the no-data
                // footer and leaves mPage at 2.
                mAdapter.mList.addAll(mAdapter.getCount(), mList);
                ++mPage;
            }
        } else {// 下拉刷新
            lvWaterdrop.stopRefresh();
            // Page 1 was just loaded, so the next load more asks for page 2.
            mPage = 2;
            if (mList.size() == 0) {
                lvWaterdrop.setVisibility(View.INVISIBLE);
            } else {
                lvWaterdrop.setVisibility(View.VISIBLE);
            }
            mAdapter.mList = mList;
        }
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_back)
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        HttpParameterUtil.getInstance().requestMyTravel(mPage, mHandler, 0x07C, -0x07C);
    }

    @Override
    public void onLoadMore() {
        // Requests mPage, the next page, and the reply is handled as a load more.
        HttpParameterUtil.getInstance().requestMyTravel(mPage, mHandler, 0x074, -0x074);
    }
}
