/*
 * Shows a bike's alarm screen: GPS, battery and brake state polled from the server, nearby
 * stations drawn on a Google map, and actions to disarm the alarm or dial a hotline. Every server
 * reply comes back through the weakly held MyHandler as a Message whose what code picks a branch
 * of disposeData on the main thread. The station reply and the map can arrive in either order, so
 * onMapReady and the 150 branch each draw the stored list once the other is present. A background
 * thread polls the bike state every five seconds until onDestroy stops it. A tap on a station
 * marker fetches a route, which is drawn as a red polyline.
 */
package com.welteza.dudubike.googlemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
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
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.maps.android.SphericalUtil;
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
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Locale;

public class BikeAlarmGoogleActivity extends FragmentActivity implements
		OnMapReadyCallback, GoogleMap.OnMyLocationChangeListener,
		GoogleMap.OnCameraMoveListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {

	/**
	 * Null until onMapReady delivers the map.
	 */
	private GoogleMap mMap;

	private boolean isFirstLoc = true; // 是否首次定位

	@Bind(R.id.tv_gps)TextView tvGPS;
	@Bind(R.id.tv_battery)TextView tvBattery;
	@Bind(R.id.tv_brake)TextView tvBrake;

	@Bind(R.id.sdv_gps)SimpleDraweeView sdvGPS;
	@Bind(R.id.sdv_battery)SimpleDraweeView sdvBattery;
	@Bind(R.id.sdv_brake)SimpleDraweeView sdvBrake;

	@Bind(R.id.tv_bike_number)TextView tvBikeNumber;

	/**
	 * Read from the launching intent's "carNumber" extra; it identifies the bike in the state,
	 * station and disarm requests.
	 */
	private String carNumber;

    /**
     * Station icon, built once in initData and shared by all station markers.
     */
    private BitmapDescriptor mBdStation;
    /**
     * Address marker shown when the user taps near their own position, or null when none is shown;
     * onMarkerClick compares against it so tapping it requests no route.
     */
    private Marker mMeClickMarker;

    /**
     * Holds only the last polygon drawn by setStationInfo.
     */
    private Polygon mMutablePolygon;

	private SystemConfigModel mSystemConfigModel;

	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;

    private Polyline mMutablePolyline;

    /**
     * Latest fix from onLocationChanged, null until the first update; it is the route start and
     * the address marker position.
     */
    private LatLng mCurrentLatLng;

    /**
     * Station marker last tapped, set by onMarkerClick.
     */
    private Marker mCurrentStationMarker;

    /**
     * Last station list from the server, kept so it can be drawn once the map arrives or redrawn
     * after onConnected clears the map.
     */
    private LinkedList<ModelStationInfo> mStationInfoList;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: it sets the layout and binds the views that initData writes to,
		// and it starts the asynchronous map load.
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
		// Updates are removed and the client disconnected only when it connected; the client stays
		// null when onMapReady found no location permission.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			mGoogleApiClient.disconnect();
		}
		super.onDestroy();
		// Setting mRunTime to -1 ends the polling loop: its next test reads -1, fails the >= 0
		// check, and the thread exits after its current sleep.
		mRunTime = -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the alarm screen cannot be left with it
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		// Stations whose reply came before the map are drawn now.
		if (mStationInfoList != null) {
			setStationInfo(mStationInfoList);
		}
        // Either fine or coarse permission is enough. Without both, the map shows no my-location
        // layer, registers no tap listeners and never builds the location client, so routes and
        // the address marker are unavailable.
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationChangeListener(this);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnMapClickListener(this);

            // The client must be built before connect; setup continues in onConnected.
            buildGoogleApiClient();
            mGoogleApiClient.connect();
		}
	}


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Location mLastLocation = null;
        try {
            Log.i("位置",LocationServices.FusedLocationApi.
                    getLocationAvailability(mGoogleApiClient) + "");
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (mLastLocation != null) {
            mMap.clear();
            // getLastLocation returns null when there is no cached fix yet; the camera then stays
            // put until an update arrives. clear() first removes every marker, polygon and
            // polyline already on the map; station overlays drawn before this callback are drawn
            // again.
            if (mStationInfoList != null) {
                setStationInfo(mStationInfoList);
            }
            LatLng latLng = new LatLng(mLastLocation.getLatitude(),
                    mLastLocation.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title("Current Position");

            // Move the camera
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(),
                    mLastLocation.getLongitude()), 15));
        }
        // Updates come about every 5 s, never faster than 3 s, at balanced accuracy, and only
        // after the device has moved at least 10 m; each one goes to onLocationChanged.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000); //5s
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setSmallestDisplacement(10); //10m
        // requestLocationUpdates needs a location permission, so it gets the same either-or check
        // as onMapReady.
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.
                    requestLocationUpdates(mGoogleApiClient,mLocationRequest,this);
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
        if (location != null && mMap != null) {
            mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The fix is also persisted as decimal text under these two keys.
            PreferenceUtil.commitString("key_app_latitude",location.getLatitude() + "");
            PreferenceUtil.commitString("key_app_longitude",location.getLongitude() + "");
            // Only the first fix moves the camera, at zoom 15; later fixes update mCurrentLatLng
            // without moving the map, so the user can pan freely.
            if (isFirstLoc) {
                isFirstLoc = false;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLatLng.latitude,
                        mCurrentLatLng.longitude), 15));
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap within 10 m of the current position shows its address marker, unless one is
        // already shown. For example, a tap 6 m away shows it, while a tap 25 m away removes both
        // the address marker and any route line. Before the first fix mCurrentLatLng is null, so
        // every tap takes the removing branch.
        if (mCurrentLatLng != null && SphericalUtil.computeDistanceBetween(latLng, mCurrentLatLng) < 10) {
            if (mMeClickMarker == null)
                showClickMarkerInfo(getAddress(this, mCurrentLatLng.latitude, mCurrentLatLng.longitude));
        } else {
            if (mMeClickMarker != null) {
                mMeClickMarker.remove();
                mMeClickMarker = null;
            }
            if (mMutablePolyline != null) {
                mMutablePolyline.remove();
                mMutablePolyline = null;
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Station markers carry their centre LatLng as a tag from setStationInfo, and the address
        // marker is skipped so it never triggers a route request; the route from the current
        // position arrives later as message 153.
        if (mMeClickMarker != marker) {
            mCurrentStationMarker = marker;
            LatLng eLatLng = (LatLng) marker.getTag();
            HttpParameterUtil.getInstance().requestPathPlanning(mCurrentLatLng, eLatLng, mHandler);
        }
        // Returning false keeps the map's default marker handling, which centres the camera on the
        // marker and opens any info window.
        return false;
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onCameraMove() {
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

	private void initView() {
		setContentView(R.layout.activity_bike_alarm);
		ButterKnife.bind(this);
		MyApplication.instance.addActivity(this);
		StatusBarCompat.compat(this, ColorUtil.getColor(R.color.view_bg_red));
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.google_map);
        // The map arrives later in onMapReady; until then mMap stays null.
        mapFragment.getMapAsync(this);
	}

	private void initData() {
		carNumber = getIntent().getStringExtra("carNumber");
		tvBikeNumber.setText(carNumber);
        // Decoded and rendered once here, so every station marker reuses the same descriptor.
        mBdStation = getBitmapDescriptor(BitmapFactory.decodeResource(getResources(),
                R.drawable.bike_station));
		// The reply comes back as message 150 and may arrive before or after the map.
		HttpParameterUtil.getInstance().requestNearbyStationInfo(carNumber,mHandler);
		// Resets the counter before the polling thread starts; see mRunnable.
		mRunTime = 0;
		new Thread(mRunnable).start();
	}

	@SuppressLint("SetTextI18n")
    private void showClickMarkerInfo(String address) {
		if (mMeClickMarker!= null) {
            mMeClickMarker.remove();
            mMeClickMarker = null;
        }
        // The marker always sits at the user's fix, not at the tap point.
        LatLng latLng = new LatLng(mCurrentLatLng.latitude, mCurrentLatLng.longitude);
        View view = LayoutInflater.from(BikeAlarmGoogleActivity.this).inflate(R.layout.view_custom_marke_me_info, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        tvInfo.setText(address);
        // The inflated layout is turned into a bitmap by BitmapUtil.getViewBitmap, because a map
        // marker takes an image icon, not a view.
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view));
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bd);
        mMeClickMarker = mMap.addMarker(markerOptions);
    }

   private void setStationInfo(final LinkedList<ModelStationInfo> list) {
       // Each station adds one outline polygon and one centre marker.
       for(final ModelStationInfo stationInfo : list) {
           // Overwritten on each pass, so after the loop it holds only the last station's polygon.
           mMutablePolygon = mMap.addPolygon(new PolygonOptions()
                   .addAll(stationInfo.getLatLngs())
                   .fillColor(Color.parseColor("#8094d6da"))
                   .strokeColor(ColorUtil.getColor(R.color.view_bg_green))
                   .strokeWidth(CommonUtils.dp2px(2, this))
                   .clickable(false));

           LatLng latLng = new LatLng(stationInfo.getLat(), stationInfo.getLng());
           MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(mBdStation);
           Marker marker = mMap.addMarker(markerOptions);
           // onMarkerClick reads this tag back as the route destination.
           marker.setTag(latLng);
       }
   }

   public BitmapDescriptor getBitmapDescriptor(Bitmap bitmap) {
       View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke, null);
       SimpleDraweeView sdvBike = (SimpleDraweeView)view.findViewById(R.id.sdv_bike);
       sdvBike.setImageBitmap(bitmap);
       // The whole inflated layout is rendered, so the given bitmap appears inside the
       // view_custom_marke frame.
       return BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view));
   }

    private static class MyHandler extends Handler {
        /**
         * Holding the activity weakly lets it be collected while server replies are still queued;
         * messages that arrive after that are dropped.
         */
        private WeakReference<BikeAlarmGoogleActivity> mImpl;

        public MyHandler(BikeAlarmGoogleActivity impl) {
            mImpl = new WeakReference<>(impl);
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
			case 151: // bike state received
				ModelBikeState mModelBikeState = (ModelBikeState) msg.obj;
				// Each of the three states shows the green icon and normal text only when it
				// equals 1; any other value shows the red icon and abnormal text.
				if (mModelBikeState.getGpsState() == 1) {
					ViewFactory.bind(sdvGPS, FrescoUtil.getResUrl(R.drawable.gps));
					tvGPS.setText(getString(R.string.gps_normal));
					tvGPS.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
				} else {
					ViewFactory.bind(sdvGPS, FrescoUtil.getResUrl(R.drawable.gps1));
					tvGPS.setText(getString(R.string.gps_abnormal));
					tvGPS.setTextColor(ColorUtil.getColor(R.color.view_bg_red));
				}

				if (mModelBikeState.getVoltage() == 1) {
					ViewFactory.bind(sdvBattery, FrescoUtil.getResUrl(R.drawable.dianchi));
					tvBattery.setText(getString(R.string.battery_normal));
					tvBattery.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
				} else {
					ViewFactory.bind(sdvBattery, FrescoUtil.getResUrl(R.drawable.dianchi1));
					tvBattery.setText(getString(R.string.battery_abnormal));
					tvBattery.setTextColor(ColorUtil.getColor(R.color.view_bg_red));
				}

				if (mModelBikeState.getPowerState() == 1) {
					ViewFactory.bind(sdvBrake, FrescoUtil.getResUrl(R.drawable.suo));
					tvBrake.setText(getString(R.string.brake_normal));
					tvBrake.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
				} else {
					ViewFactory.bind(sdvBrake, FrescoUtil.getResUrl(R.drawable.suo1));
					tvBrake.setText(getString(R.string.brake_abnormal));
					tvBrake.setTextColor(ColorUtil.getColor(R.color.view_bg_red));
				}

				break;
            case 150: // nearby station info received
                mStationInfoList = (LinkedList<ModelStationInfo>) msg.obj;
                // Before the map is ready, onMapReady draws them.
                if (mMap != null) {
                    setStationInfo(mStationInfoList);
                }
                break;
			case 152: // alarm disarmed
				// Both outcomes of the disarm request close the dialog opened in myOnClick.
				// Success also closes the screen, which the back key cannot do.
				SimpleDialog.cancelLoadingHintDialog();
				finish();
				break;
            case -152: // disarming the alarm failed
				SimpleDialog.cancelLoadingHintDialog();
				ToastUtil.showMsg((String)msg.obj);
				break;
			case 126: // system config received
				// Stored so the next hotline tap can dial; this reply does not dial by itself.
				mSystemConfigModel = (SystemConfigModel)msg.obj;
				break;
            case 153: // planned path received
                final LinkedList<LatLng> list = (LinkedList<LatLng>)msg.obj;
                // The route line is kept in mMutablePolyline so a map tap away from the current
                // position, or the next route, can remove it.
                if (mMutablePolyline != null) {
                    mMutablePolyline.remove();
                }
                mMutablePolyline = mMap.addPolyline(new PolylineOptions()
                        .color(ColorUtil.getColor(R.color.view_bg_red))
                        .width(CommonUtils.dp2px(5, this))
                        .clickable(false)
                        .addAll(list));
                // Round caps, default joints and a null pattern give a solid line with rounded
                // ends.
                mMutablePolyline.setStartCap(new RoundCap());
                mMutablePolyline.setEndCap(new RoundCap());
                mMutablePolyline.setJointType(JointType.DEFAULT);
                mMutablePolyline.setPattern(null);
                break;
		}
	}

    /**
     * Created by a field initializer while the activity is built on the main thread, so the
     * handler delivers there and disposeData may touch views; it is ready before onCreate sends
     * the first request.
     */
    private MyHandler mHandler = new MyHandler(this);

	/**
	 * Shared with the polling thread, hence volatile; 0 starts polling and -1 from onDestroy stops
	 * it.
	 */
	private volatile int mRunTime = 0;

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
            // Trace: starting at 0, the test reads 0 and leaves 1. After one second, 1 % 5 == 1
            // sends the first request, then the counter passes 2 to 5 and the next request goes at
            // 6. The bike state is thus polled every five seconds, the first time after about one
            // second.
            for(;mRunTime++ >= 0 ;) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts that sleep short; the loop keeps going until mRunTime
                    // goes negative.
                    e.printStackTrace();
                }
                //每隔一段时间请求服务器，获取自行车的状态信息
                if (mRunTime % 5 == 1 ) {
                    // The reply comes back as message 151.
                    HttpParameterUtil.getInstance().requestCarState(carNumber, mHandler);
                }
            }
		}
	};

    /**
     * Runs the Geocoder lookup on the calling thread; onMapClick calls it from the main thread.
     */
    public String getAddress(Context context, double lat, double lng) {
        String address = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Only the best match is asked for. An empty result makes get(0) throw, and that or
            // any I/O failure is caught, so the empty address is returned.
            Address obj = geocoder.getFromLocation(lat, lng, 1).get(0);
            address = obj.getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

	@OnClick({R.id.ll_gps, R.id.ll_battery, R.id.ll_brake, R.id.tv_disarm_alarm, R.id.tv_call_hotline})
	public void myOnClick(View v) {
		switch (v.getId()) {
			// The three status rows are bound for clicks but do nothing.
			case R.id.ll_gps :
			case R.id.ll_battery :
			case R.id.ll_brake :
				break;
			case R.id.tv_disarm_alarm :
				// The loading dialog stays up until message 152 or -152 closes it.
				SimpleDialog.showLoadingHintDialog(this, 4);
				HttpParameterUtil.getInstance().requestDisarmAlarm(carNumber,mHandler);
				break;
			case R.id.tv_call_hotline :
				// Before the config has arrived, a tap only fetches it (message 126); the dial
				// happens on a later tap.
				if ( mSystemConfigModel  == null) {
					HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
				} else {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call, so no call permission is involved.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + mSystemConfigModel.getHotline());
					intent.setData(data);
					startActivity(intent);
				}
				break;
		}
	}
}
