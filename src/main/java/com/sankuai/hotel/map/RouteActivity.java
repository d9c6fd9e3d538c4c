/*
 * Shows one planned route on an AMap map with a sliding drawer that lists its steps. onCreate
 * installs a MapBasicFragment, then reads the RouteBean, Path, start and end points from the
 * intent, finishing at once if the path or bean is missing. routeType picks bus (1), drive (2) or
 * walk (any other value), which decides the step adapter, the cast of path and the overlay drawn.
 * onResume fetches the map from the fragment and registers for its load event, and once loaded the
 * route overlay is drawn and zoomed to fit. A delayed message animates the drawer half a second
 * after setup.
 */
package com.sankuai.hotel.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.WalkPath;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.map.abstracts.OnMapLoadedListener;
import com.sankuai.hotel.map.amap.MapBasicFragment;
import com.sankuai.hotel.map.route.RouteBean;
import com.sankuai.hotel.map.route.RouteService;
import com.sankuai.hotel.map.route.adapter.BusMapSliderAdapter;
import com.sankuai.hotel.map.route.adapter.DriveMapSliderAdapter;
import com.sankuai.hotel.map.route.adapter.WalkMapSliderAdapter;

public class RouteActivity extends ActionBarActivity implements View.OnClickListener, SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener, OnMapLoadedListener {
    public final static String ARG_ROUTE = "route";
    public static final String ARG_PATH = "path";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";
    public static final String ARG_TYPE = "type";
    private AMap aMap;
    private ListView mListView;
    private SlidingDrawer mSlidingDrawer;
    private TextView mRoad, mLength;
    private BaseAdapter mAdapter;
    private RouteBean mRouteBean;
    private Path path;
    private int routeType;//公交路线和步行路线、驾车
    private LatLonPoint start;
    private LatLonPoint end;

    /**
     * Message 0 arrives 500 ms after initData: bus routes animate the drawer open from closed,
     * other routes animate it closed from open.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (routeType == 1) {
                        mSlidingDrawer.animateOpen();
                    } else {
                        mSlidingDrawer.animateClose();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_route);
        initView(saveInstance);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMap();
    }

    /**
     * Runs on every resume, so the map is fetched again and the load listener registered again.
     */
    private void initMap() {
        MapBasicFragment mapBasicFragment = (MapBasicFragment) findFragmentById(R.id.map);
        aMap = mapBasicFragment.getMap();
        mapBasicFragment.setOnMapLoadedListener(this);
    }

    protected void initView(Bundle saveInstance) {
        mSlidingDrawer = (SlidingDrawer) findViewById(R.id.sliding);
        mSlidingDrawer.setOnDrawerOpenListener(this);
        mSlidingDrawer.setOnDrawerCloseListener(this);
        mRoad = (TextView) findViewById(R.id.road);
        mLength = (TextView) findViewById(R.id.length);
        mListView = (ListView) findViewById(R.id.listview);

        // The map fragment is added only on a fresh start, not when state is being restored.
        if (saveInstance == null) {
            replaceFragment(R.id.map,new MapBasicFragment());
        }
    }

    protected void initData() {
        Intent intent = getIntent();
        mRouteBean = (RouteBean) intent.getSerializableExtra(ARG_ROUTE);
        path = intent.getParcelableExtra(ARG_PATH);
        start = intent.getParcelableExtra(ARG_START);
        end = intent.getParcelableExtra(ARG_END);
        // Both extras are needed for the adapter and overlay; without them the activity finishes
        // and returns before touching the views.
        if (path == null || mRouteBean == null) {
            finish();
            return;
        }

        // A missing type defaults to 0, which falls into the walking branch.
        routeType = intent.getIntExtra(ARG_TYPE, 0);
        mRoad.setText(mRouteBean.getRoad());
        mLength.setText(mRouteBean.getLength());
        if (routeType == 1) {
            mAdapter = new BusMapSliderAdapter(getApplicationContext(), RouteService.getSegMentList((BusPath) path));
            mSlidingDrawer.close();

        } else if (routeType == 2) {
            mAdapter = new DriveMapSliderAdapter(getApplicationContext(), RouteService.getSegMentList((DrivePath) path), "起点");
            mSlidingDrawer.open();
        } else {
            mAdapter = new WalkMapSliderAdapter(getApplicationContext(), RouteService.getSegMentList((WalkPath) path));
            mSlidingDrawer.open();
        }
        // onDestroy removes this message if the activity ends before it fires.
        mHandler.sendEmptyMessageDelayed(0, 500);
        mListView.setAdapter(mAdapter);
        int count = mAdapter.getCount();
        ViewGroup.LayoutParams lp = mSlidingDrawer.getLayoutParams();
        // 54 per step plus 74, scaled by AppConfig.sDensity and capped at two thirds of the screen
        // height: 5 steps at a density of 2 give 2 * (270 + 74) = 688 px unless the cap is lower.
        int h = (int) (AppConfig.sDensity * (count * 54 + 74));
        if (h > AppConfig.sHeightPixels * 2 / 3) {
            h = AppConfig.sHeightPixels * 2 / 3;
        }
        lp.height = h;

        mSlidingDrawer.setLayoutParams(lp);
    }


    private void showOverlay() {
        // Clearing first keeps a repeated load from drawing the route twice.
        aMap.clear();
        if (routeType == 1) {
            BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this, aMap, (BusPath) path, start, end);
            busRouteOverlay.removeFromMap();
            busRouteOverlay.addToMap();
            busRouteOverlay.zoomToSpan();
        } else if (routeType == 2) {
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, (DrivePath) path, start, end);
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay.addToMap();
            drivingRouteOverlay.zoomToSpan();
        } else {
            WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, (WalkPath) path, start, end);
            walkRouteOverlay.removeFromMap();
            walkRouteOverlay.addToMap();
            walkRouteOverlay.zoomToSpan();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops a pending drawer animation so it cannot run after the activity is destroyed.
            mHandler.removeMessages(0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The arrow points up while the drawer is closed and down while it is open.
     */
    @Override
    public void onDrawerClosed() {
        ImageView imageView = (ImageView) findViewById(R.id.arrow);
        imageView.setImageResource(R.drawable.ic_route_arrow_up);
    }

    @Override
    public void onDrawerOpened() {
        ImageView imageView = (ImageView) findViewById(R.id.arrow);
        imageView.setImageResource(R.drawable.ic_route_arrow_down);
    }

    @Override
    public void OnMapLoaded() {
        showOverlay();
    }
}
