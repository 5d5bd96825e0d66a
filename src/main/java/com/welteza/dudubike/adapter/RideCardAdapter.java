/*
 * Lists ride cards with a thumbnail, name, price and day count. Each row has two click targets,
 * the whole row area and a buy label. Both share one listener that sends the model from the
 * clicked view's tag, and getView refreshes both tags on every bind so a recycled row reports its
 * current card.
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
 * 骑行卡列表。点击一行或“购买”时把该行的RideCardInfoModel发给Handler（what为调用者的代码，
 * arg1为被点击的view的id）
 */
public class RideCardAdapter extends BaseAdapter {

    /**
     * Public so callers can change items directly and then call notifyDataSetChanged.
     */
    public LinkedList<RideCardInfoModel> mList;
    private Handler mHandler;
    private Context mContext;
    /**
     * Caller's message code; the view id in arg1 tells the two click targets apart.
     */
    private int mWhat;

    public RideCardAdapter(Context context, Handler handler, LinkedList<RideCardInfoModel> list, int what) {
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
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_ride_card, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RideCardInfoModel model = (RideCardInfoModel) getItem(position);
        // Stores the row index in the model, so the receiver knows the position; this mutates the
        // shared list item on each bind.
        model.setPosition(position);
        ViewFactory.bind(viewHolder.sdvImage, model.getImgurlthumbnail());
        viewHolder.tvName.setText(model.getName());
        viewHolder.tvMoney.setText(model.getMoney());
        // The day count fills the ride_card_days format string, so how it reads depends on that
        // resource.
        viewHolder.tvDay.setText(mContext.getString(R.string.ride_card_days, model.getDay()));
        // Both tags are set on every bind, or a recycled row would send the card it showed before.
        viewHolder.rlClick.setTag(model);
        viewHolder.tvCardBuy.setTag(model);
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rlClick;
        SimpleDraweeView sdvImage;
        TextView tvName;
        TextView tvMoney;
        TextView tvDay;
        TextView tvCardBuy;

        public ViewHolder(View view) {
            rlClick = (RelativeLayout) view.findViewById(R.id.rl_click);
            sdvImage = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvDay = (TextView) view.findViewById(R.id.tv_day);
            tvCardBuy = (TextView) view.findViewById(R.id.tv_card_buy);
            // One listener serves both targets. The handler reads msg.arg1 to tell R.id.rl_click
            // (a row tap) from R.id.tv_card_buy (a purchase).
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = mWhat;
                    // The id of the clicked view, not the row position. The position comes from
                    // the model's stored position.
                    msg.arg1 = view.getId();
                    msg.obj = view.getTag();
                    mHandler.sendMessage(msg);
                }
            };
            rlClick.setOnClickListener(listener);
            tvCardBuy.setOnClickListener(listener);
        }
    }
}
