/*
 * Shows a paged list of the user's balance transactions, with pull-to-refresh and load-more.
 * Startup first asks the server for a user id by the stored phone number, and that reply starts
 * the first page load. Every reply arrives on MyHandler and is routed to disposeData. Refresh and
 * load-more tag their requests with different success and failure codes, so disposeData can tell
 * whether to replace the list or append to it. mPage tracks the next page to ask for.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.adapter.BalanceDetailAdapter;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.model.ModelBalanceDetail;
import com.welteza.dudubike.model.ModelUserAuth;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.widget.listview.view.WaterDropListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class BillDetailActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_record)
    WaterDropListView listView;

    /**
     * Replaced by each reply's list in disposeData, so after a load-more it holds only that page,
     * while the adapter's own list holds all rows.
     */
    private LinkedList<ModelBalanceDetail> mList;
    private BalanceDetailAdapter mAdapter;
    /**
     * Receives every server reply for this screen and holds the activity weakly, so a pending
     * reply does not keep a finished activity alive.
     */
    MyHandler mHandler = new MyHandler(this);

    private String mUserId;
    /**
     * Next page number for load-more: a refresh sets it to 1, a non-empty first page sets it to 2,
     * and each non-empty extra page raises it by one.
     */
    private int mPage;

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
        setContentView(R.layout.activity_balance_detail);
        StatusBarCompat.compat(this);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }


    private void initData() {
        tvTitle.setText(R.string.transaction_detail);
        mPage = 0;
        mList = new LinkedList<>();
        mAdapter = new BalanceDetailAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setWaterDropListViewListener(this);
        listView.setPullLoadEnable(true);
        // Kept hidden until the first page returns at least one row, so an empty history shows no
        // list.
        listView.setVisibility(View.INVISIBLE);
        //请求服务器，根据手机号获取userId
        ModelUserInfo userInfo = MyApplication.instance.getModelUserInfo();
        if (userInfo != null) {
            // The loading dialog is closed only in the user-id reply branch (code 159).
            SimpleDialog.showLoadingHintDialog(this, 4);
            String phone = userInfo.getPhone();
            HttpParameterUtil.getInstance().requestUserId(phone, mHandler);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            //根据手机号获取userId成功
            case 159:
                ModelUserAuth userAuth = (ModelUserAuth) msg.obj;
                mUserId = userAuth.getUserid();
                // Once the id is known, page 1 is loaded at once, just as a pull-to-refresh would
                // do.
                onRefresh();
                SimpleDialog.cancelLoadingHintDialog();
                break;
            //请求账单记录成功
            case 160:
                listView.stopRefresh();
                // Example: a first page of 10 rows replaces the list and sets mPage to 2, while an
                // empty page leaves mPage at the 1 set by onRefresh and keeps the list hidden.
                mList = (LinkedList<ModelBalanceDetail>) msg.obj;
                mAdapter.mList = mList;
                mAdapter.notifyDataSetChanged();
                if (mList.size() > 0) {
                    mPage = 2;
                    listView.setVisibility(View.VISIBLE);
                }
                break;
            //请求账单记录失败
            case -160:
                listView.stopRefresh();
                break;
            //加载历史账单记录成功
            case 161:
                listView.stopLoadMore();
                mList = (LinkedList<ModelBalanceDetail>) msg.obj;
                // Appends after the current last row. mPage goes from 2 to 3 only if this page had
                // rows, so after an empty page the next load-more asks for the same page again.
                mAdapter.mList.addAll(mAdapter.getCount(), mList);
                mAdapter.notifyDataSetChanged();
                if (mList.size() > 0) {
                    mPage++;
                }
                break;
            //加载历史账单记录失败
            case -161:
                listView.stopLoadMore();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // With no user id yet, the id is fetched again, and its reply (159) calls back into this
        // method with the id set.
        if (TextUtils.isEmpty(mUserId)) {
            ModelUserInfo userInfo = MyApplication.instance.getModelUserInfo();
            if (userInfo != null) {
                String phone = userInfo.getPhone();
                HttpParameterUtil.getInstance().requestUserId(phone, mHandler);
            }
        } else {
            int success = 160;
            int fail = -160;
            mPage = 1;
            HttpParameterUtil.getInstance().requestRecordmv(mUserId
                    , "0"
                    , mPage + ""
                    , mHandler
                    , success
                    , fail);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more does nothing until the user id is known.
        if (!TextUtils.isEmpty(mUserId)) {
            int success = 161;
            int fail = -161;
            HttpParameterUtil.getInstance().requestRecordmv(mUserId
                    , "0"
                    , mPage + ""
                    , mHandler
                    , success
                    , fail);
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<BillDetailActivity> mActivity;

        public MyHandler(BillDetailActivity mActivity) {
            this.mActivity = new WeakReference<BillDetailActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after the activity has been collected are dropped.
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
