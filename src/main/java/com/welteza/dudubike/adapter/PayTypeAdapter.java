/*
 * Lists payment methods, each row showing a method's icon, its name and a selected or unselected
 * mark. Unlike the other adapters here, the row count comes from the public mCount rather than
 * from the list size. getView recycles rows through the tagged ViewHolder, writes the position
 * into the model, and then setData loads the images and tags all four views with the model. A tap
 * sends that model to the caller's Handler under the given message code.
 */
package com.welteza.dudubike.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelPayType;

import java.util.LinkedList;

public class PayTypeAdapter extends BaseAdapter {

    public LinkedList<ModelPayType> mList;
    private Handler mHandler;
    private Context mContext;
    private int mWhat;
    /**
     * Number of rows shown. It starts at 1 in the constructor and is public, so code outside can
     * change it. It must stay within mList's size, because getItem indexes the list directly.
     */
    public int mCount;

    public PayTypeAdapter(Context context, Handler handler, LinkedList<ModelPayType> list, int what) {
        this.mContext = context;
        this.mHandler = handler;
        this.mList = list;
        this.mWhat = what;
        this.mCount = 1;
    }

    @Override
    public int getCount() {
        // A null list still yields zero rows; otherwise mCount decides, so a list of three methods
        // with mCount 1 shows one row.
        return mList == null ? 0 : mCount;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_pay_type, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ModelPayType model = (ModelPayType) getItem(position);
        // Set before setData, so the model carries its row index when it reaches the Handler.
        model.setPosition(position);
        setData(model, viewHolder);
        return convertView;
    }

    private void setData(ModelPayType model, ViewHolder viewHolder) {
        ViewFactory.bind(viewHolder.sdvImage, model.getImageUrl());
        viewHolder.tvPayType.setText(model.getPayType());
        // The selection mark is rebound on every call in both branches, so a recycled row always
        // reflects this model's selectStatus.
        if (model.isSelectStatus()) {
            ViewFactory.bind(viewHolder.sdvSelect, "res://2131165431/" + R.drawable.ic_pay_selected);
        } else {
            ViewFactory.bind(viewHolder.sdvSelect, "res://2131165431/" + R.drawable.ic_pay_unselected);
        }

        // All four views get the same model, so a tap on any of them resolves to this payment
        // method in myOnClick.
        viewHolder.rlClick.setTag(model);
        viewHolder.sdvImage.setTag(model);
        viewHolder.sdvSelect.setTag(model);
        viewHolder.tvPayType.setTag(model);
    }

    class ViewHolder {

        @Bind(R.id.rl_click)
        RelativeLayout rlClick;
        @Bind(R.id.sdv_image)
        SimpleDraweeView sdvImage;
        @Bind(R.id.tv_pay_type)
        TextView tvPayType;
        @Bind(R.id.sdv_select)
        SimpleDraweeView sdvSelect;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.rl_click, R.id.sdv_image, R.id.sdv_select, R.id.tv_pay_type})
        public void myOnClick(View view) {
            // Reads the tag of whichever of the four views was tapped and posts it; mHandler must
            // be non-null.
            Message msg = mHandler.obtainMessage();
            msg.what = mWhat;
            msg.obj = view.getTag();
            mHandler.sendMessage(msg);
        }

    }

}
