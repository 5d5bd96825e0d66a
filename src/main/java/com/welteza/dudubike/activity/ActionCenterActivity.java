/*
 * Lists activities from the server and opens the page of a tapped one. initData binds
 * ActionAdapter over mList and then requests activity info with mHandler. The 113 reply replaces
 * mList's contents in place and notifies the adapter, while -113 shows its message. The adapter
 * holds the same LinkedList object, so the list must be changed in place and never replaced by a
 * new one. Row taps go through openAction.
 */
package com.welteza.dudubike.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.fresco.Drawables;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelActivityInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.MD5Tool;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 活动中心：列出服务器的活动（113）。点开的活动以 MD5(id) 记入 key_app_click_action_ids（逗号分隔），
 * 首页的小红点据此判断是否还有未看过的活动。
 */
public class ActionCenterActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.listview)
    ListView listView;

    /**
     * Shared by reference with mAdapter. The item-click handler indexes it by the clicked
     * position, so it must always hold exactly what the adapter shows.
     */
    private LinkedList<ModelActivityInfo> mList = new LinkedList<>();
    private ActionAdapter mAdapter;
    private MyHandler mHandler = new MyHandler(ActionCenterActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_action_center);
        StatusBarCompat.compat(this);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        tvTitle.setText(R.string.text_action_center);
        mAdapter = new ActionAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes mList directly. This works because no header views are added to
                // listView.
                openAction(mList.get(position));
            }
        });
        // Only the request is sent here. The list stays empty until the 113 reply arrives, and "1"
        // is passed on unchanged.
        HttpParameterUtil.getInstance().requestActivityInfo("1", mHandler);
    }

    /**
     * 记下已点开的活动，有活动页地址时打开
     */
    private void openAction(ModelActivityInfo info) {
        // contains is a substring test on the comma-joined text. Example: stored "A,B" and a
        // clicked id "B" writes nothing; a new id "C" stores "A,B,C"; with nothing stored, "C"
        // alone is saved with no leading comma.
        String actionIds = PreferenceUtil.getString("key_app_click_action_ids", "");
        String id = MD5Tool.md5(info.getId());
        if (!actionIds.contains(id)) {
            actionIds = TextUtils.isEmpty(actionIds) ? id : actionIds + "," + id;
            PreferenceUtil.commitString("key_app_click_action_ids", actionIds);
        }
        // The activity is marked as seen even when it has no url. In that case nothing opens.
        if (!TextUtils.isEmpty(info.getUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
            startActivity(intent);
        }
    }

    @OnClick({R.id.iv_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 113:
                // Unchecked cast: the 113 reply must carry a LinkedList of ModelActivityInfo.
                LinkedList<ModelActivityInfo> list = (LinkedList<ModelActivityInfo>) msg.obj;
                // clear plus addAll keeps the adapter's reference to this same list valid.
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
                break;
            case -113:
                ToastUtil.showMsg((String) msg.obj);
                break;
            default:
                break;
        }
    }

    private static class ActionAdapter extends BaseAdapter {
        private Context mContext;
        private LinkedList<ModelActivityInfo> mList;

        ActionAdapter(Context context, LinkedList<ModelActivityInfo> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            // Reads the activity's list live, so the count reflects its contents at the last
            // notifyDataSetChanged.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids are not stable across reloads.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A view is inflated only when convertView is null, and the title
            // and image are set on every call, so a reused row never keeps an older item's data.
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_action_center, null);
            }
            ModelActivityInfo info = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.getTitle());
            ViewFactory.bind(Drawables.getItemBgDrawable(), (SimpleDraweeView) convertView.findViewById(R.id.sdv_image), info.getImgurl());
            return convertView;
        }
    }

    /**
     * Same weak-reference pattern as the other screens: once the activity is collected, replies
     * are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ActionCenterActivity> mActivity;

        public MyHandler(ActionCenterActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
