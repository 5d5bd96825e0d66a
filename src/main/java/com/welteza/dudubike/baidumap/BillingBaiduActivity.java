/*
 * Runs the screen shown during a bike ride. It starts a ride, or resumes one from the intent
 * extras, counts seconds on a background thread, and builds the travelled distance and trail on a
 * Baidu map from location fixes. Most work funnels through mHandler, whose messages disposeData
 * handles on the main thread: timer ticks, two-second distance ticks passed to
 * requestSubmitLocation, and replies that may end the ride and open OrderPayActivity. Nearby
 * stations appear as fenced polygons with markers, and tapping one shows its distance and a
 * walking route. In parallel, a Bluetooth link to the bike's lock is scanned for; once
 * notifications are on, the lock's record is read and acted on, and broadcasts can refresh, close
 * or auto-end the ride.
 */
package com.welteza.dudubike.baidumap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.SupportMapFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.OrderPayActivity;
import com.welteza.dudubike.ble.BleWrapper;
import com.welteza.dudubike.ble.BleWrapperUiCallbacks;
import com.welteza.dudubike.dialog.DialogBikeAlarmActivity;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.model.ModelBillingOrder;
import com.welteza.dudubike.model.ModelLatLng;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelStationInfo;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.BaiduMapUtil;
import com.welteza.dudubike.utils.BinHexOctUtil;
import com.welteza.dudubike.utils.BitmapUtil;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.DateUtil;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 骑单车中的页面
 */
public class BillingBaiduActivity extends FragmentActivity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener, BleWrapperUiCallbacks {
    //显示文字的<textview/>
    @Bind(R.id.tv_title)
    TextView tvTitle;
    //包含百度地图的<mapview/>
    @Bind(R.id.baidu_map)
    MapView mMapView;
    //已行里程
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    //计费时间
    @Bind(R.id.tv_time)
    TextView tvTime;
    //车牌号，所骑单车的车牌号
    @Bind(R.id.tv_bike_number)
    TextView tvBikeNumber;
    //返回键
    @Bind(R.id.iv_back)
    ImageView ivBack;
    //点击结束计费
    @Bind(R.id.tv_end_billing)
    TextView tvEndBilling;
    //包含控制报警的布局
    @Bind(R.id.llBillingAlarm)
    LinearLayout llBillingAlarm;
    //控制报警的Button
    @Bind(R.id.btnOneStepAlarm)
    Button btnOneStepAlarm;

    /**
     * Cleared by the first location fix, so only that fix recentres the map and may place the
     * start marker.
     */
    boolean isFirstLoc = true; // 是否首次定位
    private BitmapDescriptor bdStation, bdStart;    //站点座标
    /**
     * Registered with mLocClient in initBaiduMap; every fix it receives extends mLatLngList.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private RouteLine route = null;
    private RoutePlanSearch mSearch = null;    // 搜索模块
    /**
     * Holds the last drawn walking route so a new search or a map tap can take it off the map.
     */
    private WalkingRouteOverlay routeOverlay = null;
    /**
     * Only one distance hint exists at a time: a new station tap or a map tap removes the previous
     * one.
     */
    private Marker mCurrentStationMarker; // 服务站距离提示标记
    private Marker mBikeMarker;   //单车座标
    private LocationClient mLocClient;
    private BaiduMap mBaiduMap;
    /**
     * mBitmapStationCount is decoded once in initData; mNetBitmapStationCount keeps the last logo
     * loaded from the network.
     */
    private Bitmap mBitmapStationCount, mNetBitmapStationCount;
    private LatLng mStartLatLng, mCurrentLatLng;
    /**
     * Trail of fixes in arrival order. On a resumed ride it is first refilled from the order
     * extra, so its first point is the ride start.
     */
    private LinkedList<LatLng> mLatLngList;
    private Polyline mTravelPolyline;
    /**
     * What codes for the two kinds of message the activity posts to its own handler.
     */
    private final int WHAT_HANDLER_TIMER = 1;//计时消息
    private final int WHAT_HANDLER_SUBMIT_LOCATION = 2;
    private String mBikeId;//单车id
    private String mBikeNo;//单车编号
    /**
     * Seconds ridden. It is incremented by the timer thread and read on the main thread, hence
     * volatile.
     */
    private volatile int mTimer;//计时器
    /**
     * Running distance. Only the submit-location tick grows it, and it is sent as text with every
     * lock and location request.
     */
    private int mDistance;//距离
    private boolean mNewLocation;//最后一段尚未计入距离
    /**
     * Set once the ride is closed, by the first lock reply or by the close broadcast. It stops
     * later replies from opening the payment screen again or requesting another lock.
     */
    private boolean mFinishStatus = false;
    private MyReceiver mMyReceiver;
    private ModelBillingOrder mModelBillingOrder;
    /**
     * onResume clears mToAlarmStatus, so the alarm only holds back the automatic lock while its
     * screen is in front.
     */
    private boolean mToAlarmStatus = false, mToEndBilling = true;//是否已报警，是否还可自动结束计费


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView inflates the layout and before initData reads string resources.
        CommonUtils.switchLanguage(this);
        // initView must come first, because initData writes to the views that ButterKnife binds
        // there.
        initView();
        initData();

        ///获取MyReceiver的实例
        mMyReceiver = new MyReceiver();
        //定义意图过滤器对象filter
        IntentFilter filter = new IntentFilter();
        // These are the three actions MyReceiver handles. The receiver stays registered until
        // onDestroy, so it also reacts while the activity is paused.
        filter.addAction("action_refresh_map");
        filter.addAction("action_bluetooth_custom_lock");
        filter.addAction("action_keepalive_auto_end");

