/*
 * Shows an alarm screen for one bike: a Baidu map with the user's position, station areas and
 * markers, plus rows for GPS, battery and brake status. onCreate sets the layout, then initData
 * reads the bike number from the intent, builds the map and location client, requests station info
 * and starts a background polling thread. Request results and polled states come back as Messages
 * on MyHandler, and disposeData applies them on the main thread. A map click near the user's
 * position triggers a reverse geocode whose address appears in a marker, and tapping the station
 * marker starts a walking route search whose result is drawn as an overlay. Lifecycle callbacks
 * start and stop the location client and map view, and onDestroy ends polling by setting the
 * counter to -1.
 */
package com.welteza.dudubike.baidumap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.FrescoUtil;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelBikeState;
import com.welteza.dudubike.model.ModelStationInfo;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.BitmapUtil;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 防盗单车报警
 */
public class BikeAlarmBaiduActivity extends FragmentActivity implements BaiduMap.OnMapStatusChangeListener, OnGetRoutePlanResultListener, OnGetGeoCoderResultListener {
    @Bind(R.id.tv_gps)
    TextView tvGPS;
    @Bind(R.id.tv_battery)
    TextView tvBattery;
    @Bind(R.id.tv_brake)
    TextView tvBrake;
    @Bind(R.id.sdv_gps)
    SimpleDraweeView sdvGPS;
    @Bind(R.id.sdv_battery)
    SimpleDraweeView sdvBattery;
    @Bind(R.id.sdv_brake)
    SimpleDraweeView sdvBrake;
    @Bind(R.id.tv_bike_number)
    TextView tvBikeNumber;//车辆编号
    //地图控件
    private MapView mMapView;
    //车站的Marker
    private Marker mStationMarker;
    //定位的Marker
    private Marker mMeMarker;
    //点击的Marker
    private Marker mMeClickMarker;
    //车站图标
    private BitmapDescriptor mBdStation;
    //定位小圆标
    private BitmapDescriptor mBdMe;

    /**
     * Taken from mMapView in initMap; every marker, polygon and location update goes through it.
     */
    private BaiduMap mBaiduMap;
    //是否第一次定位
    private boolean isFirstLoc;
    //单车编码
    private String carNumber;

    //当前所在位置
    private LatLng mCurrentLatLng;

    /**
     * Created and first started in initMap, then stopped and restarted by onPause and onResume.
     */
    private LocationClient mLocClient;

    /**
     * 步行路线
     */
    private RouteLine route = null;
    private RoutePlanSearch mSearch = null;    // 搜索相关
    /**
     * Non-null only while a walking route is drawn. It is cleared on far map clicks and just after
     * each new search is started.
     */
    private WalkingRouteOverlay routeOverlay = null;
    private GeoCoder mGeoCoder = null;//反地理编码
    // 定位相关
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * After setStationInfo this holds the last station in the list. It is the route search target
     * and the data attached to mStationMarker.
     */
    private ModelStationInfo mModelStationInfo;

