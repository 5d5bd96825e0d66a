/*
 * Supplies the item views for a FlycoBanner indicator banner whose data is a list of BannerItem
 * entries. For each position it inflates a layout and loads the item's image URL through Fresco
 * into a full-width view 360 dp tall. When the URL is empty it shows a flat gray drawable instead.
 * The title TextView is filled from the same list entry.
 */
package com.welteza.dudubike.flycobanner.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.welteza.dudubike.R;
import com.welteza.dudubike.flycobanner.entity.BannerItem;
import com.welteza.dudubike.flycobanner.utils.ViewFindUtils;
import com.welteza.dudubike.fresco.Drawables;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.utils.CommonUtils;

public class SimpleImageBanner extends BaseIndicatorBanner<BannerItem, SimpleImageBanner> {



    /**
     * One drawable instance is shared by every item view that has no image URL.
     */
    private ColorDrawable colorDrawable=new ColorDrawable(Color.parseColor("#555555"));

    public SimpleImageBanner(Context context) {
        this(context, null, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        // The position must be a valid index into the inherited list, or get throws.
        BannerItem item = list.get(position);
        tv.setText(item.title);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.adapter_simple_image, null);
        SimpleDraweeView iv=(SimpleDraweeView)ViewFindUtils.find(inflate, R.id.iv);
        BannerItem item = list.get(position);

        String imgUrl=item.imgUrl;

        // A null or empty URL goes to the gray placeholder, so no Fresco request is made.
        if (!TextUtils.isEmpty(imgUrl)){

            // The width fills the parent; the height set below replaces WRAP_CONTENT.
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Every branch sets the same height: 360 dp converted to pixels for the current
            // display density.
            if (imgUrl.contains("res://2131165431/" + R.drawable.banner_guide_zh)){
                lp.height=CommonUtils.dp2px(360,context);
            }else if (imgUrl.contains("res://2131165431/" + R.drawable.banner_guide_en)){
                lp.height=CommonUtils.dp2px(360,context);
            }else {
                lp.height=CommonUtils.dp2px(360,context);
            }

            iv.setLayoutParams(lp);

            // FIT_XY stretches the image to fill the view's bounds without keeping its aspect
            // ratio.
            ViewFactory.bindArcangle(iv,imgUrl, 12, 12,12,12, ScalingUtils.ScaleType.FIT_XY, Drawables.getActivityBgDrawable(),Drawables.getActivityBgDrawable());
        }else {
            iv.setImageDrawable(colorDrawable);
        }

        return inflate;
    }


}
