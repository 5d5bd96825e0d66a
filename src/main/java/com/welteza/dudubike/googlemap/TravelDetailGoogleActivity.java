/*
 * Shows one past bike ride: its route drawn on a Google map, plus fare, bike number, date and
 * duration. onCreate lays out the screen, binds the views and starts loading the map
 * asynchronously. It then takes the ride model from the intent extras or, when there are no
 * extras, shows a loading dialog and sends a request whose result returns through MyHandler to
 * disposeData. Both onMapReady and disposeData call setMyTravelData, which does nothing until both
 * the map and the model exist, so whichever arrives second fills in the text and schedules the
 * route drawing. Many of the map and location callbacks have empty bodies.
 */
package com.welteza.dudubike.googlemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.model.ModelLatLng;
import com.welteza.dudubike.model.ModelMyTravel;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class TravelDetailGoogleActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnMapClickListener, GoogleMap.OnPoiClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnInfoWindowCloseListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener{

    /**
     * Created only in onMapReady and only when location permission is granted, so it may stay
     * null; onDestroy checks for that.
     */
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    /**
     * The route currently on the map, kept so that a redraw removes the old line first.
     */
    private Polyline mMutablePolyline;
    /**
     * One queue carries both the network result messages and the delayed route drawing, so
     * clearing it in onDestroy stops both.
     */
    private MyHandler mHandler = new MyHandler(this);
    private ModelMyTravel mModelMyTravel;

    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.tv_travel_money) TextView tvMoney;
    @Bind(R.id.tv_bike_number) TextView tvBikeBumber;
    @Bind(R.id.tv_date) TextView tvDate;
    @Bind(R.id.tv_travel_time) TextView tvTravelTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        // initView must run before initData, because initData writes to tvTitle, which
        // ButterKnife.bind in initView assigns.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.switchLanguage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dropping all pending callbacks and messages stops the delayed route drawing and any late
        // network result from reaching a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        //判断定位权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // These listeners and the location client are set up only with fine or coarse location
            // permission; without either one, the ride is still drawn below.
            mMap.setOnMarkerClickListener(this);
            mMap.setOnMapClickListener(this);
            mMap.setOnCameraMoveListener(this);
            mMap.setOnMapLongClickListener(this);
            buildGoogleApiClient();
            mGoogleApiClient.connect();
        }
        // Covers the case where the model is already loaded; when the network result arrives after
        // the map, disposeData makes this call instead.
        setMyTravelData(mModelMyTravel);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onPoiClick(PointOfInterest pointOfInterest) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onInfoWindowClose(Marker marker) {

    }


    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker click behavior, which centers the camera
        // on the marker and opens its info window.
        return false;
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    @OnClick({R.id.iv_back})
    public void myOnClick(View v) {
        // Only iv_back is wired to this method, through the generated binder; it closes the
        // screen.
        switch (v.getId()){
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
        // The cast assumes that the layout's google_map fragment is a SupportMapFragment;
        // getMapAsync later calls onMapReady on this activity.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        mapFragment.getMapAsync(this);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        tvTitle.setText(R.string.text_travel_detail);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // When extras exist, the ride comes only from the "model" entry and no request is
            // sent.
            mModelMyTravel = (ModelMyTravel) bundle.get("model");
        }else{
            //加载数据
            SimpleDialog.showLoadingHintDialog(this, 4);
            // The result comes back through mHandler with what set to 116 on success or -116 on
            // failure, and disposeData handles both.
            HttpParameterUtil.getInstance().requestMyTravel(1, mHandler, 116, -116);
        }
    }

    /**
     * 转换行程数据
     * @param model
     */
    @SuppressLint("SetTextI18n")
    private void setMyTravelData(final ModelMyTravel model) {
        // Map and model arrive asynchronously and in either order, so this returns early until the
        // second of them is set.
        if (model == null || mMap == null) {
            return;
        }
        String money = model.getMoney();
        String number = model.getNumber();
        tvMoney.setText(money + StringUtil.getString(R.string.text_monetary_unit));
        tvBikeBumber.setText(number);
        tvDate.setText(getString(R.string.route_date) + model.getRouteDate());
        String travelTime = "";
        int time = 0;
        try{
            // The route time is taken as seconds and shown as whole minutes. "754" gives 754 / 60
            // = 12, shown as "12", and "300" gives 5, padded to "05". Text that does not parse
            // falls back to 0 and shows "00".
            time = Integer.parseInt(model.getRouteTime());
        }catch (NumberFormatException e){
            time = 0;
        }
        int m = time / 60;
        travelTime = travelTime + (m < 10 ? "0" + m : "" + m) + getString(R.string.time_min);
        tvTravelTime.setText(getString(R.string.text_travel_time) + ": " + travelTime);
        //设置路径
        if(model.getmLatLngList() != null && model.getmLatLngList().size() > 0){
            // The camera jumps at once to the first point at zoom 15; the line itself is drawn
            // later.
            LatLng coordinates = new LatLng(model.getmLatLngList().getFirst().getLatitude(), model.getmLatLngList().getFirst().getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15.0f));
        }
        // Route drawing is delayed by 800 ms through mHandler, so the removeCallbacksAndMessages
        // call in onDestroy cancels it if the screen closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTravelRoute(model.getmLatLngList());
            }
        }, 800);
    }

    /**
     * Converts the model points to map LatLngs and draws them. Two or more points give a polyline
     * plus start and end markers, a single point gives only the two markers, and an empty list
     * draws nothing.
     */
    private void setTravelRoute(final LinkedList<ModelLatLng> mList) {
        if(mList == null || mMap == null){
            return;
        }
        if (mMutablePolyline != null){
            // Removing the previous line means repeated calls leave only one route line on the
            // map.
            mMutablePolyline.remove();
        }
        final LinkedList<LatLng> list = new LinkedList<>();
        for(ModelLatLng coord : mList){
            LatLng latLng = new LatLng(coord.getLatitude(), coord.getLongitude());
            list.add(latLng);
        }
        if(list.size() >= 2){
            // The width is 4 dp converted to pixels for the screen density, and the line does not
            // take clicks.
            mMutablePolyline = mMap.addPolyline((new PolylineOptions())
                    .color(ColorUtil.getColor(R.color.view_bg_red))
                    .width(CommonUtils.dp2px(4, this))
                    .clickable(false)
                    .addAll(list));
            mMutablePolyline.setStartCap(new RoundCap());
            mMutablePolyline.setEndCap(new RoundCap());
            mMutablePolyline.setJointType(JointType.DEFAULT);
            // A null pattern gives a solid stroke.
            mMutablePolyline.setPattern(null);
            //添加标记
            setBikeMarker(list.getFirst(), BitmapDescriptorFactory.fromResource(R.drawable.icon_st));
            // The end marker sits at the last point shifted by 0.000001 degrees in both latitude
            // and longitude, so it is never placed at exactly the start position even when the
            // ride ends where it began. For example, a last point of (22.5, 114.0) gives
            // (22.500001, 114.000001).
            double latitude = mList.get(mList.size() - 1).getLatitude() + 0.000001;
            double longitude = mList.get(mList.size() - 1).getLongitude() + 0.000001;
            LatLng enLatlng = new LatLng(latitude, longitude);
            setBikeMarker(enLatlng, BitmapDescriptorFactory.fromResource(R.drawable.icon_en));
        }else if(list.size() == 1){
            //添加标记
            setBikeMarker(list.getFirst(), BitmapDescriptorFactory.fromResource(R.drawable.icon_st));
            // With a single point, the start and end markers mark the same spot, and the end
            // marker gets the same 0.000001 degree offset.
            double latitude = mList.get(0).getLatitude() + 0.000001;
            double longitude = mList.get(0).getLongitude() + 0.000001;
            LatLng enLatlng = new LatLng(latitude, longitude);
            setBikeMarker(enLatlng, BitmapDescriptorFactory.fromResource(R.drawable.icon_en));
        }
    }
    /**
     * 设置制定位置的车标图标
     * @param latLng
     * @param bitmapDescriptor
     */
    private void setBikeMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        // A null descriptor adds no marker. Markers get an empty title.
        if(bitmapDescriptor != null){
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmapDescriptor)
                    .title("");
            mMap.addMarker(markerOptions);
        }
    }

    /**
     * Runs on the main thread through MyHandler. On 116, obj holds a LinkedList of ModelMyTravel
     * and only its first entry is shown; an empty list leaves the fields unfilled. On -116, the
     * only action is to close the loading dialog.
     */
    private void disposeData(Message msg) {
        switch (msg.what){
            case 116:
                SimpleDialog.cancelLoadingHintDialog();
                LinkedList<ModelMyTravel> mList = (LinkedList<ModelMyTravel>) msg.obj;
                if(mList.size() > 0){
                    mModelMyTravel = mList.getFirst();
                    setMyTravelData(mModelMyTravel);
                }
                break;
            case -116:
                SimpleDialog.cancelLoadingHintDialog();
                break;
        }
    }
    private static class MyHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding the activity in memory after it
         * finishes.
         */
        private WeakReference<TravelDetailGoogleActivity> mActivity;
        public MyHandler(TravelDetailGoogleActivity mActivity) {
            this.mActivity = new WeakReference<TravelDetailGoogleActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped.
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
