/*
 * Lists ride-card purchases with a thumbnail, name, amount and end time. Each ViewHolder installs
 * one click listener on its clickable area, and getView stores the current model in that area's
 * tag on every bind. The listener reads the tag when a click happens, so a recycled row always
 * reports the item it currently shows.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.R;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.RideCardInfoModel;

import java.util.LinkedList;

/**
 * 骑行卡购买记录。点击一行时把该行的RideCardInfoModel发给Handler（what为调用者的代码）
 */
public class PurchaseRecordsAdapter extends BaseAdapter {

    /**
     * Public so callers can swap or edit items, followed by notifyDataSetChanged to refresh the
     * list.
     */
    public LinkedList<RideCardInfoModel> mList;
    private Handler mHandler;
    private Context mContext;
    /**
     * The message code chosen by the caller, copied into every click message.
     */
    private int mWhat;

    public PurchaseRecordsAdapter(Context context, Handler handler, LinkedList<RideCardInfoModel> list, int what) {
        this.mContext = context;
        this.mHandler = handler;
        this.mList = list;
        this.mWhat = what;
    }

    @Override
    public int getCount() {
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
        // The holder is built once per inflated row and read back from the tag when a view is
        // recycled.
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_purchase_record, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RideCardInfoModel model = (RideCardInfoModel) getItem(position);
        // Writes the row index into the shared model, so whoever gets the model from a click can
        // tell which row it came from. The value changes whenever the item is bound at another
        // position.
        model.setPosition(position);
        // Loads the thumbnail URL into the SimpleDraweeView through ViewFactory.
        ViewFactory.bind(viewHolder.sdvImage, model.getImgurlthumbnail());
        viewHolder.tvName.setText(model.getName());
        viewHolder.tvMoney.setText(model.getMoney());
        // The end time fills the placeholder of the ride_card_end_time format string.
        viewHolder.tvEndTime.setText(mContext.getString(R.string.ride_card_end_time, model.getEndtime()));
        // This tag must be refreshed on each bind, or a recycled row would send the model of the
        // item it showed earlier.
        viewHolder.rlClick.setTag(model);
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rlClick;
        SimpleDraweeView sdvImage;
        TextView tvName;
        TextView tvMoney;
        TextView tvEndTime;

        public ViewHolder(View view) {
            rlClick = (RelativeLayout) view.findViewById(R.id.rl_click);
            sdvImage = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
            // Attached once per holder and never replaced, since the current item arrives through
            // the tag and not through the listener.
            rlClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // obtainMessage takes a Message from the pool with mHandler already set as its
                    // target, so sendMessage delivers it to the caller's handler.
                    Message msg = mHandler.obtainMessage();
                    msg.what = mWhat;
                    msg.obj = view.getTag();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }
}
