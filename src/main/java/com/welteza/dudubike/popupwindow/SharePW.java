/*
 * Shows a full-screen share popup whose buttons send a fixed download link to social platforms
 * through the Umeng share SDK, copy the link to the clipboard, or close the popup. The constructor
 * inflates and binds the layout, then initData prepares the progress dialog, clipboard and shared
 * web card that later clicks reuse. myOnClick picks the platform from the clicked view's id and
 * starts a ShareAction. Its callbacks in shareListener show the progress dialog on start, then
 * close it and show a toast on success, failure or cancel.
 */
package com.welteza.dudubike.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

/******************
 * 分享弹框
 ******************/

public class SharePW extends PopupWindow {

    /**
     * Held as an Activity because ShareAction and the progress dialog are built from it.
     */
    private Activity mContext;
    private Handler mHandler;
    private int mWhat;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Web card shared by every platform except Weibo, which builds its own.
     */
    private UMWeb mUmWeb;
    private ProgressDialog dialog;

    public SharePW(Activity context, Handler handler, int what) {
        super(context);
        mContext = context;
        mHandler = handler;
        mWhat = what;
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        // Inflating with no parent drops the root's layout params; the popup's width and height
        // are set explicitly below instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pw_share, null);
        setContentView(contentView);
        // Binding must follow inflation, since the generated binder looks up the click targets
        // inside contentView.
        ButterKnife.bind(this, contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);                // 设置PopupWindow可获得焦点
        // A non-null background lets the focusable popup close on outside touches and the back key
        // on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);

        initData();

    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        dialog = new ProgressDialog(mContext);
        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Swapping the scheme to http and appending the download segment gives the same link that
        // copy builds.
        mUmWeb = new UMWeb("https://app.sharing.example/app.php/".replace("https", "http") + "download");
        mUmWeb.setTitle(mContext.getString(R.string.share_subject));//标题
        mUmWeb.setThumb(new UMImage(mContext, R.drawable.logo_right_angle));  //缩略图  mContext is an Activity
        mUmWeb.setDescription(mContext.getString(R.string.share_text));//描述
    }


    /**
     * Each share branch passes the same text and media plus a platform constant, so adding a
     * platform means adding its id here, in the layout and in the annotation list.
     */
    @OnClick({R.id.ll_wechat_friends, R.id.ll_qq,
            R.id.rl_click, R.id.ll_copylink, R.id.ll_moments, R.id.ll_weibo, R.id.ll_qzone})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat_friends://微信好友
                new ShareAction(mContext).withText(mContext.getString(R.string.share_text)).withMedia(mUmWeb).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).share();
                break;

            case R.id.ll_qq://QQ好友
                new ShareAction(mContext).withText(mContext.getString(R.string.share_text)).withMedia(mUmWeb).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener).share();

                break;

            case R.id.rl_click://点击空白处
                dismiss();
                break;
            case R.id.ll_copylink://复制链接
                copy();
                break;
            case R.id.ll_moments://朋友圈
                new ShareAction(mContext).withText(mContext.getString(R.string.share_text)).withMedia(mUmWeb).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).share();
                break;

            // Builds a local card that shadows the field and uses the share text as its title,
            // while the card used by the other platforms is titled with the share subject.
            case R.id.ll_weibo: {//微博
                UMWeb mUmWeb = new UMWeb("https://app.sharing.example/app.php/".replace("https", "http") + "download");
                mUmWeb.setTitle(mContext.getString(R.string.share_text));//标题
                mUmWeb.setThumb(new UMImage(mContext, R.drawable.logo_right_angle));  //缩略图  mContext is an Activity
                mUmWeb.setDescription(mContext.getString(R.string.share_text));//描述
                new ShareAction(mContext).withText(mContext.getString(R.string.share_text)).withMedia(mUmWeb).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener).share();
                break;
            }

            case R.id.ll_qzone://QQ空间
                new ShareAction(mContext).withText(mContext.getString(R.string.share_text)).withMedia(mUmWeb).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener).share();
                break;
        }
    }

    /**
     * Initialized as a field, so it exists before the constructor body runs and before any click
     * can start a share.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The dialog is shown on start and each of the other three callbacks closes it, so
            // every share that reports an outcome ends with the dialog dismissed.
            SocializeUtils.safeShowDialog(dialog);

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(mContext, R.string.invitation_successfully, Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(dialog);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            SocializeUtils.safeCloseDialog(dialog);
            // A null message from the throwable is appended as the text null.
            LogUtil.e("---onError--", mContext.getString(R.string.invitation_failed) + t.getMessage());
            Toast.makeText(mContext, mContext.getString(R.string.invitation_failed), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

            SocializeUtils.safeCloseDialog(dialog);
            // Cancelling shows the same failure toast as an error.
            Toast.makeText(mContext, mContext.getString(R.string.invitation_failed), Toast.LENGTH_LONG).show();
        }
    };


    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Puts the same link that the web card carries onto the clipboard as plain text under the
     * label text, then confirms with a toast.
     */
    public void copy() {
        myClip = ClipData.newPlainText("text", "https://app.sharing.example/app.php/".replace("https", "http") + "download");
        myClipboard.setPrimaryClip(myClip);
        ToastUtil.showMsg(mContext.getString(R.string.copy_success));
    }
}
