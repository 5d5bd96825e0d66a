/*
 * Station card built on a LinearLayout: the constructor inflates the card layout into itself and
 * binds its views, and setServiceStationInfo fills title, picture, bike count, address and label
 * tags from a ModelStation. Row clicks go through myOnClick: GPS calls the registered listener,
 * call dials or shows a notice, and buy opens a pay dialog. That dialog's answer and the later
 * install prompt return as messages on mHandler, which hands them to disposeData to start payment
 * or open the store page.
 */
package com.welteza.dudubike.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bravalix.ffpaysdk.FFPaySDK;
import com.bravalix.ffpaysdk.callback.FFPayMvToShopCallback;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.FrescoUtil;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelStation;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 服务站的自定义view
 */
public class ServiceStationView extends LinearLayout {

    @Bind(R.id.titleTV)
    TextView titleTV;
    @Bind(R.id.imageSDV)
    SimpleDraweeView imageSDV;
    @Bind(R.id.bikeInfoTV)
    TextView bikeInfoTV;
    @Bind(R.id.addressTV)
    TextView addressTV;
    @Bind(R.id.otherInfoFL)
    FlowLayout otherInfoFL;
    @Bind(R.id.imageRL)
    RelativeLayout imageRL;

    /** 点击监听*/
    private OnViewClickListener mOnViewClickListener;

    /** 服务站信息类对象*/
    private ModelStation station;
    /**
     * The activity from this view's latest setServiceStationInfo call; disposeData starts payments
     * with it.
     */
    private Activity  mActivity;
    /**
     * Message code for the install prompt's reply; it differs from 111 so both replies can share
     * mHandler and still be told apart in disposeData.
     */
    private final int WHAT_HANDLER_CLICK = 2;
    public ServiceStationView(Context context) {
        this(context, null);
    }

