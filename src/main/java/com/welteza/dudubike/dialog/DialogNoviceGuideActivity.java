package com.welteza.dudubike.dialog;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.flycobanner.banner.SimpleImageBanner;
import com.welteza.dudubike.flycobanner.entity.BannerItem;
import com.welteza.dudubike.fresco.FrescoUtil;
import com.welteza.dudubike.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 新手引导：按当前语言显示中文或英文的用车引导图
 */
public class DialogNoviceGuideActivity extends BaseActivity {

    @Bind(R.id.banner)
    SimpleImageBanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.dialog_novice_guide);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        BannerItem item = new BannerItem();
        if (CommonUtils.getLanguage().contains("zh")) {
            item.imgUrl = FrescoUtil.getResUrl(R.drawable.banner_guide_zh);
        } else {
            item.imgUrl = FrescoUtil.getResUrl(R.drawable.banner_guide_en);
        }
        item.title = getString(R.string.text_novice_guide);
        ArrayList<BannerItem> list = new ArrayList<>();
        list.add(item);
        banner.setSource(list);
    }

    @OnClick({R.id.iv_close})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }
}
