/*
 * Feeds a ListView in the usual BaseAdapter way: a row is inflated only when no recycled view is
 * offered, its three TextViews are cached in a ViewHolder stored as the tag, and every getView
 * call rebinds all three fields from the model at that position.
 */
package com.welteza.dudubike.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelCreditScore;
import com.welteza.dudubike.utils.CommonUtils;

import java.util.LinkedList;

/**
 * 信用分明细列表：日期、类型（按语言）和分值
 */
public class MyCreditScoreAdapter extends BaseAdapter {

    /**
     * 数据集
     */
    public LinkedList<ModelCreditScore> mList;
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context mContext;//上下文

    public MyCreditScoreAdapter(Context context, LinkedList<ModelCreditScore> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_credit_score, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ModelCreditScore model = (ModelCreditScore) getItem(position);
        holder.tvDate.setText(model.getDateTime());
        // The type text is picked per row on each bind, so a row bound after a language change
        // shows the new language. Any language value containing "zh" gets the Chinese text,
        // otherwise the English.
        if (CommonUtils.getLanguage().contains("zh")) {
            holder.tvType.setText(model.getType_zh());
        } else {
            holder.tvType.setText(model.getType_en());
        }
        // The point value is written on every bind as well, so a recycled row shows only its new
        // item's data.
        holder.tvPoint.setText(model.getAddPoint());
        return view;
    }

    class ViewHolder {
        TextView tvType;
        TextView tvDate;
        TextView tvPoint;

        public ViewHolder(View view) {
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvPoint = (TextView) view.findViewById(R.id.tv_point);
        }
    }
}
