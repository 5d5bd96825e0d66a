/*
 * Shows purchase options, one cell per PayFavorableModel. Each cell is a single text view that
 * reads the buy label with the amount and, when a bonus is present, the give label with that
 * bonus. The model's flag picks a highlighted or a plain style. getView recycles cells through the
 * holder in the tag, and setData styles and fills the cell and stores the model's position.
 * Tapping a cell sends the model to the caller's Handler as msg.obj under the given message code.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.R;
import com.welteza.dudubike.model.PayFavorableModel;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;

import java.util.LinkedList;

public class PayFavorableAdapter extends BaseAdapter {

    public LinkedList<PayFavorableModel> mList;
    private Handler mHandler;
    private Context mContext;
    private int mWhat;

    public PayFavorableAdapter(Context context, Handler handler, LinkedList<PayFavorableModel> list, int what) {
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
        // Returns 0 for every position; setData stores the position in the model instead.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_pay_favorable, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PayFavorableModel model = (PayFavorableModel) getItem(position);
        setData(model, viewHolder, position);
        return convertView;
    }

    private void setData(PayFavorableModel model, ViewHolder viewHolder, int position) {
        // Both branches set both background and text colour, so a recycled cell never keeps the
        // style of the item it showed before.
        if (model.isFlag()) {
            viewHolder.tvText.setBackgroundResource(R.drawable.btn_bg_yello_4);
            viewHolder.tvText.setTextColor(ColorUtil.getColor(R.color.colorWhite));
        } else {
            viewHolder.tvText.setBackgroundResource(R.drawable.radian_bg_white);
            viewHolder.tvText.setTextColor(ColorUtil.getColor(R.color.color_tv_2));
        }
        // Records the cell's position in the model, so whoever receives the model from the Handler
        // can tell which option was tapped.
        model.setPosition(position);
        String text;
        // Example: with money "30" and presented converting to 0 through CommonUtils.getInt, the
        // text is "<buy_text> 30"; with presented "5" it is "<buy_text> 30 <give> 5", the labels
        // coming from string resources.
        int presented = CommonUtils.getInt(model.getPresented());
        if (presented == 0) {
            text = mContext.getString(R.string.buy_text) + " " + model.getMoney();
        } else {
            text = mContext.getString(R.string.buy_text) + " " + model.getMoney() + " "
                    + mContext.getString(R.string.give) + " " + model.getPresented();
        }
        viewHolder.tvText.setText(text);
        // The tag is the model itself, which myOnClick forwards unchanged.
        viewHolder.tvText.setTag(model);
    }

    class ViewHolder {

        @Bind(R.id.tv_text)
        TextView tvText;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.tv_text)
        public void myOnClick(View view) {
            Message msg = mHandler.obtainMessage();
            msg.what = mWhat;
            msg.obj = view.getTag();
            mHandler.sendMessage(msg);
        }

    }

}
