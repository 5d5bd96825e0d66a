/*
 * Gives a ViewPager one page per bike type. Each page is a centred TextView built in code with the
 * same localized title that getPageTitle returns, and the page view doubles as the key object the
 * pager tracks.
 */
package com.welteza.dudubike.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welteza.dudubike.model.ModelBikeType;
import com.welteza.dudubike.utils.CommonUtils;

import java.util.LinkedList;

/**
 * 车型指示器的 ViewPager 适配器：每种车型一页，页面只显示车型名称，用来带动 MagicIndicator。
 */
public class ExamplePagerAdapter extends PagerAdapter {

    private LinkedList<ModelBikeType> mDataList;

    public ExamplePagerAdapter(LinkedList<ModelBikeType> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so a plain identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are not reused: each page gets a new TextView here, and destroyItem removes it
        // from the container.
        TextView textView = new TextView(container.getContext());
        textView.setText(getPageTitle(position));
        textView.setGravity(Gravity.CENTER);
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ModelBikeType type = mDataList.get(position);
        // Any value from CommonUtils.getLanguage() that contains "zh" selects the Chinese title;
        // every other value falls back to the English one.
        return CommonUtils.getLanguage().contains("zh") ? type.getTitle_zh() : type.getTitle_en();
    }
}