        registerReceiver(mMyReceiver, filter);
        //获取系统配置
        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        //获取附近服务站
        HttpParameterUtil.getInstance().requestNearbyStationInfo(mBikeNo, mHandler);

    }

    /**
     * 执行生命周期方法onResume()
     */
    @Override
    protected void onResume() {
        // The map view's own lifecycle calls are forwarded alongside the activity's.
        mMapView.onResume();
        super.onResume();
        // Returning from the alarm screen, which was opened with this flag set, re-enables the
        // automatic lock request in the submit-location reply.
        mToAlarmStatus = false;

        /**
         * 蓝牙可用且未开锁时重新扫描
         */
        if (CommonUtils.checkBluetooth() && (BleWrapper.mInstance == null || !BleWrapper.mInstance.mUnlockStatus) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Rescans only if initBleData has set mBleWrapper; with it null, bleScanning does
            // nothing.
            bleScanning();
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Stops location fixes. Setting mMapView to null below also makes MyLocationListenner
        // ignore any fix still on its way.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView = null;
        // Ends the timer thread after at most one more sleep. removeCallbacksAndMessages then
        // drops pending ticks, the delayed rescans and the delayed marker and finish runnables.
        mStopTimerFlag = true;
        mHandler.removeCallbacksAndMessages(null);
        mSearch.destroy();
        if (mMyReceiver != null) {
            unregisterReceiver(mMyReceiver);
        }
        super.onDestroy();
    }

    /**
     * 当按下返回键时不做任何操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed and iv_back is hidden in initView. The ride is therefore left only
        // through the flows that call finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;//消费掉返回键
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * 界面之间的跳转
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 94 opens the bike alarm activity. The same number is the request code
        // that myOnClick uses for the alarm dialog.
        if (resultCode == 94) {
            CommonUtils.toBikeAlarmActivity(this, mBikeNo);
        }
    }

    /**
     * 步行路线规划的结果
     * @param result
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // An ambiguous address, like any error other than NO_ERROR, leaves the map unchanged.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is kept and drawn, and zoomToSpan fits the map to it.
            route = result.getRouteLines().get(0);
            routeOverlay = new WalkingRouteOverlay(mBaiduMap);
            routeOverlay.setData(result.getRouteLines().get(0));
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * 监听事件，监听点击事件
     * @param view
     */
    @OnClick({R.id.tv_end_billing, R.id.rl_alarm, R.id.btnOneStepAlarm, R.id.iv_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_end_billing://点击结束计费
                // With no stored start time, the start falls back to now, so start and end are
                // then equal.
                String startTime = PreferenceUtil.getString("key_app_bike_start_time", DateUtil.getStringDate());
                String endTime = DateUtil.getStringDate();
                // The loading dialog is closed in disposeData by the 114 or -114 message.
                SimpleDialog.showLoadingHintDialog(this, 4);
                HttpParameterUtil.getInstance().requestBikeLock(mBikeId, "" + mDistance, startTime, endTime, mHandler);
                break;
            case R.id.rl_alarm://点击开启警告
            case R.id.btnOneStepAlarm:
                // Set before the dialog opens so that a submit-location reply arriving meanwhile
                // doesn't request a lock.
                mToAlarmStatus = true;
                Intent intent = new Intent(this, DialogBikeAlarmActivity.class);
                intent.putExtra("carNumber", mBikeNo);
                startActivityForResult(intent, 94);
                break;
            case R.id.iv_back://返回键
                finish();//销毁当前的Activity
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //加载<Activity_billing/>
        setContentView(R.layout.activity_billing);
        // Fills the @Bind fields and attaches the myOnClick listeners through
        // BillingBaiduActivity$$ViewBinder.
        ButterKnife.bind(this);
        // Adds this activity to the application's list, which the lock reply and the auto-end
        // broadcast scan in order to finish screens by name.
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
        ivBack.setVisibility(View.INVISIBLE);

        // The layout holds a Google map fragment as well; it is hidden and the Baidu MapView is
        // shown.
        mMapView.setVisibility(View.VISIBLE);
        /**
         * 谷歌地图
         */
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.google_map);
        mapFragment.getView().setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        tvTitle.setText(R.string.text_travel_billing);//标题
        mTimer = 0;//重置时间
        mDistance = 0;//重置距离

        Intent intent = getIntent(); //获取上一个Activity中传过来的Intent
        mBikeId = intent.getStringExtra("bikeId");
        mBikeNo = intent.getStringExtra("bikeNo");

        // 'model' may be absent, which is checked below. 'modelUnlock' must be present, because
        // its lock number is read at once and is needed to match the lock's Bluetooth name.
        mModelBillingOrder = (ModelBillingOrder) intent.getExtras().get("model");
        mModelUnlock = (ModelUnlock) intent.getExtras().get("modelUnlock");
        mLockNumber = mModelUnlock.getLockNumber();
        LogUtil.e("----", "-bikeID-" + mBikeId + "--bikeNo--" + mBikeNo + "--unlock--" + mModelUnlock.getLockNumber());

        tvTime.setText("00:00");
        tvDistance.setText("0");
        tvBikeNumber.setText(getString(R.string.license_plate_colon) + mBikeNo);
        // With no system config loaded, the default layout stays. Only getOpenEndBilling() == 0
        // swaps the end-billing button and the alarm row for the one-step alarm button.
        if (MyApplication.instance.getmSystemConfigModel() != null && MyApplication.instance.getmSystemConfigModel().getOpenEndBilling() == 0) {
            tvEndBilling.setVisibility(View.GONE);
            llBillingAlarm.setVisibility(View.GONE);
            btnOneStepAlarm.setVisibility(View.VISIBLE);
        }

        Bitmap bmStation = BitmapFactory.decodeResource(getResources(), R.drawable.bike_station);
        bdStation = getBitmapDescriptor(bmStation);//根据bmStation获取图片描述器
        mBitmapStationCount = BitmapFactory.decodeResource(getResources(), R.drawable.station_count);//显示位置，Bitmap对象
        bdStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);//一个图片描述器
        mLatLngList = new LinkedList<>();//坐标集合
        // The timer thread waits one second before it first reads mTimer, while the restore below
        // runs on this thread straight away.
        mTimer = 0;
        new Thread(mTimerRunnable).start(); //开启线程
        // The map is set up before the restore because the delayed start marker draws on
        // mBaiduMap.
        initBaiduMap();//初始化地图

        // A non-null order means a ride in progress is resumed, so time, distance and trail come
        // from it instead of starting at zero.
        if (mModelBillingOrder != null) {
            mTimer = mModelBillingOrder.getTime();
            mDistance = mModelBillingOrder.getDistance();
            for (ModelLatLng latLng : mModelBillingOrder.getLatLngs()) {
                mLatLngList.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            }
            if (mLatLngList.size() > 0) {
                mStartLatLng = mLatLngList.getFirst();
                // The start marker is drawn one second later with the bdStart icon, so it carries
                // no extra info and doesn't answer taps.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBikeMarker(mStartLatLng, bdStart, false);
                    }
                }, 1000);
            }
            // Sends an immediate distance tick and a timer display of the restored time plus one,
            // before the timer thread's first tick. For example, a restored time of 300 shows 301
            // at once.
            mHandler.sendEmptyMessage(WHAT_HANDLER_SUBMIT_LOCATION);
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_HANDLER_TIMER;
            msg.arg1 = ++mTimer;
            mHandler.sendMessage(msg);
            // A power state of 1 in the order opens the alarm screen at once and holds back the
            // automatic lock request.
            if (mModelBillingOrder.getPowerState() == 1) {
                mToAlarmStatus = true;//进行报警
                CommonUtils.toBikeAlarmActivity(this, mModelBillingOrder.getCarNumber());
            }
        } else {
            // Only a new ride stores its start time; a resumed ride keeps the value stored
            // earlier.
            PreferenceUtil.commitString("key_app_bike_start_time", DateUtil.getStringDate());
        }
        // Reports the starting distance at once: 0 for a new ride, the restored value otherwise.
        HttpParameterUtil.getInstance().requestSubmitLocation(mBikeId, "" + mDistance, mHandler);
        // Same condition as in onResume. Below LOLLIPOP, with Bluetooth off, or when
        // BleWrapper.mInstance.mUnlockStatus is true, no Bluetooth work starts.
        if (CommonUtils.checkBluetooth() && (BleWrapper.mInstance == null || !BleWrapper.mInstance.mUnlockStatus) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initBleData();
        }
    }

    /**
     * 定位SDK的核心类
     * 初始化地图
     */
    private void initBaiduMap() {
        /**
         * 初始化地图，启用定位
         */
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setCoorType("bd09ll"); //设置坐标类型
        // One fix every 10 s against a distance tick every 2 s, so most ticks find no new fix and
        // add nothing.
        option.setScanSpan(10 * 1000);// 定位间隔，单位毫秒
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 初始化检索模块
        mSearch = RoutePlanSearch.newInstance();
        // Route results come back to onGetWalkingRouteResult, because this activity is the
        // listener.
        mSearch.setOnGetRoutePlanResultListener(this);
        /**
         * 设置地图 Marker 覆盖物点击事件监听者
         */
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {


            @Override
            public boolean onMarkerClick(Marker marker) {
                // Taps on the bike marker are ignored, and so are taps before the first fix, since
                // the distance is measured from mCurrentLatLng.
                if (marker == mBikeMarker || mCurrentLatLng == null) {
                    return false;
                }
                Bundle bundle = marker.getExtraInfo();
                // Only markers that setBikeMarker gave extra info carry lat and lng. The start
                // marker has none, so tapping it does nothing.
                if (bundle != null) {
                    double lat = (double) bundle.get("lat");
                    double lng = (double) bundle.get("lng");
                    LatLng stationLatLng = new LatLng(lat, lng);
                    // Straight-line distance truncated to an int, for example 152.7 becomes 152,
                    // placed between the two hint strings.
                    int distance = (int) DistanceUtil.getDistance(stationLatLng, mCurrentLatLng);
                    String startStr = getString(R.string.t_discount_hint_start);
                    String endStr = getString(R.string.t_discount_hint_end);
                    String text = startStr + " " + distance + " " + endStr;
                    BitmapDescriptor bd = getBitmapDescriptorStationHint(mBitmapStationCount, text);
                    if (mCurrentStationMarker != null) {
                        mCurrentStationMarker.remove();
                    }
                    MarkerOptions markerOptions = new MarkerOptions().position(stationLatLng).icon(bd).zIndex(5);
                    markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                    mCurrentStationMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
                    // The tap also starts a walking-route search from the current fix to the
                    // station.
                    searchRouteLine(stationLatLng);
                }
                return false;
            }


        });






        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                LogUtil.e("--OnMapClick--",""+point.latitude + "-----" + point.longitude);
                // Any map tap takes away the walking route and the distance hint.
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                if (mCurrentStationMarker != null) {
                    mCurrentStationMarker.remove();
                }
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param poi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
    }

    /**
     * 定位的监听
     */
    public class MyLocationListenner implements BDLocationListener { //和定位相关的获取数据
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100) // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(location.getLatitude())  //取得纬度信息
                    .longitude(location.getLongitude()) //取得经度信息
                    .build();
            // Each fix is saved to preferences as text and appended to the trail. mNewLocation is
            // set so the next submit-location tick counts the segment to this fix.
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            mCurrentLatLng = ll;
            PreferenceUtil.commitString("key_app_latitude", "" + location.getLatitude());
            PreferenceUtil.commitString("key_app_longitude", "" + location.getLongitude());
            // 画路线
            mLatLngList.add(ll);
            mNewLocation = true;
            mBaiduMap.setMyLocationData(locData);
            // The first fix centres the map at zoom 17. It becomes the start point and start
            // marker only when no restored trail supplied one.
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(17.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                if (mModelBillingOrder == null || mStartLatLng == null) {
                    mStartLatLng = ll;
                    setBikeMarker(ll, bdStart, false);
                }
            }
            if (mBikeMarker != null) {
                mBikeMarker.setPosition(ll);
            }
        }
    }

    /**
     *   search route line
     */
    public void searchRouteLine(LatLng stationLatLng) {
        // route is cleared at once. The new overlay appears only when the asynchronous result
        // reaches onGetWalkingRouteResult.
        route = null;
        if (mCurrentLatLng == null || stationLatLng == null) {
            return;
        }
        LatLng enLatLng = new LatLng(stationLatLng.latitude, stationLatLng.longitude);
        PlanNode stNode = PlanNode.withLocation(mCurrentLatLng);
        PlanNode enNode = PlanNode.withLocation(enLatLng);
        mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));

        // The old overlay is removed now, so no route shows until the result arrives.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
        }

    }






    /**
     * 画出骑行轨迹
     * @param mList
     */
    private void setTravelRoute(LinkedList<LatLng> mList) {
        // A copy of the trail replaces the previous polyline. With fewer than two points the old
        // line is removed and nothing new is drawn.
        if (mList != null) {
            List<LatLng> points = new ArrayList<>();
            for (LatLng latLng : mList) {
                points.add(latLng);
            }
            if (mTravelPolyline != null) {
                mTravelPolyline.remove();
            }
            if (points.size() >= 2) {
                OverlayOptions ooPolyline = new PolylineOptions().width(6)
                        .color(0xff0000ff).points(points);
                mTravelPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            }
        }
    }

    /**
     * 设置单车的座标在地图上
     * @param latLng
     * @param bd
     * @param isAlarm
     */
    private void setBikeMarker(LatLng latLng, BitmapDescriptor bd, boolean isAlarm) {
        // Three cases. With isAlarm the marker is kept as mBikeMarker with its coordinates. The
        // bdStart icon gets a bare marker. Any other icon gets extra info, which lets it answer
        // taps with a distance hint.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bd).zIndex(5);
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", latLng.latitude);
        bundle.putDouble("lng", latLng.longitude);
        if (isAlarm) {
            mBikeMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
            mBikeMarker.setExtraInfo(bundle);
        } else if (bd == bdStart) {
            mBaiduMap.addOverlay(markerOptions);

        } else {
            mBaiduMap.addOverlay(markerOptions).setExtraInfo(bundle);
        }

    }

    /**
     * 获取网络图片
     * @param index
     * @param latLng
     * @param url
     */
    public void getBitmapDescriptorUrl(int index, final LatLng latLng, String url) {
        DisplayImageOptions options = getSimpleOptions();
        // The logo is loaded at 120 by 120. Either way a marker is placed at latLng, with the
        // default bike_station image when loading fails.
        ImageLoader.getInstance().loadImage(url, new ImageSize(120, 120), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bike_station);
                setBikeMarker(latLng, getBitmapDescriptor(bitmap), false);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Keeps the last loaded logo, which the marker shows in its station slot.
                mNetBitmapStationCount = bitmap;
                setBikeMarker(latLng, getBitmapDescriptorNetStation(bitmap), false);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    /**
     * 获取图片的参数
     * @return
     */
    private DisplayImageOptions getSimpleOptions() {
        // bike_station stands in while loading, for an empty URI and on failure. RGB_565 and
        // in-sample scaling keep the bitmaps small.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bike_station)
                .showImageForEmptyUri(R.drawable.bike_station)
                .showImageOnFail(R.drawable.bike_station)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * 得到view的一个截图
     * @param bitmap
     * @return
     */
    public BitmapDescriptor getBitmapDescriptor(Bitmap bitmap) {
        // Puts the bitmap into sdv_bike of the custom marker layout; fromView renders that view
        // into the descriptor.
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        sdvBike.setImageBitmap(bitmap);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 得到view的一个截图
     * @param bitmap
     * @return
     */
    public BitmapDescriptor getBitmapDescriptorNetStation(Bitmap bitmap) {
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        // Unlike getBitmapDescriptor, the bitmap goes into sdv_station, cropped to fill it, and
        // sdv_bike only gets the bike_station_bg background.
        SimpleDraweeView sdvStation = (SimpleDraweeView) view.findViewById(R.id.sdv_station);
        sdvBike.setBackgroundResource(R.drawable.bike_station_bg);
        sdvStation.setImageBitmap(bitmap);
        sdvStation.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 转换Bitmap对象
     * @param bitmap
     * @param text
     * @return
     */
    @SuppressLint("InflateParams")
    public BitmapDescriptor getBitmapDescriptorStationHint(Bitmap bitmap, String text) {
        // Only text is used: it is set into the layout, which BitmapUtil renders to a bitmap. On
        // any exception the result is null.
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke_station_count_new, null);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        tvText.setText(text);
        BitmapDescriptor bd = null;
        try {
            bd = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bd;
    }

    /**
     * 画停车点的那个圈圈
     * @param stationInfos
     */
    private void setStationInfo(LinkedList<ModelStationInfo> stationInfos) {
        // Each station gets a fence polygon and a marker; the inner loop only logs the fence
        // vertices.
        for (ModelStationInfo stationInfo : stationInfos) {
            for (LatLng latL : stationInfo.getBdLatLngs()) {
                LogUtil.e("setStationInfo", latL + "----" + stationInfo.getLat());
            }

            Stroke stroke = new Stroke(5, ColorUtil.getColor(R.color.colorFenceStroke));
            // An alpha of 120 out of 255 makes the fill about 47% opaque, so the map shows
            // through.
            int fillColor = ColorUtils.setAlphaComponent(ColorUtil.getColor(R.color.colorFenceFill), 120);
            // A polygon that fails is logged and skipped, and the station's marker is still
            // placed.
            try {
                OverlayOptions ooPolygon = new PolygonOptions().points(stationInfo.getBdLatLngs())
                        .stroke(stroke).fillColor(fillColor);
                mBaiduMap.addOverlay(ooPolygon);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LatLng latLng = new LatLng(stationInfo.getLat(), stationInfo.getLng());
            // Without a logo the preset bdStation icon is used at once; otherwise the marker
            // appears when the image load finishes.
            if (TextUtils.isEmpty(stationInfo.getLogo())) {
                setBikeMarker(latLng, bdStation, false);
            } else {
                getBitmapDescriptorUrl(-1, latLng, stationInfo.getLogo());
            }
        }
    }

    /**
     * 总结任务
     * @param msg
     */
    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        // Handles every message on mHandler. -119 is ignored and -114 only closes the loading
        // dialog; the cases below cover timer, distance, lock, location and station messages, and
        // anything else goes to disposeBleData.
        switch (msg.what) {
            case -119:
                break;
            case -114:
                SimpleDialog.cancelLoadingHintDialog();
                break;
            case WHAT_HANDLER_TIMER://计时刷新
                // arg1 carries the count as it was at sending time, so the display doesn't depend
                // on later changes to mTimer.
                int count = msg.arg1;
                tvTime.setText(DateUtil.getTimeHHMMSS(count));
                break;
            case WHAT_HANDLER_SUBMIT_LOCATION://提交地理位置
                if (mLatLngList == null || mBikeId == null) return;
                // Distance needs at least two fixes; only the segment between the last two is
                // measured.
                if (mLatLngList.size() >= 2) {
                    double lng1 = mLatLngList.get(mLatLngList.size() - 2).longitude;
                    double lng2 = mLatLngList.get(mLatLngList.size() - 1).longitude;
                    // The segment is measured when either longitude passes
                    // BaiduMapUtil.isEffectiveLocation.
                    if (BaiduMapUtil.isEffectiveLocation(lng1) || BaiduMapUtil.isEffectiveLocation(lng2)) {
                        int tmpDistance = (int) DistanceUtil.getDistance(mLatLngList.get(mLatLngList.size() - 2), mLatLngList.get(mLatLngList.size() - 1));
                        // Segments over 80 are skipped whole: no request, no text or trail update,
                        // and mNewLocation stays set, so the same segment is measured again next
                        // tick. For example, a 50 segment adds 50 once, while a 120 segment adds
                        // nothing.
                        if (tmpDistance <= 80) {
                            // The last segment counts once, on the first tick after its fix.
                            mDistance += mNewLocation ? tmpDistance : 0;
                            mNewLocation = false;
                            // Every accepted tick sends the running total, even when it added
                            // nothing.
                            HttpParameterUtil.getInstance().requestSubmitLocation(mBikeId, "" + mDistance, mHandler);
                            tvDistance.setText(String.valueOf(mDistance));
                            setTravelRoute(mLatLngList);
                        }
                    }
                }
                break;
            case 114://结束计费结果
                // The reply object is handed to OrderPayActivity under 'model'.
                ModelLockInfo lockInfo = (ModelLockInfo) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", lockInfo);
                // Only the first lock reply opens the payment screen, although both a tap and an
                // automatic request can lead to one.
                if (mFinishStatus) {
                    return;
                }
                mFinishStatus = true;
                SimpleDialog.cancelLoadingHintDialog();
                Intent intent = new Intent(this, OrderPayActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // After 200 ms, activities whose toString names the unlock screens or
                // BillingBaiduActivity, this one included, are finished.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (Activity activity : MyApplication.instance.getActivitys()) {
                            if (activity.toString().contains("ScanUnlockActivity") ||
                                    activity.toString().contains("BikeUnlockActivity") ||
                                    activity.toString().contains("BillingBaiduActivity")) {
                                activity.finish();
                            }
                        }
                    }
                }, 200);
                break;
            case 119://提交位置结果
                // Ignored once the ride is closed.
                if (mFinishStatus) {
                    return;
                }
                LogUtil.e("--提交位置--", "" + !mToAlarmStatus + "----");
                String status = (String) msg.obj;//得到状态
                // Any status other than "1" requests the lock automatically, unless the alarm flow
                // is running.
                if (!status.equals("1") && !mToAlarmStatus) {
                    String startTime = PreferenceUtil.getString("key_app_bike_start_time", DateUtil.getStringDate());
                    String endTime = DateUtil.getStringDate();
                    HttpParameterUtil.getInstance().requestBikeLock(mBikeId, "" + mDistance, startTime, endTime, mHandler);

                }
                break;
            case 150://获取附近服务站信息
                // obj is cast to a station list without any check.
                LinkedList<ModelStationInfo> stationInfos = (LinkedList<ModelStationInfo>) msg.obj;
                LogUtil.e("-附近服务站-", "" + stationInfos.size());
                setStationInfo(stationInfos);
                break;
            default:
                // Codes not listed above, such as WHAT_HANDLER_RECORD, go to the Bluetooth
                // handler, and only on LOLLIPOP and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    disposeBleData(msg);
                }
                break;
        }
    }

    /**
     * 结束计费
     */
    private void toEndBilling() {
        // Uses requestBikeLock2 rather than requestBikeLock, and sends nothing while the alarm
        // flow runs.
        if (!mToAlarmStatus) {
            String startTime = PreferenceUtil.getString("key_app_bike_start_time", DateUtil.getStringDate());
            String endTime = DateUtil.getStringDate();
            HttpParameterUtil.getInstance().requestBikeLock2(mBikeId, "" + mDistance, startTime, endTime, mHandler);
        }
    }

    /**
     * 内部类
     * 写一个内部类
     * 继承BroadcastReceiver广播接收器
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_refresh_map"://刷新地图
                    // Reruns the resume steps: clears the alarm flag and rescans Bluetooth when
                    // the lock isn't open.
                    onResume();
                    break;
                case "action_bluetooth_custom_lock"://结束骑行
                    // Marks the ride closed before finishing, so replies still pending don't open
                    // the payment screen.
                    mFinishStatus = true;
                    finish();
                    break;
                case "action_keepalive_auto_end":
                    LogUtil.e("--长连接--", "开锁后保持长连接接收到关锁命令后自动结束计费");
                    // mToEndBilling makes this branch run once per activity, even if the broadcast
                    // comes again.
                    if (mToEndBilling) {
                        mToEndBilling = false;
                        for (Activity activity : MyApplication.instance.getActivitys()) {
                            if (activity.toString().contains("DialogLockPwdActivity") ||
                                    activity.toString().contains("DialogBluetoothLockHintActivity") ||
                                    activity.toString().contains("DialogFavorableActivity")) {
                                activity.finish();
                            }
                        }
                        if (BleWrapper.mInstance != null) {
                            // BleWrapper's parent is pointed at this activity before the link is
                            // torn down below.
                            BleWrapper.mInstance.mParent = BillingBaiduActivity.this;
                        }
                        // The lock request is sent before the Bluetooth link is dropped.
                        toEndBilling();
                        clearDeviceInfo();
                    }
                    break;
            }
        }
    }

    /**
     * 计时的Runnable
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass sleeps one second, then stops if mStopTimerFlag is set. Otherwise it sends
            // a distance tick when mTimer is odd and a timer tick with the incremented count. For
            // example, at 1 both are sent and mTimer becomes 2; at 2 only the display updates; so
            // distance ticks come every two seconds.
            boolean flag = true;
            while (flag) {//循环计算耗时
                try {
                    // An interrupt only cuts the sleep short; the loop carries on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mStopTimerFlag) {
                    flag = false;
                } else {
                    if (mTimer % 2 == 1) {
                        mHandler.sendEmptyMessage(WHAT_HANDLER_SUBMIT_LOCATION);
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_HANDLER_TIMER;
                    msg.arg1 = ++mTimer;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Written on the main thread in onDestroy and read by the timer thread, hence volatile.
     */
    private volatile boolean mStopTimerFlag = false;


    //=================================================蓝牙操作============================================
    private boolean mConnected;
    private BleWrapper mBleWrapper = null;
    /**
     * addScanningTimeout stops each scan after this long.
     */
    private static final long SCANNING_TIMEOUT = 5 * 1000; /* 5 seconds */
    /**
     * mReadStatus gates the forwarding of characteristic values. It is on from 400 ms after
     * notifications are enabled until the last chunk of a record arrives.
     */
    private boolean mReadStatus, notificationState = false;
    private ModelUnlock mModelUnlock;
    /**
     * Framing parts used by sendBleData. DATA_HEADER begins every framed message.
     * FUNCTION_CUSTOMLOCK goes out with no payload to start a record read, and
     * FUNCTION_CERTIFICATION carries the field taken from the record.
     */
    private String DATA_HEADER = "7b5b", FUNCTION_CUSTOMLOCK = "68", FUNCTION_CERTIFICATION = "66";
    private final int WHAT_HANDLER_RECORD = 4;//交易记录数据
    /**
     * mTradingRecord gathers notified chunks. mLockNumber comes from the unlock model and must
     * match the device name.
     */
    private String mTradingRecord, mLockNumber = "";//交易记录，锁编号

    /**
     * 清理蓝牙连接
     */
    private void clearDeviceInfo() {
        // Disconnects, then closes, the shared BleWrapper instance. Any exception is logged so
        // that ending the ride goes on.
        try {
            if (BleWrapper.mInstance != null) {
                BleWrapper.mInstance.diconnect();
                BleWrapper.mInstance.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBleData() {
        LogUtil.e("----计费--", "---再次连接---" + BleWrapper.mInstance);
        // Reuses BleWrapper.mInstance when one exists and only redirects its UI callbacks here;
        // otherwise a new wrapper is made with this as context and callbacks.
        mBleWrapper = BleWrapper.mInstance;
        if (mBleWrapper == null) {
            mBleWrapper = new BleWrapper(this, this);
        } else {
            mBleWrapper.mUiCallback = this;
        }

        if (!mBleWrapper.checkBleHardwareAvailable()) {
            bleMissing();
        }
        // All three flags start false, so the rescans below and the later notification setup can
        // run.
        mReadStatus = false;
        mConnected = false;
        notificationState = false;

        // Two retries, at 6 s and 12 s, restart the scan while nothing has connected. With the 5 s
        // timeout, the scan that onResume starts covers 0–5 s, then 6–11 s and 12–17 s.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mConnected && mBleWrapper != null) {
                            mBleWrapper.stopScanning();
                            bleScanning();
                            LogUtil.e("--6000--", "再次扫描");
                        }
                    }
                });
            }
        }, 6 * 1000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mConnected && mBleWrapper != null) {
                            mBleWrapper.stopScanning();
                            bleScanning();
                            LogUtil.e("--12000--", "再次扫描");
                        }
                    }
                });
            }
        }, 12 * 1000);
    }

    /**
     * 发送数据
     * @param function
     * @param text
     */
    private void sendBleData(String function, String text) {
        // Nothing is sent until services are cached and the write characteristic is found.
        if (mBleWrapper == null || mBleWrapper.getCachedServices() == null) {
            return;
        }
        BluetoothGattCharacteristic mBgc = getWriteForCharacteristic();
        if (mBgc == null) return;
        text = text.toLowerCase(Locale.getDefault());
        // Function "-1" writes text as raw hex bytes, with no header, length or checksum.
        if (function.equals("-1")) {
            mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(text));
        } else {
            String checkNum = function;
            try {
                // The checksum is BinHexOctUtil.xor over function plus payload, padded to two hex
                // digits. If xor throws, checkNum keeps the function code.
                checkNum = BinHexOctUtil.xor(checkNum + text);
                if (checkNum.length() == 1) {
                    checkNum = "0" + checkNum;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Payload byte count in hex, padded to two digits. For example, 12 hex chars give 6,
            // written "06".
            String length = Integer.toHexString(text.length() / 2);
            if (length.length() == 1) {
                length = "0" + length;
            }
            // Frame order is header, length, function, payload, checksum. For example, a 12-char
            // payload gives 4+2+2+12+2 = 22 hex chars, which goes out in one write.
            String tmpHexBytes = DATA_HEADER + length + function + text + checkNum;
            // 每次最多写入40个十六进制字符
            for (int i = 0; i < tmpHexBytes.length(); i += 40) {
                // For example, 50 chars go out as 40 then 10, that is writes of 20 and then 5
                // bytes.
                if (i + 40 < tmpHexBytes.length()) {
                    String tmpText = tmpHexBytes.substring(i, i + 40);
                    mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(tmpText));
                } else {
                    String tmpText = tmpHexBytes.substring(i, tmpHexBytes.length());
                    mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(tmpText));
                }
                try {
                    // Pauses 20 ms between writes, on the calling thread.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 蓝牙扫描
     */
    private void bleScanning() {
        // If already connected, it only enables notifications and sets mConnected, which stops the
        // retries. Otherwise it initializes the wrapper, arms the timeout and starts a new scan.
        if (mBleWrapper != null && mBleWrapper.isConnected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                monitorNotification();
            }
            mConnected = true;
        } else if (mBleWrapper != null) {
            mBleWrapper.initialize();
            addScanningTimeout();
            mBleWrapper.startScanning();
        }
    }

    /**
     * 监听通知，
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void monitorNotification() {
        // Needs cached services; without them nothing is set up and no record is requested.
        if (mBleWrapper == null || mBleWrapper.getCachedServices() == null) {
            notificationState = false;
            return;
        }
        BluetoothGattCharacteristic mBgc = getNotificationForCharacteristic();
        if (mBgc != null) {
            mBleWrapper.setNotificationForCharacteristic(mBgc, true);
        }

        // After 400 ms the read flag goes on, the record buffer is emptied and an empty
        // FUNCTION_CUSTOMLOCK frame is sent. Values notified from then on are assembled in
        // disposeBleData.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mReadStatus = true;
                        mTradingRecord = "";
                        sendBleData(FUNCTION_CUSTOMLOCK, "");
                    }
                });
            }
        }, 400);
    }


    @Override
    public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] record) {
        if (mBleWrapper != null) {
            String name = device.getName();
            Log.e("=uiDeviceFound==", device.getName() + "-name-------address-" + device.getAddress() + "----" + mLockNumber);
            // Accepts names longer than 16 chars whose first 15 equal "GK-" plus the lock number,
            // so only a 12-character lock number can match. The first match stops the scan and
            // connects.
            if (name != null && name.length() > 16 && name.substring(0, 15).equals("GK-" + mLockNumber)) {
                Log.e("=uiDeviceFound=去连接=", device.getName() + "-name-------address-" + device.getAddress());
                mBleWrapper.stopScanning();
                mBleWrapper.connect(device.getAddress());
            }
        }

    }

    @Override
    public void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device) {
        Log.e("===uiDeviceConnected===", device.getBondState() + "--state------name--" + device.getName());
        // Setting mConnected keeps the delayed rescans in initBleData from restarting the scan.
        mConnected = true;
    }

    @Override
    public void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    @Override
    public void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services) {
        // Once services are discovered, notification setup runs on the main thread, on LOLLIPOP
        // and later only.
        if (!notificationState) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        monitorNotification();
                    }
                }
            });
        }
    }

    @Override
    public void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List<BluetoothGattCharacteristic> chars) {

    }

    @Override
    public void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String strValue, int intValue, byte[] rawValue, String timestamp) {
        // Values are forwarded only while a record read is on. They go through mHandler so that
        // disposeBleData assembles them on the handler's thread.
        if (strValue != null && mReadStatus) {
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_HANDLER_RECORD;
            msg.obj = strValue;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void uiSuccessfulWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String description) {
    }

    @Override
    public void uiFailedWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String description) {

    }

    @Override
    public void uiNewRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi) {

    }

    private void bleMissing() {
    }

    private void addScanningTimeout() {
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // After SCANNING_TIMEOUT the scan stops whether or not a device was found, and
                // invalidateOptionsMenu asks for the menu to be rebuilt.
                if (mBleWrapper == null) {
                    return;
                }
                mBleWrapper.stopScanning();
                invalidateOptionsMenu();
            }
        };
        mHandler.postDelayed(timeout, SCANNING_TIMEOUT);
    }

    /**
     * 得到蓝牙的通知
     */
    //处理数据
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void disposeBleData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_RECORD:
                // Chunks are appended until one shorter than 40 chars ends the record. For
                // example, 40 + 40 + 24 gives the 104 chars checked below; a final chunk of
                // exactly 40 keeps reading.
                mTradingRecord += msg.obj.toString();
                if (msg.obj.toString().length() < 40) {
                    mReadStatus = false;
                    LogUtil.e("--交易记录--", mTradingRecord);
                    // Only 104-char records lead to any action; other lengths are logged and
                    // dropped.
                    if (mTradingRecord.length() == 104 && mTradingRecord.substring(8, 10).equals("00")) {//关锁成功
                        // The 12 chars at positions 42–54 go back as the certification payload,
                        // framed by sendBleData.
                        String recordPhone = mTradingRecord.substring(42, 54);
                        sendBleData(FUNCTION_CERTIFICATION, recordPhone);//发送鉴权
                        // One second later a fixed raw frame is written, the map-refresh broadcast
                        // is sent and this screen closes.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendBleData("-1", "7b5b048f5aaa5aaa8f");//发送成功
                                Intent intent = new Intent();
                                intent.setAction("action_refresh_map");
                                BillingBaiduActivity.this.sendBroadcast(intent);
                                BillingBaiduActivity.this.finish();
                            }
                        }, 1000);
                    } else if (mTradingRecord.length() == 104) {
                        Intent intent = new Intent();
                        intent.setAction("action_keepalive_auto_end");
                        sendBroadcast(intent);
                        finish();
                    }
                }
                break;
        }

    }


    @SuppressLint("NewApi")
    private BluetoothGattCharacteristic getNotificationForCharacteristic() {
        BluetoothGattCharacteristic mBgc = null;
        // Finds the first cached service whose UUID text contains "6e400001", then its first
        // characteristic whose UUID text contains "0003". The search stops at that service even if
        // no characteristic matched, and then returns null.
        for (int i = 0; i < mBleWrapper.getCachedServices().size(); i++) {
            BluetoothGattService service = mBleWrapper.getCachedServices().get(i);
            if (service.getUuid().toString().contains("6e400001")) {
                for (int j = 0; j < service.getCharacteristics().size(); j++) {
                    if (service.getCharacteristics().get(j).getUuid().toString().contains("0003")) {
                        mBgc = service.getCharacteristics().get(j);
                        break;
                    }
                }
                break;
            }
        }
        return mBgc;
    }

    @SuppressLint("NewApi")
    private BluetoothGattCharacteristic getWriteForCharacteristic() {
        BluetoothGattCharacteristic mBgc = null;
        // Same search as getNotificationForCharacteristic, but for the characteristic containing
        // "0002", which sendBleData writes to.
        for (int i = 0; i < mBleWrapper.getCachedServices().size(); i++) {
            BluetoothGattService service = mBleWrapper.getCachedServices().get(i);
            if (service.getUuid().toString().contains("6e400001")) {
                for (int j = 0; j < service.getCharacteristics().size(); j++) {
                    if (service.getCharacteristics().get(j).getUuid().toString().contains("0002")) {
                        mBgc = service.getCharacteristics().get(j);
                        break;
                    }
                }
                break;
            }
        }
        return mBgc;
    }

    /**
     * Static with a weak reference, so queued messages don't keep a finished activity alive; a
     * message arriving after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BillingBaiduActivity> mActivity;

        public MyHandler(BillingBaiduActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so disposeData runs there.
     * Every use of it comes after construction, so declaring it last is fine.
     */
    private MyHandler mHandler = new MyHandler(this);


}
