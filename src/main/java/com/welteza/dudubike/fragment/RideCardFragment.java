/*
 * Lists the ride cards on offer, requesting them on each resume and routing every result through
 * one weakly referenced handler into disposeData. A loaded list replaces the adapter's data, and
 * an empty or failed load shows a no-data image. Adapter messages open the card detail screen,
 * except those from the buy button, which show a dialog instead. A purchase success reloads this
 * list and broadcasts the refresh action that PurchaseRecordFragment listens for, so both lists
 * update.
 */
package com.welteza.dudubike.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.welteza.dudubike.adapter.RideCardAdapter;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.RideCardInfoModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 骑行卡
 */
public class RideCardFragment extends BaseFragment {
    @Bind(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @Bind(R.id.listview)
    ListView mListView;


    private RideCardAdapter mAdapter;

    private View mView;
    /**
     * Only the starting empty list handed to the adapter; after a 141 message the adapter holds a
     * different list and this field no longer matches its data.
     */
    private LinkedList<RideCardInfoModel> mList;
    /**
     * Code the adapter sends with; it must not equal 141, 148 or their negatives.
     */
    private final int WHAT_HANDLER_ADAPTER = 1;

    /**
     * Weak reference lets a destroyed fragment be collected while messages are still queued; late
     * messages are then dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RideCardFragment> mFragment;

        public MyHandler(RideCardFragment fragment) {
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

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 141://骑行卡列表加载成功
                // msg.obj must be a LinkedList; the adapter takes it by reference.
                mAdapter.mList = (LinkedList<RideCardInfoModel>) msg.obj;
                mAdapter.notifyDataSetChanged();
                // Empty list shows the no-data image, e.g. 0 cards; any nonzero count hides it.
                if(mAdapter.getCount() == 0){
                    ViewFactory.bind(sdvImage ,"res://2131165431/" + R.drawable.no_data);
                    sdvImage.setVisibility(View.VISIBLE);
                }else{
                    sdvImage.setVisibility(View.GONE);
                }
                break;
            case 148:
                // Closes the loading hint dialog before reloading the list.
                SimpleDialog.cancelLoadingHintDialog();
                //购买成功，刷新列表
                onResume();
                Intent intent = new Intent();
                intent.setAction("action_purchase_record_refresh");//购买记录
                // If the fragment is detached by now the broadcast is skipped, though the list
                // request above is still sent.
                if (getActivity() != null) {
                    getActivity().sendBroadcast(intent);
                }

                break;
            case WHAT_HANDLER_ADAPTER://点击adapter
                RideCardInfoModel model = (RideCardInfoModel) msg.obj;
                // A message whose arg1 is the buy button id shows the not-open dialog and returns
                // before any detail screen starts; any other arg1 opens the details.
                if(msg.arg1 ==R.id.tv_card_buy){
                    SimpleDialog.showBaseDialog(getString(R.string.area_not_open), "-1", getString(R.string.i_get_it),
                            mHandler, 0, getActivity());
                    return;
                }
                intent = new Intent(getActivity(), RideCardDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model",model);
                intent.putExtras(bundle);
                // Unlike the purchase record screen, this sets showStatus to true.
                intent.putExtra("showStatus", true);//购买
                startActivity(intent);

                break;
            case -141://加载失败，显示空数据图片
                // A failed load keeps the adapter's current list and only shows the no-data image.
                ViewFactory.bind(sdvImage ,"res://2131165431/" + R.drawable.no_data);
                sdvImage.setVisibility(View.VISIBLE);
                break;

            case -148://购买失败
                SimpleDialog.cancelLoadingHintDialog();
                // The failure text must arrive in msg.obj as a String, or the cast throws.
                ToastUtil.showMsg((String) msg.obj);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the kept view.
        if (mView == null) {
            initView(inflater);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs after binding, so the bound views are usable.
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
        // Also reached when a 148 purchase success calls onResume to refresh the list.
        HttpParameterUtil.getInstance().requestRideCard(mHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    private void initView(LayoutInflater inflater) {
        // Shares the fm_ride_card layout with PurchaseRecordFragment.
        mView = inflater.inflate(R.layout.fm_ride_card, null);
        ButterKnife.bind(this, mView);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Hidden until a load result decides whether the no-data image is needed.
        sdvImage.setVisibility(View.GONE);

        mList =new LinkedList<>();
        mAdapter = new RideCardAdapter(getActivity(), mHandler, mList,WHAT_HANDLER_ADAPTER);
        mListView.setAdapter(mAdapter);
    }

}
