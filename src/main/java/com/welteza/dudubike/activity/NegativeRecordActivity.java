/*
 * Shows the negative-record screen: a title, an image panel shown while there is nothing to list,
 * and a WaterDropListView backed by MyCreditScoreAdapter. onCreate binds the views, and then
 * initData sets the empty state and attaches the list's listener. Pull-to-refresh and load-more
 * only stop their indicators after two seconds, using mHandler to post the delayed work.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.adapter.MyCreditScoreAdapter;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelCreditScore;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

// 负面信息查询
public class NegativeRecordActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {
    @Bind(R.id.lv_record)
    WaterDropListView lvRecord;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @Bind(R.id.ll_not_info)
    LinearLayout llNotInfo;
    private MyCreditScoreAdapter mAdapter;
    private LinkedList<ModelCreditScore> mList;
    /**
     * Created with the activity on the main thread, so the delayed runnables posted through it run
     * there as well; it holds the activity weakly so pending messages do not keep it alive.
     */
    private MyHandler mHandler = new MyHandler(this);
    private static class MyHandler extends Handler {
        private WeakReference<NegativeRecordActivity> mActivity;

        public MyHandler(NegativeRecordActivity activity) {
            mActivity = new WeakReference<NegativeRecordActivity>(activity);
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
        setContentView(R.layout.activity_negative_record);
        // StatusBarCompat runs before ButterKnife.bind here; the bound fields are first used in
        // initData, which runs after bind.
        StatusBarCompat.compat(this);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.text_negative_record));
        ViewFactory.bind(sdvImage, "res://2131165431/" + R.drawable.no_negative_record);
        // Starts with the empty-state panel visible and the list gone, and mList begins empty.
        llNotInfo.setVisibility(View.VISIBLE);
        lvRecord.setVisibility(View.GONE);
        mList = new LinkedList<>();
        mAdapter = new MyCreditScoreAdapter(this, mList);
        lvRecord.setAdapter(mAdapter);
        lvRecord.setWaterDropListViewListener(this);
        lvRecord.setPullLoadEnable(true);
    }

    @OnClick(R.id.iv_back)
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回上级页面
                finish();
                break;
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 0:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // The 2 * 1000 ms delay means the refresh indicator shows for two seconds before
        // stopRefresh hides it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvRecord.stopRefresh();
            }
        }, 2 * 1000);
    }

    @Override
    public void onLoadMore() {
        // Uses the same two-second delay, then ends the load-more indicator with stopLoadMore.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvRecord.stopLoadMore();
            }
        }, 2 * 1000);
    }
}
