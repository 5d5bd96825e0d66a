/*
 * Shows the user's credit score, a level label derived from it, and a paged history of score
 * changes. The score passed in the "score" extra picks the level once in initData, while the
 * number shown is fetched from the server on every resume. Server replies reach disposeData
 * through MyHandler. The history uses one pair of codes for the first page (startup and refresh)
 * and another pair for later pages, and mPage holds the next page to request.
 */
package com.welteza.dudubike.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.welteza.dudubike.adapter.MyCreditScoreAdapter;
import com.welteza.dudubike.model.ModelCreditScore;
import com.welteza.dudubike.model.ModelUserCreditScore;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class CreditScoreActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvTitleRight;
    @Bind(R.id.tv_score_count)
    TextView tvScoreCount;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_level)
    TextView tvLevel;
    @Bind(R.id.lv_record)
    WaterDropListView lvRecord;
    /**
     * Is 1 while the first page is in flight and 2 once it arrives, then goes up by one after each
     * non-empty later page.
     */
    private int mPage;
    private int mCreditScore;
    private MyCreditScoreAdapter mAdapter;
    private LinkedList<ModelCreditScore> mList;

    /**
     * Holds the activity weakly, so a reply that comes after the screen is gone does not keep it
     * in memory; such replies are dropped.
     */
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
        // Runs on every return to the screen, so the displayed score (reply code 127) is fetched
        // again each time.
        HttpParameterUtil.getInstance().requestUserCreditScore(mHandler);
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
        setContentView(R.layout.activity_credit_score);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this, ColorUtil.getColor(R.color.statusBarColorBlue));
        MyApplication.instance.addActivity(this);
    }


    @SuppressLint("SetTextI18n")
    private void initData() {
        String score = getIntent().getStringExtra("score");
        // A missing or non-numeric extra makes parseInt throw NumberFormatException, and the score
        // falls back to 0.
        try {
            mCreditScore = Integer.parseInt(score);
        } catch (NumberFormatException e) {
            mCreditScore = 0;
        }
        tvTitle.setText(R.string.text_credit_score);
        tvDate.setText(getString(R.string.evaluate_time));
        tvTitleRight.setText(R.string.rules);
        // Bands: up to 300 is ordinary, 301 to 599 good, 600 to 749 better, 750 to 899 best, and
        // anything above is excellent. For example, "650" gives the better-credit label and a
        // negative score gives the ordinary one.
        if (mCreditScore <= 300) {
            tvLevel.setText(R.string.level_ordinary_credit);
        } else if (mCreditScore <= 599) {
            tvLevel.setText(R.string.level_good_credit);
        } else if (mCreditScore <= 749) {
            tvLevel.setText(R.string.level_better_credit);
        } else if (mCreditScore <= 899) {
            tvLevel.setText(R.string.level_best_credit);
        } else {
            tvLevel.setText(R.string.level_excellent_credit);
        }
        mPage = 1;
        tvTitle.setText(R.string.text_credit_score);
        mList = new LinkedList<>();
        mAdapter = new MyCreditScoreAdapter(this, mList);
        lvRecord.setAdapter(mAdapter);
        lvRecord.setWaterDropListViewListener(this);
        lvRecord.setPullLoadEnable(true);
        int success = 130;
        int fail = -130;
        // The first page is loaded here as well as on pull-to-refresh, and both replies use codes
        // 130 and -130.
        HttpParameterUtil.getInstance().requestCreditScoreList(mPage,mHandler,success,fail);

    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, RulesInterpretationActivity.class);
                startActivity(intent);
                break;
        }
    }


    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        switch (msg.what) {
            //获取用户的信用分
            case 127:
                ModelUserCreditScore model = (ModelUserCreditScore) msg.obj;
                // The level label stays the one computed from the extra, even if this fetched
                // score falls in another band.
                tvScoreCount.setText(String.valueOf(model.getCreditPoint()));
                break;
            //获取用户的信用分明细列表成功
            case 130:
                lvRecord.stopRefresh();
                // Set to 2 even when the page is empty, unlike the load-more path, which advances
                // only when rows arrive.
                mPage = 2;
                mList = (LinkedList<ModelCreditScore>) msg.obj;
                mAdapter.mList = mList;
                mAdapter.notifyDataSetChanged();
                // When a page has fewer than 10 rows, the footer is switched to its no-more-data
                // state.
                if (mList.size() < 10) {
                    lvRecord.setFooterNotData();
                }
                if (mList.size()>0){
                    String strDate = mList.getFirst().getDateTime();
                    // The first record's time string is cut to its first 10 characters before it
                    // is appended to the evaluation-time label; shorter strings are shown whole.
                    if (strDate.length()>10){
                        strDate = strDate.substring(0,10);
                    }
                    tvDate.setText(getString(R.string.evaluate_time)+strDate);
                }
                break;
            //获取用户的信用分明细列表失败
            case -130:
                lvRecord.stopRefresh();
                break;
            //加载历史分明细成功
            case 129:
                lvRecord.stopLoadMore();
                mList = (LinkedList<ModelCreditScore>) msg.obj;
                // Appends after the rows already shown; afterwards mList refers only to this page.
                mAdapter.mList.addAll(mAdapter.getCount(), mList);
                mAdapter.notifyDataSetChanged();
                // Example: with mPage at 2, a page of 10 rows moves it to 3, while an empty page
                // keeps it at 2 and also sets the no-data footer.
                if (mList.size() > 0) {
                    mPage++;
                }
                if (mList.size() < 10) {
                    lvRecord.setFooterNotData();
                }
                break;
            //加载历史分明细失败
            case -129:
                lvRecord.stopLoadMore();
                break;
        }
    }

    @Override
    public void onRefresh() {
        int success = 130;
        int fail = -130;
        mPage = 1;
        HttpParameterUtil.getInstance().requestCreditScoreList(mPage,mHandler,success,fail);
    }

    @Override
    public void onLoadMore() {
        int success = 129;
        int fail = -129;
        HttpParameterUtil.getInstance().requestCreditScoreList(mPage,mHandler,success,fail);
    }

    private static class MyHandler extends Handler {
        private WeakReference<CreditScoreActivity> mActivity;

        public MyHandler(CreditScoreActivity mActivity) {
            this.mActivity = new WeakReference<CreditScoreActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
