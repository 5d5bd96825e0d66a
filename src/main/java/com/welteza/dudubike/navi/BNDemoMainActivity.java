// A plain stand-in for turn-by-turn navigation (a renderer and a host that can't be had here): it shows
// the walking route between the two points on the Baidu stand-in's map.
package com.welteza.dudubike.navi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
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
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.baidumap.WalkingRouteOverlay;
import com.welteza.dudubike.model.ModelLatLng;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;

/**
 * 百度导航：从 "sLatLng" 到 "eLatLng"（ModelLatLng），在地图上显示两点之间的步行路线
 */
public class BNDemoMainActivity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private RoutePlanSearch mSearch;
    private WalkingRouteOverlay routeOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language switch runs before initView inflates the layout. initView must run before
        // initData, because the route callback draws on mBaiduMap, which initView sets.
        CommonUtils.switchLanguage(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // The MapView is driven by hand through the activity's lifecycle: onResume, onPause and
        // onDestroy are each passed on to it.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Removing the listener stops a search reply that comes in after destruction from drawing
        // on the destroyed map.
        mSearch.setOnGetRoutePlanResultListener(null);
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_bn_demo_main);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.text_navigation);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.baidu_map);
        // Kept in a field so the route overlay, built later in the search callback, can be
        // attached to this map.
        mBaiduMap = mMapView.getMap();
    }

    private void initData() {
        // Both points arrive as ModelLatLng extras. If either is missing, getSerializableExtra
        // gives null and no search is started below, so the map shows no route.
        ModelLatLng sLatLng = (ModelLatLng) getIntent().getSerializableExtra("sLatLng");
        ModelLatLng eLatLng = (ModelLatLng) getIntent().getSerializableExtra("eLatLng");
        mSearch = RoutePlanSearch.newInstance();
        // Only the walking callback does anything, because this screen issues only a walking
        // search; the other route kinds are required by the listener interface and left empty.
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // 只画第一条路线
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // A null result or any error code draws nothing and shows no message.
                    routeOverlay = new WalkingRouteOverlay(mBaiduMap);
                    routeOverlay.setData(result.getRouteLines().get(0));
                    routeOverlay.addToMap();
                    // Moves and zooms the camera so the whole route fits on the screen.
                    routeOverlay.zoomToSpan();
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
            }
        });
        if (sLatLng != null && eLatLng != null) {
            // The coordinates go into the Baidu LatLng as given; no conversion between coordinate
            // systems is made here.
            PlanNode stNode = PlanNode.withLocation(new LatLng(sLatLng.getLatitude(), sLatLng.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(new LatLng(eLatLng.getLatitude(), eLatLng.getLongitude()));
            // The search runs asynchronously, and its result comes back through the listener set
            // above.
            mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
        }
    }
}
