/*
 * Hosts two tabs in a single container, the ride cards and the purchase record, and switches
 * between them by showing one fragment and hiding the other. initData adds both fragments in one
 * transaction and then selects tab 0. Each tab tap runs selectTab, which also colours the active
 * label green and the other one grey.
 */
package com.welteza.dudubike.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.fragment.PurchaseRecordFragment;
import com.welteza.dudubike.fragment.RideCardFragment;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

/**
 * 骑行卡：两个标签页（骑行卡、购买记录），切换时显示/隐藏对应的Fragment
 */
public class RideCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTabCard;
    private TextView tvTabRecord;

    private RideCardFragment mRideCardFragment;
    private PurchaseRecordFragment mPurchaseRecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_ride_card);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ride_card);
        tvTabCard = (TextView) findViewById(R.id.tv_tab_card);
        tvTabRecord = (TextView) findViewById(R.id.tv_tab_record);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvTabCard.setOnClickListener(this);
        tvTabRecord.setOnClickListener(this);
    }

    private void initData() {
        // Both fragments are added once and only shown or hidden afterwards, so each creates its
        // view (and PurchaseRecordFragment its receiver) a single time.
        mRideCardFragment = new RideCardFragment();
        mPurchaseRecordFragment = new PurchaseRecordFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_content, mRideCardFragment);
        transaction.add(R.id.fl_content, mPurchaseRecordFragment);
        transaction.commit();
        // This show/hide commit is queued after the add commit, so it acts on fragments that are
        // already added.
        selectTab(0);
    }

    /**
     * Index 0 selects the card tab and any other value selects the record tab, in a fresh
     * transaction on each call.
     */
    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (index == 0) {
            transaction.show(mRideCardFragment).hide(mPurchaseRecordFragment);
        } else {
            transaction.show(mPurchaseRecordFragment).hide(mRideCardFragment);
        }
        transaction.commit();
        // Colours follow from the index. For index 1, the card label gets color_tv_2 and the
        // record label gets view_bg_green.
        tvTabCard.setTextColor(ColorUtil.getColor(index == 0 ? R.color.view_bg_green : R.color.color_tv_2));
        tvTabRecord.setTextColor(ColorUtil.getColor(index == 1 ? R.color.view_bg_green : R.color.color_tv_2));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab_card:
                selectTab(0);
                break;
            case R.id.tv_tab_record:
                selectTab(1);
                break;
        }
    }
}
