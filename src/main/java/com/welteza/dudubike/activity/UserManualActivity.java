/*
 * Shows a list of user-manual entries and opens a detail screen for the one the user taps.
 * initData always requests the manual through HttpParameterUtil, and also requests the system
 * config when the application has none cached. Both requests report back through MyHandler, which
 * passes each message to disposeData while the activity is still referenced. disposeData switches
 * on msg.what: 156 builds the list adapter, 126 caches the config, and WHAT_HANDLER_ADAPTER (1)
 * opens UserManualDetailActivity with the tapped entry's content. The hotline text dials the
 * configured number, fetching the config first if it is missing.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.adapter.UserManualItemAdapter;
import com.welteza.dudubike.model.ModelSimple;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class UserManualActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvTitltRight;
    @Bind(R.id.listview)
    ListView listView;
    private SystemConfigModel mSystemConfigModel;
    private UserManualItemAdapter mAdapter;
    /**
     * Built during field setup, so it already exists when initData hands it to the requests.
     */
    private MyHandler mHandler = new MyHandler(UserManualActivity.this);
    /**
     * Passed to the adapter as the what code for item taps. It has to differ from 156 and 126, or
     * disposeData would mistake a tap for a server reply.
     */
    private final int WHAT_HANDLER_ADAPTER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language on every resume, after onCreate has already inflated the
        // layout.
        CommonUtils.switchLanguage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initView() {
        setContentView(R.layout.activity_user_manual);
        StatusBarCompat.compat(this);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        tvTitle.setText(R.string.text_user_manual);
        tvTitltRight.setText(R.string.hotline);
        // The hotline button starts hidden, and nothing in this class shows it again.
        tvTitltRight.setVisibility(View.GONE);
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        // The config is fetched only when the application has none cached.
        if (mSystemConfigModel == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        }
        HttpParameterUtil.getInstance().requestUserManual(mHandler);
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // With no config yet, a tap only starts the fetch. The user must tap again after
                // message 126 has stored it before the dialer opens.
                if (mSystemConfigModel == null) {
                    HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but
                    // does not place the call.
                    Uri data = Uri.parse("tel:" + mSystemConfigModel.getHotline());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            // Each arrival of this message builds a new adapter from the list and replaces the old
            // one.
            case 156:
                LinkedList<ModelSimple> mList = (LinkedList<ModelSimple>) msg.obj;
                mAdapter = new UserManualItemAdapter(UserManualActivity.this, mHandler, mList, WHAT_HANDLER_ADAPTER);
                listView.setAdapter(mAdapter);
                break;
            case 126:
                // Also caching it on the application lets a later initData skip the config
                // request.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                break;
            case WHAT_HANDLER_ADAPTER:
                // The adapter posts the tapped ModelSimple as msg.obj; only its content string
                // goes to the detail screen.
                ModelSimple simple = (ModelSimple) msg.obj;
                Intent intent = new Intent(UserManualActivity.this, UserManualDetailActivity.class);
                intent.putExtra("content", simple.getContent());
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private static class MyHandler extends Handler {
        /**
         * The reference is weak and the class is static, so pending network replies do not keep a
         * finished activity in memory.
         */
        private WeakReference<UserManualActivity> mActivity;

        public MyHandler(UserManualActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
