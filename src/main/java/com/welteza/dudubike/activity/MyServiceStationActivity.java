/*
 * Shows the user's service stations in a list and opens a detail screen when one is picked.
 * onCreate binds the views, then initData builds an empty adapter and starts the station request.
 * The request result and row selections both come back as messages on mHandler, and disposeData
 * dispatches on msg.what. Message code 0x0A4 replaces the list contents, and code 23 starts
 * MyServiceStationDetailActivity with the chosen station.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.adapter.MyServiceStationAdapter;
import com.welteza.dudubike.baidumap.MyServiceStationDetailActivity;
import com.welteza.dudubike.model.ModelStation;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

// 服务点页面
public class MyServiceStationActivity extends BaseActivity {
    @Bind(R.id.lv_waterdrop)
    ListView mListView;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private MyServiceStationAdapter mAdapter;
    private LinkedList<ModelStation> mList;
    private int mPage;
    /**
     * This code is passed to the adapter and matched in disposeData, where code 23 means a row was
     * picked and msg.obj holds its ModelStation.
     */
    private final int WHAT_HANDLER_ADAPTER = 23;
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive; once the
     * activity has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MyServiceStationActivity> mActivity;

        public MyHandler(MyServiceStationActivity activity) {
            mActivity = new WeakReference<MyServiceStationActivity>(activity);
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
        // setContentView must come before ButterKnife.bind, which looks up the views in this
        // content, and tvTitle is only usable after bind.
        setContentView(R.layout.activity_my_service_station);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);

        StatusBarCompat.compat(this);
        tvTitle.setText(R.string.my_service_station);
    }

    private void initData() {
        mPage = 1;
        mList = new LinkedList<>();
        mAdapter = new MyServiceStationAdapter(mList, mHandler, WHAT_HANDLER_ADAPTER, this);
        mListView.setAdapter(mAdapter);
        HttpParameterUtil.getInstance().requestMyServiceStation(mHandler);
    }

    // 处理数据
    private void disposeData(Message msg) {
        switch (msg.what) {
            case 0x0A4:// 服务站点
                // The unchecked cast assumes the request put a LinkedList<ModelStation> in
                // msg.obj; the adapter is then given that same list, so mList and the adapter
                // share it.
                mList = (LinkedList<ModelStation>) msg.obj;
                mAdapter.mList = mList;
                mAdapter.notifyDataSetChanged();
                break;
            case WHAT_HANDLER_ADAPTER:// 服务站点(跳转到服务站点详情页面)
                ModelStation modelStation = (ModelStation) msg.obj;
                Bundle bundle = new Bundle();
                // The station is stored under the key "mModelStation", and any reader of this
                // extra needs the same key.
                bundle.putSerializable("mModelStation", modelStation);
                Intent intent = new Intent(this, MyServiceStationDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


    @OnClick(R.id.iv_back)
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;
        }
    }
}
