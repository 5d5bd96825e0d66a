/*
 * Backs a balance-detail list: getView inflates a row layout only when the list offers no recycled
 * view, keeps its three TextViews in a ViewHolder stored as the view's tag, and on every call
 * rebinds them from the model at that position, so a reused row never keeps text from an earlier
 * item.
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
import com.welteza.dudubike.model.ModelBalanceDetail;

import java.util.LinkedList;

/**
 * 账单明细列表：每行一条MV记录（备注、时间、金额）
 */
public class BalanceDetailAdapter extends BaseAdapter {

    /**
     * Public so a caller can replace or edit the list directly, and the ListView shows such
     * changes only after notifyDataSetChanged.
     */
    public LinkedList<ModelBalanceDetail> mList;
    private Context mContext;

    public BalanceDetailAdapter(Context context, LinkedList<ModelBalanceDetail> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem is not reached while no data has been set.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are inserted or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflating with a null parent drops the layout parameters of the item root, which is
            // why the InflateParams lint is suppressed.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_balance_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ModelBalanceDetail model = (ModelBalanceDetail) getItem(position);
        viewHolder.tvRemark.setText(model.getRemark());
        viewHolder.tvTime.setText(model.getCreatetime());
        viewHolder.tvMoney.setText(model.getMoney());
        return convertView;
    }

    class ViewHolder {
        TextView tvRemark;
        TextView tvTime;
        TextView tvMoney;

        public ViewHolder(View view) {
            tvRemark = (TextView) view.findViewById(R.id.tv_remark);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
