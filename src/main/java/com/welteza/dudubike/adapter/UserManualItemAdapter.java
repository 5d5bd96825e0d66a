/*
 * Shows user-guide entries as titles in a ListView. Each ViewHolder installs a single click
 * listener on its clickable area when it is built, getView puts the current ModelSimple into that
 * area's tag on every bind, and a click sends that tag to the caller's Handler with the caller's
 * code.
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
import android.widget.TextView;

import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelSimple;

import java.util.LinkedList;

/**
 * 用户指南列表：每行显示条目标题，点击后把该行的ModelSimple以mWhat发给Handler
 */
public class UserManualItemAdapter extends BaseAdapter {

    /**
     * 数据集
     */
    public LinkedList<ModelSimple> mList;
    /**
     * Needed only to get a LayoutInflater for new rows.
     */
    private Context mContext;//上下文
    private Handler mHandler;
    /**
     * The caller's message code, used as msg.what for every click.
     */
    private int mWhat;

    public UserManualItemAdapter(Context context, Handler handler, LinkedList<ModelSimple> list, int what) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Built once per inflated row and read back from the tag afterwards, so findViewById runs
        // only for new rows.
        ViewHolder holder;
        if (null == view) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_user_manual, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ModelSimple model = (ModelSimple) getItem(position);
        // Rebinding the title every time keeps a recycled row from showing its old entry.
        holder.tvTitle.setText(model.getText());
        // 点击时取当前行的数据
        holder.llClick.setTag(model);
        return view;
    }

    class ViewHolder {
        View llClick;
        TextView tvTitle;

        public ViewHolder(View view) {
            // Kept as a plain View because only the click listener and the tag are needed, so no
            // cast is done.
            llClick = view.findViewById(R.id.ll_click);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            // The listener never changes after it is set; it reads v.getTag() at click time, which
            // is why the tag is updated on each bind.
            llClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = mWhat;
                    msg.obj = v.getTag();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }
}