    //系统配置类
    private SystemConfigModel mSystemConfigModel;
    /**
     * Passed to every request and to the polling thread, so all results come back to disposeData
     * on the main thread.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        initData();
    }

    @Override
    protected void onResume() {
        // Map view and location client resume before super; the language switch runs afterwards.
        mMapView.onResume();
        mLocClient.start();
        super.onResume();
        //适配不同语言
        CommonUtils.switchLanguage(this);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        mLocClient.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location stops before mMapView is nulled. MyLocationListenner checks mMapView for null,
        // so a late fix is dropped rather than touching a destroyed map.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mSearch.destroy();
        mGeoCoder.destroy();
        super.onDestroy();
        // The polling loop reads -1 on its next test and exits, at most one sleep later.
        mRunTime.set(-1);
    }

    private void initView() {
        setContentView(R.layout.activity_bike_alarm);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this, ColorUtil.getColor(R.color.view_bg_red));

        // The layout also contains a Google map fragment. It is hidden here, and initMap makes the
        // Baidu map view visible instead.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        mapFragment.getView().setVisibility(View.GONE);
    }

    private void initData() {
        // The extra is used unchanged for the number label and for every request made with
        // carNumber.
        carNumber = getIntent().getStringExtra("carNumber");
        tvBikeNumber.setText(carNumber);

        initMap();

        //请求车辆邻近车站信息
        HttpParameterUtil.getInstance().requestNearbyStationInfo(carNumber, mHandler);

        // Reset to 0 before the thread starts so the loop's first test passes.
        mRunTime.set(0);
        new Thread(mRunnable).start();
    }

    /**
     * 初始化地图
     */
    @SuppressLint("InflateParams")
    private void initMap() {
        //添加marker图标
        View view = LayoutInflater.from(this).inflate(R.layout.view_custom_marke_me, null);
        mBdMe = BitmapDescriptorFactory.fromView(view);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bike_m);
        // The station icon is the bike drawable wrapped in the custom marker layout by
        // getBitmapDescriptor.
        mBdStation = getBitmapDescriptor(bitmap);
        isFirstLoc = true;//定位

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.baidu_map);
        mMapView.setVisibility(View.VISIBLE);//显示百度地图
        mBaiduMap = mMapView.getMap();
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);

        //指南针一直在 右上角
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Places the compass 60 px in from the right and top edges; for example, a width of 1080
        // gives Point(1020, 60).
        mBaiduMap.setCompassPosition(new Point(width - 60, 60));
        //禁用俯视手势
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        //移除百度的logo
        mMapView.removeViewAt(2);

        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        //设置监听地图缩放级别改变时 的状态监听
        mBaiduMap.setOnMapStatusChangeListener(this);
        //点击Marker 时监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Tapping the station marker plans a route to it. Tapping the address marker
                // removes it, so a second tap toggles it off.
                if (marker == mStationMarker) {//规划步行路线
                    searchRouteLine();
                } else if (marker == mMeClickMarker) {
                    if (mMeClickMarker != null) {
                        mMeClickMarker.remove();
                        mMeClickMarker = null;
                    }
                }
                return false;
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图点击事件回调函数
             * @param latLng 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng latLng) {
                LogUtil.e("--OnMapClick--", latLng.latitude + "-----" + latLng.longitude);

                // A click within 10 m of the current fix starts a reverse geocode, but only when
                // no address marker is shown; the result arrives later in
                // onGetReverseGeoCodeResult. Any other click, for example one 25 m away, clears
                // the address marker and the route overlay.
                int distance = (int) DistanceUtil.getDistance(mCurrentLatLng, latLng);
                if (mCurrentLatLng != null && distance < 10) {
                    if (mMeClickMarker == null) {
                        // 反地理编码查询
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(latLng));
                    }
                } else {
                    //清空数据
                    if (mMeClickMarker != null) {
                        mMeClickMarker.remove();
                        mMeClickMarker = null;
                    }

                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                        routeOverlay = null;
                    }

                }
            }

            /**
             *地图内 Poi 单击事件回调函数
             * @param mapPoi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                LogUtil.e("--onMapPoiClick--", mapPoi.getName() + "----" + mapPoi.getPosition());

                return false;
            }
        });
        // 开启定位
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix about every 5000 ms, in bd09ll coordinates so positions line up with the
        // Baidu map.
        option.setScanSpan(5000);//5s左右定位一次
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 在地图上点中位置显示信息
     *
     * @param address 地址
     */
    @SuppressLint("SetTextI18n")
    private void showClickMarkerInfo(String address) {

        // Any previous address marker is removed first, so at most one is shown at a time.
        if (mMeClickMarker != null) {
            mMeClickMarker.remove();
            mMeClickMarker = null;
        }
        // 构建MarkerOption，用于在地图上添加Marker
        LatLng latLng = new LatLng(mCurrentLatLng.latitude, mCurrentLatLng.longitude);

        View view = LayoutInflater.from(this).inflate(R.layout.view_custom_marke_me_info, null);
        //显示文字数据
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        tvInfo.setText(address);
        // The inflated info view is rendered to a bitmap, and that image becomes the marker icon.
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view));

        // The marker's z-index is taken from the map view's current getMapLevel value.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bd).zIndex(mMapView.getMapLevel());
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        mMeClickMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
    }