    public ServiceStationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The handler holds the view only weakly, so queued dialog replies don't keep a detached
        // card alive.
        mHandler=new MyHandler(new WeakReference<ServiceStationView>(this));
        mContext = context;
        // Inflating with this as root puts the layout's children straight into the card; this must
        // come before ButterKnife.bind, which looks the ids up among them.
        LayoutInflater.from(context).inflate(R.layout.dialog_service_station, this);
        ButterKnife.bind(this);
    }

    /**
     * 设置服务站的信息.
     *
     * @param station  the station
     */
    public void setServiceStationInfo(ModelStation station, final Activity activity) {
        FFPaySDK.getInstance(activity).initSDK("YOUR_FFPAY_APP_ID");
        mActivity = activity;
        this.station = station;
        // A null station is still stored, but every view keeps its earlier content.
        if (station != null) {
            String title = station.getBusinessName();
            String imageUrl = station.getLogo();
            final String bikeCount = station.getCar_num();
            String address = station.getAddress();

            // An empty or null logo URL falls back to the bundled bike_station drawable.
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = FrescoUtil.getResUrl(R.drawable.bike_station);
            }
            ViewFactory.bindArcangle(imageSDV, imageUrl, 4, 4, 4, 4);

            final String finalImageUrl = imageUrl;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ViewFactory.bindArcangle(imageSDV, finalImageUrl, 4, 4, 4, 4);
                }
            }, 1000);
            ViewFactory.bindArcangle(imageSDV, finalImageUrl, 4, 4, 4, 4);
            titleTV.setText(title);
            // Builds the line as two string resources around the count; a null count is
            // concatenated as the text null.
            bikeInfoTV.setText(mContext.getString(R.string.t_park)+
                    bikeCount+ mContext.getString(R.string.tv_car));
            addressTV.setText(address);

            // 流式布局
            if (station.getLabels() != null) {
                // With null labels the flow layout keeps its earlier tags.
                String[] datas = new String[station.getLabels().size()];
                // Copies the labels in order, so two labels give two tags; an empty list clears
                // the flow layout.
                for (int i = 0; i < station.getLabels().size(); i++) {
                    datas[i] = station.getLabels().get(i);
                }
                initFlowLayout(datas);
            }
        }
    }

    /**
     * 初始化流式布局.
     *
     * @param datas
     */
    private void initFlowLayout(String[] datas) {
        // Removing old tags first makes each call replace the tag set instead of appending to it.
        otherInfoFL.removeAllViews();
        for (String data : datas) {
            // Inflating with the flow layout as parent but not attaching gives the tag that
            // layout's parameters; addView then attaches it once.
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flowlayout_text,
                    otherInfoFL, false);
            tv.setText(data);
            otherInfoFL.addView(tv);
        }
    }

    @OnClick({R.id.gpsRL, R.id.callRL,R.id.clickRL, R.id.buyRL})
    public void myOnClick(View view) {
        // clickRL is bound to this method too but has no case, so it ends in default and does
        // nothing.
        switch (view.getId()) {
            case R.id.gpsRL:
                // GPS
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onGPSClick();
                }
                break;
            case R.id.buyRL:
                // With no user info held the buy click does nothing; otherwise the pay dialog gets
                // mHandler and code 111, so its answer arrives in disposeData.
                if (MyApplication.instance.getModelUserInfo() != null) {
                     SimpleDialog.showPayBillDialog(mHandler,111,mContext);
                }
                break;
            case R.id.callRL:
                // 一键拨号
                if (station != null) {
                    if (!TextUtils.isEmpty(station.getPhone())) {
                        CommonUtils.callPhone(mContext, station.getPhone());
                    } else {
                        String content;
                        String hint;
                        // Chinese text is used when the language string contains zh, English
                        // otherwise.
                        if (CommonUtils.getLanguage().contains("zh")) {
                            content="商家暂未提供电话";
                            hint="我知道了";
                        }else {
                            content="No telephone have been provided";
                            hint="I got it";
                        }
                        // The reply goes to a fresh plain Handler whose default handleMessage
                        // ignores it, so closing this notice triggers nothing.
                        SimpleDialog.showBaseDialog(content,
                                "-1", hint, new Handler(), 1,mContext);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置点击事件
     * */
    public void setOnViewClickListener(OnViewClickListener l){
        // Only one listener is kept; a new call replaces the previous one, and null turns GPS
        // clicks off.
        mOnViewClickListener = l;
    }

    public  interface OnViewClickListener{
         void  onGPSClick();
    }
    private MyHandler mHandler;
    private static class MyHandler extends  Handler{

        private WeakReference<ServiceStationView> mImp;
        public MyHandler(WeakReference<ServiceStationView> imp) {
            mImp=imp;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mImp.get()!=null){
                mImp.get().disposeData(msg);
            }
        }

    }
    private Context mContext;
    /**
     * what 111 with arg1 1 pays using the logged-in user's phone. WHAT_HANDLER_CLICK comes from the install
     * prompt and opens the store page.
     */
    private void disposeData(Message msg){
     // Any other what value, and what 111 with arg1 other than 1, falls through without effect.
     if (msg.what==111){
         if (msg.arg1==1){
             String phone = MyApplication.instance.getModelUserInfo().getPhone();
             FFPaySDK.getInstance(mActivity).startMvPayToShop(phone, new FFPayMvToShopCallback() {
                 @Override
                 public void onSuccess() {

                 }

                 @Override
                 public void onFail(int failCode) {
                     switch (failCode) {

                         // Only failure code 205 shows a dialog; its answer returns on mHandler as
                         // WHAT_HANDLER_CLICK.
                         case 205:
                             SimpleDialog.showBaseDialog(StringUtil.getString(R.string.install_fenpay),
                                     "-1",StringUtil.getString(R.string.i_get_it), mHandler, WHAT_HANDLER_CLICK,mContext);
                             break;
                         default:
                             break;
                     }
                 }
             });
         }

     }else  if (msg.what==WHAT_HANDLER_CLICK){
         String url = "http://sj.qq.com/myapp/detail.htm?apkName=com.bravalix.fft";
         // Builds an ACTION_VIEW intent on the parsed URL, so the system picks an app such as a
         // browser to show the store page.
         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_VIEW);
         Uri content_url = Uri.parse(url);
         intent.setData(content_url);
         mContext.startActivity(intent);
     }

    }
}
