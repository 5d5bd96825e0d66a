/*
 * Shows a Google map with a few fixed markers, tracks the device through the fused location
 * provider, and draws a planned route on request. onMapReady is the entry point, and it does its
 * setup only when a location permission is granted: it registers the map listeners, adds markers,
 * wires the two buttons, and builds and connects the GoogleApiClient. Without a permission, the
 * client and all location work never exist. onConnected centres the map on the last known fix,
 * creates mLocationRequest and starts updates, which onLocationChanged stores in mCurrentLoc;
 * onPause stops them and onResume restarts them. The route button and map taps read mCurrentLoc,
 * and route points come back as a Handler message that disposeData turns into a polyline.
 */
package com.welteza.dudubike.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.maps.android.SphericalUtil;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.utils.BitmapUtil;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 测试
 */
public class GoogleTestActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnInfoWindowCloseListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnCameraMoveListener, LocationListener {

    /**
     * Stays null unless onMapReady saw a granted permission, which is why onPause and onDestroy
     * check it before use.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Assigned in onMapReady before the client is built and before the buttons are wired, so
     * onConnected and disposeData find it set.
     */
    private GoogleMap mMap;
    /**
     * Created in onConnected; onResume treats a non-null value as the sign that updates can be
     * requested again.
     */
    private LocationRequest mLocationRequest;
    /**
     * Holds only the most recently drawn route; each path result adds a new polyline and
     * overwrites this reference.
     */
    private Polyline mMutablePolyline;

