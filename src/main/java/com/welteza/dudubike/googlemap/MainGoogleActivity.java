/*
 * Shows a Google map of nearby bikes and bike stations, lets the user reserve one bike with a
 * 15-minute countdown, and routes the user to unlock, billing, payment, update and menu screens.
 * onMapReady builds a GoogleApiClient. Its first location fix moves the camera and asks the
 * presenter for a bike list, which comes back through getBikeListSuccess and is drawn by
 * setBikeMarkers. Server replies from HttpParameterUtil and ticks from the countdown thread arrive
 * as Messages on mHandler, and disposeData handles them on the main thread. The visibility of the
 * two reservation panels acts as the screen's mode and decides which clicks and replies take
 * effect. toBillingStatus and toOrderPayStatus start at -1 and work as one-shot gates, so the
 * billing or unpaid-order screen opens at most once per activity instance.
 */
package com.welteza.dudubike.googlemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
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
import com.google.maps.android.SphericalUtil;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.AboutUsActivity;
import com.welteza.dudubike.activity.ActionCenterActivity;
import com.welteza.dudubike.activity.CreditScoreActivity;
import com.welteza.dudubike.activity.FailureReportActivity;
import com.welteza.dudubike.activity.MainView;
import com.welteza.dudubike.activity.MyAssetsActivity;
import com.welteza.dudubike.activity.MyInfoActivity;
import com.welteza.dudubike.activity.MyTravelActivity;
import com.welteza.dudubike.activity.OrderPayActivity;
import com.welteza.dudubike.activity.RedEnvelopeRaidersActivity;
import com.welteza.dudubike.activity.RideCardActivity;
import com.welteza.dudubike.activity.ScanUnlockActivity;
import com.welteza.dudubike.activity.SwitchLanguageActivity;
import com.welteza.dudubike.activity.UnlockWaitingActivity;
import com.welteza.dudubike.activity.UserManualActivity;
import com.welteza.dudubike.activity.VerificationInfoActivity;
import com.welteza.dudubike.adapter.ExamplePagerAdapter;
import com.welteza.dudubike.appupdate.AppInnerDownLoder;
import com.welteza.dudubike.dialog.DialogFavorableActivity;
import com.welteza.dudubike.dialog.DialogForceUpdateActivity;
import com.welteza.dudubike.dialog.DialogNoviceGuideActivity;
import com.welteza.dudubike.dialog.DialogScanBleActivity;
import com.welteza.dudubike.dialog.DialogVersionUpdateActivity;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.Drawables;
import com.welteza.dudubike.fresco.ViewFactory;
import com.welteza.dudubike.model.ModelActivityInfo;
import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.model.ModelBikeType;
import com.welteza.dudubike.model.ModelBillingOrder;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.model.ModelVersionUpdate;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.nokelock.NokeAutoUnlockActivity;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.popupwindow.SharePW;
import com.welteza.dudubike.presenter.MainPresenter;
import com.welteza.dudubike.presenter.MainPresenterImpl;
import com.welteza.dudubike.utils.BitmapUtil;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.FileUtil;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.StringUtil;
import com.welteza.dudubike.utils.SystemUtil;
import com.welteza.dudubike.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity registers itself as every map, location, connection and permission listener, so the
 * callbacks below are entered directly by GoogleMap, the fused location API and EasyPermissions.
 */
