/*
 * Lets the user edit one profile value, a nickname, and hands it back to the calling screen. The
 * caller's "status" and "content" extras pick the mode and prefill the text box. Confirming
 * returns the text in the result intent under "nickname" with result code 99. Back or the left
 * title closes the screen without setting a result.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

public class ChangeUserInfoAcitvity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.et_content)
    EditText etContent;

    private int mStatus;
    private final int STATUS_NICKNAME = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_change_userinfo);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);

    }


    private void initData() {
        // A missing "status" extra falls back to nickname mode. Any other status leaves the title
        // empty and makes confirm do nothing.
        mStatus = getIntent().getIntExtra("status", STATUS_NICKNAME);
        String content = getIntent().getStringExtra("content");
        etContent.setText(content);
        String title = "";
        switch (mStatus) {
            case STATUS_NICKNAME:
                title = getString(R.string.nickname_change);
                break;
        }
        tvTitle.setText(title);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.confirm);
    }

    @OnClick({R.id.iv_back, R.id.tv_title_left, R.id.tv_title_right})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_title_left:
                finish();
                break;
            case R.id.tv_title_right:
                String content = etContent.getText().toString();
                switch (mStatus) {
                    case STATUS_NICKNAME:
                        // An empty box shows a hint and keeps the screen open. Whitespace-only
                        // text is not empty here and is returned as it is.
                        if (content.isEmpty()) {
                            ToastUtil.showMsg(getString(R.string.input_nickname));
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("nickname", content);
                        // The caller has to check for result code 99, not RESULT_OK, to read the
                        // nickname.
                        setResult(99, intent);
                        finish();
                        break;
                }
                break;
        }
    }
}
