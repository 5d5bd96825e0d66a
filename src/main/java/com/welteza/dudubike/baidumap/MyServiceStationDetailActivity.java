/*
 * Shows one service station, passed in the starting Intent, on a Baidu map, and offers a
 * walking-route search and a hand-off to turn-by-turn navigation. onCreate runs initView to
 * inflate and bind the layout, then initData, which sets up the map, the location client and the
 * route search before it reads the station, starts its marker load and centres the map on it. The
 * device position used as a route start is read from preferences once, at creation; the location
 * listener only writes later fixes back to those preferences. Route results and image loads arrive
 * asynchronously through listener callbacks, which add overlays to the shared mBaiduMap.
 */
package com.welteza.dudubike.baidumap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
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
import com.welteza.dudubike.model.ModelLatLng;
import com.welteza.dudubike.model.ModelStation;
import com.welteza.dudubike.navi.BNDemoMainActivity;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.widget.ServiceStationView;

public class MyServiceStationDetailActivity extends FragmentActivity implements OnGetRoutePlanResultListener, OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, ServiceStationView.OnViewClickListener {

    @Bind(R.id.baidu_map)
    MapView mMapView;
    @Bind(R.id.mServiceStationView)
    ServiceStationView mServiceStationView;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private boolean isFirstLoc = true;
    public MyLocationListenner myListener = new MyLocationListenner();
    private ModelStation mModelStation;
    /**
     * Holds the route from the latest successful walking search; searchRouteLine resets it to null
     * before each new request.
     */
    private RouteLine route = null;
    /**
     * Start point for routes and navigation, read from stored preference strings in initData and
     * not refreshed afterwards, because the location listener only writes to preferences.
     */
    private LatLng mCurrentLatLng;
    /**
     * Overlay drawn for the current route; it is removed from the map and nulled when a new search
     * is sent.
     */
    private WalkingRouteOverlay routeOverlay = null;
    //搜索相关
    private RoutePlanSearch mSearch = null;    // 搜索模块，也可去掉地图模块独立使用
    private GeoCoder mGeoCoder = null;// 搜索模块，也可去掉地图模块独立使用
    private String mBikeAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        // initView must run first, because initData uses the views that ButterKnife binds there.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // The MapView is forwarded each lifecycle event so the Baidu map pauses, resumes and
        // releases along with the activity.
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
        // With mMapView null, setLocation and the location listener skip their work if a call or a
        // fix arrives after destruction.
        mMapView = null;
        mSearch.destroy();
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
        // The layout must contain the Baidu MapView, the station panel, the title and a Google map
        // fragment, because the lines below look all of them up.
        setContentView(R.layout.activity_my_service_station_detail);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
        mMapView.setVisibility(View.VISIBLE);
        // Only the Baidu map is used here, so the Google map fragment in the same layout is
        // hidden; if that fragment is missing, getView is called on null and this throws.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.google_map);
        mapFragment.getView().setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // This text is replaced by the station's business name once the station is read below.
        tvTitle.setText(R.string.my_service_station);
        initBaiduMap();
        // Both coordinates default to the string "0" when no location fix has been stored yet.
        String sLat = PreferenceUtil.getString("key_app_latitude", "0");
        String sLng = PreferenceUtil.getString("key_app_longitude", "0");
        mCurrentLatLng = new LatLng(CommonUtils.getDouble(sLat), CommonUtils.getDouble(sLng));
        // The starting Intent must carry a ModelStation extra under "mModelStation"; if the Intent
        // has no extras, this line throws.
        mModelStation = (ModelStation) getIntent().getExtras().get("mModelStation");
        assert mModelStation != null;
        LatLng latLng = new LatLng(mModelStation.getLatLng().getLatitude(), mModelStation.getLatLng().getLongitude());
        // The marker is added later, only when the logo image finishes loading or fails to load.
        getBitmapDescriptorUrl(-1, latLng, mModelStation.getLogo());
        // Puts the my-location dot on the station's own coordinates and zooms there, so the map
        // opens centred on the station and not on the device.
        setLocation(latLng.latitude, latLng.longitude);
        tvTitle.setText(mModelStation.getBusinessName());
        mServiceStationView.setOnViewClickListener(this);
        mServiceStationView.setVisibility(View.VISIBLE);
        mServiceStationView.setServiceStationInfo(mModelStation, this);
    }

    /**
     * Fallback marker: the bundled bitmap goes into sdv_bike of the custom marker layout, and
     * fromView captures the inflated view as the marker icon.
     */
    public BitmapDescriptor getBitmapDescriptor(Bitmap bitmap) {
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        sdvBike.setImageBitmap(bitmap);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Marker for a downloaded logo: the image is centre-cropped into sdv_station, drawn over the
     * bike_station_bg background that is set on sdv_bike.
     */
    public BitmapDescriptor getBitmapDescriptorNetStation(Bitmap bitmap) {
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        SimpleDraweeView sdvStation = (SimpleDraweeView) view.findViewById(R.id.sdv_station);
        sdvBike.setBackgroundResource(R.drawable.bike_station_bg);
        sdvStation.setImageBitmap(bitmap);
        sdvStation.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return BitmapDescriptorFactory.fromView(view);
    }

    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A null marker is reported as consumed; for a real marker the method returns
                // false, which leaves the click to the map's default handling. The panel reopens
                // only when the station has a non-empty logo URL.
                boolean consumed = false;
                if (marker == null) {
                    consumed = true;
                } else {
                    if (mModelStation != null && !TextUtils.isEmpty(mModelStation.getLogo())) {
                        mServiceStationView.setVisibility(View.VISIBLE);
                        mServiceStationView.setServiceStationInfo(mModelStation, MyServiceStationDetailActivity.this);
                    }
                }
                return consumed;
            }
        });
        // Any tap on open map or on a POI hides the station panel; marker clicks above show it
        // again.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                LogUtil.e("--OnMapClick--", latLng.latitude + "-----" + latLng.longitude);
                mServiceStationView.setVisibility(View.GONE);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                LogUtil.e("--onMapPoiClick--", mapPoi.getName() + "----" + mapPoi.getPosition());
                mServiceStationView.setVisibility(View.GONE);
                return false;
            }
        });
        //定位初始化
        mLocClient = new LocationClient(this);
        // Each fix goes to myListener, which stores it in preferences.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // 100000 ms means a new fix is requested about every 100 seconds.
        option.setScanSpan(100000);// 定位请求间隔（毫秒）
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Walking-route results return through onGetWalkingRouteResult, because this activity is
        // registered as the listener.
        mSearch.setOnGetRoutePlanResultListener(this);
    }


    /**
     * 设置当前定位
     *
     * @param currentLatitude  当前位置纬度
     * @param currentLongitude 当前位置经度
     */
    private void setLocation(double currentLatitude, double currentLongitude) {
        // Map errors are caught and printed, so a failure here does not stop initData from filling
        // in the station panel.
        try {
            if (mMapView != null) {
                //开启定位图层
                mBaiduMap.setMyLocationEnabled(true);
                //定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(100)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(90)
                        .latitude(currentLatitude)
                        .longitude(currentLongitude)
                        .build();
                //设置定位数据
                mBaiduMap.setMyLocationData(locData);
                mBaiduMap.setMyLocationEnabled(true);
                // 移动到某经纬度
                LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                // Zoom level 19 gives a close street view of the point; animateMapStatus moves the
                // camera smoothly instead of jumping.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 19);
                mBaiduMap.animateMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null descriptor adds nothing; otherwise the marker sits at zIndex 5 and grows into view.
     */
    private void setBikeMarker(final LatLng latLng, final BitmapDescriptor bd) {
        if (bd != null) {
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions().position(latLng).icon(bd).zIndex(5);
            ((MarkerOptions) option).animateType(MarkerOptions.MarkerAnimateType.grow);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
        }
    }


    /**
     * 获取网络图片并作为服务站Marker添加到地图
     */
    public void getBitmapDescriptorUrl(int id, final LatLng latLng, String url) {
        DisplayImageOptions options = getSimpleOptions();//设置图片显示相关配置
        // The image is requested at 120 by 120 pixels, and the marker is added from the callbacks,
        // so it appears asynchronously; a cancelled load adds no marker.
        ImageLoader.getInstance().loadImage(url, new ImageSize(120, 120), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                // When the download fails, the bundled bike_station drawable is used instead, so a
                // marker is still drawn.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bike_station);
                setBikeMarker(latLng, getBitmapDescriptor(bitmap));
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                setBikeMarker(latLng, getBitmapDescriptorNetStation(loadedImage));
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
            }
        });
    }

    /**
     * 显示图片的相关配置
     */
    private DisplayImageOptions getSimpleOptions() {
        // The same bike_station drawable stands in while loading, for an empty URI and on failure.
        // RGB_565 uses two bytes per pixel instead of four, halving the memory each marker image
        // takes.
        DisplayImageOptions simpleOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bike_station) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.bike_station) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bike_station) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过的DisplayImageOption对象
        return simpleOptions;
    }

    /**
     * 定位
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes are stored only while the map exists. They do not change mCurrentLatLng, so
            // they take effect the next time initData reads these keys.
            if (location != null && mMapView != null) {
                PreferenceUtil.commitString("key_app_latitude", "" + location.getLatitude());
                PreferenceUtil.commitString("key_app_longitude", "" + location.getLongitude());
            }
        }
    }

    /**
     * 搜索路线
     */
    public void searchRouteLine() {
        route = null;
        // Nothing is searched when the start point or the station is missing. Otherwise the old
        // overlay is removed as soon as the request is sent, before the new result arrives.
        if (mCurrentLatLng != null && mModelStation != null) {
            LatLng enLatLng = new LatLng(mModelStation.getLatLng().getLatitude(), mModelStation.getLatLng().getLongitude());
            PlanNode stNode = PlanNode.withLocation(mCurrentLatLng);
            PlanNode enNode = PlanNode.withLocation(enLatLng);
            mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
                routeOverlay = null;
            }
        }
    }

    /**
     * Map movement needs no response here; these empty bodies only fulfil
     * OnMapStatusChangeListener.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only a successful reverse geocode updates mBikeAddress; a failed one keeps the previous
        // value.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            mBikeAddress = result.getAddress();
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Only a NO_ERROR result draws a route: the first returned route line is stored, drawn as
        // a walking overlay, and the map zooms to fit it.
        if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
                && result.error == SearchResult.ERRORNO.NO_ERROR) {
            route = result.getRouteLines().get(0);
            routeOverlay = new WalkingRouteOverlay(mBaiduMap);
            routeOverlay.setData(result.getRouteLines().get(0));
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
        }
    }

    /**
     * Only walking searches are issued, so the other route-type callbacks have nothing to handle.
     */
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
     * Callback from the station panel's GPS action. The start is the position read in initData and
     * the end is the station; both are passed as Serializable extras named sLatLng and eLatLng to
     * BNDemoMainActivity.
     */
    @Override
    public void onGPSClick() {
        //开始百度导航
        ModelLatLng sLatLng = new ModelLatLng(mCurrentLatLng.latitude, mCurrentLatLng.longitude);
        ModelLatLng eLatLng = mModelStation.getLatLng();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sLatLng", sLatLng);
        bundle.putSerializable("eLatLng", eLatLng);
        Intent intent = new Intent(this, BNDemoMainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
