/*
 * Fills a grid of single-character cells, one per ModelSimple. Every cell, whatever its position,
 * sends the same empty message, so the handler learns only that a cell was tapped, not which one
 * or what it shows.
 */
package com.welteza.dudubike.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelSimple;

import java.util.LinkedList;

/**
 * 输入车辆编号：每格显示一位数字（ModelSimple 的文字）。点一格向 Handler 发 mWhat，
 * 由页面弹出数字键盘。
 */
public class BikeNoAdapter extends BaseAdapter {

    public LinkedList<ModelSimple> mList;
    private Handler mHandler;
    private Context mContext;
    private int mWhat;

    public BikeNoAdapter(Context context, Handler handler, LinkedList<ModelSimple> list, int what) {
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
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_bike_no, null);
            // The listener is attached once, when a cell is inflated; a recycled cell keeps it,
            // which does no harm because all cells send an identical message.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessage(mWhat);
                }
            });
        }
        ModelSimple model = (ModelSimple) getItem(position);
        ((TextView) convertView).setText(model.getText());
        return convertView;
    }
}
