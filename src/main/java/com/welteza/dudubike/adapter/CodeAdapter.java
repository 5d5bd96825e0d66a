/*
 * Supplies the rows of a country-code spinner. Each row is the inflated layout's root TextView,
 * set to the model's text, and a recycled row is simply overwritten.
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
 * 国家区号下拉列表：每行显示 ModelSimple 的文字（如 +86）。选择由 Spinner 的监听处理，
 * 这里不向 Handler 发消息。
 */
public class CodeAdapter extends BaseAdapter {

    public LinkedList<ModelSimple> mList;
    private Handler mHandler;
    private Context mContext;
    private int mWhat;

    public CodeAdapter(Context context, Handler handler, LinkedList<ModelSimple> list, int what) {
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
        // No ViewHolder is kept because the row has one view, its root, which is used directly.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_code, null);
        }
        ModelSimple model = (ModelSimple) getItem(position);
        ((TextView) convertView).setText(model.getText());
        return convertView;
    }
}
