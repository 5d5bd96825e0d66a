/*
 * Shows a paged list of credit score records with pull-to-refresh and load-more. onCreate inflates
 * and binds the layout, then requests page 1. The list view's refresh and load-more callbacks send
 * the same request with different result codes. Replies come back through a weak-referenced
 * Handler to disposeData, which either replaces or appends the adapter's list and moves mPage
 * forward.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.adapter.MyCreditScoreAdapter;
import com.welteza.dudubike.model.ModelCreditScore;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 积分来源
 */
public class MyCreditScoreRecordActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_record) WaterDropListView lvRecord;

    /**
     * Holds the most recently received batch, so after a load-more it is only the new page, while
     * the adapter's own list keeps every record.
     */
    private LinkedList<ModelCreditScore> mList;
    private MyCreditScoreAdapter mAdapter;
    /**
     * Next page to request: 1 before the first load, set to 2 when a refresh succeeds, and raised
     * by one after each non-empty load-more page.
     */
    private int mPage;
    private MyHandler mHandler = new MyHandler(this);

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

    private void initView() {
        setContentView(R.layout.activity_my_credit_score_record);
        StatusBarCompat.compat(MyCreditScoreRecordActivity.this);
        // Must follow setContentView, because the generated binder finds these views in the
        // inflated layout.
        ButterKnife.bind(this);

        MyApplication.instance.addActivity(MyCreditScoreRecordActivity.this);
    }


    private void initData() {
        mPage = 1;

        tvTitle.setText(R.string.text_credit_score);

        mList = new LinkedList<>();
        mAdapter = new MyCreditScoreAdapter(MyCreditScoreRecordActivity.this,mList);
        lvRecord.setAdapter(mAdapter);
        lvRecord.setWaterDropListViewListener(this);
        lvRecord.setPullLoadEnable(true);

        // Refresh replies use 130/-130 and load-more replies use 129/-129, so disposeData can tell
        // which request a message answers.
        int success = 130;
        int fail = -130;
        HttpParameterUtil.getInstance().requestCreditScoreList(mPage,mHandler,success, fail);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 130:
                lvRecord.stopRefresh();
                mPage = 2;
                // A refresh replaces the adapter's list outright, dropping any pages loaded
                // before.
                mList = (LinkedList<ModelCreditScore>) msg.obj;
                mAdapter.mList = mList;
                mAdapter.notifyDataSetChanged();
                // A batch under 10 records is treated as the last page; for example, 7 records
                // switches the footer to its no-more-data state.
                if (mList.size()<10){
                    lvRecord.setFooterNotData();
                }
                break;
            case -130:
                lvRecord.stopRefresh();
                break;
            case 129:
                lvRecord.stopLoadMore();
                mList = (LinkedList<ModelCreditScore>) msg.obj;
                // Appends the new batch after the existing rows instead of replacing them.
                mAdapter.mList.addAll(mAdapter.getCount(), mList);
                mAdapter.notifyDataSetChanged();
                // An empty page leaves mPage unchanged, so the next load-more asks for the same
                // page again.
                if (mList.size()>0){
                    mPage += 1;
                }
                if (mList.size()<10){
                    lvRecord.setFooterNotData();
                }
                break;
            case -129:
                lvRecord.stopLoadMore();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only the request resets to page 1; mPage becomes 2 once the 130 reply arrives.
        mPage = 1;
        int success = 130;
        int fail = -130;
        HttpParameterUtil.getInstance().requestCreditScoreList(mPage,mHandler,success, fail);
    }

    @Override
    public void onLoadMore() {
        int success = 129;
        int fail = -129;
        // Sends the current mPage without incrementing it; the increment waits for a non-empty 129
        // reply.
        HttpParameterUtil.getInstance().requestCreditScoreList(mPage,mHandler,success, fail);
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * alive; replies arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<MyCreditScoreRecordActivity> mActivity;

        public MyHandler(MyCreditScoreRecordActivity mActivity) {
            this.mActivity = new WeakReference<MyCreditScoreRecordActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) mActivity.get().disposeData(msg);
        }
    }
}