public class MainGoogleActivity extends FragmentActivity implements MainView, EasyPermissions.PermissionCallbacks, OnMapReadyCallback,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnPoiClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, GoogleMap
        .OnInfoWindowClickListener, GoogleMap
        .OnInfoWindowCloseListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {


    /**
     * Built in onConnected: an update every 5000 ms, none faster than 3000 ms, balanced power
     * accuracy, and only after at least 10 m of movement.
     */
    private LocationRequest mLocationRequest;
    /**
     * Stays null until onMapReady runs with a location permission granted; onPermissionsGranted
     * treats null as the sign that the map listeners and client were never set up.
     */
    private GoogleApiClient mGoogleApiClient;


    /**
     * Latest list from the presenter. setBikeMarkers draws at most LIMIT_MAX_BIKE entries and
     * stores each created Marker back into its entry.
     */
    private LinkedList<ModelBikeInfo> mBikeList;
    private MainPresenter mMainPresenter;
    private MainReceiver mMainReceiver;
    private ModelUserInfo mModelUserInfo;
    /**
     * The same list object is held by MyApplication. initIndicatorBike prepends an entry with an
     * empty id, so tab 0 means no type filter, and it assigns marker icons from index 1 onward.
     */
    private LinkedList<ModelBikeType> mBikeTypeList;

    /**
     * Type filter sent with every getBikeList call; empty until a type tab is picked, and the
     * first tab sets it back to empty.
     */
    private String mBikeTypeId;
    /**
     * Filled as a side effect of getAddress when a free bike is selected, then attached to the
     * bike when the reservation succeeds and shown in the reservation panel.
     */
    private String mBikeAddress;
    /**
     * Bike or station behind the last accepted marker click. Reserve, cancel and countdown expiry
     * all send its id, so it must be set before those paths can run.
     */
    private ModelBikeInfo mCurrentBikeInfo;
    /**
     * Limits the owner hint dialog to the first user-info reply of this activity.
     */
    private boolean isFirstHint = true;
    /**
     * -1 means billing not checked yet, 0 means the billing screen was opened, 1 means no active
     * billing was found.
     */
    private int toBillingStatus;
    /**
     * -1 means not checked yet, 0 means the order-pay screen was opened, 1 means no unpaid order
     * was found.
     */
    private int toOrderPayStatus;
    private LinkedList<ModelActivityInfo> mActivityList;
    /**
     * Lets getNotPayOrderFail request activity info only once.
     */
    private boolean mActivityStatus;
    /**
     * Last fix from onLocationChanged. While it is null, marker clicks and the locate button do
     * nothing, because both need a starting point.
     */
    LatLng mCurrentLatLng;
    /**
     * Time of the last station marker click. For 1000 ms afterwards, map clicks and camera moves
     * are ignored, so expanding a station's bikes is not undone by the click's side effects.
     */
    private long mClickStationTime;
    /**
     * Makes sure the "update your Google service" toast is shown at most once.
     */
    private boolean isGoogleFirstHint = true;
    /**
     * bdBikeBase through bdBikeD are built from the same base bitmap in getNetBikeBitmap. They
     * fill per-position slots that initIndicatorBike hands to bike types.
     */
    BitmapDescriptor bdBikeBase;
    /**
     * Icon for bikes whose isRedEnvelope is "1"; it takes priority over the type icon in
     * getBitmapDescriptor(ModelBikeInfo).
     */
    BitmapDescriptor bdBikeMoney;
    BitmapDescriptor bdBikeClick;
    BitmapDescriptor bdBikeM;
    BitmapDescriptor bdBikeL;
    BitmapDescriptor bdBikeM2;
    BitmapDescriptor bdBikeD;
    /**
     * bdStation is the plain station icon set on a clicked station marker. bdStationCount is
     * rebuilt for each station with its bike count written in.
     */
    BitmapDescriptor bdStation;
    BitmapDescriptor bdStationCount;
    /**
     * Camera target kept up to date by onCameraMove. Refresh and type tabs query around it and
     * fall back to mCurrentLatLng when the camera has not moved yet.
     */
    LatLng mMapCenptLatLng;

    /**
     * Source bitmaps for the marker descriptors; getNetBikeBitmap fills them from the application
     * cache, local files or bundled drawables.
     */
    private Bitmap mBitmapBase;
    private Bitmap mBitmapRed;
    /**
     * Background image drawn under the count text of station markers.
     */
    private Bitmap mBitmapStationCount;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;//菜单根布局
    @Bind(R.id.sdv_top_img)
    SimpleDraweeView sdvTopImg;
    @Bind(R.id.sdv_guide)
    SimpleDraweeView sdvGuide;
    @Bind(R.id.sdv_current_location)
    SimpleDraweeView sdvCurrentLocation;
    @Bind(R.id.sdv_refresh)
    SimpleDraweeView sdvRefresh;
    @Bind(R.id.sdv_title)
    SimpleDraweeView sdvTitle;
    /**
     * Shown after a free bike's marker is accepted. Together with rlAppointmentSuccess it sets the
     * mode: both gone means browsing, this one means selecting, the other means reserved.
     */
    @Bind(R.id.rl_appointment_bike)
    RelativeLayout rlAppointmentBike;
    /**
     * Shown while a reservation is active. Map, POI and marker clicks are ignored while it is
     * visible.
     */
    @Bind(R.id.rl_appointment_success)
    RelativeLayout rlAppointmentSuccess;
    @Bind(R.id.tv_billing_money)
    TextView tvBillingMoney;
    @Bind(R.id.tv_billing_min)
    TextView tvBillingMin;
    @Bind(R.id.tv_current_location)
    TextView tvLocation;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_distance_unit)
    TextView tvDistanceUnit;
    @Bind(R.id.tv_bike_number)
    TextView tvBikeNumber;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_count_down)
    TextView tvCountDown;
    @Bind(R.id.tv_top_text)
    TextView tvTopText;
    /**
     * Paged together with the MagicIndicator tabs through ViewPagerHelper.bind in
     * initIndicatorBike.
     */
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.ll_bike_type)
    LinearLayout llBikeType;
    @Bind(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;
    @Bind(R.id.btn_appointment)
    Button btnAppointment;
    @Bind(R.id.tv_appointment_bike_number)
    TextView tvAppointmentBikeNumber;
    @Bind(R.id.rl_not_deposit)
    RelativeLayout rlNotDeposit;
    @Bind(R.id.rl_scan_mian_1)
    RelativeLayout rlScanMain1;
    @Bind(R.id.rl_auto_main_2)
    RelativeLayout rlAutoMain2;
    @Bind(R.id.rl_unlock)
    RelativeLayout rlUnlock;
    @Bind(R.id.ll_auto_unlock)
    LinearLayout llAutoUnlock;
    @Bind(R.id.rl_auto_unlock_hint)
    RelativeLayout rlAutoUnlockHint;
    @Bind(R.id.ll_click_bike)
    LinearLayout llClickBike;
    @Bind(R.id.ll_auto_2)
    LinearLayout llAuto2;

    private GoogleMap mMap;
    /**
     * Message code whose arg1 picks the action in disposeData: R.id.btn_cancel closes the
     * reservation, R.id.btn_appointment opens it, and any other value (map clicks send -1) just
     * closes the panels.
     */
    private final int WHAT_APPOINTMENT_BIKE = 1;
    /**
     * Posted by the countdown thread once per second to update the timer on the main thread.
     */
    private final int WHAT_HANDLER_COUNTDOWN = 2;
    /**
     * Both UNLOCK_FUNCTION values are passed to toUnlockActivity to choose between the QR scan
     * screen and the Bluetooth scan dialog.
     */
    private final int UNLOCK_FUNCTION_SCAN = 3;
    private final int UNLOCK_FUNCTION_AUTO = 4;
    /**
     * Cap on markers drawn from one list; entries past index 59 are skipped.
     */
    private final int LIMIT_MAX_BIKE = 60;
    /**
     * Meters. A free bike farther than this from the user cannot be selected; for example, 2150 m
     * makes onMarkerClick return without opening the panel.
     */
    private final int LIMIT_MAX_DISTANCE = 2000;

    /**
     * Counts calls to getNetBikeBitmap; from the fourth call on it returns at once.
     */
    private int mBitmapCount = 0;
    /**
     * Start of the current 2000 ms window in onCameraMove, which checks for a reload at most once
     * per window.
     */
    private long oldTime = 0;
    /**
     * Last accepted long press; myOnLongClick ignores presses within 5000 ms of it.
     */
    private long longClickOldTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, so the language setting is applied before setContentView inflates
        // the layout.
        CommonUtils.switchLanguage(this);
        // initView must come first: it binds the ButterKnife views that initData uses at once
        // (sdvRefresh, llBikeType, llAuto2 and others).
        initView();
        initData();
        // When GPS is off, a toast is shown and the system location settings open 3000 ms later
        // through mHandler.
        boolean isOPenGPS = SystemUtil.isOPenGPS(this);
        if (!isOPenGPS) {
            ToastUtil.showMsg(getString(R.string.request_open_gps));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtil.toSettingGPS(MainGoogleActivity.this);
                }
            }, 3000);
        }

        // Reset to -1 on every creation of this activity.
        PreferenceUtil.commitInt("flag_verification_status", -1);

        // The version check is delayed by 3000 ms; its reply comes back as message 125 and is
        // handled in disposeData.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpParameterUtil.getInstance().requestVersionUpdate("1", mHandler);
            }
        }, 3000);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The drawer header is rebuilt on each resume so the name, score, avatar and counts show
        // the latest saved values.
        refreshNav();
        // The reply goes to getUserInfoSuccess, which updates the cache, the banner and the
        // drawer.
        if (mMainPresenter != null) mMainPresenter.getUserInfo();
        // Bike types are fetched only while none are known; initIndicatorBike may request them
        // again if MyApplication also holds none.
        if (mBikeTypeList == null) mMainPresenter.getBikeType();
        initIndicatorBike();
        // The system config reply (126) chooses between the auto-unlock and scan-unlock controls;
        // the activity hint reply (113) can open the promotions dialog.
        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        HttpParameterUtil.getInstance().requestActivityInfoHint("1", mHandler);
        // Applied again on each resume, so a language picked in SwitchLanguageActivity takes
        // effect when the user returns.
        CommonUtils.switchLanguage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initData. Location updates are removed, and the
        // client disconnected, only while it is connected.
        unregisterReceiver(mMainReceiver);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
        // Clearing the flag ends the countdown thread's loop at its next check, which comes within
        // about one second.
        mRunCountDownFlag = false;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; a request is made only while at least one entry of perms is not
        // granted.
        requestCodeCameraPermissions();
    }

    @Override
    public void onBackPressed() {//手机上的返回键点击
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed instead of leaving the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//捕获到返回键，实现了类似home键的功能
        // An open drawer takes any key to close. The back key sends the task to the background and
        // opens the home screen, so this screen is not finished; other keys go to the default
        // handling.
        boolean isCatch = true;
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {//关闭菜单
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {//不退出app
            moveTaskToBack(true);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            isCatch = super.onKeyDown(keyCode, event);
        }
        return isCatch;
    }

    @Override
    public void getBikeTypeSuccess(LinkedList<ModelBikeType> mList) {
        // Stored both here and in MyApplication, because initIndicatorBike reads the list back
        // from MyApplication and overwrites this field.
        mBikeTypeList = mList;
        MyApplication.instance.setBikeTypeList(mList);
        initIndicatorBike();
    }

    @Override
    public void getBikeTypeFail(int errorCode, String error) {
    }

    @Override
    public void getBikeListSuccess(LinkedList<ModelBikeInfo> mList) {
        // Replaces the previous list outright. setBikeMarkers then clears the map and draws the
        // new entries.
        mBikeList = mList;

        LogUtil.e("---getBikeListSuccess---", mList.size() + "");
        setBikeMarkers();

    }


    @Override
    public void getBikeListFail(int errorCode, String error) {
    }

    @Override
    public void getUserInfoSuccess(ModelUserInfo userInfo) {
        // Cached in MyApplication, where initUserInfo reads it back. The phone number and
        // certificate flag are also saved to preferences.
        MyApplication.instance.setModelUserInfo(userInfo);
        mModelUserInfo = userInfo;
        PreferenceUtil.commitString("key_app_phone", userInfo.getPhone());
        PreferenceUtil.commitInt("key_app_truename", userInfo.getIsCertificate());
        initUserInfo();
        refreshNav();
        // The hint dialog appears only when the text is not empty and only for the first reply of
        // this activity.
        if (!userInfo.getOwnerHint().isEmpty() && isFirstHint) {
            isFirstHint = false;
            SimpleDialog.showSimpleHintDialog(this, userInfo.getOwnerHint());
        }
    }

    @Override
    public void getUserInfoFail(int errorCode, String error) {

    }

    @Override
    public void submitLocationSuccess() {

    }

    @Override
    public void submitLocationFail(int errorCode, String error) {

    }

    @Override
    public void getBillingInfoSuccess(ModelBillingOrder billingOrder) {

        // Builds the unlock data from the active order, with the Bluetooth flag turned into a
        // string and two fields left empty.
        ModelUnlock modelUnlock = new ModelUnlock(billingOrder.getCarId(), billingOrder.getLockPassword(), billingOrder.getUseBluetooth() + "",
                "", "", billingOrder.getLockNumber());


        // One-shot gate: only the first billing reply while the status is still -1 opens the
        // billing screen.
        if (toBillingStatus == -1) {
            toBillingStatus = 0;
            CommonUtils.toBillingActivity(this, billingOrder.getCarNumber(), modelUnlock, billingOrder);
        }


    }

    @Override
    public void getBillingInfoFail(int errorCode, String error) {
        // No active billing was found, so the next step checks for an unpaid order. The chain runs
        // billing, then unpaid order, then activity info.
        toBillingStatus = 1;
        mMainPresenter.getNotPayOrder();
    }

    @Override
    public void getNotPayOrderSuccess(ModelLockInfo lockInfo) {
        // One-shot gate: the unpaid order is passed as a Serializable under "model" to
        // OrderPayActivity.
        if (toOrderPayStatus == -1) {
            toOrderPayStatus = 0;
            Intent intent = new Intent(this, OrderPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", lockInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void getNotPayOrderFail(int errorCode, String error) {
        // Runs only for the first unpaid-order failure while no pay screen was opened. The
        // activity info reply is handled in disposeData.
        if (toOrderPayStatus == -1 && mActivityStatus) {
            toOrderPayStatus = 1;
            mActivityStatus = false;
            HttpParameterUtil.getInstance().requestActivityInfo("1", mHandler);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 97 carrying data supplies an APK url, which is downloaded under the app
        // name.
        if (resultCode == 97 && data != null) {
            String url = data.getStringExtra("url");
            AppInnerDownLoder.downLoadApk(this, url, getString(R.string.app_name));

        } else if (resultCode == 95 && mLongClickFlag) {//自动扫描
            // Opens the auto-unlock screen with empty bike number and lock MAC extras.
            Intent intent = new Intent(this, NokeAutoUnlockActivity.class);
            intent.putExtra("bikeNo", "");
            intent.putExtra("lockMac", "");
            startActivity(intent);

        } else if (resultCode == 96 && mLongClickFlag) {
            // Passes the lock and car numbers returned in the result on to the unlock waiting
            // screen.
            String mLockNumber = data.getStringExtra("mLockNumber");
            String mCarNumber = data.getStringExtra("mCarNumber");
            Intent intent = new Intent(this, UnlockWaitingActivity.class);

            intent.putExtra("title", StringUtil.getString(R.string.auto_unlock));
            intent.putExtra("bikeNo", mCarNumber);
            intent.putExtra("lockNumber", mLockNumber);
            startActivity(intent);

        }
    }

    private void initView() {
        // When started with the "RegisterActivity" extra, the deposit verification screen (status
        // 1) opens at once, on top of this one.
        String activity = getIntent().getStringExtra("activity");
        if (activity != null && activity.equals("RegisterActivity")) {
            toVerificationInfoActivity(1);
        }
        // Called before setContentView, so the translucent status bar applies to the layout as it
        // is inflated.
        CommonUtils.setTranslucentStatus(this);
        setContentView(R.layout.activity_main);
        // Must follow setContentView; the @Bind fields stay null until this call.
        ButterKnife.bind(this);
        // Registers this screen in the application's activity list.
        MyApplication.instance.addActivity(this);

        // On API 21 and below, a placeholder view is sized to the screen width and status bar
        // height and made visible, so content starts below the status bar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this);
            int w = CommonUtils.getScreenWidth(this);
            int h = CommonUtils.getStatusBarHeight(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            View view = findViewById(R.id.view_statusbar);
            view.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);
        }
        // Cached so refreshNav and refreshActivityData do not look the view up each time.
        mNavigationView = ((NavigationView) findViewById(R.id.nav_view));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        // onMapReady is called later. Until then mMap is null, and setBikeMarkers and
        // onLocationChanged return without doing anything.
        mapFragment.getMapAsync(this);

    }

    private void initData() {
        // Starting values: no type filter, no address, both gates at -1, and activity info still
        // allowed.
        mBikeTypeId = "";
        mBikeAddress = "";
        toBillingStatus = -1;
        toOrderPayStatus = -1;
        mActivityStatus = true;
        mMainPresenter = new MainPresenterImpl(this);
        mMainReceiver = new MainReceiver();
        // "action_refresh_map" re-runs onResume, and "action_bike_begin_billing" closes any
        // reservation panels; both are handled in MainReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_map");
        filter.addAction("action_bike_begin_billing");
        registerReceiver(mMainReceiver, filter);
        // Starts empty rather than null, so setBikeMarkers has a list before the first reply
        // arrives.
        mBikeList = new LinkedList<>();

        // Each icon is loaded through a resource URI built from a fixed prefix and the drawable
        // id.
        ViewFactory.bind(sdvRefresh, "res://2131165431/" + R.drawable.ic_refresh);
        ViewFactory.bind(sdvCurrentLocation, "res://2131165431/" + R.drawable.ic_current_location);
        ViewFactory.bind(sdvGuide, "res://2131165431/" + R.drawable.ic_main_guide);
        ViewFactory.bind(sdvTopImg, "res://2131165431/" + R.drawable.ic_main_top_img);

        String language = CommonUtils.getLanguage();
        String titleUrl = "res://2131165431/" + R.drawable.main_title_en;
        // A Chinese language code picks the Chinese title image; every other language gets the
        // English one.
        if (language.contains("zh")) {
            titleUrl = "res://2131165431/" + R.drawable.main_title_zh;
        } else if (language.contains("en")) {
            titleUrl = "res://2131165431/" + R.drawable.main_title_en;
        }
        ViewFactory.bind(sdvTitle, titleUrl);

        // May request user info when none is cached yet.
        initUserInfo();
        // Marker icons must exist before a bike list can be drawn.
        getNetBikeBitmap();
        // Starts the billing, unpaid-order and activity-info chain that sets the two gates.
        mMainPresenter.getBillingInfo();

        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);

        // The flag starts true. On ACTION_UP over llAuto2 it is cleared and "action_stop_ble_scan"
        // is broadcast. The listener returns false, so the touch still reaches the view's click
        // and long-click handling.
        mLongClickFlag = true;
        llAuto2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {

                    mLongClickFlag = false;
                    Intent intent = new Intent();
                    intent.setAction("action_stop_ble_scan");
                    sendBroadcast(intent);

                    LogUtil.e("--长按无效--", mLongClickFlag + "");
                }

                return false;
            }
        });


    }

    private boolean mLongClickFlag;

    private void getNetBikeBitmap() {

        mBitmapCount++;
        if (mBitmapCount > 3) return;

        // Each bitmap is looked up in order: the MyApplication cache, then the local file at the
        // FileUtil path, then a bundled drawable. Each later step runs only if the earlier ones
        // left it null.
        mBitmapBase = MyApplication.instance.getmBitmapBase();
        mBitmapRed = MyApplication.instance.getmBitmapRed();


        if (mBitmapBase == null) {
            mBitmapBase = BitmapUtil.getLocalOrNetBitmap("file://" + FileUtil.BIKE_ICON_BASE_PATH);
        }
        if (mBitmapRed == null) {
            mBitmapRed = BitmapUtil.getLocalOrNetBitmap("file://" + FileUtil.BIKE_ICON_RED_PATH);
        }


        if (mBitmapBase == null) {
            mBitmapBase = BitmapFactory
                    .decodeResource(this.getResources(),
                            R.drawable.marke_click);
        }

        if (mBitmapRed == null) {
            mBitmapRed = BitmapFactory
                    .decodeResource(this.getResources(),
                            R.drawable.marke_money);
        }

        // The station count background always comes from the bundled resource.
        mBitmapStationCount = BitmapFactory
                .decodeResource(this.getResources(),
                        R.drawable.station_count);


        // Each call inflates the marker layout and renders it to a new descriptor. All six type
        // slots share the base image, so they differ only by position.
        bdBikeBase = getBitmapDescriptor(mBitmapBase);
        bdBikeM = getBitmapDescriptor(mBitmapBase);
        bdBikeL = getBitmapDescriptor(mBitmapBase);
        bdBikeM2 = getBitmapDescriptor(mBitmapBase);
        bdBikeD = getBitmapDescriptor(mBitmapBase);
        bdBikeClick = getBitmapDescriptor(mBitmapBase);
        bdBikeMoney = getBitmapDescriptor(mBitmapRed);

        Bitmap bmStation = BitmapFactory
                .decodeResource(this.getResources(),
                        R.drawable.bike_station);
        // Plain station icon, set on a station marker when it is clicked.
        bdStation = getBitmapDescriptor(bmStation);
        // The type bar stays hidden until initIndicatorBike (called from onResume) decides whether
        // to show it.
        llBikeType.setVisibility(View.GONE);

    }

    private void initIndicatorBike() {
        // Shown first and hidden again below when there are too few types to choose from.
        llBikeType.setVisibility(View.VISIBLE);
        // Reads the shared list and replaces the field. When the shared list is null, a request is
        // made, and getBikeTypeSuccess calls back into this method.
        mBikeTypeList = MyApplication.instance.getBikeTypeList();
        if (mBikeTypeList == null) {
            mMainPresenter.getBikeType();
        } else {
            // With zero or one type there is nothing to filter, so the bar stays hidden and no
            // tabs are built.
            if (mBikeTypeList.size() <= 1) {
                llBikeType.setVisibility(View.GONE);
                return;
            }
            // Past the size check the list has at least two entries, so this only tests whether
            // the first id is not empty. The "All" entry is added once: [A, B] becomes [All, A,
            // B], and later calls see an empty first id and leave the shared list alone.
            if (mBikeTypeList.size() == 0 || (mBikeTypeList.size() > 0 && !mBikeTypeList.getFirst().getId().isEmpty())) {
                ModelBikeType bikeType = new ModelBikeType("", "全部", "All");
                mBikeTypeList.addFirst(bikeType);
            }

            // Icons are assigned by position, skipping "All": index 1 gets base, 2 gets M, 3 gets
            // L, 4 gets M2, 5 gets D, and 6 and above get base again.
            for (int i = 1; i < mBikeTypeList.size(); i++) {

                switch (i) {
                    case 1:
                        mBikeTypeList.get(i).setGoogleBD(bdBikeBase);
                        break;

                    case 2:
                        mBikeTypeList.get(i).setGoogleBD(bdBikeM);

                        break;
                    case 3:
                        mBikeTypeList.get(i).setGoogleBD(bdBikeL);

                        break;
                    case 4:
                        mBikeTypeList.get(i).setGoogleBD(bdBikeM2);

                        break;
                    case 5:
                        mBikeTypeList.get(i).setGoogleBD(bdBikeD);

                        break;
                    default:
                        mBikeTypeList.get(i).setGoogleBD(bdBikeBase);

                }


            }


            // The pager pages cover the whole list, including the "All" entry at index 0.
            mViewPager.setAdapter(new ExamplePagerAdapter(mBikeTypeList));

            MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.indicator_bike);
            CommonNavigator commonNavigator = new CommonNavigator(this);

            // The tab count follows the list size, so each pager page has a matching tab.
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mBikeTypeList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                    SimplePagerTitleView simplePagerTitleView = new
                            ColorTransitionPagerTitleView
                                    (context);
                    simplePagerTitleView.setNormalColor(Color.GRAY);
                    simplePagerTitleView.setSelectedColor(Color.WHITE);
                    String language = CommonUtils.getLanguage();
                    // Any language that is not Chinese is shown with the English title.
                    if (!language.contains("zh")) language = "en";
                    simplePagerTitleView.setText(language.contains("zh") ? mBikeTypeList.get(index).getTitle_zh() : mBikeTypeList.get(index).getTitle_en());

                    simplePagerTitleView.setWidth(CommonUtils.dp2px(84, context));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tabs act only in browsing mode, when neither reservation panel is
                            // visible.
                            if (rlAppointmentBike.getVisibility() != View.VISIBLE && rlAppointmentSuccess.getVisibility() != View.VISIBLE) {//车辆列表界面

                                MainGoogleActivity.this.mViewPager.setCurrentItem(index);
                                mBikeTypeId = mBikeTypeList.get(index).getId();

                                // Falls back to the user's fix and keeps it as the center. When
                                // both are null, nothing is fetched and no spin animation runs.
                                mMapCenptLatLng = (mMapCenptLatLng == null) ? mCurrentLatLng : mMapCenptLatLng;
                                if (mMapCenptLatLng != null) {
                                    String latitude = mMapCenptLatLng.latitude + "";
                                    String longitude = mMapCenptLatLng.longitude + "";
                                    mMainPresenter.getBikeList(mBikeTypeId, latitude, longitude);

                                    Animation anim = AnimationUtils.loadAnimation(MainGoogleActivity.this, R.anim
                                            .iv_rotate);
                                    sdvRefresh.startAnimation(anim);
                                }
                            }
                        }
                    });

                    badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                    return badgePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setColors(ColorUtil.getColor(R.color.view_bg_green));
                    return linePagerIndicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Dividers go between titles only, and the ColorDrawable's width of 15 dp sets the
            // gap.
            LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            titleContainer.setDividerDrawable(new ColorDrawable() {
                @Override
                public int getIntrinsicWidth() {
                    return UIUtil.dip2px(MainGoogleActivity.this, 15);
                }
            });


            // Keeps the selected tab and the pager page in step both ways.
            ViewPagerHelper.bind(magicIndicator, mViewPager);

        }
    }

    private void initUserInfo() {
        // The banner is hidden first and shown again only for a missing deposit (when no-deposit
        // use is not allowed) or an unverified real name. The deposit case is checked first.
        rlNotDeposit.setVisibility(View.GONE);
        mModelUserInfo = MyApplication.instance.getModelUserInfo();
        if (mModelUserInfo == null) {
            mMainPresenter.getUserInfo();
        } else {
            if (mModelUserInfo.getAllowNoDeposit() == 0 && mModelUserInfo.getIsDeposit() == 0) {//未交押金
                rlNotDeposit.setVisibility(View.VISIBLE);
                tvTopText.setText(getString(R.string.text_did_not_pay_the_deposit));
                // The wallet reply comes back as message 131. A balance of 300 or more then
                // requests free-deposit use, and its success (128) refreshes the user.
                HttpParameterUtil.getInstance().requestMyWallet(mHandler);

            } else if (mModelUserInfo.getIsCertificate() == 0) {
                rlNotDeposit.setVisibility(View.VISIBLE);
                tvTopText.setText(R.string.text_real_name_unverified_hint);
            }
        }

    }

    /**
     * 获得车辆标记
     */
    private void setBikeMarkers() {

        // Needs both a list and a ready map. clear() also removes the route polyline and any
        // station bikes that were expanded.
        if (mBikeList == null || mMap == null) return;
        mMap.clear();
        // Stops at the end of the list or after LIMIT_MAX_BIKE markers, whichever comes first.
        for (int i = 0; i < mBikeList.size() && i < LIMIT_MAX_BIKE; i++) {
            ModelBikeInfo model = mBikeList.get(i);
            BitmapDescriptor bd;
            // typeStatus 0 is a free bike. Any other value is a station, whose icon shows how many
            // bikes its list holds; a station with 4 bikes gets the t_park text, 4, then the
            // tv_car text.
            if (model.getTypeStatus() == 0) {//0自由车
                bd = getBitmapDescriptor(model);
            } else {//站点
                int count = model.getStationInfo().getmList().size();
                bdStationCount = getBitmapDescriptorCount(mBitmapStationCount, count);
                bd = bdStationCount;
            }

            // The index is passed so the created Marker is stored back into this list entry.
            setBikeMarker(i, model, bd);

        }
    }

    /**
     * 获取bike Bitmap
     */
    private BitmapDescriptor getBitmapDescriptor(ModelBikeInfo model) {
        // Priority: a red-envelope bike ("1") gets the money icon, otherwise the icon of the type
        // whose id matches the bike's type. For example, a bike whose type matches list index 2
        // gets bdBikeM.
        BitmapDescriptor bd = null;
        if (model.getIsRedEnvelope().equals("1")) {
            bd = bdBikeMoney;
        } else {
            if (mBikeTypeList != null)
                for (int i = 0; i < mBikeTypeList.size(); i++) {
                    if (model.getType().equals(mBikeTypeList.get(i).getId())) {
                        bd = mBikeTypeList.get(i).getGoogleBD();
                        break;
                    }
                }

        }
        // Falls back to the base icon when no type matches, the type list is null, or the matched
        // icon is null.
        if (bd == null) bd = bdBikeBase;
        return bd;
    }

    /**
     * 设置每一辆车辆
     */
    private void setBikeMarker(int i, ModelBikeInfo model, BitmapDescriptor bd) {
        LogUtil.e("----" + i, model.getNumber() + "----" + model.getLatitude() + "-----" + bd);
        // A null descriptor, which happens when rendering failed, means no marker is added for
        // this entry.
        if (bd != null) {
            LatLng latLng;
            // A free bike uses its own coordinates and a station uses the station's coordinates.
            if (model.getTypeStatus() == 0) {//0自由车
                latLng = new LatLng(model.getLatitude(), model.getLongitude());
            } else {//站点
                latLng = new LatLng(model.getStationInfo().getLat(), model.getStationInfo().getLng());
            }
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(latLng.latitude, latLng.longitude))
                    .icon(bd)
                    .title("");
            // The bike model is stored as the marker's tag so onMarkerClick can read it back.
            Marker marker = mMap.addMarker(markerOptions);
            marker.setTag(model);
            // Callers pass -1 for the bikes of an expanded station. Those are not in mBikeList, so
            // nothing is written back.
            if (i >= 0) mBikeList.get(i).setGoogleMarker(marker);
        }
    }

    /**
     * Inflates view_custom_marke with the given image and renders the view into a bitmap
     * descriptor. Returns null if that fails.
     */
    public BitmapDescriptor getBitmapDescriptor(Bitmap bitmap) {
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        sdvBike.setImageBitmap(bitmap);
        // Initializes the maps library first, because descriptors are built in initData before
        // onMapReady has run.
        MapsInitializer.initialize(this.getApplicationContext());
        BitmapDescriptor bd = null;
        try {
            bd = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view));
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the update-Google-service toast is shown once, and only while the map
            // itself is not ready.
            if (mMap == null && isGoogleFirstHint) {
                isGoogleFirstHint = false;
                ToastUtil.showMsg(getString(R.string.update_your_google_service));
            }
        }
        return bd;
    }


    /**
     * Same rendering as the Bitmap overload, but with the station layout and the "park N bikes"
     * text under the image.
     */
    public BitmapDescriptor getBitmapDescriptorCount(Bitmap bitmap, int bikeCount) {
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke_station_count, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        sdvBike.setImageBitmap(bitmap);
        tvText.setText(getString(R.string.t_park) + bikeCount + getString(R.string.tv_car));
        BitmapDescriptor bd = null;
        try {
            bd = BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(view));
        } catch (Exception e) {
            e.printStackTrace();
            if (mMap == null && isGoogleFirstHint) {
                isGoogleFirstHint = false;
                ToastUtil.showMsg(getString(R.string.update_your_google_service));
            }
        }
        return bd;
    }

    /**
     * 菜单栏数据刷新
     */
    @SuppressLint("SetTextI18n")
    private void refreshNav() {
        // The drawer header views are looked up again on each call, and every click listener is
        // set again, replacing the ones from the previous call.
        if (mNavigationView == null) mNavigationView = ((NavigationView) findViewById(R.id.nav_view));
        View headview = mNavigationView.getHeaderView(0);
        SimpleDraweeView sdvAvatar = (SimpleDraweeView) headview.findViewById(R.id.sdv_avatar);
        SimpleDraweeView sdvHeaderBg = (SimpleDraweeView) headview.findViewById(R.id.sdv_header_bg);
        FrameLayout flAvatar = (FrameLayout) headview.findViewById(R.id.fl_avatar);
        TextView tvName = (TextView) headview.findViewById(R.id.tv_name);
        TextView tvCreditScore = (TextView) headview.findViewById(R.id.tv_credit_score);
        TextView tvRouteCount = (TextView) headview.findViewById(R.id.tv_route_count);
        TextView tvTimeCount = (TextView) headview.findViewById(R.id.tv_time_count);
        flAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainGoogleActivity.this, MyInfoActivity.class);
                startActivity(intent);
            }
        });
        tvCreditScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no user cached yet, the click only requests user info and the user has to
                // tap again.
                if (mModelUserInfo == null) {
                    mMainPresenter.getUserInfo();
                } else {

                    Intent intent = new Intent(MainGoogleActivity.this, CreditScoreActivity.class);
                    intent.putExtra("score", mModelUserInfo.getCreditPoint());
                    startActivity(intent);
                }
            }
        });

        // The avatar URI comes from preferences, with the bundled avatar as default. A value
        // longer than 10 characters whose last 6 characters hold no dot is replaced by the
        // default: "/a.jpg" keeps its value, "…avatar123" does not. Values of 10 characters or
        // fewer are kept as they are.
        String defaultUri = "res://2131165431/" + R.drawable.ic_drawer_avatar;
        String avatar = PreferenceUtil.getString("key_app_avatar", defaultUri);
        if (avatar.length() > 10) {
            String suffix = avatar.substring(avatar.length() - 6, avatar.length());
            if (!suffix.contains(".")) avatar = defaultUri;
        }
        ViewFactory.bindCircle(Drawables.getAvatarDrawable(), sdvAvatar, avatar);
        ViewFactory.bind(sdvHeaderBg, "res://2131165431/" + R.drawable.drawer_header_bg);

        // Placeholder name and score label, shown until user info is loaded.
        tvName.setText(getString(R.string.text_smlmd));
        tvCreditScore.setText(getString(R.string.text_credit_score) + ": ");
        if (mModelUserInfo != null) {
            tvCreditScore.setText(getString(R.string.text_credit_score) + ": " + mModelUserInfo.getCreditPoint() + getString(R.string.text_point_unit));
            tvRouteCount.setText(mModelUserInfo.getTotalDistance());
            tvTimeCount.setText(mModelUserInfo.getTotalTime());
            String name = mModelUserInfo.getNickname();
            // An empty nickname falls back to the placeholder name.
            if (name.isEmpty()) name = getString(R.string.text_smlmd);
            tvName.setText(name);
        }

        RelativeLayout rlMyTravel = (RelativeLayout) headview.findViewById(R.id.rl_my_travel);
        RelativeLayout rlMyWallet = (RelativeLayout) headview.findViewById(R.id.rl_my_wallet);
        RelativeLayout rlRideCard = (RelativeLayout) headview.findViewById(R.id.rl_ride_card);
        RelativeLayout rlMyInvite = (RelativeLayout) headview.findViewById(R.id.rl_invite);
        RelativeLayout rlMyManual = (RelativeLayout) headview.findViewById(R.id.rl_manual);
        RelativeLayout rlMyFailureReport = (RelativeLayout) headview.findViewById(R.id.rl_failure_report);
        RelativeLayout rlMyLanguageSwitch = (RelativeLayout) headview.findViewById(R.id.rl_language_switch);
        RelativeLayout rlAbout = (RelativeLayout) headview.findViewById(R.id.rl_about);
        rlMyTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainGoogleActivity.this, MyTravelActivity.class);
                startActivity(intent);
            }
        });
        rlRideCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainGoogleActivity.this, RideCardActivity.class);
                startActivity(intent);
            }
        });
        rlMyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainGoogleActivity.this, MyAssetsActivity.class);
                startActivity(intent);
            }
        });
        rlMyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the share popup at the bottom of the window, passing it mHandler and 1.
                SharePW sharePW = new SharePW(MainGoogleActivity.this, mHandler, 1);
                sharePW.showAtLocation(MainGoogleActivity.this.getWindow().getDecorView(), Gravity
                        .BOTTOM, 0, 0);

            }
        });
        rlMyManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainGoogleActivity.this, UserManualActivity.class);
                startActivity(intent);
            }
        });
        rlMyFailureReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainGoogleActivity.this, FailureReportActivity.class);
                startActivity(intent);
            }
        });
        rlMyLanguageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainGoogleActivity.this, SwitchLanguageActivity.class);
                startActivity(intent);
            }
        });
        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainGoogleActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });


    }

    private NavigationView mNavigationView;

    private void refreshActivityData() {
        // Does nothing until an activity list has arrived (message 142). Both promotion rows are
        // hidden, then type 2 shows the limited-pay row and type 3 shows the limited-sale row.
        if (mActivityList != null) {
            if (mNavigationView == null) mNavigationView = ((NavigationView) findViewById(R.id.nav_view));
            View headview = mNavigationView.getHeaderView(0);
            LinearLayout llLimitedPay = (LinearLayout) headview.findViewById(R.id.ll_limited_pay);
            LinearLayout llLimitedSale = (LinearLayout) headview.findViewById(R.id.ll_limited_sale);
            llLimitedPay.setVisibility(View.GONE);
            llLimitedSale.setVisibility(View.GONE);

            for (ModelActivityInfo info : mActivityList) {
                if (info.getActivityType() == 2) {
                    llLimitedPay.setVisibility(View.VISIBLE);
                }
                if (info.getActivityType() == 3) {
                    llLimitedSale.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @SuppressLint("SetTextI18n")
    private void setAppointmentBikeData(int mDistance) {

        // getAddress also stores the address in mBikeAddress, which the reservation success path
        // later attaches to the bike.
        tvLocation.setText(getAddress(this, mCurrentBikeInfo.getLatitude(), mCurrentBikeInfo.getLongitude()));

        // A hasGPRS of "0" greys the button. The red-packet row shown here is hidden again below
        // unless the bike is a red-envelope bike, so that row depends only on isRedEnvelope.
        if (mCurrentBikeInfo.getHasGPRS().equals("0")) {
            rlRedPacket.setVisibility(View.VISIBLE);
            btnAppointment.setBackgroundResource(R.drawable.btn_bg_gray_submit);
        } else {
            btnAppointment.setBackgroundResource(R.drawable.btn_bg_submit);
        }

        // Red-envelope bikes get a grey button with different text. myOnClick refuses to reserve
        // both red-envelope bikes and bikes whose hasGPRS is "0".
        if (mCurrentBikeInfo.getIsRedEnvelope().equals("1")) {
            rlRedPacket.setVisibility(View.VISIBLE);
            btnAppointment.setBackgroundResource(R.drawable.btn_bg_gray_submit);
            btnAppointment.setText(R.string.click_red_packet_bike_button_text);
        } else {
            btnAppointment.setText(R.string.appointment_bike);
            rlRedPacket.setVisibility(View.GONE);
        }
        tvAppointmentBikeNumber.setText(getString(R.string.text_bike_number) + mCurrentBikeInfo.getNumber());
        tvBillingMoney.setText(mCurrentBikeInfo.getBillingMoney());
        tvBillingMin.setText(mCurrentBikeInfo.getBillingTime());
        LogUtil.e("--mDistance---", mDistance + "");
        // Distance in whole meters, as computed in onMarkerClick.
        tvDistance.setText(mDistance + "");
        tvDistanceUnit.setText("m");
    }

    @SuppressLint("SetTextI18n")
    private void setAppointmentSuccessData(ModelBikeInfo bikeInfo) {
        // The panel shows "15:00min" at once; the first tick then shows 14:59.
        tvBikeNumber.setText("NO." + bikeInfo.getNumber());
        tvAddress.setText(mBikeAddress);
        tvCountDown.setText("15:00min");
        tvStatus.setText(R.string.appointmenting);
        // Stops any running countdown thread. The 1200 ms delay is longer than one tick, so an
        // earlier thread sees the false flag and exits before the flag is raised again and a new
        // thread starts with 900 seconds.
        mRunCountDownFlag = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRunCountDownFlag = true;
                mCountDown = 15 * 60;
                new Thread(mCountDownRunnable).start();
            }
        }, 1200);


    }

    //开启倒计时
    private volatile boolean mRunCountDownFlag = true;
    /**
     * Both fields are volatile because the main thread writes them and the countdown thread reads
     * them.
     */
    private volatile int mCountDown = 15 * 60;//15分钟
    /**
     * Each pass sleeps one second, lowers the count and posts WHAT_HANDLER_COUNTDOWN. Entering
     * with 0 still runs one more pass, so the last message carries -1, which disposeData does not
     * display.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            while (mRunCountDownFlag && mCountDown >= 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCountDown--;

                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_COUNTDOWN;
                mHandler.sendMessage(msg);
            }

        }
    };


    /**
     * Route line to the selected bike. It is replaced on each route reply and removed when the
     * panels close.
     */
    private Polyline mMutablePolyline;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        LogUtil.e("TODOonMapReady", mMap + "----" + EasyPermissions.hasPermissions(MainGoogleActivity.this, perms) + "---" + ActivityCompat.checkSelfPermission(MainGoogleActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) + "--------" + ActivityCompat.checkSelfPermission(MainGoogleActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION));
        // Listeners and the location client are set up only with a location permission. Without
        // one, onPermissionsGranted calls this method again once permission is given.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationChangeListener(this);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnMapClickListener(this);
            mMap.setOnCameraMoveListener(this);
            mMap.setOnMapLongClickListener(this);

            mMap.setOnInfoWindowClickListener(this);
            mMap.setOnInfoWindowCloseListener(this);
            //获取目前的位置
            buildGoogleApiClient();
            // Connecting leads to onConnected, which reads the last location and starts updates.
            mGoogleApiClient.connect();

            LogUtil.e("TODOonMapReady11111", mMap + "----" + EasyPermissions.hasPermissions(MainGoogleActivity.this, perms) + "---" + ActivityCompat.checkSelfPermission(MainGoogleActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) + "--------" + ActivityCompat.checkSelfPermission(MainGoogleActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION));
        }

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The last known fix may be null. A SecurityException from a revoked permission is caught
        // and treated like a missing fix.
        Location mLastLocation = null;
        try {
            Log.i("位置", LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient)+"");
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (mLastLocation != null) {
            // With a last fix, the map is cleared and the camera moves there at zoom 15, before
            // the first update arrives.
            mMap.clear();
            LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title("Current Position");

            //移动至指定经纬度
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 15f));
        }
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setSmallestDisplacement(10f);
        LogUtil.e("TODOonConnected", mLastLocation + "----" + EasyPermissions.hasPermissions(MainGoogleActivity.this, perms) + "---" + ActivityCompat.checkSelfPermission(MainGoogleActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) + "--------" + ActivityCompat.checkSelfPermission(MainGoogleActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION));
        // The permission is checked again because it can be revoked between onMapReady and this
        // callback.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,
                    this);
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
        // Fixes are ignored until the map is ready. Every accepted fix is kept and saved to
        // preferences as strings.
        if (location != null && mMap != null) {
            LogUtil.e("TODOonLocationChanged", location.getLatitude() + "---" + location.getLongitude());
            mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            PreferenceUtil.commitString("key_app_latitude", "" + location.getLatitude());
            PreferenceUtil.commitString("key_app_longitude", "" + location.getLongitude());
            // Only the first fix moves the camera and loads bikes. On the very first app launch
            // the fixed default point is used instead of the user's fix, and the preference is
            // then set to false.
            if (isFirstLoc) {
                isFirstLoc = false;
                // This becomes the reference point for the 500 m reload check in onCameraMove,
                // even when the default point is loaded.
                oldLatLng = mCurrentLatLng;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 14f));//默认缩放比例14
                boolean isFirst = PreferenceUtil.getBoolean("key_app_first_main", true);
                if (isFirst) {
                    PreferenceUtil.commitBoolean("key_app_first_main", false);
                    LatLng mDefaultLatlng = new LatLng(11.545, 104.896);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLatlng, 14f));//默认缩放比例14
                    mMainPresenter.getBikeList(mBikeTypeId, mDefaultLatlng.latitude + "", mDefaultLatlng
                            .longitude + "");
                } else {
                    mMainPresenter.getBikeList(mBikeTypeId, mCurrentLatLng.latitude + "", mCurrentLatLng.longitude + "");
                }
                // Draws the list already held; the fresh list is drawn when getBikeListSuccess
                // arrives.
                setBikeMarkers();


            }


        }
    }


    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onInfoWindowClose(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A click within 1000 ms of a station click is ignored, so the bikes just expanded stay on
        // the map.
        if (new Date().getTime() - mClickStationTime < 1000) {//站点数据恢复显示时以免点击窗口
            return;
        }
        // Outside a reservation, arg1 -1 takes the default branch in disposeData: markers are
        // redrawn, panels hidden and the route removed.
        if (rlAppointmentSuccess.getVisibility() != View.VISIBLE) {
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_APPOINTMENT_BIKE;
            msg.arg1 = -1;
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every path returns false, which keeps the map's default marker-click behaviour.
        marker.hideInfoWindow();
        // While a reservation is active, and for markers without a model, nothing is selected.
        if (rlAppointmentSuccess.getVisibility() == View.VISIBLE || marker.getTag() == null) {
            return false;
        }

        mCurrentBikeInfo = (ModelBikeInfo) marker.getTag();

        // A user position is needed to measure distance and plan the route.
        if (mCurrentBikeInfo == null || mCurrentLatLng == null) return false;
        LogUtil.e("onMarkerClick", marker + "---" + mCurrentBikeInfo + "---" + mCurrentLatLng);
        LatLng eLatLng = new LatLng(mCurrentBikeInfo.getLatitude(), mCurrentBikeInfo.getLongitude()); //设置终点坐标
        if (mCurrentBikeInfo.getTypeStatus() == 0) {//0自由车
            // Straight-line meters, cut to an int; for example, 1534.7 becomes 1534. Bikes beyond
            // LIMIT_MAX_DISTANCE are not selected and get no route.
            int distance = (int) SphericalUtil.computeDistanceBetween(mCurrentLatLng, eLatLng);
            if (distance > LIMIT_MAX_DISTANCE) {
                return false;
            }
            rlAppointmentBike.setVisibility(View.VISIBLE);
            setAppointmentBikeData(distance);
        } else {//站点
            // Station click: the time is recorded for the 1000 ms guard, the icon becomes the
            // plain station icon, and each bike of the station is added as its own marker with
            // index -1.
            mClickStationTime = new Date().getTime();
            marker.setIcon(bdStation);
            for (ModelBikeInfo bikeInfo : mCurrentBikeInfo.getStationInfo().getmList()) {
                setBikeMarker(-1, bikeInfo, getBitmapDescriptor(bikeInfo));
            }
        }

        // The route reply comes back as message 153 and is drawn as a polyline.
        HttpParameterUtil.getInstance().requestPathPlanning(mCurrentLatLng, eLatLng, mHandler);

        return false;
    }

    @Override
    public void onMyLocationChange(Location location) {

    }


    @Override
    public void onPoiClick(PointOfInterest pointOfInterest) {
        // Same as a map click but without the station time guard.
        if (rlAppointmentSuccess.getVisibility() != View.VISIBLE) {
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_APPOINTMENT_BIKE;
            msg.arg1 = -1;
            mHandler.sendMessage(msg);
        }


    }


    @Override
    public void onCameraMove() {
        LatLng cenpt = mMap.getCameraPosition().target;
        // The center is recorded on every move, even inside the station guard window.
        mMapCenptLatLng = cenpt;
        LogUtil.e("TODOonCameraMove", cenpt.latitude + "----" + cenpt.longitude);
        if (new Date().getTime() - mClickStationTime < 1000) {//站点数据恢复显示时以免点击窗口
            return;
        }
        // At most one check per 2000 ms window. A reload happens only when the center is more than
        // 500 m from the last load point; for example, a 300 m move opens a new window without
        // loading, and a later 650 m move loads and becomes the new reference.
        if (new Date().getTime() - oldTime > 2000) {//两秒刷新一次数据
            oldTime = new Date().getTime();

            // oldLatLng stays null until the first fix, so camera moves before that never load
            // bikes.
            if (oldLatLng != null && SphericalUtil.computeDistanceBetween(oldLatLng, cenpt) > 500) {

                Animation anim = AnimationUtils.loadAnimation(this, R.anim.iv_rotate);
                sdvRefresh.startAnimation(anim);
                oldLatLng = cenpt;
                mMainPresenter.getBikeList(mBikeTypeId, cenpt.latitude + "", cenpt.longitude + "");
            }

        }

    }

    /**
     * Cleared by the first accepted fix in onLocationChanged.
     */
    boolean isFirstLoc = true;
    //记录当前地图位置
    private LatLng oldLatLng;

    protected synchronized void buildGoogleApiClient() {
        // Uses only the location services API, with this activity as connection and failure
        // callback.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @OnClick({R.id.sdv_top_img, R.id.rl_not_deposit, R.id.fl_left, R.id.iv_left, R.id.iv_right, R.id.sdv_refresh,
            R.id.sdv_current_location, R.id.rl_unlock, R.id.rl_auto_unlock_hint, R.id.rl_auto_unlock_1,
            R.id.ll_scan_1, R.id.rl_scan_2, R.id.sdv_guide, R.id.btn_cancel, R.id.rl_click, R.id.rl_red_packet,
            R.id.btn_appointment, R.id.ll_auto_2, R.id.ll_click_bike})
    public void myOnClick(View view) {

        switch (view.getId()) {
            case R.id.fl_left:
            case R.id.iv_left:
                drawerLayout.openDrawer(GravityCompat.START, true);
                break;
            case R.id.rl_red_packet:
            case R.id.rl_click:

                Intent intent = new Intent(this, RedEnvelopeRaidersActivity.class);
                startActivity(intent);
                break;
            case R.id.sdv_guide:
                // While types are unknown or more than one exists, the novice guide opens;
                // otherwise the promotions dialog opens.
                if (mBikeTypeList == null || mBikeTypeList.size() > 1) {
                    intent = new Intent(this, DialogNoviceGuideActivity.class);
                } else {
                    intent = new Intent(this, DialogFavorableActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.iv_right:
                intent = new Intent(this, ActionCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.sdv_top_img:
            case R.id.rl_not_deposit:
                // Routes to deposit verification (1) first, then to real-name verification (2);
                // with no user cached it only requests user info.
                if (mModelUserInfo == null) {
                    mMainPresenter.getUserInfo();
                } else {
                    if (mModelUserInfo.getAllowNoDeposit() == 0 && mModelUserInfo.getIsDeposit() == 0) {//未交押金
                        toVerificationInfoActivity(1);
                    } else if (mModelUserInfo.getIsCertificate() == 0) {//真实姓名未认证
                        toVerificationInfoActivity(2);
                    }
                }
                break;
            case R.id.sdv_refresh:

                // Refresh works only in browsing mode. The spin animation runs even when the
                // camera center is unknown and no request is made.
                if (rlAppointmentBike.getVisibility() != View.VISIBLE && rlAppointmentSuccess
                        .getVisibility() != View
                        .VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.iv_rotate);
                    sdvRefresh.startAnimation(anim);
                    if (mMapCenptLatLng != null) {
                        String lat = mMapCenptLatLng.latitude + "";
                        String lng = mMapCenptLatLng.longitude + "";
                        mMainPresenter.getBikeList(mBikeTypeId, lat, lng);
                    }

                }

                break;
            case R.id.sdv_current_location:
                // Same GPS check as onCreate, but the tap ends here while GPS is off.
                boolean isOPenGPS = SystemUtil.isOPenGPS(this);
                if (!isOPenGPS) {
                    ToastUtil.showMsg(getString(R.string.request_open_gps));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SystemUtil.toSettingGPS(MainGoogleActivity.this);
                        }
                    }, 3000);
                    return;
                }

                if (mCurrentLatLng != null) {
                    // Recenters on the user at the current zoom and loads bikes around the user.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, mMap
                            .getCameraPosition().zoom));
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.iv_rotate);
                    sdvRefresh.startAnimation(anim);
                    mMainPresenter.getBikeList(mBikeTypeId, mCurrentLatLng.latitude + "", mCurrentLatLng.longitude + "");
                }
                break;
            case R.id.rl_unlock:
                toUnlockActivity(UNLOCK_FUNCTION_SCAN);
                break;
            case R.id.rl_auto_unlock_1:
                // Switches from the scan panel to the auto-unlock panel and shows its hint.
                // rl_scan_2 switches back and makes the hint INVISIBLE rather than GONE.
                rlScanMain1.setVisibility(View.GONE);
                rlAutoMain2.setVisibility(View.VISIBLE);
                rlAutoUnlockHint.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_auto_unlock_hint:
                rlAutoUnlockHint.setVisibility(View.GONE);
                break;
            case R.id.rl_scan_2:

                rlScanMain1.setVisibility(View.VISIBLE);
                rlAutoMain2.setVisibility(View.GONE);
                rlAutoUnlockHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_scan_1:
                toUnlockActivity(UNLOCK_FUNCTION_SCAN);
                break;
            case R.id.btn_cancel:
                // The cancel reply (137) is turned into the cancel branch of
                // WHAT_APPOINTMENT_BIKE.
                HttpParameterUtil.getInstance().requestCancelAppointmentBike(mCurrentBikeInfo.getId(), mHandler);
                break;
            case R.id.btn_appointment:
                // Bikes greyed out in setAppointmentBikeData cannot be reserved. A successful
                // reply (136) opens the reservation panel.
                if (mCurrentBikeInfo.getHasGPRS().equals("0")) return;
                if (mCurrentBikeInfo.getIsRedEnvelope().equals("1")) return;
                HttpParameterUtil.getInstance().requestAppointmentBike(mCurrentBikeInfo.getId(), mHandler);

                break;
        }
    }

    @OnLongClick({R.id.rl_auto_unlock_2})
    public boolean myOnLongClick(View view) {
        // Presses within 5000 ms of the last accepted one are dropped. The flag is raised so
        // results 95 and 96 are honoured. Returning true consumes the press.
        if (new Date().getTime() - longClickOldTime > 5000) {
            longClickOldTime = new Date().getTime();
            mLongClickFlag = true;
            toUnlockActivity(UNLOCK_FUNCTION_AUTO);
        }
        return true;
    }

    /**
     * 跳转到开锁界面
     */
    private void toUnlockActivity(int functionStatus) {
        // Checks run in order: user loaded, deposit, real-name verification, then the billing
        // gates. A failed check shows a toast or requests data, and no unlock screen opens on that
        // tap.
        if (mModelUserInfo == null) {
            mMainPresenter.getUserInfo();
        } else {
            if (mModelUserInfo.getAllowNoDeposit() == 0 && mModelUserInfo.getIsDeposit() == 0) {//未交押金
                ToastUtil.showMsg(getString(R.string.text_did_not_pay_deposit_cant_use));
            } else if (mModelUserInfo.getIsCertificate() == 0) {//真实姓名未认证
                ToastUtil.showMsg(getString(R.string.text_did_not_certification_cant_use));
            } else {
                // While both gates are still -1, the tap only requests billing info again, which
                // may open the billing or order screen instead. Once either gate has moved, the
                // chosen unlock screen opens.
                if (toBillingStatus == -1 && toOrderPayStatus == -1) {
                    mMainPresenter.getBillingInfo();
                } else {
                    switch (functionStatus) {
                        case UNLOCK_FUNCTION_SCAN:
                            Intent intent = new Intent(this, ScanUnlockActivity.class);
                            startActivity(intent);
                            break;
                        case UNLOCK_FUNCTION_AUTO://自动开锁

                            // With Bluetooth on, the scan dialog opens with request code 17 and
                            // its result arrives in onActivityResult; otherwise Bluetooth is
                            // switched on and the user must tap again.
                            if (CommonUtils.checkBluetooth()) {

                                intent = new Intent(this, DialogScanBleActivity.class);
                                startActivityForResult(intent, 17);
                            } else {
                                CommonUtils.openBluetooth();
                            }
                            break;
                    }
                }
            }
        }
    }

    private void toVerificationInfoActivity(int status) {//status 1:验证押金 2:真实姓名验证
        // The status extra selects the verification step: 1 for deposit, 2 for real name.
        Intent intent = new Intent(MainGoogleActivity.this, VerificationInfoActivity.class);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    private void disposeData(Message msg) {
        // Runs on the main thread through MyHandler. The codes come from HttpParameterUtil replies
        // and from this activity's own messages.
        switch (msg.what) {
            // Both codes carry a String in obj, which is shown as a toast.
            case -137:
                ToastUtil.showMsg((String) msg.obj);
                break;
            case -136:
                ToastUtil.showMsg((String) msg.obj);
                break;
            case WHAT_APPOINTMENT_BIKE:
                switch (msg.arg1) {
                    // Cancel: markers are redrawn, the countdown stops, both panels close and the
                    // route is removed.
                    case R.id.btn_cancel:
                        setBikeMarkers();
                        mRunCountDownFlag = false;
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.GONE);
                        if (mMutablePolyline != null) mMutablePolyline.remove();
                        break;
                    case R.id.btn_appointment:
                        // Reservation accepted: the selection panel gives way to the success panel
                        // and the countdown starts.
                        ModelBikeInfo bikeInfo = (ModelBikeInfo) msg.obj;
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.VISIBLE);
                        setAppointmentSuccessData(bikeInfo);
                        break;
                    default:
                        // Reached with arg1 -1 from map and POI clicks. The countdown is not
                        // stopped here, because those clicks are ignored while reserved.
                        setBikeMarkers();
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.GONE);
                        if (mMutablePolyline != null) mMutablePolyline.remove();
                        break;
                }


                break;
            case WHAT_HANDLER_COUNTDOWN:

                LogUtil.e("mCountDown", mCountDown + "");
                // Minutes and seconds are zero-padded; for example, 899 gives "14:59min" and 65
                // gives "01:05min".
                int min = mCountDown / 60;
                int second = mCountDown % 60;
                String text = min < 10 ? "0" + min : "" + min;
                text += ":";
                text += second < 10 ? "0" + second : "" + second;
                text += "min";

                // The final -1 tick does not change the text.
                if (mCountDown >= 0)
                    tvCountDown.setText(text);
                // At 0 the panels close and a cancel request is sent; its reply (137) redraws the
                // markers.
                if (mCountDown == 0 && mCurrentBikeInfo != null) {
                    rlAppointmentSuccess.setVisibility(View.GONE);
                    rlAppointmentBike.setVisibility(View.GONE);

                    HttpParameterUtil.getInstance().requestCancelAppointmentBike(mCurrentBikeInfo.getId(), mHandler);
                }

                break;
            // The address is attached, then the message is posted again as WHAT_APPOINTMENT_BIKE
            // with arg1 btn_appointment, so the panel switch goes through the queue.
            case 136://预约成功
                mCurrentBikeInfo.setBikeAddress(mBikeAddress);
                Message message = mHandler.obtainMessage();
                message.what = WHAT_APPOINTMENT_BIKE;
                message.obj = mCurrentBikeInfo;
                message.arg1 = R.id.btn_appointment;
                mHandler.sendMessage(message);
                break;
            case 137://取消预约成功
                Message message1 = mHandler.obtainMessage();
                message1.what = WHAT_APPOINTMENT_BIKE;
                message1.arg1 = R.id.btn_cancel;
                message1.obj = mCurrentBikeInfo;
                mHandler.sendMessage(message1);
                break;
            case 128://免押金使用车成功
                // Free-deposit use was granted: a dialog is shown and user info is fetched again,
                // so the deposit banner updates.
                SimpleDialog.showBaseDialog(getString(R.string.avoid_cash_pledge), "-1", getString(R.string
                        .i_get_it), mHandler, 1, this);
                mMainPresenter.getUserInfo();
                break;
            case 131://钱包信息
                ModelMyWallet mModelMyWallet = (ModelMyWallet) msg.obj;
                // The balance string is parsed as a float; for example, "300.00" qualifies for
                // free-deposit use and "299.99" does not.
                float money = CommonUtils.getFloat(mModelMyWallet.getMoney());
                if (money >= 300)//免押金使用车
                    HttpParameterUtil.getInstance().requestFreeDepositUseBike(mHandler);

                break;
            case 142://活动信息
                // Stored for refreshActivityData, which shows the promotion rows in the drawer.
                mActivityList = (LinkedList<ModelActivityInfo>) msg.obj;
                refreshActivityData();
                break;
            case 113://显示首页弹框活动
                // Copied into an ArrayList and passed as "list" to the promotions dialog; empty or
                // null lists open nothing.
                LinkedList<ModelActivityInfo> mTmpList = (LinkedList<ModelActivityInfo>) msg.obj;
                if (mTmpList != null && mTmpList.size() > 0) {
                    ArrayList<ModelActivityInfo> list = new ArrayList<>();
                    for (ModelActivityInfo info : mTmpList) {
                        list.add(info);
                    }
                    Intent intent = new Intent(this, DialogFavorableActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 125://版本更新
                final ModelVersionUpdate update = (ModelVersionUpdate) msg.obj;
                // While permissions are missing, they are requested instead and this update reply
                // is dropped.
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    int REQUEST_CODE_LOCATION_PERMISSIONS = 1;
                    EasyPermissions.requestPermissions(this, getString(R.string
                            .text_camera_permission_hint), REQUEST_CODE_LOCATION_PERMISSIONS, perms);
                } else {
                    // Only acts when the server's version number is greater than the installed
                    // version code.
                    if (update.getNo() > CommonUtils.getVersionCode(this)) {//下载新的应用
                        if (update.getIsforce() == 1) {
                            //是否下载强制执行
                            boolean isForce = false;
                            // forceNo is a comma-separated list of version codes. If it is not
                            // empty and does not contain the installed code, the method returns
                            // with no update. An empty forceNo splits to one empty string, matches
                            // nothing, and still forces the update. For example, "12,13" forces
                            // installed 13 but not 14.
                            String forceNo = update.getForceNo();
                            String[] nos = forceNo.split(",");
                            for (String no : nos) {
                                String versionCode = CommonUtils.getVersionCode(this) + "";
                                if (versionCode.equals(no)) {
                                    isForce = true;
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(forceNo) && !isForce) {
                                return;
                            }


                            // Forced update: the force dialog opens and the download starts at
                            // once.
                            Intent intent = new Intent(this, DialogForceUpdateActivity.class);
                            startActivity(intent);

                            String url = update.getUrl();

                            AppInnerDownLoder.downLoadApk(this, url, getString(R.string.app_name));
                        } else {
                            // Optional update: the dialog opens after 2000 ms with request code 2,
                            // and onActivityResult downloads when a result of 97 carries a url.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(MainGoogleActivity.this, DialogVersionUpdateActivity
                                            .class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("model", update);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 2);
                                }
                            }, 2000);
                        }
                    }
                }

                break;
            case 153://路径规划
                LinkedList<LatLng> list = (LinkedList<LatLng>) msg.obj;
                // Any earlier route is removed, then the points are drawn as a red, 4 dp,
                // non-clickable line with round caps.
                if (mMutablePolyline != null) mMutablePolyline.remove();
                mMutablePolyline = mMap.addPolyline(new PolylineOptions()
                        .color(ColorUtil.getColor(R.color.view_bg_red))
                        .width(CommonUtils.dp2px(4, this))
                        .clickable(false)
                        .addAll(list));
                mMutablePolyline.setStartCap(new RoundCap());
                mMutablePolyline.setEndCap(new RoundCap());
                mMutablePolyline.setJointType(JointType.DEFAULT);
                mMutablePolyline.setPattern(null);
                break;
            case 126://系统配置
                SystemConfigModel model = (SystemConfigModel) msg.obj;
                // The model is stored even when null. Only nearUnlock 1 shows the auto-unlock
                // controls; anything else, null included, shows the scan button.
                MyApplication.instance.setmSystemConfigModel(model);
                if (model != null && model.getNearUnlock() == 1) {
                    llAutoUnlock.setVisibility(View.VISIBLE);
                    rlUnlock.setVisibility(View.GONE);
                } else {
                    llAutoUnlock.setVisibility(View.GONE);
                    rlUnlock.setVisibility(View.VISIBLE);
                }

                break;


        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[]
                                                   grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode,
                                     List<String> perms) {
        // A map that was ready before location was allowed gets its listeners and location now.
        if (mMap != null && mGoogleApiClient == null) {
            // The null-client check means the listeners and location client are set up only once,
            // even if permissions are granted again.
            onMapReady(mMap);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode,
                                    List<String> perms) {
        // A toast is the only response; location features stay off until permission is granted.
        ToastUtil.showMsg(getString(R.string.location_permission_denied_hint));
    }


    public String getAddress(Context context, double latitude, double longitude) {
        // Returns the first address line for the point, or "" when the lookup throws or finds
        // nothing (an empty result list throws when indexed and is caught). The result is also
        // stored in mBikeAddress.
        String address = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            address = geocoder.getFromLocation(latitude, longitude, 1).get(0).getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mBikeAddress = address;
        return address;
    }

    /**
     * Requested together. EasyPermissions.hasPermissions is true only when every entry is granted,
     * so one missing entry triggers the whole request.
     */
    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
            .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission
            .BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    private void requestCodeCameraPermissions() {
        // Uses request code 1; results come back through onRequestPermissionsResult to
        // onPermissionsGranted or onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            LogUtil.e("TODO 请求权限", "requestCodeCameraPermissions");
            int REQUEST_CODE_LOCATION_PERMISSIONS = 1;
            EasyPermissions.requestPermissions(this, getString(R.string
                    .text_camera_permission_hint), REQUEST_CODE_LOCATION_PERMISSIONS, perms);
        }
    }


    /**
     * Static, with a weak reference, so messages still queued do not keep the activity alive;
     * messages for an activity that has been collected are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<MainGoogleActivity> mActivity;

        public MyHandler(MainGoogleActivity mActivity) {
            this.mActivity = new WeakReference<MainGoogleActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);//处理信息
            }
        }
    }

    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper.
     */
    private MyHandler mHandler = new MyHandler(this);

    class MainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in initData and unregistered in onDestroy.
            switch (intent.getAction()) {
                case "action_refresh_map"://刷新数据信号

                    // Calls onResume directly, repeating the user, type, config and activity
                    // refreshes.
                    onResume();
                    break;
                case "action_bike_begin_billing"://计时开始

                    // When billing starts while a panel is open, the reservation screen closes the
                    // same way a cancel does: markers are redrawn, the countdown stops and the
                    // route is removed.
                    if (rlAppointmentBike.getVisibility() == View.VISIBLE || rlAppointmentSuccess.getVisibility()
                            == View.VISIBLE) {
                        setBikeMarkers();
                        mRunCountDownFlag = false;
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.GONE);
                        if (mMutablePolyline != null) mMutablePolyline.remove();
                    }
                    break;
            }

        }
    }


}