    /**
     * Last fix from the fused provider, written only by onLocationChanged; it is null until the
     * first update, and btn_goto and onMapClick return early while it is.
     */
    private Location mCurrentLoc;
    /**
     * Created together with this activity but holds it only weakly; see MyHandler.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_test);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is available; nothing else in this activity is set
        // up until then.
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Either fine or coarse permission is enough; without one, every step below is skipped and
        // the map stays bare.
        if (ActivityCompat.checkSelfPermission(GoogleTestActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(GoogleTestActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);

            mMap.setOnMyLocationChangeListener(this);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnMapClickListener(this);
            mMap.setOnMapLongClickListener(this);
            mMap.setOnInfoWindowClickListener(this);
            mMap.setOnInfoWindowCloseListener(this);

            // Fixed test coordinates; the camera is centred here at zoom 10 until onConnected
            // moves it to the device's last fix.
            LatLng current = new LatLng(22.5716876,113.8610939);
            mMap.addMarker(new MarkerOptions().position(current)
                    .title("Marker in Sydney"));
            mMap.addMarker(new MarkerOptions().position(new LatLng(0, 0))
                    .title("Marker"));

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 10.0f));

            //设置通过已有的Bitmap创建BitmapDescriptor
            Bitmap mBitmapBase = BitmapFactory.decodeResource(getResources(), R.drawable.bike_l);

            // Placed 0.001 degrees from current on each axis, with an icon rendered from the
            // bike_l bitmap through getBitmapDescriptor.
            mMap.addMarker(new MarkerOptions().position(new LatLng(22.5706876,113.8620939))
                    .icon(getBitmapDescriptor(mBitmapBase))
                    .title("深圳 宝安"));

            // Built only after mMap is assigned, so when onConnected later clears and redraws the
            // map, mMap is already set.
            buildGoogleApiClient();
            mGoogleApiClient.connect();

            findViewById(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityCompat.checkSelfPermission(GoogleTestActivity.this, Manifest.permission
                            .ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED || ActivityCompat
                            .checkSelfPermission(GoogleTestActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Re-enables the my-location layer and jumps to a fixed point at zoom 12,
                        // regardless of the current fix.
                        mMap.setMyLocationEnabled(true);

                        ToastUtil.showMsg("onClick");

                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.5726876,113.40689), 12.0f));
                    }
                }
            });

            findViewById(R.id.btn_goto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no location fix yet
                    if (mCurrentLoc == null) {
                        return;
                    }
                    LatLng start = new LatLng(mCurrentLoc.getLatitude(), mCurrentLoc.getLongitude());
                    // Asks for a route from the current fix to a fixed destination; mHandler is
                    // passed along, and disposeData handles the message with what 153 whose obj is
                    // the list of route points.
                    HttpParameterUtil.getInstance().requestPathPlanning(start, new LatLng(22.5726876,113.86989),
                            mHandler);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The updates onPause removed start again; mLocationRequest is set once onConnected ran.
        if (mLocationRequest != null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mGoogleApiClient != null) {
            // Stops delivery to onLocationChanged while paused; onResume starts it again.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            // Ends the Google Play services connection; the client was never built without a
            // permission, hence the null check.
            mGoogleApiClient.disconnect();
        }
    }

    public BitmapDescriptor getBitmapDescriptor(Bitmap bitmap) {

        // Inflated with no parent, so the view exists only to be drawn into a bitmap.
        View view = LayoutInflater.from(MyApplication.instance.getContext())
                .inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        sdvBike.setImageBitmap(bitmap);

        // BitmapUtil.getViewBitmap renders the whole inflated layout, so the marker icon is the
        // layout with the bitmap inside it, not the raw bitmap.
        return BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view));
    }


    @Override
    public void onMyLocationChange(Location location) {
        // Fed by the map's own my-location layer; unlike onLocationChanged, this does not update
        // mCurrentLoc.
        Log.e("--onMyLocationChange--", location.getLatitude() + "----" + location.getLongitude());
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.e("--onMapClick--", latLng.latitude + "----" + latLng.longitude);

        // no location fix yet
        if (mCurrentLoc == null) {
            return;
        }
        LatLng currentLatLng = new LatLng(mCurrentLoc.getLatitude(), mCurrentLoc.getLongitude());

        // Distance in metres over the sphere. For example, a tap 5 m from the fix gives 5 < 10 and
        // toasts the tapped point's address, while a tap 50 m away does nothing.
        double distance = SphericalUtil.computeDistanceBetween(latLng, currentLatLng);
        if (distance < 10) {
            // getAddress returns 未知 when the lookup fails or finds nothing.
            ToastUtil.showMsg(getAddress(GoogleTestActivity.this, latLng.latitude, latLng.longitude));
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        Log.e("--onMyLocationChange--", latLng.latitude + "----" + latLng.longitude);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null)
            ToastUtil.showMsg(marker.getTitle());

        // Raising the z-index by one on each click draws the tapped marker above the others; for
        // example, of two markers at 0, the clicked one becomes 1 and sits on top.
        float zIndex = marker.getZIndex();
        marker.setZIndex(zIndex + 1);
        // Returning false lets the map also run its default behaviour, centring on the marker and
        // opening its info window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onInfoWindowClose(Marker marker) {

    }

    protected synchronized void buildGoogleApiClient() {
        Toast.makeText(this, "buildGoogleApiClient", Toast.LENGTH_SHORT).show();
        // Adds only the location API; connection outcomes arrive at this activity's onConnected,
        // onConnectionSuspended or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Toast.makeText(this, "onConnected", Toast.LENGTH_SHORT).show();

        LocationAvailability availability = null;
        Location mLastLocation = null;
        // getLocationAvailability and getLastLocation throw SecurityException without a location
        // permission; catching it lets the request setup below still run.
        try {
            availability = LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
            Log.i("位置", "" + availability);
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // getLastLocation gives null when no fix is cached; the map is then left as onMapReady
        // drew it.
        if (mLastLocation != null) {
            // Removes every marker and polyline added so far, including the test markers from
            // onMapReady, before the current-position marker is placed.
            mMap.clear();
            LatLng currentLatlng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            MarkerOptions markerOpt = new MarkerOptions();
            markerOpt.position(currentLatlng);
            markerOpt.title("Current Position");
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation
                    .getLongitude()), 15.0f));

            markerOpt.icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_d));
            mMap.addMarker(markerOpt);

            Log.i("位置", mLastLocation + "1111111");
            Log.i("位置", "最新的位置 getProvider " + mLastLocation.getProvider());
            Log.i("位置", "最新的位置 getAccuracy " + mLastLocation.getAccuracy());
            Log.i("位置", "最新的位置 getAltitude " + mLastLocation.getAltitude());
            Log.i("位置", "最新的位置 Bearing() " + mLastLocation.getBearing());
            Log.i("位置", "最新的位置 Extras() " + mLastLocation.getExtras());
            Log.i("位置", "最新的位置 Latitude() " + mLastLocation.getLatitude());
            Log.i("位置", "最新的位置 Longitude()() " + mLastLocation.getLongitude());
            Log.i("位置", " =============  ");
        }

        // Kept in a field so onResume can request updates with the same settings after a pause.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000);//设置定位请求的时间间隔
        mLocationRequest.setFastestInterval(3000);//指定位置更新的最快时间间隔

        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // A new fix is delivered only after the device has moved at least 10 metres, in addition
        // to the 3 to 5 second timing.
        mLocationRequest.setSmallestDisplacement(10);

        if (ActivityCompat.checkSelfPermission(GoogleTestActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(GoogleTestActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Fixes go to onLocationChanged, which fills mCurrentLoc.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,
                    GoogleTestActivity.this);

            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient,
                    new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            super.onLocationResult(locationResult);
                        }
                    });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "onConnectionSuspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "onConnectionFailed", Toast.LENGTH_SHORT).show();
    }

    /**
     * 转换地址
     */
    public static String getAddress(Context context, double lat, double lon) {
        // Uses the device's default locale, so the address text follows the system language.
        Geocoder gc = new Geocoder(context, Locale.getDefault());
        // Returned unchanged if anything below throws.
        String address = "未知";
        try {
            // Asks for at most one match; an empty result makes get(0) throw, and the catch turns
            // that into the 未知 fallback, as it does for a failed lookup.
            List<Address> locationList = gc.getFromLocation(lat, lon, 1);
            Log.i("位置", "得到位置当前" + locationList + "'\n经度："
                    + String.valueOf(locationList.get(0).getLongitude())
                    + "\n纬度：" + String.valueOf(locationList.get(0).getLatitude())
                    + "\n纬度：国家：" + String.valueOf(locationList.get(0).getCountryName())
                    + "\n城市：" + String.valueOf(locationList.get(0).getLocality())
                    + "\n名称：" + String.valueOf(locationList.get(0).getAddressLine(1))
                    + "\n街道：" + String.valueOf(locationList.get(0).getAddressLine(0)));

            // Joins the first address line, the locality and the country name; a null part shows
            // up as the text null.
            address = locationList.get(0).getAddressLine(0) + "  "
                    + locationList.get(0).getLocality() + " "
                    + locationList.get(0).getCountryName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return address;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fused update replaces the previous fix.
        this.mCurrentLoc = location;
        LogUtil.e("onLocationChanged", location.getLatitude() + "----" + location.getLongitude());
    }

    @Override
    public void onCameraMove() {
        LatLng latlng = mMap.getCameraPosition().target;
        LogUtil.e("onCameraMove", latlng.latitude + "----" + latlng.longitude);

    }

    private void disposeData(Message msg) {
        // Only what 153 is handled; any other message code passes through without effect.
        switch (msg.what) {
            // path planning result
            case 153:
                // Unchecked cast: the obj of a 153 message must be a LinkedList of LatLng, or a
                // ClassCastException is thrown here.
                final LinkedList<LatLng> data = (LinkedList<LatLng>) msg.obj;
                // Wraps the list so that addAll reads the points from its iterator in list order.
                Iterable<LatLng> iterable = new Iterable<LatLng>() {
                    @Override
                    public Iterator<LatLng> iterator() {
                        return data.iterator();
                    }
                };

                LogUtil.e("线路规划", data.size() + "----" + iterable.iterator());
                // Adds a new polyline each time, 6 dp wide and not clickable; routes drawn earlier
                // stay on the map.
                mMutablePolyline = mMap.addPolyline(new PolylineOptions()
                        .color(ColorUtil.getColor(R.color.view_bg_red))
                        .width(CommonUtils.dp2px(6, GoogleTestActivity.this))
                        .clickable(false)
                        .addAll(iterable)
                );
                // Round caps at both ends and default joints; a null pattern draws a solid line.
                mMutablePolyline.setStartCap(new RoundCap());
                mMutablePolyline.setEndCap(new RoundCap());
                mMutablePolyline.setJointType(JointType.DEFAULT);
                mMutablePolyline.setPattern(null);
                break;
        }
    }

    /**
     * Reaches the activity through a WeakReference, so a queued message does not keep a finished
     * activity in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GoogleTestActivity> mImpl;

        public MyHandler(GoogleTestActivity activity) {
            mImpl = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped instead of
            // handled.
            if (mImpl.get() != null)
                mImpl.get().disposeData(msg);
        }
    }

}
