/*
 * Feeds a list with one row per ModelStation, showing its business name, creation time and logo.
 * getView reuses recycled rows through the ViewHolder kept in each row's tag, and setData fills
 * that holder and tags the click area with the station. A tap sends that station as msg.obj to the
 * caller's Handler under the caller's message code. The public list is read on every getCount, so
 * changes made through it show once the adapter is refreshed.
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
import com.welteza.dudubike.model.ModelStation;

import java.util.LinkedList;

public class MyServiceStationAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy.
     */
    public LinkedList<ModelStation> mList;
    private Context mContext;//上下文
    private Handler mHandler;
    private int mWhat;

    public MyServiceStationAdapter(LinkedList<ModelStation> list, Handler handler, int what, Context context) {
        this.mList = list;
        this.mHandler = handler;
        this.mWhat = what;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem is never asked for a position.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // With a null parent the row's root layout params are not resolved against the list;
            // the InflateParams warning is suppressed for this.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_my_service_station, null);
            viewHolder = new ViewHolder(convertView);
            // Storing the holder in the tag is what lets the else branch recover it when the list
            // hands back a recycled row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ModelStation model = (ModelStation) getItem(position);
        setData(model, viewHolder);
        return convertView;
    }

    private void setData(ModelStation model, ViewHolder viewHolder) {
        viewHolder.titleTV.setText(model.getBusinessName());
        viewHolder.timeTV.setText(model.getCreatetime());
        ViewFactory.bindArcangle(viewHolder.imageSDV, model.getLogo(), 4.0F, 4.0F, 4.0F, 4.0F);
        // Retagging on every bind keeps a recycled row's click pointing at the station it shows
        // now, not the one it first held.
        viewHolder.clickRL.setTag(model);
    }

    class ViewHolder {

        @Bind(R.id.imageSDV)
        SimpleDraweeView imageSDV;
        @Bind(R.id.titleTV)
        TextView titleTV;
        @Bind(R.id.timeTV)
        TextView timeTV;
        @Bind(R.id.clickRL)
        RelativeLayout clickRL;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.clickRL)
        public void myOnClick(View view) {
            // The message carries the tagged ModelStation; mHandler must be non-null or the click
            // throws.
            Message msg = mHandler.obtainMessage();
            msg.what = mWhat;
            msg.obj = view.getTag();
            mHandler.sendMessage(msg);
        }
    }

}