//-----------------------关于步行路线---------------------------------------------------//

    /**
     * 显示路线规划
     */
    public void searchRouteLine() {
        // walkingSearch is asynchronous and its result is handled in onGetWalkingRouteResult. If
        // the current fix or the station is still null, only route is cleared and no search
        // starts.
        route = null;
        //起始点和终点不为空 才开始搜索
        if (mCurrentLatLng != null && mModelStationInfo != null) {
            LatLng enLatLng = new LatLng(mModelStationInfo.getLat(), mModelStationInfo.getLng());
            // 设置起终点信息，对于tranist search 来说，城市名无意义
            PlanNode stNode = PlanNode.withLocation(mCurrentLatLng);
            PlanNode enNode = PlanNode.withLocation(enLatLng);

            mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
            //将上次的清空
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
                routeOverlay = null;
            }
        }
    }


    /**
     * 地图状态开始改变时的状态监听
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    /**
     * 地图状态开始改变时的状态监听
     *
     * @param mapStatus
     * @param i
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    /**
     * 地图缩放级别改变过程中的状态监听
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * 地图缩放级别改变完成 时的状态监听
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Only logs the new map centre; nothing else reacts to map moves.
        LatLng cenpt = mapStatus.target;

        LogUtil.e("--MapStatusChange--", "=====" + cenpt);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Runs on each fix, about every 5 s, as set in initMap.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Kept for map clicks, the address marker and route search to use.
            mCurrentLatLng = latLng;

            // Latitude and longitude are stored as strings under the two preference keys on every
            // fix.
            PreferenceUtil.commitString("key_app_latitude", location.getLatitude() + "");
            PreferenceUtil.commitString("key_app_longitude", location.getLongitude() + "");

            // Accuracy comes from the fix radius, while direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)// 方向
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);

            // Only the first fix after initMap centres the map at zoom 17; later fixes move just
            // the location dot.
            if (isFirstLoc) {
                isFirstLoc = false;

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(17.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

    }


//============================================================================//

    /**
     * 设置车站标注信息
     *
     * @param bitmapDescriptor 图标
     */
    private void setStationMarker(BitmapDescriptor bitmapDescriptor) {
        // Does nothing when either the icon or the station is missing.
        if (bitmapDescriptor != null && mModelStationInfo != null) {

            LatLng latLng = new LatLng(mModelStationInfo.getLat(), mModelStationInfo.getLng());

            LogUtil.e("----", mModelStationInfo.getText() + "----" + latLng);

            // Fixed z-index 5, and the marker grows in when added.
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor).zIndex(5);
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
            mStationMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
            //在添加到地图上的Maker绑定自定义对象
            Bundle bundle = new Bundle();
            // The station model is attached to the marker under the key "model".
            bundle.putSerializable("model", mModelStationInfo);
            mStationMarker.setExtraInfo(bundle);
        }
    }

    /**
     * 设置车站具体信息
     *
     * @param stationInfos 车站集合
     */
    private void setStationInfo(LinkedList<ModelStationInfo> stationInfos) {

        // For each station this draws its area polygon and then its marker. An empty list changes
        // nothing, so mModelStationInfo keeps its earlier value.
        for (ModelStationInfo stationInfo : stationInfos) {
            for (LatLng latL : stationInfo.getBdLatLngs()) {
                LogUtil.e("setStationInfo", latL + "----" + stationInfo.getLat());
            }

            int strokeWidth = 5;
            int strokeColor = ColorUtil.getColor(R.color.view_bg_green_008000);
            //笔形宽度
            Stroke stroke = new Stroke(strokeWidth, strokeColor);
            //填充的颜色，支持透明
            int alpha = 120;//透明度
            // An alpha of 120 out of 255 makes the fill roughly 47% opaque over the green colour.
            int fillColor = ColorUtils.setAlphaComponent(ColorUtil.getColor(R.color.view_bg_green), alpha);
            // If building or adding one polygon throws, the error is printed and that station's
            // marker is still added, so the loop goes on.
            try {
                OverlayOptions ooPolygon = new PolygonOptions().points(stationInfo.getBdLatLngs())
                        .stroke(stroke).fillColor(fillColor);
                mBaiduMap.addOverlay(ooPolygon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // mStationMarker is overwritten for each station, so after the loop only the last
            // station's marker starts a route search when tapped.
            mModelStationInfo = stationInfo;
            setStationMarker(mBdStation);
        }
    }

    /**
     * 添加图标
     *
     * @return 车站图标
     */
    public BitmapDescriptor getBitmapDescriptor(Bitmap bitmap) {
        // Inflates the custom marker layout, puts the bitmap into its image view and converts the
        // whole view into a map icon.
        View customMarke = LayoutInflater
                .from(MyApplication.instance.getContext())
                .inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) customMarke.findViewById(R.id.sdv_bike);
        sdvBike.setImageBitmap(bitmap);
        return BitmapDescriptorFactory.fromView(customMarke);
    }


    //轮询计数，置为-1时停止轮询
    private final AtomicInteger mRunTime = new AtomicInteger(0);


    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            // The test sees the old value, and the increment is atomic, so the -1 from onDestroy
            // ends the loop, and 0 from initData starts it with the count at 1.
            while (mRunTime.getAndIncrement() >= 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Traced from the start: at count 1 the block runs with state (1%2, 1%3, 1%4) =
                // (1,1,1); at count 6 it gives (0,0,2); at count 11 it gives (1,2,3). So it fires
                // about every 5 seconds.
                if (mRunTime.get() % 5 == 1) {
                    //请求车辆实时信息
                    HttpParameterUtil.getInstance().requestCarState(carNumber, mHandler);

                    //按计数生成车辆状态并发送
                    ModelBikeState modelBikeState = new ModelBikeState(mRunTime.get() % 2, mRunTime.get() % 3, mRunTime.get() % 4);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 151;
                    msg.obj = modelBikeState;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Static and holding a WeakReference, so queued messages do not keep the activity alive. Once
     * the activity has been collected, incoming messages are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<BikeAlarmBaiduActivity> mImpl;

        public MyHandler(BikeAlarmBaiduActivity impl) {
            mImpl = new WeakReference<BikeAlarmBaiduActivity>(impl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mImpl.get() != null) {
                mImpl.get().disposeData(msg);
            }
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 151://单车状态数据
                ModelBikeState bikeState = (ModelBikeState) msg.obj;
                // For each of the three fields, exactly 1 shows the normal icon and text in green,
                // and any other value shows the abnormal icon and text in red. For example, state
                // (0,0,2) turns all three rows red.
                if (bikeState.getGpsState() == 1) {
                    ViewFactory.bind(sdvGPS, FrescoUtil.getResUrl(R.drawable.gps));
                    tvGPS.setText(getString(R.string.gps_normal));
                    tvGPS.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                } else {
                    ViewFactory.bind(sdvGPS, FrescoUtil.getResUrl(R.drawable.gps1));
                    tvGPS.setText(getString(R.string.gps_abnormal));
                    tvGPS.setTextColor(ColorUtil.getColor(R.color.view_bg_red));
                }
                if (bikeState.getVoltage() == 1) {
                    ViewFactory.bind(sdvBattery, FrescoUtil.getResUrl(R.drawable.dianchi));
                    tvBattery.setText(getString(R.string.battery_normal));
                    tvBattery.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                } else {
                    ViewFactory.bind(sdvBattery, FrescoUtil.getResUrl(R.drawable.dianchi1));
                    tvBattery.setText(getString(R.string.battery_abnormal));
                    tvBattery.setTextColor(ColorUtil.getColor(R.color.view_bg_red));
                }
                if (bikeState.getPowerState() == 1) {
                    ViewFactory.bind(sdvBrake, FrescoUtil.getResUrl(R.drawable.suo));
                    tvBrake.setText(getString(R.string.brake_normal));
                    tvBrake.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                } else {
                    ViewFactory.bind(sdvBrake, FrescoUtil.getResUrl(R.drawable.suo1));
                    tvBrake.setText(getString(R.string.brake_abnormal));
                    tvBrake.setTextColor(ColorUtil.getColor(R.color.view_bg_red));
                }
                break;
            case 152://撤防报警异常处理成功
                // The disarm request succeeded, so the loading dialog opened in myOnClick is
                // dismissed and the screen closes.
                SimpleDialog.cancelLoadingHintDialog();

                finish();
                break;
            case -152:
                // On failure, msg.obj is expected to be a String, which is shown as a toast.
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                break;
            case 126:
                // Cached so the hotline button can dial without asking again.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                break;
            case 150:
                // The station list is drawn on the map by setStationInfo.
                LinkedList<ModelStationInfo> stationInfos = (LinkedList<ModelStationInfo>) msg.obj;
                setStationInfo(stationInfos);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ll_gps, R.id.ll_battery, R.id.ll_brake, R.id.tv_disarm_alarm, R.id.tv_call_hotline})
    public void myOnClick(View view) {
        // The GPS, battery and brake rows are bound to this handler but fall through to default
        // and do nothing.
        switch (view.getId()) {
            case R.id.tv_disarm_alarm:
                //    撤防报警，车辆解除警报
                SimpleDialog.showLoadingHintDialog(this, 4);
                HttpParameterUtil.getInstance().requestDisarmAlarm(carNumber, mHandler);
                break;
            case R.id.tv_call_hotline://    拨打客服热线
                // With no cached config, a tap only requests it. The number is dialled on a later
                // tap, after message 126 has stored the config.
                if (mSystemConfigModel == null) {
                    HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
                    return;
                }
                //调用系统拨号界面的页面
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri parse = Uri.parse("tel:" + mSystemConfigModel.getHotline());
                //为intent设置拨打的数据
                intent.setData(parse);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    //反地理编码
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any search error leaves the map unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {//详细地址
            return;
        }
        String address = result.getAddress();

        showClickMarkerInfo(address);
    }

    /**
     * 步行路线
     *
     * @param walkingRouteResult 规划路线
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // An ambiguous-address result and any other error both end with nothing drawn.
        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }

        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first returned route line is kept and drawn, and the map then zooms to fit
            // it.
            route = walkingRouteResult.getRouteLines().get(0);
            routeOverlay = new WalkingRouteOverlay(mBaiduMap);
            routeOverlay.setData(walkingRouteResult.getRouteLines().get(0));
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
}
