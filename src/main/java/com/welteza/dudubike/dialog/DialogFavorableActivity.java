package com.welteza.dudubike.dialog;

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
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.flycobanner.banner.SimpleImageBanner;
import com.welteza.dudubike.flycobanner.entity.BannerItem;
import com.welteza.dudubike.model.ModelActivityInfo;
import com.welteza.dudubike.model.PayFavorableModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动弹框：显示 Bundle 中 list（ArrayList<ModelActivityInfo>）的活动和充值优惠；
 * 没有传入时自己请求活动信息（113）。
 */
public class DialogFavorableActivity extends BaseActivity {

    @Bind(R.id.banner)
    SimpleImageBanner banner;
    @Bind(R.id.tv_content)
    TextView tvContent;

    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.dialog_favorable);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("list") != null) {
            showData((List<ModelActivityInfo>) bundle.getSerializable("list"));
        } else {
            //获取活动信息
            HttpParameterUtil.getInstance().requestActivityInfo("1", mHandler);
        }
    }

    private void showData(List<ModelActivityInfo> list) {
        if (list == null || list.size() == 0) {
            finish();
            return;
        }
        ArrayList<BannerItem> items = new ArrayList<>();
        StringBuilder content = new StringBuilder();
        for (ModelActivityInfo info : list) {
            BannerItem item = new BannerItem();
            item.imgUrl = info.getImgurl();
            item.title = info.getTitle();
            items.add(item);
            if (info.getmList() != null) {
                for (PayFavorableModel favorable : info.getmList()) {
                    if (content.length() > 0) {
                        content.append("\n");
                    }
                    content.append(getString(R.string.text_favorable_item, favorable.getMoney(), favorable.getPresented()));
                }
            }
        }
        banner.setSource(items);
        tvContent.setText(content.toString());
    }

    @OnClick({R.id.iv_close})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 113:
                showData((List<ModelActivityInfo>) msg.obj);
                break;
            case -113:
                finish();
                break;
            default:
                break;
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<DialogFavorableActivity> mActivity;

        public MyHandler(DialogFavorableActivity activity) {
            this.mActivity = new WeakReference<>(activity);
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
