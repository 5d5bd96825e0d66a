/*
 * Shows the invite-friends screen: it sets a title, a voucher hint and the invite-code text,
 * underlines the regulation link and loads four share icons from drawables. onCreate calls
 * switchLanguage first, then initView, which inflates the layout and binds the annotated fields,
 * then initData, which fills those fields. The fields are null until binding, so that order must
 * hold. Clicks on the share views and rows reach myOnClick, where the back arrow closes the
 * screen.
 */
package com.welteza.dudubike.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

public class InviteFriendsActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sdv_ad)
    SimpleDraweeView sdvAd;
    @Bind(R.id.tv_voucher_hint)
    TextView tvVoucherHint;
    @Bind(R.id.tv_invite_code)
    TextView tvInviteCode;
    @Bind(R.id.sdv_wechat)
    SimpleDraweeView sdvWechat;
    @Bind(R.id.sdv_wechat_friends)
    SimpleDraweeView sdvWechatFriends;
    @Bind(R.id.sdv_qq)
    SimpleDraweeView sdvQQ;
    @Bind(R.id.sdv_qq_zone)
    SimpleDraweeView sdvQQZone;
    @Bind(R.id.tv_look_regulation)
    TextView tvLookRegulation;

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
        setContentView(R.layout.activity_invite_friends);
        // Must follow setContentView, because binding finds the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(InviteFriendsActivity.this);
        StatusBarCompat.compat(InviteFriendsActivity.this);

        tvTitle.setText(R.string.text_invite_friends);
        tvVoucherHint.setText(R.string.text_free_voucher_5);
    }

    private void initData() {
        tvInviteCode.setText(getString(R.string.text_your_invitecode) + ": 13800000000");
        // Setting the paint flags to the underline flag makes the regulation text draw underlined.
        tvLookRegulation.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ViewFactory.bind(sdvWechat, "res://2131165431/" + R.drawable.share_wechat);
        ViewFactory.bind(sdvWechatFriends, "res://2131165431/" + R.drawable.share_wechat_circle);
        ViewFactory.bind(sdvQQ, "res://2131165431/" + R.drawable.share_qq);
        ViewFactory.bind(sdvQQZone, "res://2131165431/" + R.drawable.share_qzone);
    }

    @OnClick({R.id.iv_back, R.id.sdv_wechat, R.id.ll_wechat, R.id.sdv_wechat_friends, R.id.ll_wechat_friends,
            R.id.sdv_qq, R.id.ll_qq, R.id.sdv_qq_zone, R.id.ll_qq_zone, R.id.tv_look_regulation})
    public void myOnClick(View view) {
        // Dispatches on the clicked view's id; iv_back finishes the activity.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
