/*
 * Shows one bike trip (fare, bike number, date, duration and route) on a Baidu map. onCreate
 * builds the view, then initData either takes the trip passed in the intent extras under "model"
 * or requests trips over HTTP; MyHandler then passes the first returned trip to setMyTravelData.
 * setMyTravelData fills the text views and centres the map on the route start, or on the cached
 * device position. After 800 ms it draws the route line with start and end markers. A location
 * client runs alongside and only caches device coordinates in preferences for that fallback.
 */
package com.welteza.dudubike.baidumap;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.maps.SupportMapFragment;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.model.ModelLatLng;
import com.welteza.dudubike.model.ModelMyTravel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TravelDetailBaiduActivity extends FragmentActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.baidu_map)
    MapView mMapView;
    @Bind(R.id.tv_travel_money)
    TextView tvMoney;
    @Bind(R.id.tv_bike_number)
    TextView tvBikeBumber;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_travel_time)
    TextView tvTravelTime;

    private boolean isFirstLoc = true;// 是否首次定位
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;

    /**
     * Registered with the location client in initBaiduMap; each fix it receives refreshes the
     * cached coordinates.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Receives the HTTP response messages and also runs the delayed route drawing, so clearing it
     * in onDestroy cancels both.
     */
    private MyHandler mHandler = new MyHandler(this);
    private ModelMyTravel mModelMyTravel;
    /**
     * The route line currently on the map, kept so that a redraw removes it before adding a new
     * one.
     */
    private Polyline mTravelPolyline;

    /**
     * 静态内部类必须保持一个对外部类的弱引用，这样就能访问外部类中的方法和变量了。
     */
    private static class MyHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a finished activity in memory.
         */
        private WeakReference<TravelDetailBaiduActivity> mActivity;

        public MyHandler(TravelDetailBaiduActivity mActivity) {
            this.mActivity = new WeakReference<TravelDetailBaiduActivity>(mActivity);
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtils.switchLanguage(this);

        initView();

        initData();
    }

    @Override
    protected void onResume() {
        // The MapView is given the activity's resume, pause and destroy calls so the map follows
        // the activity's lifecycle.
        mMapView.onResume();
        super.onResume();
        CommonUtils.switchLanguage(this);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        // With mMapView null, setLocation and the location listener ignore any later calls.
        mMapView = null;
        // Removes queued responses and the pending route-drawing runnable so neither runs against
        // a destroyed map.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }


    private void initView() {
        setContentView(R.layout.activity_travel_detail);
        ButterKnife.bind(this);

        MyApplication.instance.addActivity(this);

        StatusBarCompat.compat(this);

        mMapView.setVisibility(View.VISIBLE);
        // The layout holds both a Google map fragment and the Baidu MapView; only the Baidu map is
        // shown here.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        mapFragment.getView().setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        tvTitle.setText(R.string.text_travel_detail);

        initBaiduMap();

        //  判断是否数据传递
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A trip passed in by the caller is shown directly, with no network request.
            ModelMyTravel modelMyTravel = (ModelMyTravel) bundle.get("model");
            setMyTravelData(modelMyTravel);
        } else {
            SimpleDialog.showLoadingHintDialog(this, 4);
            // 116 and -116 are the msg.what values that disposeData matches for this request's
            // response.
            HttpParameterUtil.getInstance().requestMyTravel(1, mHandler, 116, -116);
        }
    }

    /**
     * 百度地图
     */
    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        //定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(100000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @SuppressLint("SetTextI18n")
    private void setMyTravelData(final ModelMyTravel model) {
        String money =  model.getMoney();
        String number = model.getNumber();

        tvMoney.setText(money + StringUtil.getString(R.string.text_monetary_unit));
        tvBikeBumber.setText(number);
        tvDate.setText(getString(R.string.route_date) + model.getRouteDate());

        String text = "";
        int time = 0;
        try {
            // The route time is read as whole seconds. A missing or non-numeric value leaves time
            // at 0, which then displays as one minute.
            time = Integer.parseInt(model.getRouteTime());
        } catch (NumberFormatException e) {
        }
        // 行程时长按分钟显示，不足一分钟记为一分钟
        int minutes = time / 60;
        if (minutes == 0)
            minutes = 1;
        String mText = "";
        // Minutes are zero-padded to two digits. For example, 125 s gives 2 and shows "02", and
        // 650 s gives 10 and shows "10". Values of 100 minutes or more print all their digits.
        if (minutes < 10)
            mText = "0" + minutes;
        else
            mText = minutes + "";
        text += mText + getString(R.string.time_min);
        tvTravelTime.setText(getString(R.string.text_travel_time) + ": " + text);

        LatLng latLng = null;
        // 设置行程起点经纬度
        if (model.getmLatLngList() != null && model.getmLatLngList().size() > 0) {
            // A trip with recorded points is centred on its first point. Without points, the map
            // falls back to the last fix cached by MyLocationListenner.
            latLng = new LatLng(model.getmLatLngList().getFirst().getLatitude(), model.getmLatLngList().getFirst().getLongitude());
            setLocation(latLng.latitude, latLng.longitude);
        } else {
            //  获取本地定位
            double x = CommonUtils.getDouble(PreferenceUtil.getString("key_app_latitude", "0"));
            double y = CommonUtils.getDouble(PreferenceUtil.getString("key_app_longitude", "0"));
            setLocation(x, y);
        }

        // Posted on mHandler, so onDestroy's removeCallbacksAndMessages cancels the drawing if the
        // activity closes within the 800 ms delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTravelRoute(model.getmLatLngList());
            }
        }, 800);

    }

    /**
     * Places the my-location indicator at the given point with a fixed accuracy of 100 and heading
     * of 90. It then animates the camera there at zoom level 19. Exceptions from the map calls are
     * only printed.
     */
    private void setLocation(double latitude, double longitude) {
        try {
            if (mMapView != null) {
                // 开启定位图层
                mBaiduMap.setMyLocationEnabled(true);
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(100)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(90).latitude(latitude)
                        .longitude(longitude).build();

                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);

                mBaiduMap.setMyLocationEnabled(true);
                // 地图将以当前位置为中心摆放
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 19);
                mBaiduMap.animateMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制移动路线
     *
     * @param mList
     */
    private void setTravelRoute(LinkedList<ModelLatLng> mList) {
        // A null list draws nothing and also leaves any earlier route line on the map.
        if (mList != null) {
            List<com.baidu.mapapi.model.LatLng> points = new ArrayList<com.baidu.mapapi.model.LatLng>();
            for (ModelLatLng latLng : mList) {
                LogUtil.e("----", latLng.getLatitude() + "-----" + latLng.getLongitude());
                points.add(new com.baidu.mapapi.model.LatLng(latLng.getLatitude(), latLng.getLongitude()));
            }

            //  删除原来路线
            if (mTravelPolyline != null) {
                mTravelPolyline.remove();
            }

            //绘制新覆盖物前，保证旧覆盖物已被抹除
            if (points.size() >= 2) {
                OverlayOptions ooPolyline = new PolylineOptions()
                        .width(6).color(Color.BLUE).points(points);
                // 设置行程路线
                mTravelPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);

                //  设置起点以及终点
                setBikeMarker(points.get(0), BitmapDescriptorFactory.fromResource(R.drawable.icon_st)); // 起点
                // The end marker is shifted by 0.000001 degrees on both axes. For example, a last
                // point of (30.0, 120.0) puts it at (30.000001, 120.000001), so it never shares
                // the exact coordinate of a start marker at the same spot.
                com.baidu.mapapi.model.LatLng enLatlng = new com.baidu.mapapi.model.LatLng(points.get(points.size() - 1).latitude + 0.000001, points.get(points.size() - 1).longitude + 0.000001);
                setBikeMarker(enLatlng, BitmapDescriptorFactory.fromResource(R.drawable.icon_en)); //终点
            } else if (points.size() == 1) {
                setBikeMarker(points.get(0), BitmapDescriptorFactory.fromResource(R.drawable.icon_st)); // 起点
                com.baidu.mapapi.model.LatLng enLatlng = new com.baidu.mapapi.model.LatLng(points.get(0).latitude + 0.000001, points.get(0).longitude + 0.000001);
                setBikeMarker(enLatlng, BitmapDescriptorFactory.fromResource(R.drawable.icon_en)); //终点
            }
        }
    }

    /**
     * Adds a marker with a grow animation at z-index 5. A null icon skips the marker entirely.
     */
    private void setBikeMarker(com.baidu.mapapi.model.LatLng latLng, BitmapDescriptor bd) {
        if (bd != null) {
            // 加载起点终点
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bd).zIndex(5);
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
            mBaiduMap.addOverlay(markerOptions);
        }
    }


    @SuppressWarnings("unchecked")
    private void disposeData(Message msg) {
        // Both outcomes close the loading dialog shown in initData. Other message codes are
        // ignored.
        switch (msg.what) {
            case -116: //  失败的数据返回
                SimpleDialog.cancelLoadingHintDialog();
                break;
            case 116: //  成功的数据返回
                SimpleDialog.cancelLoadingHintDialog();

                // For code 116, msg.obj is cast to a list of trips. Only the first trip is shown,
                // and an empty list leaves the text views unfilled.
                LinkedList<ModelMyTravel> mList = (LinkedList<ModelMyTravel>) msg.obj;
                if (mList.size() > 0) {
                    ModelMyTravel model = mList.getFirst();
                    mModelMyTravel = model;
                    setMyTravelData(model);
                }
                break;
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Only caches the coordinates and never moves the map. Each fix overwrites the values that
         * setMyTravelData reads when a trip has no points.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) return;

            // 保存本地缓存
            PreferenceUtil.commitString("key_app_latitude", "" + location.getLatitude());
            PreferenceUtil.commitString("key_app_longitude", "" + location.getLongitude());
        }
    }
}
