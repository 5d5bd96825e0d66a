/*
 * Feeds a linked list of ModelSimple items to a list as single-line text rows using the platform's
 * simple_list_item_1 layout, and reuses recycled row views.
 */
package com.welteza.dudubike.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welteza.dudubike.model.ModelSimple;

import java.util.LinkedList;

/**
 * 测试列表适配器：每行显示 ModelSimple 的文字
 */
public class TestAdapter extends BaseAdapter {

    /**
     * 数据集
     */
    public LinkedList<ModelSimple> pList;
    private Context mContext;//上下文

    /**
     * The list is kept by reference, so changes made to it later show only after
     * notifyDataSetChanged.
     */
    public TestAdapter(LinkedList<ModelSimple> list, Context context) {
        this.pList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no positions are then requested from getItem or
        // getView.
        return pList == null ? 0 : pList.size();
    }

    @Override
    public Object getItem(int position) {
        // LinkedList.get walks from the nearer end of the list, so each lookup can take up to n/2
        // steps.
        return pList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the view. The root of simple_list_item_1 is a TextView, which the
            // cast below relies on.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            // 不透明的背景盖住侧滑菜单
            convertView.setBackgroundColor(0xFFFFFFFF);
        }
        // A recycled row keeps the white background it was given when inflated; only its text is
        // replaced.
        ModelSimple model = (ModelSimple) getItem(position);
        ((TextView) convertView).setText(model.getText());
        return convertView;
    }
}
