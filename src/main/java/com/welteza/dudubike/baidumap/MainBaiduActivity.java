/*
 * Runs the main map screen: a Baidu LocationClient reports the user's position, MainPresenter
 * fetches nearby bikes and service stations, and setBikeMarkers draws them as map markers. Marker
 * icons are built on a background thread and in ImageLoader callbacks, and the mMarkerRound
 * counter lets a newer redraw make older work stop adding markers. Tapping a bike opens an
 * appointment panel, starts a reverse geocode and a walking route search, and a confirmed
 * appointment starts a fifteen-minute countdown thread. Network replies sent by HttpParameterUtil
 * and the countdown ticks arrive as messages on the weak-referenced MyHandler, and disposeData
 * turns them into UI changes on the main thread. Unlock taps pass through toUnlockActivity, which
 * checks deposit and certification. The tap then waits for the billing-order and unpaid-order
 * lookups; the scan or nearby-unlock flow opens only after both of them fail.
 */
package com.welteza.dudubike.baidumap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
import com.welteza.dudubike.model.ModelLatLng;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelUnlock;
import com.welteza.dudubike.model.ModelUserAuth;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.model.ModelVersionUpdate;
import com.welteza.dudubike.model.SystemConfigModel;
import com.welteza.dudubike.navi.BNDemoMainActivity;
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
import com.welteza.dudubike.utils.MD5Tool;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.StringUtil;
import com.welteza.dudubike.utils.SystemUtil;
import com.welteza.dudubike.utils.ToastUtil;
import com.welteza.dudubike.widget.ServiceStationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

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

