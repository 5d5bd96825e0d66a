/*
 * Lists the user's trips, one row per ModelMyTravel, with date, bike number, fare and ride length
 * in minutes. getView recycles rows through the ViewHolder stored in the row tag and hands it to
 * setData. setData fills the text, turns the seconds from getRouteTime into whole minutes, and
 * tags each clickable view with the record. A tap on any of those views posts the record to the
 * caller's Handler under the message code given to the constructor.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelMyTravel;

import java.util.LinkedList;

public class MyTravelAdapter extends BaseAdapter {

    /**
     * 数据集
     */
    public LinkedList<ModelMyTravel> mList;
    private Context mContext;//上下文
    private Handler mHandler;
    private int mWhat;

    /**
     * 构造函数
     */
    public MyTravelAdapter(LinkedList<ModelMyTravel> list, Handler handler, int what, Context context) {
        this.mList = list;
        this.mHandler = handler;
        this.mWhat = what;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        //如果数据为空则返回为0，防止出现空指针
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
        ViewHolder viewHolder;
        if (null == view) {
            // With a null parent the row's root layout params are not resolved against the list;
            // the InflateParams warning is suppressed for this.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_my_travel, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag, set in the branch above when
            // the row was first inflated.
            viewHolder = (ViewHolder) view.getTag();
        }

        ModelMyTravel model = (ModelMyTravel) getItem(position);//获取等下要设置数据的Model
        setData(model, viewHolder);
        return view;
    }

    /**
     * 设置数据
     */
    private void setData(ModelMyTravel model, ViewHolder viewHolder) {
        viewHolder.tvDate.setText(model.getRouteDate());
        viewHolder.tvBikeNumber.setText(model.getNumber());
        viewHolder.tvMoney.setText(model.getMoney());

        // Starts at 0, so a null or non-numeric route time, which makes parseInt throw
        // NumberFormatException, falls through to the one-minute minimum below.
        int time = 0;
        try {
            time = Integer.parseInt(model.getRouteTime());
        } catch (NumberFormatException e) {
        }

        // 不足一分钟按一分钟显示
        int min = time / 60;
        // Integer division truncates: 125 s gives 2, 119 s gives 1, and 45 s gives 0, which this
        // raises to 1.
        if (min == 0) {
            min = 1;
        }

        viewHolder.tvMin.setText("" + min);
        viewHolder.tvMin.setVisibility(View.VISIBLE);
        viewHolder.tvMinUnit.setVisibility(View.VISIBLE);

        // Every bind retags the four clickable views with the current model, so a recycled row
        // reports the trip it shows now; myOnClick reads this tag as msg.obj.
        viewHolder.tvMoney.setTag(model);
        viewHolder.tvDate.setTag(model);
        viewHolder.tvBikeNumber.setTag(model);
        viewHolder.llClick.setTag(model);
    }

    class ViewHolder {
        @Bind(R.id.tv_money)
        TextView tvMoney;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.tv_bike_number)
        TextView tvBikeNumber;
        @Bind(R.id.ll_click)
        LinearLayout llClick;
        @Bind(R.id.tv_h)
        TextView tvH;
        @Bind(R.id.tv_h_unit)
        TextView tvHUnit;
        @Bind(R.id.tv_min)
        TextView tvMin;
        @Bind(R.id.tv_min_unit)
        TextView tvMinUnit;
        @Bind(R.id.tv_s)
        TextView tvS;
        @Bind(R.id.tv_s_unit)
        TextView tvSUnit;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * 点击逻辑
         */
        @OnClick({R.id.tv_money, R.id.tv_date, R.id.tv_bike_number, R.id.ll_click})
        public void myOnClick(View view) {
            // mHandler must be non-null. The message comes from the handler's pool and is handled
            // on that handler's looper thread.
            Message msg = mHandler.obtainMessage();
            msg.what = mWhat;
            msg.obj = view.getTag();
            mHandler.sendMessage(msg);
        }
    }

}
