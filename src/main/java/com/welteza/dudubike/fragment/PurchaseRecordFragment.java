/*
 * Shows the ride card purchase records in a list, requesting them on each resume and whenever a
 * refresh broadcast arrives. The request and the adapter both post to one weakly referenced
 * handler, and disposeData routes each message. A loaded list replaces the adapter's data, an
 * empty or failed load shows a no-data image, and an adapter message carrying a RideCardInfoModel
 * opens the card detail screen. The view is inflated once and kept, while initData builds a new
 * adapter and receiver for each view creation; the receiver stays registered until onDestroy.
 */
package com.welteza.dudubike.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.RideCardDetailActivity;
import com.welteza.dudubike.adapter.PurchaseRecordsAdapter;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.RideCardInfoModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 骑行卡购买记录
 */
public class PurchaseRecordFragment extends BaseFragment {
    @Bind(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @Bind(R.id.listview)
    ListView mListView;


    private PurchaseRecordsAdapter mAdapter;

    /**
     * Inflated only once and returned on every onCreateView, so the bound fields keep pointing at
     * the same view tree.
     */
    private View mView;
    /**
     * Code the adapter sends its messages with; it must differ from the load-result codes 143 and
     * -143 or disposeData would mix them up.
     */
    private final int WHAT_HANDLER_ADAPTER = 1;

    /**
     * Holds the fragment weakly so queued messages don't keep it alive; a message arriving after
     * the fragment is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PurchaseRecordFragment> mFragment;

        public MyHandler(PurchaseRecordFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mFragment.get() != null)
                mFragment.get().disposeData(msg);
        }
    }

    private MyHandler mHandler = new MyHandler(this);

    private RefreshReceiver mRefreshReceiver;

    /**
     * Runs on the handler's looper thread for every message; codes not listed here are ignored.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case 143://购买记录加载成功
                // The adapter's list is replaced by reference, so msg.obj must be a LinkedList or
                // the cast throws.
                mAdapter.mList = (LinkedList) msg.obj;
                mAdapter.notifyDataSetChanged();
                // Zero records shows the no-data image over the list; any other count, e.g. 3,
                // hides it again after an earlier empty load.
                if(mAdapter.getCount() == 0){
                    ViewFactory.bind(sdvImage ,"res://2131165431/" + R.drawable.no_data);
                    sdvImage.setVisibility(View.VISIBLE);
                }else{
                    sdvImage.setVisibility(View.GONE);
                }
                break;

            case WHAT_HANDLER_ADAPTER://点击adapter
                RideCardInfoModel model = (RideCardInfoModel) msg.obj;

                // The clicked model travels to the detail screen as a Serializable extra under the
                // key "model".
                Intent intent = new Intent(getActivity(), RideCardDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model",model);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case -143://加载失败，显示空数据图片
                // A failed load leaves the adapter's current list untouched and only shows the
                // no-data image.
                ViewFactory.bind(sdvImage ,"res://2131165431/" + R.drawable.no_data);
                sdvImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            initView(inflater);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the views are bound, so initData can use sdvImage and mListView.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result comes back as a message to mHandler and is handled in disposeData.
        HttpParameterUtil.getInstance().requestCardBuyRecord(mHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; the receiver outlives view teardown and is
        // removed only here.
        getActivity().unregisterReceiver(mRefreshReceiver);//解注册广播
    }

    @SuppressLint("InflateParams")
    private void initView(LayoutInflater inflater) {
        // Uses the same fm_ride_card layout as RideCardFragment; with no parent, the root's XML
        // layout params are ignored until the container attaches it.
        mView = inflater.inflate(R.layout.fm_ride_card, null);
        ButterKnife.bind(this, mView);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Hidden until a load result decides whether the no-data image is needed.
        sdvImage.setVisibility(View.GONE);

        // Starts empty; the first 143 message swaps in the loaded records.
        mAdapter = new PurchaseRecordsAdapter(getActivity(), mHandler, new LinkedList<>(),WHAT_HANDLER_ADAPTER);
        mListView.setAdapter(mAdapter);

        // A recreated view runs this again: the earlier receiver goes first.
        if (mRefreshReceiver != null) {
            getActivity().unregisterReceiver(mRefreshReceiver);
        }
        mRefreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        // Must match the action RideCardFragment broadcasts after a successful purchase.
        filter.addAction("action_purchase_record_refresh");//刷新
        getActivity().registerReceiver(mRefreshReceiver, filter);
    }

    /**
     * Inner class, so each registered receiver keeps a reference to its fragment.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_purchase_record_refresh")) {
                // Reuses onResume to send the records request again.
                onResume();
            }
        }
    }
}