public class MainBaiduActivity extends AppCompatActivity implements MainView, BaiduMap.OnMapStatusChangeListener, EasyPermissions.PermissionCallbacks,
        OnGetRoutePlanResultListener, OnGetGeoCoderResultListener, ServiceStationView.OnViewClickListener {

    /**
     * Hidden in initView. It is shown only after a tap on a station marker, and only when every
     * permission in perms is granted and the station model has a non-empty logo. The default
     * branch of the WHAT_APPOINTMENT_BIKE message hides it again.
     */
    @Bind(R.id.mServiceStationView)
    ServiceStationView mServiceStationView;//服务站
    /**
     * Besides its own click, the tab click, the refresh click, the current-location click and the
     * camera-move refetch all start this icon's rotate animation when they request a new bike
     * list.
     */
    @Bind(R.id.sdv_refresh)
    SimpleDraweeView sdvRefresh;
    @Bind(R.id.sdv_current_location)
    SimpleDraweeView sdvCurrentLocation;//回定位
    @Bind(R.id.sdv_guide)
    SimpleDraweeView sdvGuide;//引导指定位置
    @Bind(R.id.sdv_title)
    SimpleDraweeView sdvTitle;
    /**
     * Gets its adapter from initIndicatorBike, and a tab click moves it to that tab's index.
     * ViewPagerHelper keeps it and the magic indicator in step.
     */
    @Bind(R.id.view_pager)
    ViewPager mViewPager; //选择车辆指标
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;//侧滑布局
    /**
     * getNetBikeBitmap hides this row during initData, and initIndicatorBike, called from onResume
     * and after bike types arrive, shows it again.
     */
    @Bind(R.id.ll_bike_type)
    LinearLayout llBikeType;
    /**
     * Panel for a tapped bike. While it is visible, tab clicks and the refresh button do nothing,
     * so the marker list cannot be redrawn under an open panel.
     */
    @Bind(R.id.rl_appointment_bike)
    RelativeLayout rlAppointmentBike;
    @Bind(R.id.ll_click_bike)
    LinearLayout llClickBike;
    @Bind(R.id.btn_appointment)
    Button btnAppointment;

    /**
     * Panel shown after a successful appointment. While it is visible, marker taps, map clicks and
     * POI clicks are all ignored, which keeps the countdown view on screen until cancel, expiry or
     * a billing-start broadcast.
     */
    @Bind(R.id.rl_appointment_success)
    RelativeLayout rlAppointmentSuccess;
    /**
     * Written only by the WHAT_HANDLER_COUNTDOWN branch of disposeData and preset to "15:00min"
     * when the appointment panel opens.
     */
    @Bind(R.id.tv_count_down)
    TextView tvCountDown;
    @Bind(R.id.tv_bike_number)
    TextView tvBikeNumber;
    @Bind(R.id.tv_billing_money)
    TextView tvBillingMoney;
    @Bind(R.id.tv_billing_min)
    TextView tvBillingMin;
    @Bind(R.id.tv_distance_unit)
    TextView tvDistanceUnit;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_appointment_bike_number)
    TextView tvAppointmentBikeNumber;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_top_text)
    TextView tvTopText;
    @Bind(R.id.sdv_top_img)
    SimpleDraweeView sdvTopImg;
    @Bind(R.id.rl_not_deposit)
    RelativeLayout rlNotDeposit;
    @Bind(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;
    /**
     * Unread badge. It becomes visible when at least one id in mNewActionIds is missing from the
     * ids stored under "key_app_click_action_ids", and it is reset to invisible on every resume
     * before that check runs.
     */
    @Bind(R.id.viewMsgCount)
    View viewMsgCount;
    /**
     * System-config message 126 makes this scan-unlock button and llAutoUnlock mutually exclusive:
     * nearUnlock equal to 1 shows llAutoUnlock, and any other value or a null config shows this
     * button.
     */
    @Bind(R.id.rl_unlock)
    RelativeLayout rlUnlock;
    @Bind(R.id.tv_current_location)
    TextView tvLocation;
    @Bind(R.id.ll_auto_unlock)
    LinearLayout llAutoUnlock;
    @Bind(R.id.rl_auto_unlock_hint)
    RelativeLayout rlAutoUnlockHint;
    @Bind(R.id.rl_scan_mian_1)
    RelativeLayout rlScanMain1;
    @Bind(R.id.rl_auto_main_2)
    RelativeLayout rlAutoMain2;
    /**
     * Its touch listener clears mLongClickFlag when the finger lifts, so result codes 95 and 96 in
     * onActivityResult are acted on only while the press is still held.
     */
    @Bind(R.id.ll_auto_2)
    LinearLayout llAuto2;

    /**
     * Lets the owner hint dialog from getUserInfoSuccess appear at most once for this activity
     * instance, even though user info is reloaded on every resume.
     */
    private boolean isFirstHint = true;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Set to false by the first location update only. That update is the one that moves the camera
     * and asks for the first bike list; later updates just move the location dot.
     */
    boolean isFirstLoc = true;// 是否首次定位
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in initLocation. It receives a position every 5000 ms while the
     * client is started, which is between onResume and onPause.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Message code for the appointment panel. disposeData then switches on arg1:
     * R.id.btn_appointment opens the success panel, R.id.btn_cancel closes it, and any other
     * value, such as the -1 sent by map clicks, closes every panel and redraws markers.
     */
    private final int WHAT_APPOINTMENT_BIKE = 1;
    private final int WHAT_HANDLER_COUNTDOWN = 2;//倒计时
    /**
     * Stored in mFunctionStatus by toUnlockActivity and read later by toScanFun. The two unlock
     * modes are told apart only by these two values.
     */
    private final int UNLOCK_FUNCTION_SCAN = 3;//扫码开锁
    private final int UNLOCK_FUNCTION_AUTO = 4;//附近开锁


    private MainReceiver mMainReceiver;
    private MainPresenter mMainPresenter;

    /**
     * Comma-separated MD5 hashes of activity ids, filled from message 113. It only grows: each
     * non-empty 113 reply appends its hashes, and onResume compares them with the clicked ids kept
     * in preferences.
     */
    private String mNewActionIds = "";
    private RouteLine route = null;
    /**
     * Walking route drawn for the tapped bike. searchRouteLine and the panel-closing branches
     * remove it from the map, and a successful route result replaces it.
     */
    private WalkingRouteOverlay routeOverlay = null;
    /**
     * Created in onCreate and destroyed in onDestroy. Marker taps call walkingSearch on it, and
     * its results come back through this activity's OnGetRoutePlanResultListener methods.
     */
    private RoutePlanSearch mSearch = null;
    /**
     * Replaced by a new GeoCoder on every bike tap in setAppointmentBikeData, and the old one is
     * destroyed first. Only the last one is destroyed in onDestroy.
     */
    private GeoCoder mGeoCoder = null;

    private NavigationView mNavigationView;
    //获取中心可见点的经纬度
    LatLng mCurrentLatLng, mMapCenptLatLng;
    /**
     * Center used for the last automatic bike refetch. It is first set by the first location
     * update; until then camera moves never trigger a refetch. Afterwards a camera move must end
     * more than 500 m away from it.
     */
    private LatLng oldLatLng;

    /**
     * Bike type id sent with every getBikeList call. It starts as "" from initData and takes the
     * id of the tapped tab, which is also "" for the two padded tabs.
     */
    private String mBikeTypeId;
    /**
     * Model of the last tapped marker, read from the marker's "model" extra. The appointment,
     * cancel, countdown-expiry and navigation code all act on it, so a later tap changes the bike
     * those actions refer to.
     */
    private ModelBikeInfo mCurrentBikeInfo;
    private LinkedList<ModelBikeType> mBikeTypeList;
    /**
     * Bikes and stations from the last successful getBikeList. setBikeMarkers iterates it on a
     * background thread, and setBikeMarker stores each created marker back into the entry at the
     * same index.
     */
    private LinkedList<ModelBikeInfo> mBikeList;
    private ModelUserInfo mModelUserInfo;
    private LinkedList<ModelActivityInfo> mActivityList;

    /**
     * Index of the tapped tab, used as the filter in setBikeMarkers. 0 draws every entry, 1 draws
     * free bikes plus the bikes inside stations, and 2 draws stations only; any other index draws
     * nothing.
     */
    private int mIconType;
    private String mBikeAddress;//当前更多车辆选定的地理位置
    private int mFunctionStatus;//开锁方式
    /**
     * Starts false and is set to true by a runnable posted 5000 ms after initData. Until then
     * toUnlockActivity passes its checks but skips the billing request.
     */
    private boolean mClickUnlockStatus;//允许点击按钮
    /**
     * Starts true. The first getNotPayOrderFail that is not part of an unlock request uses it to
     * send the activity info request once. An unlock request clears it without sending that
     * request.
     */
    private boolean mActivityStatus;//获取是否有活动；
    /**
     * Set by toUnlockActivity and consumed by getNotPayOrderFail. It tells the end of the billing
     * and unpaid-order chain that a user unlock tap, and not the startup check, started the chain.
     */
    private boolean mToScanStatus;//开锁标识
    /**
     * Set when message 125 finds a newer version. After that, message 113 still updates the badge
     * but no longer opens DialogFavorableActivity.
     */
    private boolean mToUpdateStatus;//版本显示了，活动到期不在显示
    private long mClickStationTime;
    /**
     * Incremented on the main thread by setBikeMarkers and read by the marker thread and the
     * image-loader callbacks. Being volatile lets those threads see a new round without locking.
     */
    private volatile int mMarkerRound;//标记线程的轮次

    /**
     * Caps one drawing round at the first 1000 entries of mBikeList. In the bikes filter, the
     * station bikes inside one of those entries do not count toward the cap.
     */
    private final int LIMIT_MAX_BIKE = 1000;
    /**
     * Meters. A tapped free bike farther than this from mCurrentLatLng is ignored: for example, at
     * 2350 m the tap returns before any panel or route, and at 1800 m the panel shows "1800" m.
     */
    private final int LIMIT_MAX_DISTANCE = 2000;//2公里
    /**
     * Set true in initData and again by each accepted long press, and set false when the finger
     * lifts from llAuto2. Result codes 95 and 96 only open unlock screens while it is true.
     */
    private boolean mLongClickFlag;

    /**
     * Source bitmaps for the bike markers. Each one is taken from MyApplication, then from the
     * icon file under FileUtil, and then from a bundled drawable, whichever first gives a non-null
     * bitmap.
     */
    private Bitmap mBitmapBase, mBitmapRed;
    /**
     * Counts getNetBikeBitmap calls. Only the first three calls rebuild the marker descriptors.
     */
    private int mBitmapCount = 0;
    /**
     * oldTime holds when the last camera movement finished, for the 500 ms settle check.
     * longClickOldTime holds when the last accepted long press happened, for the 5000 ms
     * long-press debounce.
     */
    private long oldTime = 0, longClickOldTime = 0;
    /**
     * When the last accepted unlock tap happened. toUnlockActivity ignores taps that come within
     * 2000 ms of it.
     */
    private long mClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
        initData();

        // With GPS switched off, the user sees a toast, and 3000 ms later the GPS settings screen
        // opens. The activity keeps loading in the meantime.
        if (!SystemUtil.isOPenGPS(this)) {
            ToastUtil.showMsg(getString(R.string.request_open_gps));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtil.toSettingGPS(MainBaiduActivity.this);
                }
            }, 3000);
        }

        // Created after initView and initData have finished. No marker tap, and therefore no
        // walking search, can reach it before onCreate returns.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        PreferenceUtil.commitInt("flag_verification_status", -1);
        // The reply comes back as message 125 in disposeData. There it either asks for permissions
        // or compares the offered version with the installed one.
        HttpParameterUtil.getInstance().requestVersionUpdate("1", mHandler);
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // The location client is started here on every resume and stopped in onPause.
        mLocClient.start();//开始定位
        super.onResume();

        // Redraws the drawer header from the cached user info first. getUserInfo then refreshes
        // that info, and getUserInfoSuccess redraws the header with the new data.
        refreshNav();
        if (mMainPresenter != null) {
            mMainPresenter.getUserInfo();
        }
        // initIndicatorBike, called right after, reloads mBikeTypeList from MyApplication and asks
        // for bike types again if that copy is also null.
        if (mBikeTypeList == null) {
            mMainPresenter.getBikeType();
        }
        initIndicatorBike();

        // The system config reply arrives as message 126 and sets which unlock button is shown.
        // The activity hint reply arrives as message 113.
        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        HttpParameterUtil.getInstance().requestActivityInfoHint("1", mHandler);
        CommonUtils.switchLanguage(this);
        viewMsgCount.setVisibility(View.INVISIBLE);

        // Recomputes the unread badge. For example, with hashes "A,B" and stored clicked ids "A",
        // B is missing, so the badge shows. The test is a substring search in the stored string,
        // not an exact id match.
        if (mNewActionIds.length() > 0) {
            //检测是否点击了
            String actionIds = PreferenceUtil.getString("key_app_click_action_ids", "");
            String[] ids = mNewActionIds.split(",");
            for (String id : ids) {
                if (!actionIds.contains(id)) {
                    viewMsgCount.setVisibility(View.VISIBLE);
                    break;
                }
            }
            LogUtil.e("------消息", actionIds + "------" + mNewActionIds);
        } else {
            viewMsgCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // Location updates stop while the activity is hidden, and onResume starts them again. The
        // map view gets the matching lifecycle calls.
        mMapView.onPause();
        mLocClient.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // mMapView is set to null after its onDestroy, which makes the location listener drop any
        // late update. Clearing mRunCountDownFlag at the end makes a running countdown thread
        // leave its loop at its next check.
        mLocClient.stop();// 退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mSearch.destroy();
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        // Matches the registerReceiver call in initData. Without it, the receiver would outlive
        // the activity.
        unregisterReceiver(mMainReceiver);
        super.onDestroy();
        mRunCountDownFlag = false;
    }

    @Override
    protected void onStart() {
        // Runs on every start. If any permission in perms is missing, the request dialog opens
        // again each time the screen comes back.
        super.onStart();
        //获取权限
        requestCodeCameraPermissions();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed instead of leaving the screen. onKeyDown also catches the back
        // key itself.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open drawer is closed whatever key was pressed, and the event is reported as handled.
        // With the drawer closed, Back moves the task to the background and opens the home screen
        // instead of finishing this activity, so the map screen stays alive.
        boolean isCatch = true;
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        mBikeTypeList = mList;
        MyApplication.instance.setBikeTypeList(mList);
        initIndicatorBike();
    }

    @Override
    public void getBikeTypeFail(int errorCode, String error) {

    }

    @Override
    public void getBikeListSuccess(LinkedList<ModelBikeInfo> mList) {
        mBikeList = mList;
        setBikeMarkers();
    }

    @Override
    public void getBikeListFail(int errorCode, String error) {

    }

    @Override
    public void getUserInfoSuccess(ModelUserInfo userInfo) {
        MyApplication.instance.setModelUserInfo(userInfo);
        mModelUserInfo = userInfo;
        PreferenceUtil.commitString("key_app_phone", userInfo.getPhone());
        PreferenceUtil.commitInt("key_app_truename", userInfo.getIsCertificate());
        initUserInfo();
        refreshNav();
        if (!userInfo.getOwnerHint().isEmpty() && isFirstHint) {
            isFirstHint = false;
            SimpleDialog.showSimpleHintDialog(MainBaiduActivity.this, userInfo.getOwnerHint());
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
        ModelUnlock modelUnlock = new ModelUnlock(billingOrder.getCarId(), billingOrder.getLockPassword(), billingOrder.getUseBluetooth() + "", "", "", billingOrder.getLockNumber());
        if (!checkVersionUpdate()) {
            CommonUtils.toBillingActivity(this, billingOrder.getCarNumber(), modelUnlock, billingOrder);
        }
    }

    @Override
    public void getBillingInfoFail(int errorCode, String error) {
        mMainPresenter.getNotPayOrder();
    }

    @Override
    public void getNotPayOrderSuccess(ModelLockInfo lockInfo) {
        if (!checkVersionUpdate()) {
            Intent intent = new Intent(MainBaiduActivity.this, OrderPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", lockInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void getNotPayOrderFail(int errorCode, String error) {
        if (mToScanStatus) {
            mActivityStatus = false;
            mToScanStatus = false;
            toScanFun();
        }
        if (mActivityStatus) {
            mActivityStatus = false;
            HttpParameterUtil.getInstance().requestActivityInfo("1", mHandler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 97 && data != null) {
            String url = data.getStringExtra("url");
            AppInnerDownLoder.downLoadApk(this, url, getString(R.string.app_name));
        } else if (resultCode == 95 && mLongClickFlag) {
            Intent intent = new Intent(MainBaiduActivity.this, NokeAutoUnlockActivity.class);
            intent.putExtra("bikeNo", "");
            intent.putExtra("lockMac", "");
            startActivity(intent);
        } else if (resultCode == 96 && mLongClickFlag) {//附近开锁
            String mLockNumber = data.getStringExtra("mLockNumber");
            String mCarNumber = data.getStringExtra("mCarNumber");
            Intent intent = new Intent(MainBaiduActivity.this, UnlockWaitingActivity.class);
            intent.putExtra("title", StringUtil.getString(R.string.auto_unlock));
            intent.putExtra("bikeNo", mCarNumber);
            intent.putExtra("lockNumber", mLockNumber);
            startActivity(intent);
        }
    }

    private void initView() {
        // Arriving with the extra "activity" equal to "RegisterActivity" opens the verification
        // screen in status 1 on top of this one before its layout is even set.
        String activity = getIntent().getStringExtra("activity");
        if (activity != null && activity.equals("RegisterActivity")) {
            toVerificationInfoActivity(1);
        }

        CommonUtils.setTranslucentStatus(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        mServiceStationView.setVisibility(View.GONE);
        mServiceStationView.setOnViewClickListener(this);

        // On Lollipop and older, a spacer view is sized to the screen width and the status bar
        // height, so the content starts below the translucent status bar.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this);
            int w = CommonUtils.getScreenWidth(this);
            int h = CommonUtils.getStatusBarHeight(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            View view = findViewById(R.id.view_statusbar);
            view.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);
        }

        viewMsgCount.setVisibility(View.INVISIBLE);
        // The layout holds a Google map fragment as well as the Baidu map. Its view is hidden
        // here, and only the Baidu MapView set up in initLocation is used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.google_map);
        mapFragment.getView().setVisibility(View.GONE);

        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
    }

    private void initData() {
        // Resets the per-screen flags before anything can read them. mActivityStatus starts true,
        // so the startup billing check can go on to fetch activity info.
        mIconType = 0;
        mBikeTypeId = "";
        mClickUnlockStatus = false;
        mToScanStatus = false;
        mToUpdateStatus = false;
        mActivityStatus = true;
        // Listens for "action_refresh_map" and "action_bike_begin_billing", which other screens
        // send. It is unregistered in onDestroy.
        mMainReceiver = new MainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_map");
        filter.addAction("action_bike_begin_billing");
        registerReceiver(mMainReceiver, filter);
        mMainPresenter = new MainPresenterImpl(this);
        mBikeList = new LinkedList<>();

        ViewFactory.bind(sdvRefresh, "res://2131165431/" + R.drawable.ic_refresh);
        ViewFactory.bind(sdvCurrentLocation, "res://2131165431/" + R.drawable.ic_current_location);
        ViewFactory.bind(sdvGuide, "res://2131165431/" + R.drawable.ic_main_guide);
        ViewFactory.bind(sdvTopImg, "res://2131165431/" + R.drawable.ic_main_top_img);
        // Unlock taps in the first 5000 ms are checked but never reach getBillingInfo, because
        // mClickUnlockStatus stays false until this runnable runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClickUnlockStatus = true;
            }
        }, 5000);
        // The title image defaults to English. It switches to Chinese only when the language
        // string contains "zh"; the "en" branch picks the same image as the default.
        String language = CommonUtils.getLanguage();
        String titleUrl = "res://2131165431/" + R.drawable.main_title_en;
        if (language.contains("zh")) {
            titleUrl = "res://2131165431/" + R.drawable.main_title_zh;
        } else if (language.contains("en")) {
            titleUrl = "res://2131165431/" + R.drawable.main_title_en;
        }
        ViewFactory.bind(sdvTitle, titleUrl);
        // Order matters: initLocation creates mBaiduMap, which getNetBikeBitmap's marker
        // descriptors are later drawn on. getBillingInfo starts the startup billing and
        // unpaid-order check.
        initLocation();
        initUserInfo();
        getNetBikeBitmap();
        mMainPresenter.getBillingInfo();
        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);

        mLongClickFlag = true;
        // 松手时停止蓝牙扫描
        llAuto2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On release, the long-press flag is cleared and a stop broadcast for the
                // Bluetooth scan is sent. Returning false leaves the event to the view's own
                // handling, so its click and long-click detection keep working.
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

    @Override
    public void onGPSClick() {
        if (mCurrentBikeInfo != null && mCurrentLatLng != null) {
            ModelLatLng sLatLng = new ModelLatLng(mCurrentLatLng.latitude, mCurrentLatLng.longitude);
            ModelLatLng eLatLng = new ModelLatLng(mCurrentBikeInfo.getStationInfo().getLat(), mCurrentBikeInfo.getStationInfo().getLng());
            Bundle bundle = new Bundle();
            bundle.putSerializable("sLatLng", sLatLng);
            bundle.putSerializable("eLatLng", eLatLng);
            Intent intent = new Intent(MainBaiduActivity.this, BNDemoMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    //请求车辆图片
    private void getNetBikeBitmap() {
        // The counter limits the rebuild to the first three calls. bdBikeClick is built from the
        // same base bitmap as bdBikeBase, and the station icon always comes from the bundled
        // drawable.
        mBitmapCount++;
        if (mBitmapCount <= 3) {
            mBitmapBase = MyApplication.instance.getmBitmapBase();
            mBitmapRed = MyApplication.instance.getmBitmapRed();
            if (mBitmapBase == null) {
                mBitmapBase = BitmapUtil.getLocalOrNetBitmap("file://" + FileUtil.BIKE_ICON_BASE_PATH);
            }
            if (mBitmapRed == null) {
                mBitmapRed = BitmapUtil.getLocalOrNetBitmap("file://" + FileUtil.BIKE_ICON_RED_PATH);
            }
            if (mBitmapBase == null) {
                mBitmapBase = BitmapFactory.decodeResource(this.getResources(), R.drawable.marke_click);
            }
            if (mBitmapRed == null) {
                mBitmapRed = BitmapFactory.decodeResource(this.getResources(), R.drawable.marke_money);
            }
            bdBikeBase = getBitmapDescriptor(mBitmapBase);
            bdBikeClick = getBitmapDescriptor(mBitmapBase);
            bdBikeMoney = getBitmapDescriptor(mBitmapRed);
            Bitmap bmStation = BitmapFactory.decodeResource(this.getResources(), R.drawable.bike_station);
            bdStation = getBitmapDescriptor(bmStation);
            llBikeType.setVisibility(View.GONE);
        }
    }

    //初始化指标单车
    private void initIndicatorBike() {
        // Rebuilds the tabs only when the cached list does not have exactly three entries. A list
        // of one, for example [Bike], gets "All" added first and "Service station" added last,
        // giving three entries, so later calls skip the setup. An empty list becomes two entries,
        // and lists of two or four or more are used as they are.
        llBikeType.setVisibility(View.VISIBLE);

        mBikeTypeList = MyApplication.instance.getBikeTypeList();
        // With no cached list, bike types are requested, and getBikeTypeSuccess calls this method
        // again once they arrive.
        if (mBikeTypeList == null) {
            mMainPresenter.getBikeType();
        } else if (mBikeTypeList.size() != 3) {
            if (mBikeTypeList.size() <= 1) {
                llBikeType.setVisibility(View.VISIBLE);
                //添加数据
                ModelBikeType bikeType = new ModelBikeType("", "全部", "All");
                mBikeTypeList.addFirst(bikeType);
                ModelBikeType bikeType1 = new ModelBikeType("", "服务站", "Service station");
                mBikeTypeList.addLast(bikeType1);
            }

            mViewPager.setAdapter(new ExamplePagerAdapter(mBikeTypeList));
            MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.indicator_bike);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mBikeTypeList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                    final SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(ColorUtil.getColor(R.color.color_tv_3));
                    simplePagerTitleView.setSelectedColor(ColorUtil.getColor(R.color.view_bg_green));

                    String language = CommonUtils.getLanguage();
                    if (!language.contains("zh")) {
                        language = "en";
                    }
                    simplePagerTitleView.setText(language.contains("zh") ? mBikeTypeList.get(index).getTitle_zh() : mBikeTypeList.get(index).getTitle_en());
                    simplePagerTitleView.setWidth(CommonUtils.dp2px(84, context));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignored while either panel is open. Otherwise the tab index becomes
                            // mIconType, so the tab order decides the marker filter. The list is
                            // fetched around the map center, or around the current position if the
                            // map center is still null.
                            if (rlAppointmentBike.getVisibility() != View.VISIBLE && rlAppointmentSuccess.getVisibility() != View.VISIBLE) {
                                mViewPager.setCurrentItem(index);
                                mBikeTypeId = mBikeTypeList.get(index).getId();
                                mMapCenptLatLng = mMapCenptLatLng == null ? mCurrentLatLng : mMapCenptLatLng;
                                if (mMapCenptLatLng != null) {
                                    String latitude = mMapCenptLatLng.latitude + "";
                                    String longitude = mMapCenptLatLng.longitude + "";
                                    mIconType = index;
                                    mMainPresenter.getBikeList(mBikeTypeId, latitude, longitude);
                                    Animation anim = AnimationUtils.loadAnimation(MainBaiduActivity.this, R.anim.iv_rotate);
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
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // A transparent divider with a 15 dp width adds equal gaps between the tab titles.
            titleContainer.setDividerDrawable(new ColorDrawable() {
                @Override
                public int getIntrinsicWidth() {
                    return UIUtil.dip2px(MainBaiduActivity.this, 15);
                }
            });
            ViewPagerHelper.bind(magicIndicator, mViewPager);
        }
    }

    //初始化用户信息
    private void initUserInfo() {
        // The banner is hidden first, then shown for at most one reason. Unpaid deposit, when
        // no-deposit use is not allowed, takes precedence over missing real-name certification.
        // With no cached user, it stays hidden until user info is requested again.
        rlNotDeposit.setVisibility(View.GONE);
        mModelUserInfo = MyApplication.instance.getModelUserInfo();
        if (mModelUserInfo == null) {
            mMainPresenter.getUserInfo();
        } else {
            if (mModelUserInfo.getAllowNoDeposit() == 0 && mModelUserInfo.getIsDeposit() == 0) {
                rlNotDeposit.setVisibility(View.VISIBLE);
                tvTopText.setText(getString(R.string.text_did_not_pay_the_deposit));
                // Only in the unpaid-deposit case is the user's phone sent with requestUserId; its
                // reply comes back through mHandler.
                HttpParameterUtil.getInstance().requestUserId(mModelUserInfo.getPhone(), mHandler);
            } else if (mModelUserInfo.getIsCertificate() == 0) {
                rlNotDeposit.setVisibility(View.VISIBLE);
                tvTopText.setText(R.string.text_real_name_unverified_hint);
            }
        }
    }

    private void initLocation() {
        mMapView = (MapView) findViewById(R.id.baidu_map);//获取到的百度地图控件
        mMapView.setVisibility(View.VISIBLE);
        mBaiduMap = mMapView.getMap();
        WindowManager wm = this.getWindowManager();// 获取窗口管理器
        int width = wm.getDefaultDisplay().getWidth();//获得屏幕宽度
        // 参数为指南针在地图上 x，y 的坐标
        mBaiduMap.setCompassPosition(new Point(width - 60, 60));
        // 设置是否允许俯视手势
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // Removes the child at index 2 of the MapView, so this depends on the SDK's child order.
        mMapView.removeViewAt(2);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMapStatusChangeListener(this);
        //点击Marker事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Taps are ignored while an appointment is running. The bike or station model
                // comes from the "model" bundle that setBikeMarker attached to the marker.
                if (rlAppointmentSuccess.getVisibility() != View.VISIBLE && marker != null && marker.getExtraInfo() != null) {
                    mCurrentBikeInfo = (ModelBikeInfo) marker.getExtraInfo().get("model");
                    if (mCurrentBikeInfo != null && mCurrentLatLng != null) {
                        LogUtil.e("onMarkerClick", marker + "---" + mCurrentBikeInfo + "---" + mCurrentLatLng);
                        LatLng eLatLng = new LatLng(mCurrentBikeInfo.getLatitude(), mCurrentBikeInfo.getLongitude());
                        // The distance is cast to whole meters before the 2000 m check. For a
                        // station there is no distance limit; the station's bikes are drawn on top
                        // of it instead.
                        if (mCurrentBikeInfo.getTypeStatus() == 0) {//单车
                            int distance = (int) DistanceUtil.getDistance(mCurrentLatLng, eLatLng);
                            if (distance > LIMIT_MAX_DISTANCE) {
                                return false;
                            }
                            rlAppointmentBike.setVisibility(View.VISIBLE);
                            setAppointmentBikeData(distance);
                        } else {
                                mClickStationTime = new Date().getTime();
                                final ModelBikeInfo station = mCurrentBikeInfo;
                                //服务站解析图片耗时，放到子线程
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<ModelBikeInfo> mList = station.getStationInfo().getmList();
                                        for (ModelBikeInfo bikeInfo : mList) {
                                            if (TextUtils.isEmpty(bikeInfo.getSignimg())) {
                                                setBikeMarker(-1, bikeInfo, getBitmapDescriptor(bikeInfo));
                                            } else {
                                                getBitmapDescriptorUrl(-1, bikeInfo, bikeInfo.getSignimg());
                                            }
                                            LogUtil.e("--点击图片--", "----" + bikeInfo.getSignimg());
                                        }
                                    }
                                }).start();
                            // Also requests any missing permissions. The station panel opens only
                            // when every permission is already granted and the station has a logo.
                            if (requestCodeCameraPermissions()) {
                                if (mCurrentBikeInfo.getModelStation() != null && !TextUtils.isEmpty(mCurrentBikeInfo.getModelStation().getLogo())) {
                                    mServiceStationView.setVisibility(View.VISIBLE);
                                    mServiceStationView.setServiceStationInfo(mCurrentBikeInfo.getModelStation(), MainBaiduActivity.this);
                                }
                            }
                        }
                        // For both bikes and stations, the route goes from the current position to
                        // the model's own latitude and longitude.
                        searchRouteLine();
                    }
                }
                return false;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {//地图普通覆盖事件
            @Override
            public void onMapClick(LatLng latLng) {
                LogUtil.e("--OnMapClick--", latLng.latitude + "-----" + latLng.longitude);
                // Sends a WHAT_APPOINTMENT_BIKE message with arg1 -1, which reaches the default
                // branch of disposeData: all panels and the route are removed and the markers are
                // redrawn. During an appointment a map tap changes nothing.
                if (rlAppointmentSuccess.getVisibility() != View.VISIBLE) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_APPOINTMENT_BIKE;
                    msg.arg1 = -1;
                    mHandler.sendMessage(msg);
                }
            }

            // Same closing behaviour as a plain map tap. Returning false leaves the POI tap to the
            // SDK's default handling.
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {//地图用户的POI覆盖事件
                LogUtil.e("--onMapPoiClick--", mapPoi.getName() + "----" + mapPoi.getPosition());
                if (rlAppointmentSuccess.getVisibility() != View.VISIBLE) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_APPOINTMENT_BIKE;
                    msg.arg1 = -1;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll makes the reported coordinates Baidu latitude and longitude, the same system the
        // map and DistanceUtil use, so they can be compared without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A position update every 5000 ms. Each one moves the location dot and overwrites
        // mCurrentLatLng.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        // Location is also started in onResume, which follows onCreate, so the client receives
        // start twice on launch.
        mLocClient.start();
    }

    //设置车辆位置
    private void setBikeMarkers() {
        if (mBikeList != null && mBaiduMap != null) {
            // Each call starts a new round; a thread of an earlier round stops at its next entry.
            final int round = ++mMarkerRound;
            // clear removes every overlay, including the walking route and the station-bike
            // markers, before the new round adds markers again.
            mBaiduMap.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop stops early when the round number changes. For example, if a new
                    // list arrives while entry 300 is being drawn, mMarkerRound becomes the next
                    // round and this thread leaves without adding the remaining entries.
                    for (int i = 0; i < mBikeList.size() && i < LIMIT_MAX_BIKE && round == mMarkerRound; i++) {
                        ModelBikeInfo model = mBikeList.get(i);
                        // Free bikes use their sign image and stations use their logo. An empty
                        // URL means the prebuilt descriptor is drawn at once, without a network
                        // load.
                        String url = model.getTypeStatus() == 0 ? model.getSignimg() : model.getModelStation().getLogo();
                        BitmapDescriptor bd = model.getTypeStatus() == 0 ? bdBikeBase : bdStation;
                        LogUtil.e("--getLogo--" + i, mIconType + "---" + url);
                        if (mIconType == 0) {//全部
                            if (TextUtils.isEmpty(url)) {
                                setBikeMarker(i, model, bd);
                            } else {
                                getBitmapDescriptorUrl(i, model, url);
                            }
                        } else if (mIconType == 1) {//单车
                            if (model.getTypeStatus() == 0) {//单车
                                if (TextUtils.isEmpty(url)) {
                                    setBikeMarker(i, model, bdBikeBase);
                                } else {
                                    getBitmapDescriptorUrl(i, model, url);
                                }
                            } else { //服务站里面的单车
                                // In the bikes filter, a station's bikes are drawn with the
                                // station's list index, so each of their markers is stored on the
                                // station entry, and the last one stored replaces the earlier
                                // ones.
                                List<ModelBikeInfo> mList = model.getStationInfo().getmList();
                                for (ModelBikeInfo bikeInfo : mList) {
                                    if (TextUtils.isEmpty(bikeInfo.getSignimg())) {
                                        setBikeMarker(i, bikeInfo, bdBikeBase);
                                    } else {
                                        getBitmapDescriptorUrl(i, bikeInfo, bikeInfo.getSignimg());
                                    }
                                }
                            }
                        } else if (mIconType == 2) {//服务站
                            if (model.getTypeStatus() == 1) {
                                if (TextUtils.isEmpty(url)) {
                                    setBikeMarker(i, model, bd);
                                } else {
                                    getBitmapDescriptorUrl(i, model, url);
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    private void setBikeMarker(int index, ModelBikeInfo model, BitmapDescriptor bd) {
        // Called from the marker thread and from image callbacks. It returns without drawing when
        // no descriptor exists yet or when the map or the list is missing.
        if (bd == null || mBaiduMap == null || mBikeList == null) {
            return;
        }
        LatLng latLng;
        // Only models with typeStatus 0 use their own coordinates. Every other model is placed at
        // its station info's coordinates.
        if (model.getTypeStatus() == 0) {//单车
            latLng = new LatLng(model.getLatitude(), model.getLongitude());
        } else { //服务站里面的单车
            latLng = new LatLng(model.getStationInfo().getLat(), model.getStationInfo().getLng());
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(bd)
                .zIndex(5)
                .animateType(MarkerOptions.MarkerAnimateType.grow);
        Marker marker;
        marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        // The model travels with the marker in its extra info, and the marker click listener reads
        // it back under the same "model" key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        marker.setExtraInfo(bundle);
        // Only indexes within the list get the marker stored back on their entry. Station bikes
        // passed with -1 are never stored.
        if (index >= 0 && mBikeList.size() > index) {
            mBikeList.get(index).setMarker(marker);
        }
    }

    BitmapDescriptor bdBikeBase;
    BitmapDescriptor bdBikeClick;
    BitmapDescriptor bdBikeMoney;
    BitmapDescriptor bdStation;

    /***
     * 本地图片生成标记
     */
    public BitmapDescriptor getBitmapDescriptor(Bitmap bitmap) {
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        sdvBike.setImageBitmap(bitmap);
        return BitmapDescriptorFactory.fromView(view);
    }

    /***
     * 服务站图片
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

    /***
     * 服务站单车图片
     */
    public BitmapDescriptor getBitmapDescriptorNetBike(Bitmap bitmap) {
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        SimpleDraweeView sdvStation = (SimpleDraweeView) view.findViewById(R.id.sdv_station);
        sdvBike.setBackgroundResource(R.drawable.marke_click_bg);
        //logo 截取
        sdvStation.setImageBitmap(bitmap == null ? bitmap : BitmapUtil.createCircleImage(bitmap, 100));
        sdvStation.setScaleType(ImageView.ScaleType.FIT_XY);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * A bike whose red-envelope flag is "1" gets the money icon. Every other value yields
     * bdBikeBase, whether or not bike types are loaded.
     */
    private BitmapDescriptor getBitmapDescriptor(ModelBikeInfo model) {
        BitmapDescriptor bd = null;
        if (model.getIsRedEnvelope().equals("1")) {
            bd = bdBikeMoney;
        } else if (mBikeTypeList != null) {
            bd = bdBikeBase;
        }
        if (bd == null) {
            bd = bdBikeBase;
        }
        return bd;
    }

    /***
     * 网络获取图片
     */
    public void getBitmapDescriptorUrl(final int i, final ModelBikeInfo model, String url) {
        DisplayImageOptions options = getSimpleOptions();
        // A load that ends after a newer marker round has begun adds nothing.
        final int round = mMarkerRound;
        // Asks for the image at a 120 by 120 target size. The callback's final step calls
        // setBikeMarker, so the marker appears whenever the load ends.
        ImageLoader.getInstance().loadImage(url, new ImageSize(120, 120), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LogUtil.e("-----" + model.getId(), imageUri);
                if (round != mMarkerRound) {
                    return;
                }
                // A failed load still draws a marker, using the bundled station icon for stations
                // and the bundled bike icon otherwise.
                int drawable = model.getTypeStatus() == 1 ? R.drawable.bike_station : R.drawable.marke_click;
                Bitmap failImage = BitmapFactory.decodeResource(MainBaiduActivity.this.getResources(), drawable);
                setBikeMarker(i, model, getBitmapDescriptor(failImage));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (round != mMarkerRound) {
                    return;
                }
                // Stations get the framed station icon and everything else gets the circular bike
                // icon. The index passed in decides whether the new marker is stored back into the
                // list.
                if (model.getTypeStatus() == 1) {
                    setBikeMarker(i, model, getBitmapDescriptorNetStation(loadedImage));
                } else {
                    setBikeMarker(i, model, getBitmapDescriptorNetBike(loadedImage));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // The loader runs one load per URI at a time and cancels the others; an earlier
                // round's load may have taken this one's place, so it is asked for again.
                if (round == mMarkerRound) {
                    getBitmapDescriptorUrl(i, model, imageUri);
                }
            }
        });
    }

    private DisplayImageOptions getSimpleOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bike_station)            // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.bike_station)        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.bike_station)            // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                            // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    @SuppressLint("SetTextI18n")
    private void refreshNav() {
        if (mNavigationView == null) {
            mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        }
        View headview = mNavigationView.getHeaderView(0);
        SimpleDraweeView sdvAvatar = (SimpleDraweeView) headview.findViewById(R.id.sdv_avatar);
        SimpleDraweeView sdvHeaderBg = (SimpleDraweeView) headview.findViewById(R.id.sdv_header_bg);
        FrameLayout flAvatar = (FrameLayout) headview.findViewById(R.id.fl_avatar);
        TextView tvName = (TextView) headview.findViewById(R.id.tv_name);
        TextView tvNo = (TextView) headview.findViewById(R.id.tvNo);
        TextView tvCreditScore = (TextView) headview.findViewById(R.id.tv_credit_score);

        TextView tvRouteCount = (TextView) headview.findViewById(R.id.tv_route_count);
        TextView tvTimeCount = (TextView) headview.findViewById(R.id.tv_time_count);

        flAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiduActivity.this, MyInfoActivity.class);
                startActivity(intent);
            }
        });

        tvCreditScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without user info, a tap only requests it, and the user has to tap again to
                // reach the credit score screen.
                if (mModelUserInfo == null) {
                    mMainPresenter.getUserInfo();
                } else {
                    Intent intent = new Intent(MainBaiduActivity.this, CreditScoreActivity.class);
                    intent.putExtra("score", mModelUserInfo.getCreditPoint());
                    startActivity(intent);
                }
            }
        });
        String defaultUri = "res://2131165431/" + R.drawable.ic_drawer_avatar;
        String avatar = PreferenceUtil.getString("key_app_avatar", defaultUri);
        if (avatar.length() > 10) {
            if (!avatar.substring(avatar.length() - 6, avatar.length()).contains(".")) {
                avatar = defaultUri;
            }
        }
        ViewFactory.bindCircle(Drawables.getAvatarDrawable(), sdvAvatar, avatar);
        ViewFactory.bind(sdvHeaderBg, "res://2131165431/" + R.drawable.drawer_header_bg);
        tvName.setText(getString(R.string.text_smlmd));
        tvCreditScore.setText(getString(R.string.text_credit_score));
        if (mModelUserInfo != null) {
            tvCreditScore.setText(getString(R.string.text_credit_score) + " " + mModelUserInfo.getCreditPoint() + getString(R.string.text_point_unit));
            // Total distance and total time are rounded up to whole numbers with getCeilInt before
            // they are shown.
            tvRouteCount.setText(CommonUtils.getCeilInt(mModelUserInfo.getTotalDistance()) + "");
            tvTimeCount.setText(CommonUtils.getCeilInt(mModelUserInfo.getTotalTime()) + "");
            String name = mModelUserInfo.getNickname();
            // An empty nickname falls back to the default display name.
            if (name.isEmpty()) {
                name = getString(R.string.text_smlmd);
            }
            tvName.setText(name);
            tvNo.setText(getString(R.string.no_colon) + " " + mModelUserInfo.getAccount());
        }

        RelativeLayout rlMyTravel = (RelativeLayout) headview.findViewById(R.id.rl_my_travel);
        RelativeLayout rlMyWallet = (RelativeLayout) headview.findViewById(R.id.rl_my_wallet);
        RelativeLayout rlRideCard = (RelativeLayout) headview.findViewById(R.id.rl_ride_card);
        RelativeLayout rlMyInvite = (RelativeLayout) headview.findViewById(R.id.rl_invite);
        RelativeLayout rlMyManual = (RelativeLayout) headview.findViewById(R.id.rl_manual);
        RelativeLayout rlMyFailureReport = (RelativeLayout) headview.findViewById(R.id.rl_failure_report);
        RelativeLayout rlMyLanguageSwitch = (RelativeLayout) headview.findViewById(R.id.rl_language_switch);
        RelativeLayout rlAbout = (RelativeLayout) headview.findViewById(R.id.rl_about);

        //我的出行
        rlMyTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiduActivity.this, MyTravelActivity.class);
                startActivity(intent);
            }
        });

        //我的钱包
        rlMyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiduActivity.this, MyAssetsActivity.class);
                startActivity(intent);
            }
        });

        //骑行卡
        rlRideCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiduActivity.this, RideCardActivity.class);
                startActivity(intent);
            }
        });

        //我的邀请

        rlMyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share popup opens from the bottom of the window and receives mHandler, so
                // its results can come back as messages.
                SharePW sharePW = new SharePW(MainBaiduActivity.this, mHandler, 1);
                sharePW.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

        //使用手册
        rlMyManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiduActivity.this, UserManualActivity.class);
                startActivity(intent);
            }
        });

        rlMyFailureReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiduActivity.this, FailureReportActivity.class);
                startActivity(intent);
            }
        });

        rlMyLanguageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiduActivity.this, SwitchLanguageActivity.class);
                startActivity(intent);
            }
        });

        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainBaiduActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });

    }

    private void refreshActivityData() {
        // Without an activity list nothing changes. Otherwise both promotion rows are hidden
        // first, then the row for each activity type found is shown: type 2 shows the limited pay
        // row and type 3 the limited sale row.
        if (mActivityList != null) {
            if (mNavigationView == null) {
                mNavigationView = (NavigationView) findViewById(R.id.nav_view);
            }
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
        // Cleared so that an address from an earlier tap is not reused. onGetReverseGeoCodeResult
        // fills it in later, so it stays "" until the geocoder answers.
        mBikeAddress = "";
        // A new GeoCoder is created on every bike tap and replaces the previous one, which is
        // destroyed.
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        // 设置反地理编码位置坐标
        LatLng sLatLng = new LatLng(mCurrentBikeInfo.getLatitude(), mCurrentBikeInfo.getLongitude());
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(sLatLng));

        // A bike with hasGPRS "0" gets a gray button. The red-envelope block below decides
        // rlRedPacket, so for a normal bike with hasGPRS "0" the row ends up hidden and the button
        // text reads as a normal appointment.
        if (mCurrentBikeInfo.getHasGPRS().equals("0")) {
            rlRedPacket.setVisibility(View.VISIBLE);
            btnAppointment.setBackgroundResource(R.drawable.btn_bg_gray_submit);
        } else {
            btnAppointment.setBackgroundResource(R.drawable.btn_bg_submit);
        }

        // Red-envelope bikes always get a gray button and the red-packet text. The btn_appointment
        // handler sends no request for gray-button bikes.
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
        // Shows the whole-meter distance from the marker tap, always in meters. Taps beyond 2000 m
        // never reach this method.
        tvDistance.setText(mDistance + "");
        tvDistanceUnit.setText("m");
    }

    @SuppressLint("SetTextI18n")
    private void setAppointmentSuccessData(ModelBikeInfo bikeInfo) {
        tvBikeNumber.setText("NO." + bikeInfo.getNumber());
        // The address may still be "" here if the reverse geocode has not answered by the time the
        // appointment is confirmed.
        tvAddress.setText(mBikeAddress);
        tvCountDown.setText("15:00min");
        tvStatus.setText(R.string.appointmenting);
        // The flag is cleared first so that any running countdown thread ends. The 1200 ms delay
        // is longer than that thread's 1000 ms sleep, so the old thread normally wakes, sees the
        // cleared flag and stops before the count is reset to 900 seconds.
        mRunCountDownFlag = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRunCountDownFlag = true;
                mCountDown = 60 * 15;
                new Thread(mCountDownRunnable).start();
            }
        }, 1200);
    }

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
        // Records the new center and the time, then checks 600 ms later. The refetch runs only if
        // no other movement finished within the last 500 ms and the center is more than 500 m from
        // oldLatLng. For example, two pans ending 300 ms apart: the first check sees 300 ms and
        // skips, and the second check sees 600 ms and fetches if the distance allows.
        mMapCenptLatLng = mapStatus.target; //地图屏幕中心点经纬度
        oldTime = new Date().getTime();
        LogUtil.e("--MapStatusChange--", DistanceUtil.getDistance(oldLatLng, mMapCenptLatLng) + "-----" + oldLatLng + "=====" + mMapCenptLatLng);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (oldLatLng != null && new Date().getTime() - oldTime >= 500 &&
                        DistanceUtil.getDistance(oldLatLng, mMapCenptLatLng) > 500) {
                    Animation anim = AnimationUtils.loadAnimation(MainBaiduActivity.this, R.anim.iv_rotate);
                    sdvRefresh.startAnimation(anim);
                    // The new center becomes the reference point, so the next refetch needs
                    // another move of more than 500 m from here.
                    oldLatLng = mMapCenptLatLng;
                    mMainPresenter.getBikeList(mBikeTypeId, mMapCenptLatLng.latitude + "", mMapCenptLatLng.longitude + "");
                }
            }
        }, 600);
    }

    /**
     * 发起步行路线规划搜索
     */
    public void searchRouteLine() {
        // Returns at once before the first position or the first marker tap. After sending the
        // search, the old route overlay is removed, and onGetWalkingRouteResult draws the new one.
        route = null;
        if (mCurrentLatLng == null || mCurrentBikeInfo == null) {
            return;
        }
        LatLng enLatLng = new LatLng(mCurrentBikeInfo.getLatitude(), mCurrentBikeInfo.getLongitude());
        // 创建起终点信息对象 为了避免同名,需要使用经纬度来创建起终点
        PlanNode stNode = PlanNode.withLocation(mCurrentLatLng);
        PlanNode enNode = PlanNode.withLocation(enLatLng);
        // 发起步行路线规划请求
        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode)
                .to(enNode));
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // An ambiguous or failed search draws nothing. A successful one draws its first route line
        // and zooms the map to fit it, which moves the camera and can in turn start a bike
        // refetch.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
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

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The address feeds both the location label and mBikeAddress, which the appointment
        // success panel and the appointment message later read.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            mBikeAddress = result.getAddress();
            if (tvLocation != null) {
                tvLocation.setText(mBikeAddress);
            }
        }
    }

    @OnClick({R.id.sdv_top_img, R.id.rl_not_deposit, R.id.fl_left, R.id.iv_left, R.id.iv_right, R.id.sdv_refresh,
            R.id.sdv_current_location, R.id.rl_unlock, R.id.rl_auto_unlock_hint, R.id.rl_auto_unlock_1,
            R.id.ll_scan_1, R.id.rl_scan_2, R.id.sdv_guide, R.id.btn_cancel, R.id.rl_click, R.id.rl_red_packet,
            R.id.btn_appointment, R.id.ll_auto_2, R.id.ll_click_bike})
    public void myOnClick(View view) {
        // Each case either opens a screen, switches the unlock layout, or sends a request whose
        // reply comes back as a message to disposeData.
        switch (view.getId()) {
            case R.id.sdv_top_img:
            case R.id.rl_not_deposit:
                // Without user info, the tap only requests it. Otherwise an unpaid deposit opens
                // verification in status 1 and a missing certification opens it in status 2; a
                // fully verified user gets nothing.
                if (mModelUserInfo == null) {
                    mMainPresenter.getUserInfo();
                } else {
                    if (mModelUserInfo.getAllowNoDeposit() == 0 && mModelUserInfo.getIsDeposit() == 0) {
                        toVerificationInfoActivity(1);
                    } else if (mModelUserInfo.getIsCertificate() == 0) {
                        toVerificationInfoActivity(2);
                    }
                }
                break;
            case R.id.fl_left:
            case R.id.iv_left:
                drawerLayout.openDrawer(GravityCompat.START, true);//打开侧栏
                break;
            case R.id.iv_right: //跳转活动中心
                Intent intent = new Intent(this, ActionCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.sdv_refresh://刷新
                // Refresh is ignored while a panel is open. Without a map center it only plays the
                // animation and sends no request.
                if (rlAppointmentBike.getVisibility() != View.VISIBLE && rlAppointmentSuccess.getVisibility() != View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.iv_rotate);
                    sdvRefresh.startAnimation(anim);
                    if (mMapCenptLatLng != null) {
                        String lat = mMapCenptLatLng.latitude + "";
                        String lng = mMapCenptLatLng.longitude + "";
                        mMainPresenter.getBikeList(mBikeTypeId, lat, lng);
                    }
                }
                break;
            case R.id.sdv_current_location://回到当前地点
                if (!SystemUtil.isOPenGPS(this)) {
                    ToastUtil.showMsg(getString(R.string.request_open_gps));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SystemUtil.toSettingGPS(MainBaiduActivity.this);
                        }
                    }, 3000);
                }
                // Moves the camera back to the current position at the current zoom level and
                // fetches bikes around it, even if GPS is off.
                if (mCurrentLatLng != null) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                            .target(mCurrentLatLng)
                            .zoom(mBaiduMap.getMapStatus().zoom)
                            .build()));
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.iv_rotate);
                    sdvRefresh.startAnimation(anim);
                    mMainPresenter.getBikeList(mBikeTypeId, mCurrentLatLng.latitude + "", mCurrentLatLng.longitude + "");
                }
                break;
            case R.id.rl_unlock://扫码开锁
                toUnlockActivity(UNLOCK_FUNCTION_SCAN);
                break;
            case R.id.rl_auto_unlock_hint:
                rlAutoUnlockHint.setVisibility(View.GONE);
                break;
            // rl_auto_unlock_1 switches to the nearby-unlock layout and shows its hint. rl_scan_2
            // switches back to the scan layout and hides the hint.
            case R.id.rl_auto_unlock_1:
                rlScanMain1.setVisibility(View.GONE);
                rlAutoMain2.setVisibility(View.VISIBLE);
                rlAutoUnlockHint.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_scan_1:
                toUnlockActivity(UNLOCK_FUNCTION_SCAN);
                break;
            case R.id.rl_scan_2:
                rlScanMain1.setVisibility(View.VISIBLE);
                rlAutoMain2.setVisibility(View.GONE);
                rlAutoUnlockHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.sdv_guide://引导页
                // When at most one bike type was loaded, the guide button opens the promotions
                // dialog instead of the novice guide.
                if (mBikeTypeList != null && mBikeTypeList.size() <= 1) {
                    //获取活动信息
                    Intent intent1 = new Intent(this, DialogFavorableActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(this, DialogNoviceGuideActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.btn_cancel:
                // Cancels the current appointment by the bike id. This expects mCurrentBikeInfo to
                // be set by a marker tap.
                HttpParameterUtil.getInstance().requestCancelAppointmentBike(mCurrentBikeInfo.getId(), mHandler);
                break;
            case R.id.rl_click:
            case R.id.rl_red_packet:
                Intent intent1 = new Intent(this, RedEnvelopeRaidersActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_appointment:
                // Sends the appointment request only for a bike whose hasGPRS is not "0" and whose
                // red-envelope flag is not "1", which matches the green button shown by
                // setAppointmentBikeData.
                if (!mCurrentBikeInfo.getHasGPRS().equals("0") && !mCurrentBikeInfo.getIsRedEnvelope().equals("1")) {
                    //预约
                    HttpParameterUtil.getInstance().requestAppointmentBike(mCurrentBikeInfo.getId(), mHandler);
                }
                break;
        }
    }

    @OnLongClick(R.id.ll_auto_unlock)
    public boolean myOnLongClick(View view) {
        // Long presses within 5000 ms of the last accepted one are ignored. Returning true
        // consumes the press, so no click fires after it.
        if (new Date().getTime() - longClickOldTime > 5000) {
            longClickOldTime = new Date().getTime();
            mLongClickFlag = true;
            toUnlockActivity(UNLOCK_FUNCTION_AUTO);
        }
        return true;
    }

    private void toUnlockActivity(int functionStatus) {
        // Taps within 2000 ms of the last accepted one are ignored. Without user info, the tap
        // only requests it and the user must tap again. Otherwise deposit, certification and the
        // startup delay are checked in that order before getBillingInfo starts the order chain.
        if (new Date().getTime() - mClickTime > 2000) {
            mClickTime = new Date().getTime();
            mToScanStatus = true;
            mFunctionStatus = functionStatus;
            if (mModelUserInfo == null) {
                mMainPresenter.getUserInfo();
            } else {
                if (mModelUserInfo.getAllowNoDeposit() == 0 && mModelUserInfo.getIsDeposit() == 0) {
                    ToastUtil.showMsg(getString(R.string.text_did_not_pay_deposit_cant_use));
                } else if (mModelUserInfo.getIsCertificate() == 0) {
                    ToastUtil.showMsg(getString(R.string.text_did_not_certification_cant_use));
                } else if (mClickUnlockStatus) {
                    mMainPresenter.getBillingInfo();
                }
            }
        }
    }

    private void toScanFun() {
        // Scan opens the camera screen. Nearby unlock needs Bluetooth: when it is on, the BLE scan
        // dialog opens for a result; when it is off, the code only tries to switch it on and the
        // user has to press again.
        switch (mFunctionStatus) {
            case UNLOCK_FUNCTION_SCAN:
                Intent intent = new Intent(this, ScanUnlockActivity.class);
                startActivity(intent);
                break;
            case UNLOCK_FUNCTION_AUTO:
                if (CommonUtils.checkBluetooth()) {
                    Intent intentBL = new Intent(this, DialogScanBleActivity.class);
                    // Its result comes back through onActivityResult, which acts on result codes
                    // 95 and 96 only while the long press is still held.
                    startActivityForResult(intentBL, 17);
                } else {
                    CommonUtils.openBluetooth();
                }
                break;
        }
    }

    private void toVerificationInfoActivity(int status) {
        Intent intent = new Intent(this, VerificationInfoActivity.class);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    private boolean checkVersionUpdate() {
        boolean status = false;
        // Looks at every activity registered in MyApplication and matches on the class name inside
        // its toString text. It returns true while a force-update dialog is among them.
        for (Activity activity : MyApplication.instance.getActivitys()) {
            if (activity.toString().contains("DialogForceUpdateActivity")) {
                status = true;
            }
        }
        return status;
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case -137:
                ToastUtil.showMsg((String) msg.obj);
                break;
            case -136:
                ToastUtil.showMsg((String) msg.obj);
                break;
            // Attaches the geocoded address to the bike, then reposts the message as
            // WHAT_APPOINTMENT_BIKE with arg1 set to the appointment button id, so the success
            // panel opens through the shared branch.
            case 136:
                mCurrentBikeInfo.setBikeAddress(mBikeAddress);
                Message message = mHandler.obtainMessage();
                message.what = WHAT_APPOINTMENT_BIKE;
                message.obj = mCurrentBikeInfo;
                message.arg1 = R.id.btn_appointment;
                mHandler.sendMessage(message);
                break;
            // Reposts as WHAT_APPOINTMENT_BIKE with arg1 set to the cancel button id, which stops
            // the countdown, closes both panels, redraws the markers and removes the route.
            case 137:
                Message message1 = mHandler.obtainMessage();
                message1.what = WHAT_APPOINTMENT_BIKE;
                message1.arg1 = R.id.btn_cancel;
                message1.obj = mCurrentBikeInfo;
                mHandler.sendMessage(message1);
                break;
            case WHAT_APPOINTMENT_BIKE:
                switch (msg.arg1) {
                    case R.id.btn_appointment:
                        ModelBikeInfo bikeInfo = (ModelBikeInfo) msg.obj;
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.VISIBLE);
                        setAppointmentSuccessData(bikeInfo);
                        break;
                    case R.id.btn_cancel:
                        setBikeMarkers();
                        mRunCountDownFlag = false;
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.GONE);
                        if (routeOverlay != null) {
                            routeOverlay.removeFromMap();
                        }
                        break;
                    // Reached by map and POI taps, which send arg1 -1. Besides closing the panels,
                    // it also hides the station view.
                    default:
                        mServiceStationView.setVisibility(View.GONE);
                        setBikeMarkers();
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.GONE);
                        if (routeOverlay != null) {
                            routeOverlay.removeFromMap();
                        }
                        break;
                }
                break;
            case WHAT_HANDLER_COUNTDOWN:
                LogUtil.e("mCountDown", mCountDown + "");
                // Splits the remaining seconds into zero-padded minutes and seconds. For example,
                // 61 gives "01:01min" and 9 gives "00:09min". The -1 posted by the last loop pass
                // is not shown.
                int min = mCountDown / 60;
                int second = mCountDown % 60;
                String text = min < 10 ? "0" + min : "" + min;
                text += ":";
                text += second < 10 ? "0" + second : "" + second;
                text += "min";
                if (mCountDown >= 0) {
                    tvCountDown.setText(text);
                }
                // At zero, both panels close and the cancel request is sent for the current bike,
                // if a bike is set.
                if (mCountDown == 0) {
                    if (mCurrentBikeInfo != null) {
                        rlAppointmentSuccess.setVisibility(View.GONE);
                        rlAppointmentBike.setVisibility(View.GONE);
                        HttpParameterUtil.getInstance().requestCancelAppointmentBike(mCurrentBikeInfo.getId(), mHandler);
                    }
                }
                break;
            case 125:
                final ModelVersionUpdate update = (ModelVersionUpdate) msg.obj;
                // While any permission is missing, only the permission request is made and the
                // update check is skipped. It runs again only when another version reply arrives.
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    EasyPermissions.requestPermissions(this, getString(R.string.text_camera_permission_hint), REQUEST_CODE_LOCATION_PERMISSIONS, perms);
                } else {
                    if (update.getNo() > CommonUtils.getVersionCode(this)) {
                        // A forced update applies when forceNo is empty or lists the installed
                        // version code. For example, with forceNo "40,41" and installed code 41,
                        // the listed screens close, the force dialog opens and the download
                        // starts. With installed code 39, nothing is shown, although the update is
                        // still recorded in mToUpdateStatus.
                        if (update.getIsforce() == 1) { //不同版本强制二次提示（检测版本并获取更新地址）
                            boolean isForce = false;
                            String forceNo = update.getForceNo();
                            String[] nos = forceNo.split(",");
                            for (String no : nos) {
                                String versionCode = CommonUtils.getVersionCode(this) + "";
                                if (versionCode.equals(no)) {
                                    isForce = true;
                                    break;
                                }
                            }
                            if (TextUtils.isEmpty(forceNo) || isForce) {
                                for (Activity activity : MyApplication.instance.getActivitys()) {
                                    if (activity.toString().contains("DialogFavorableActivity") ||
                                            activity.toString().contains("DialogNoviceGuideActivity") ||
                                            activity.toString().contains("OrderPayActivity") ||
                                            activity.toString().contains("BillingBaiduActivity")) {
                                        activity.finish();
                                    }
                                }
                                Intent intent = new Intent(this, DialogForceUpdateActivity.class);
                                startActivity(intent);
                                String url = update.getUrl();
                                AppInnerDownLoder.downLoadApk(this, url, getString(R.string.app_name));
                            }
                        } else {
                            // A normal update dialog opens 2000 ms later for a result. Its 97
                            // result starts the download in onActivityResult.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(MainBaiduActivity.this, DialogVersionUpdateActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("model", update);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 2);
                                }
                            }, 2000);
                        }
                        mToUpdateStatus = true;
                        for (Activity activity : MyApplication.instance.getActivitys()) {
                            if (activity.toString().contains("DialogFavorableActivity")) {
                                activity.finish();
                            }
                        }
                    }
                }
                break;
            case 113: //活动信息
                LinkedList<ModelActivityInfo> mTmpList = (LinkedList<ModelActivityInfo>) msg.obj;
                // Each activity id adds its MD5 hash and a comma, and the trailing comma is
                // removed. For example, ids 7 and 9 give "md5(7),md5(9)". The badge then shows if
                // any hash is missing from the stored clicked ids, and the promotions dialog opens
                // unless an update was found.
                if (mTmpList != null && mTmpList.size() > 0) {
                    ArrayList<ModelActivityInfo> list = new ArrayList<>();
                    for (ModelActivityInfo info : mTmpList) {
                        list.add(info);
                        mNewActionIds += MD5Tool.md5(info.getId()) + ",";
                    }
                    mNewActionIds = mNewActionIds.contains(",") ? mNewActionIds.substring(0, mNewActionIds.length() - 1) : mNewActionIds;
                    String actionIds = PreferenceUtil.getString("key_app_click_action_ids", "");
                    String[] ids = mNewActionIds.split(",");
                    for (String id : ids) {
                        if (!actionIds.contains(id)) {
                            viewMsgCount.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    LogUtil.e("----", actionIds + "---" + mNewActionIds + "--mToUpdateStatus---" + !mToUpdateStatus);
                    if (!mToUpdateStatus) {
                        //获取活动信息
                        Intent intent1 = new Intent(this, DialogFavorableActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", list);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }
                }
                break;
            case 142: //活动信息
                // Replaces the drawer's activity list and recomputes which promotion rows are
                // visible.
                mActivityList = (LinkedList<ModelActivityInfo>) msg.obj;
                refreshActivityData();
                break;
            case 126:
                SystemConfigModel model = (SystemConfigModel) msg.obj;
                // Cached in MyApplication for message 159, which reads the transfer threshold and
                // the deposit amount from it.
                MyApplication.instance.setmSystemConfigModel(model);
                if (model != null && model.getNearUnlock() == 1) {
                    llAutoUnlock.setVisibility(View.VISIBLE);
                    rlUnlock.setVisibility(View.GONE);
                } else {
                    llAutoUnlock.setVisibility(View.GONE);
                    rlUnlock.setVisibility(View.VISIBLE);
                }
                break;
            case 128:
                // Shows a notice dialog and reloads user info, so the deposit banner and the
                // unlock checks use the new state.
                SimpleDialog.showBaseDialog(getString(R.string.avoid_cash_pledge), "-1", getString(R.string.i_get_it), mHandler, 1, this);
                mMainPresenter.getUserInfo();
                break;
            case 159:
                ModelUserAuth userAuth = (ModelUserAuth) msg.obj;
                SystemConfigModel configModel = MyApplication.instance.getmSystemConfigModel();
                if (configModel != null) {
                    // A transfer threshold of 0 is replaced by 200. A user with a transfer
                    // qualifies when the amount reaches the threshold, and one without a transfer
                    // qualifies when it reaches the configured deposit. For example, a transfer
                    // with amount "250" passes 200, while no transfer with "150" against a deposit
                    // of "199" fails. Nothing happens before the system config has arrived.
                    double configMV = configModel.getTransferMV();
                    configMV = configMV == 0 ? 200 : configMV;
                    double deposit = CommonUtils.getDouble(configModel.getDeposit());

                    if ((userAuth.getHasTransfer() == 1 && CommonUtils.getDouble(userAuth.getMv()) >= configMV) ||
                            (userAuth.getHasTransfer() == 0 && CommonUtils.getDouble(userAuth.getMv()) >= deposit)) {
                        HttpParameterUtil.getInstance().requestFreeDepositUseBike(mHandler);
                    }
                }
                break;
        }
    }

    /**
     * Built on the main thread, so messages sent from the countdown thread and the image callbacks
     * are handled on the main thread. The weak reference keeps delayed messages from holding the
     * activity, and messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainBaiduActivity> mActivity;

        public MyHandler(MainBaiduActivity Activity) {
            mActivity = new WeakReference<MainBaiduActivity>(Activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                MainBaiduActivity activity = mActivity.get();
                activity.disposeData(msg);
            }
        }
    }

    /**
     * Created when the activity object is constructed, so it exists before onCreate and the
     * methods it calls post to it.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to EasyPermissions, which reports it through
        // onPermissionsGranted and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    final static int REQUEST_CODE_LOCATION_PERMISSIONS = 0x0001;
    /**
     * requestCodeCameraPermissions and the version check both ask for this whole list at once, so
     * every listed permission must be granted before either treats the permissions as granted.
     */
    String[] perms = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.BLUETOOTH_ADMIN,
            android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.WRITE_SETTINGS,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> p) {
    }

    /**
     * Returns true only when every permission in perms is already granted. Otherwise it opens the
     * request and returns false at once, without waiting for the user's answer.
     */
    private boolean requestCodeCameraPermissions() {
        boolean allGranted = true;
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.text_camera_permission_hint), REQUEST_CODE_LOCATION_PERMISSIONS, perms);
            allGranted = false;
        }
        return allGranted;
    }

    class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh action calls onResume directly, which starts location again and reloads
            // user info, bike types, config and activity hints. The billing-start action closes an
            // open bike or appointment panel, stops the countdown and redraws the markers.
            switch (intent.getAction()) {
                case "action_refresh_map":
                    onResume();
                    break;
                case "action_bike_begin_billing":
                    if (rlAppointmentBike.getVisibility() == View.VISIBLE ||
                            rlAppointmentSuccess.getVisibility() == View.VISIBLE) {
                        setBikeMarkers();
                        mRunCountDownFlag = false;
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.GONE);
                        if (routeOverlay != null) {
                            routeOverlay.removeFromMap();
                        }
                    }
                    break;
            }
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Every update saves the position to preferences as strings and moves the location
            // dot. The direction is always 100, and the accuracy radius comes from the update.
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mCurrentLatLng = latLng;
            PreferenceUtil.commitString("key_app_latitude", "" + location.getLatitude());
            PreferenceUtil.commitString("key_app_longitude", "" + location.getLongitude());

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // The first update zooms to level 18 on the position and, 1500 ms later, to level 17
            // on the latest position.
            if (isFirstLoc) {
                isFirstLoc = false;
                oldLatLng = latLng;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(mCurrentLatLng).zoom(17.0f);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                }, 1500);

                // On the very first launch, the dot and camera move to a built-in default point
                // and bikes are fetched there. Afterwards they are fetched around the real
                // position.
                boolean isFirst = PreferenceUtil.getBoolean("key_app_first_main", true);
                if (isFirst) { //如果是第一次进入，使用默认中心点
                    PreferenceUtil.commitBoolean("key_app_first_main", false);
                    LatLng mDefaultLatlng = new LatLng(11.545000, 104.896000);
                    setLocation(mDefaultLatlng.latitude, mDefaultLatlng.longitude);
                    mMainPresenter.getBikeList(mBikeTypeId, mDefaultLatlng.latitude + "", mDefaultLatlng.longitude + "");
                } else {
                    mMainPresenter.getBikeList(mBikeTypeId, latLng.latitude + "", latLng.longitude + "");
                }
                // Runs right after the request is sent, with the list that is still current. At
                // startup that list is empty, so this mainly clears the map until
                // getBikeListSuccess draws the new list.
                setBikeMarkers();
            }
        }
    }

    private void setLocation(double latitude, double longitude) {
        try {
            if (mMapView != null) {
                // Places the location dot at the given point with accuracy 100 and direction 90,
                // and zooms to level 19 there. Later real updates overwrite the dot. It does
                // nothing once mMapView is null, and any exception is only printed.
                mBaiduMap.setMyLocationEnabled(true);
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(100)
                        .direction(90).latitude(latitude)
                        .longitude(longitude).build();

                mBaiduMap.setMyLocationData(locData);
                mBaiduMap.setMyLocationEnabled(true);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 19.0f);
                mBaiduMap.animateMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by the countdown thread and reset on the main thread before each new thread starts.
     * Being volatile lets the handler read the latest value.
     */
    private volatile int mCountDown = 15 * 60;//秒
    /**
     * Starts true and is set true again before each new countdown thread. Clearing it on cancel,
     * expiry, billing start or destroy ends the loop at its next check.
     */
    private volatile boolean mRunCountDownFlag = true;
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop sleeps, then decrements and posts, so with 900 the first tick arrives about a
            // second later showing 899 ("14:59min") and the handler reads each value, 0 included,
            // before the next decrement. The last pass posts -1, which the handler does not display.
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

}
