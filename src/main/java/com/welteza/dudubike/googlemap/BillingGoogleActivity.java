/*
 * Tracks a ride in progress on a Google map: it times the ride, collects location fixes, adds up
 * the distance, reports it, draws the route and nearby station areas, and ends the ride when a
 * lock result comes back. onCreate runs initView, which asks for the map, then initData, which
 * reads the intent, starts a one-second timer thread and may resume a stored order. The timer
 * thread, the network requests and the delayed runnables all report through mHandler, whose
 * MyHandler passes each message to disposeData on the main thread. onMapReady registers the map
 * listeners and connects a GoogleApiClient, and onConnected then requests the location updates
 * that feed onLocationChanged. Station data can arrive before or after the map, so both paths draw
 * it, and mFinishStatus keeps the end-of-ride path from running twice.
 */
package com.welteza.dudubike.googlemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.maps.android.SphericalUtil;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.OrderPayActivity;
import com.welteza.dudubike.dialog.DialogBikeAlarmActivity;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.model.ModelBillingOrder;
import com.welteza.dudubike.model.ModelLatLng;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelStationInfo;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.BaiduMapUtil;
import com.welteza.dudubike.utils.BitmapUtil;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.DateUtil;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class BillingGoogleActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationChangeListener,GoogleMap.OnCameraMoveListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnPoiClickListener, GoogleMap.OnMapLongClickListener,GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener,GoogleMap.OnInfoWindowCloseListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_end_billing)
    TextView tvEndBilling;
    /**
     * Non-null when the intent carries an order to resume. initData then restores the time,
     * distance and track points from it.
     */
    private ModelBillingOrder mModelBillingOrder;
    private ModelUnlock mModelUnlock;
    /**
     * These two what values share disposeData's switch with -114, 119, 114, 150 and 153, so they
     * must not equal any of those.
     */
    private final int WHAT_HANDLER_TIMER = 1;
    private final int WHAT_HANDLER_SUBMIT_LOCATION = 2;
    private String mBikeId;
    private String mBikeNo;
    @Bind(R.id.tv_bike_number)
    TextView tvBikeNumber;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.llBillingAlarm)
    LinearLayout llBillingAlarm;
    @Bind(R.id.btnOneStepAlarm)
    Button btnOneStepAlarm;
    /**
     * Stays true until the first fix in onLocationChanged, which then centres the camera and may
     * set the start point.
     */
    private boolean isFirstLoc = true;
    /**
     * Elapsed seconds. The timer thread increments it, and initData overwrites it when an order is
     * resumed.
     */
    private volatile int mTimer;
    /**
     * Whole metres ridden so far. It is sent as a string with every submit request and lock
     * request.
     */
    private int mDistance;
    /**
     * Each fix sets this flag and each submit tick clears it, so the step to a fix is added to
     * mDistance at most once.
     */
    private boolean mNewLocation;
    /**
     * Every accepted fix in arrival order, after any points restored from a resumed order.
     */
    private LinkedList<LatLng> mLatLngList;
    private MyReceiver mMyReceiver;
    private LatLng mStartLatLng;
    /**
     * Once true, lock status and lock result messages are ignored, so the pay screen opens at most
     * once.
     */
    private boolean mFinishStatus = false;
    /**
     * True while the alarm flow is in use. It stops a lock status reply from ending the ride, and
     * onResume clears it.
     */
    private boolean mToAlarmStatus = false;
    private Polyline mMutablePolyline;
    private BitmapDescriptor bdSt;
    private Marker mBikeMarker;
    private Marker mStartMarker;
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Volatile so the timer thread sees the value that onDestroy writes on the main thread.
     */
    private volatile boolean mStopTimerFlag = false;
    /**
     * Base image for a tapped station marker, with the distance text drawn on it.
     */
    private Bitmap mBitmapStationCount;
    private BitmapDescriptor bdStation;
    private Polygon mMutablePolygon;
    /**
     * Planned path to the last tapped station. It is replaced on each new plan and removed when
     * the map is tapped.
     */
    private Polyline mStationPolyline;
    /**
     * The station marker whose icon was swapped for the distance label. onMapClick puts bdStation
     * back on it.
     */
    private Marker mCurrentStationMarker;
    /**
     * Kept so the stations can be drawn once the map is ready and drawn again after onConnected
     * clears the map.
     */
    private LinkedList<ModelStationInfo> mStationInfos;
    private GoogleMap mMap;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Latest fix. While it is null, tapping a station does nothing.
     */
    private LatLng mCurrentLatLng;


    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it reachable. A
     * message that arrives after the activity has been collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BillingGoogleActivity> mActivity;

        public MyHandler(BillingGoogleActivity mActivity) {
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

    /**
     * initView must run before initData, because initData writes to the views that ButterKnife
     * binds. The two requests made at the end reply through mHandler, and the nearby station reply
     * arrives as what 150.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
        initData();
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_map");
        filter.addAction("action_bluetooth_custom_lock");
        registerReceiver(mMyReceiver, filter);
        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        //获取附近站点
        HttpParameterUtil.getInstance().requestNearbyStationInfo(mBikeNo, mHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs when MyReceiver gets action_refresh_map. Clearing the flag lets a later lock
        // status reply end the ride again.
        mToAlarmStatus = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flag stops the timer thread after its current sleep. Removing the handler's
        // callbacks drops pending ticks and any delayed marker or finish runnable.
        mStopTimerFlag = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        if (mMyReceiver != null) {
            unregisterReceiver(mMyReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, so the key is used up and the ride screen stays open.
        // Other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode, so a result of 94 from any activity
        // started for a result opens the bike alarm activity. myOnClick also uses 94 as the
        // request code for DialogBikeAlarmActivity.
        switch (resultCode) {
            case 94://启动报警
                CommonUtils.toBikeAlarmActivity(this, mBikeNo);
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Stations whose reply came before the map are drawn now.
        if (mStationInfos != null) {
            setStationInfo(mStationInfos);
        }

        // Without either location permission, the method returns after drawing the stations. No
        // listeners are set and no client connects, so no fixes arrive and no distance is counted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.setOnMyLocationChangeListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);
        mMap.setOnInfoWindowClickListener(this);
        mMap.setOnInfoWindowCloseListener(this);


        // The connection result comes back in onConnected, which starts the location updates.
        buildGoogleApiClient();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Location mLastLocation = null;
        try {
            Log.i("位置", "" + LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient));
            // getLastLocation can throw SecurityException when permission is missing. In that case
            // mLastLocation stays null and the block below is skipped.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }catch (SecurityException e){
            e.printStackTrace();
        }

        if ( mLastLocation != null) {
            // clear() removes every marker and polygon already on the map; station areas and a
            // start marker drawn before the client connected are drawn again.
            mMap.clear();
            if (mStationInfos != null) {
                setStationInfo(mStationInfos);
            }
            if (mStartMarker != null) {
                setBikeMarker(mStartLatLng, bdSt, false);
            }
            LatLng myLatLng = new LatLng( mLastLocation.getLatitude(), mLastLocation.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(myLatLng);
            markerOptions.title("");
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng( mLastLocation.getLatitude(), mLastLocation.getLongitude()), 15));
        }

        //初始化 LocationRequest
        mLocationRequest = LocationRequest.create();
        // Asks for a fix every 5000 ms, no more often than every 3000 ms, and only after the
        // device moves 10 m. A rider who stands still gets no new fixes, so mNewLocation stays
        // false and no distance is added.
        mLocationRequest.setInterval(5 * 1000);  //定位间隔
        mLocationRequest.setFastestInterval(3 * 1000); //最快定位间隔
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);//精度设置
        mLocationRequest.setSmallestDisplacement(10);//设置最小位移
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }



    @Override
    public void onLocationChanged(Location location) {
            // A fix that arrives before mMap is set is dropped completely and never joins the
            // track.
            if (location == null || mMap == null) {
                return;
            }
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            mCurrentLatLng = ll;
            // The coordinates are stored as decimal strings in preferences on every fix.
            PreferenceUtil.commitString("key_app_latitude", location.getLatitude() + "");
            PreferenceUtil.commitString("key_app_longitude", location.getLongitude() + "");
            mLatLngList.add(ll);
            mNewLocation = true;
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng latLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,14));
                // When a resumed order has no stored points, mStartLatLng is still null, so this
                // first fix becomes the start marker.
                if (mModelBillingOrder == null || mStartLatLng == null) {
                    //设置新骑行起始点
                    mStartLatLng = ll;
                    setBikeMarker(ll, bdSt, false);
                }
            }
            if (mBikeMarker != null) {
                // Only moves a marker that setBikeMarker created with isRemove set to true.
                mBikeMarker.setPosition(ll);
            }

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Removes the planned path and puts back the plain station icon on the marker that showed
        // the distance label.
        if (mStationPolyline != null) {
            mStationPolyline.remove();
            if (mCurrentStationMarker != null) {
                mCurrentStationMarker.setIcon(bdStation);
            }
        }


    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onPoiClick(PointOfInterest pointOfInterest) {

    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // setBikeMarker tags only the bike marker and the station markers with their positions,
        // and the start marker has no tag. So only a station marker passes this check, and only
        // after the first fix.
        if (marker != mBikeMarker && mCurrentLatLng != null && marker.getTag() != null) {
            LatLng stationLatLng = (LatLng) marker.getTag();
            assert stationLatLng != null;
            // Metres, cut to a whole number. For example, 1234.9 m gives the label startStr + "
            // 1234 " + endStr.
            int distance = (int) SphericalUtil.computeDistanceBetween(stationLatLng, mCurrentLatLng);
            String startStr = getString(R.string.t_discount_hint_start);
            String endStr = getString(R.string.t_discount_hint_end);
            String text = startStr + " " + distance + " " + endStr;
            BitmapDescriptor bd = getBitmapDescriptorStation(mBitmapStationCount, text);
            marker.setIcon(bd);
            mCurrentStationMarker = marker;
            // 从当前位置到站点路径规划
            HttpParameterUtil.getInstance().requestPathPlanning(mCurrentLatLng, stationLatLng, mHandler);
        }

        // Returning false keeps the map's default marker handling, which moves the camera and
        // opens the info window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onInfoWindowClose(Marker marker) {

    }

    @OnClick({R.id.tv_end_billing,R.id.rl_alarm, R.id.btnOneStepAlarm, R.id.iv_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_end_billing://停止计费
                // If no start time was stored, the current time is used, so start and end match.
                String startTime = PreferenceUtil.getString("key_app_bike_start_time", DateUtil.getStringDate());
                String endTime = DateUtil.getStringDate();
                // The loading dialog is closed when the reply arrives as what 114 or what -114 in
                // disposeData.
                SimpleDialog.showLoadingHintDialog(this, 4);
                HttpParameterUtil.getInstance().requestBikeLock(mBikeId, mDistance + "", startTime, endTime, mHandler);
                break;
            case R.id.rl_alarm://报警
            case R.id.btnOneStepAlarm://报警
                // Setting the flag before the dialog opens stops lock status replies from ending
                // the ride while the alarm flow is in use.
                mToAlarmStatus = true;
                Intent intent = new Intent(BillingGoogleActivity.this, DialogBikeAlarmActivity.class);
                intent.putExtra("carNumber", mBikeNo);
                startActivityForResult(intent, 94);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initView() {
        setContentView(R.layout.activity_billing);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
        // Hidden here, so the header does not show a way back. The back key is also consumed in
        // onKeyDown.
        ivBack.setVisibility(View.INVISIBLE);
        //  地图初始化
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        // onMapReady is called later, so mMap stays null until then.
        mapFragment.getMapAsync(this);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        tvTitle.setText(R.string.text_travel_billing);
        mTimer = 0;
        mDistance = 0;
        mBikeId = getIntent().getStringExtra("bikeId");
        mBikeNo = getIntent().getStringExtra("bikeNo");
        mModelBillingOrder = (ModelBillingOrder) getIntent().getExtras().get("model");
        mModelUnlock = (ModelUnlock) getIntent().getExtras().get("modelUnlock");
        LogUtil.e("----", "-bikeID-" + mBikeId + "--bikeNo--" + mBikeNo);
        tvTime.setText("00:00");
        tvDistance.setText("0");
        tvBikeNumber.setText(getString(R.string.license_plate_colon) + mBikeNo);
        // With no system config held, the value defaults to 1 and the end button stays visible.
        // The requestSystemConfig call in onCreate runs after this method.
        int switchEndBilling = MyApplication.instance.getmSystemConfigModel() == null ? 1 : MyApplication.instance.getmSystemConfigModel().getOpenEndBilling();
        if (switchEndBilling == 0) {
            tvEndBilling.setVisibility(View.GONE);
            llBillingAlarm.setVisibility(View.GONE);
            btnOneStepAlarm.setVisibility(View.VISIBLE);
        }
        Bitmap bmStation = BitmapFactory.decodeResource(getResources(), R.drawable.bike_station);
        bdStation = getBitmapDescriptor(bmStation);
        mBitmapStationCount = BitmapFactory.decodeResource(getResources(), R.drawable.station_count);

        // 起点图标
        bdSt = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_st);

        mLatLngList = new LinkedList<>();

        //开启计时器
        mTimer = 0;
        // The thread starts counting from 0. When an order is resumed, mTimer is then set to the
        // order's stored time.
        new Thread(mTimerRunnable).start();

        if (mModelBillingOrder != null) {
            mTimer = mModelBillingOrder.getTime();
            mDistance = mModelBillingOrder.getDistance();
            for (ModelLatLng latLng : mModelBillingOrder.getLatLngs()) {
                mLatLngList.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            }
            if (mLatLngList.size() > 0) {
                //设置新骑行起始点
                mStartLatLng = mLatLngList.getFirst();
                // The start marker is drawn one second later on the main thread through mHandler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBikeMarker(mStartLatLng, bdSt, false);
                    }
                }, 1000);
            }
            // Submits right away, then posts a tick one second past the stored time. For example,
            // a stored time of 125 shows as 126 through getTimeHHMMSS.
            mHandler.sendEmptyMessage(WHAT_HANDLER_SUBMIT_LOCATION);
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_HANDLER_TIMER;
            msg.arg1 = ++mTimer;
            mHandler.sendMessage(msg);
            // A power state of 1 opens the alarm and sets the flag, so a lock status reply does
            // not end the ride.
            if (mModelBillingOrder.getPowerState() == 1) {
                mToAlarmStatus = true;
                CommonUtils.toBikeAlarmActivity(this, mModelBillingOrder.getCarNumber());
            }
        } else {
            // A new ride records its start time now. The end-billing click and the automatic lock
            // request read it back.
            PreferenceUtil.commitString("key_app_bike_start_time", DateUtil.getStringDate());
        }

        // Sends the starting distance at once, so the first report does not wait for the timer.
        HttpParameterUtil.getInstance().requestSubmitLocation(mBikeId, mDistance + "", mHandler);
    }

    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on its own thread and touches no views. Each UI update goes through mHandler,
            // which was created on the main thread. An interrupt is only logged, and the loop goes
            // on.
            while (!mStopTimerFlag) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Skips posting when onDestroy set the flag during the sleep.
                if (mStopTimerFlag) {
                    break;
                }
                // Tested before the increment. A submit is sent when mTimer is 1, 6, 11 and so on,
                // which is once every five seconds.
                if (mTimer % 5 == 1) {
                    mHandler.sendEmptyMessage(WHAT_HANDLER_SUBMIT_LOCATION);
                }
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_TIMER;
                msg.arg1 = ++mTimer;
                mHandler.sendMessage(msg);
            }
        }
    };

    private void setTravelRoute(LinkedList<LatLng> mList) {
        if (mList == null) {
            return;
        }
        // The old line is removed before any check, so with fewer than two points the map shows no
        // route.
        if (mMutablePolyline != null) {
            mMutablePolyline.remove();
        }
        if (mList.size() < 2) {
            return;
        }
        // Draws the whole track again each time, so the work grows with the number of fixes.
        mMutablePolyline = mMap.addPolyline(
                new PolylineOptions()
                        .color(ColorUtil.getColor(R.color.view_bg_red))
                        .width(CommonUtils.dp2px(5, this))
                        .clickable(false)
                        .addAll(mList));

         // ** 设置折线的属性
        mMutablePolyline.setStartCap(new RoundCap());
        mMutablePolyline.setEndCap(new RoundCap());
        mMutablePolyline.setJointType(JointType.DEFAULT);
        mMutablePolyline.setPattern(null);
    }

    /**
     * There are three cases. With isRemove set, the marker is kept as mBikeMarker and tagged. With
     * the start icon, it is kept as mStartMarker, untagged. Any other icon gives a station marker
     * tagged with its position for onMarkerClick.
     */
    private void setBikeMarker(LatLng ll, BitmapDescriptor bd, boolean isRemove) {
        MarkerOptions options = new MarkerOptions()
                .position(ll)  //设置marker的位置
                .icon(bd);  //设置marker图标
        if (isRemove) {
            mBikeMarker = mMap.addMarker(options);
            mBikeMarker.setTag(ll);
        } else {
            // Compares the descriptor object itself, so only the bdSt instance made in initData
            // counts as the start icon.
            if (bd == bdSt) {
                mStartMarker = mMap.addMarker(options);
            } else {
                Marker marker = mMap.addMarker(options);
                marker.setTag(ll);
            }
        }

    }

    /**
     * Always runs on the main thread through MyHandler, so it may update views and the map
     * directly.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_TIMER://计时器
                int count = msg.arg1;
                tvTime.setText(DateUtil.getTimeHHMMSS(count));
                break;
            case WHAT_HANDLER_SUBMIT_LOCATION://定时提交位置
                // Needs at least two fixes to measure a step.
                if (mLatLngList == null || mBikeId == null || mLatLngList.size() < 2) {
                    break;
                }
                double lng1 = mLatLngList.get(mLatLngList.size() - 2).longitude;
                double lng2 = mLatLngList.get(mLatLngList.size() - 1).longitude;
                // Skips only when BaiduMapUtil.isEffectiveLocation rejects both longitudes.
                if (!BaiduMapUtil.isEffectiveLocation(lng1) && !BaiduMapUtil.isEffectiveLocation(lng2)) {
                    break;
                }
                int tmpDistance = (int) SphericalUtil.computeDistanceBetween(mLatLngList.get(mLatLngList.size() - 2),
                        mLatLngList.get(mLatLngList.size() - 1));
                // Distance is whole metres between the last two fixes, counted once, on the first
                // tick after the newer fix. For example, 37.6 m adds 37, and any jump over 80 m
                // adds nothing.
                if (tmpDistance > 80) {//两个定位点间隔大于80米，判断为漂移
                    // A jump over 80 m also skips the submit and the route redraw, and
                    // mNewLocation stays set. Ticks keep skipping until a later fix lands within
                    // 80 m of the one before it.
                    break;
                }
                // When no new fix came since the last tick, 0 is added, but the distance is still
                // submitted and the route redrawn.
                mDistance += mNewLocation ? tmpDistance : 0;
                mNewLocation = false;
                HttpParameterUtil.getInstance().requestSubmitLocation(mBikeId, mDistance + "", mHandler);
                tvDistance.setText(String.valueOf(mDistance));
                setTravelRoute(mLatLngList);
                break;
            case -114://请求错误
                SimpleDialog.cancelLoadingHintDialog();
                // Closes the loading dialog and shows the message string that the reply carried.
                ToastUtil.showMsg((String) msg.obj);
                break;
            case 119://车锁状态
                if (mFinishStatus) {
                    break;
                }
                String status = (String) msg.obj;
                // Any status other than "1" ends the ride the same way as the end-billing button,
                // unless the alarm flow is in use.
                if (status.equals("1") || mToAlarmStatus) {
                    break;
                }
                String startTime = PreferenceUtil.getString("key_app_bike_start_time", DateUtil.getStringDate());
                String endTime = DateUtil.getStringDate();
                HttpParameterUtil.getInstance().requestBikeLock(mBikeId, mDistance + "", startTime, endTime, mHandler);
                break;
            case 114://关锁
                ModelLockInfo lockInfo = (ModelLockInfo) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", lockInfo);
                // The bundle is built first, but only the first lock result opens
                // OrderPayActivity.
                if (mFinishStatus) {
                    break;
                }
                mFinishStatus = true;
                SimpleDialog.cancelLoadingHintDialog();
                Intent intent = new Intent(this, OrderPayActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                // Waits 200 ms, then finishes this activity and every registered activity whose
                // toString text contains either name.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (Activity activity : MyApplication.instance.getActivitys()) {
                            if (activity.toString().contains("ScanUnlockActivity") || activity.toString().contains("BikeUnlockActivity")) {
                                activity.finish();
                            }
                        }
                        finish();
                    }
                }, 200);
                break;
            case 150://地图设置站点
                mStationInfos = (LinkedList<ModelStationInfo>) msg.obj;
                LogUtil.e("-附近服务站-", "" + mStationInfos.size());
                // Before the map is ready, onMapReady draws them.
                if (mMap != null) {
                    setStationInfo(mStationInfos);
                }
                break;
            // This reply only follows a station tap in onMarkerClick, and that needs the map, so
            // mMap is set here.
            case 153://站点路径规划
                final LinkedList<LatLng> list = (LinkedList<LatLng>) msg.obj;
                if (mStationPolyline != null) {
                    mStationPolyline.remove();
                }
                mStationPolyline = mMap.addPolyline(
                        new PolylineOptions()
                                .color(ColorUtil.getColor(R.color.view_bg_red))
                                .width(CommonUtils.dp2px(5, this))
                                .clickable(false)
                                .addAll(list));
                // 设置折线的属性
                mStationPolyline.setStartCap(new RoundCap());
                mStationPolyline.setEndCap(new RoundCap());
                mStationPolyline.setJointType(JointType.DEFAULT);
                mStationPolyline.setPattern(null);
                break;
        }
    }

    public BitmapDescriptor getBitmapDescriptor(Bitmap bitmap) {
        // Renders the inflated layout to a bitmap through BitmapUtil.getViewBitmap. It returns
        // null if rendering throws.
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        sdvBike.setImageBitmap(bitmap);
        BitmapDescriptor bd = null;
        try {
            bd = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bd;
    }

    public BitmapDescriptor getBitmapDescriptorStation(Bitmap bitmap, String text) {
        // Same as getBitmapDescriptor, except that the layout also carries the given text, such as
        // the distance label from onMarkerClick.
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke_station_count, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        sdvBike.setImageBitmap(bitmap);
        tvText.setText(text);
        BitmapDescriptor bd = null;
        try {
            bd = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bd;
    }

    // ** 创建GoogleApiClient实例
    protected synchronized void buildGoogleApiClient() {
        // Adds only the location API. The connection result arrives in onConnected or
        // onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void setStationInfo(final LinkedList<ModelStationInfo> stationInfos) {

        // Each station gets a filled polygon from its boundary points and a tagged marker at its
        // own point. mMutablePolygon keeps only the last polygon drawn.
        for (final ModelStationInfo stationInfo : stationInfos) {
            for (LatLng latL : stationInfo.getLatLngs()) {
                LogUtil.e("setStationInfo", latL + "----" + stationInfo.getLat());
            }
            mMutablePolygon = mMap.addPolygon(new PolygonOptions()
                    .addAll(stationInfo.getLatLngs())
                            .fillColor(Color.parseColor("#8094d6da"))
                            .strokeColor(ColorUtil.getColor(R.color.view_bg_green))
                    .strokeWidth(CommonUtils.dp2px(2, this))
                    .clickable(false));
            LatLng latLng = new LatLng(stationInfo.getLat(), stationInfo.getLng());
            setBikeMarker(latLng, bdStation, false);
        }
    }

    /**
     * action_refresh_map only clears the alarm flag, through onResume. A bluetooth lock closes
     * this screen without opening the pay screen, and mFinishStatus makes later lock messages be
     * ignored.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_refresh_map":
                    onResume();
                    break;
                case "action_bluetooth_custom_lock"://蓝牙自定义锁关锁
                    mFinishStatus = true;
                    finish();
                    break;
            }
        }
    }

}
