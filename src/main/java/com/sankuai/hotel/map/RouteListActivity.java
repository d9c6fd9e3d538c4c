/*
 * Shows a list of bus, drive or walk routes between the user's position and a merchant, whose
 * coordinates and name come from the launching intent. The start point comes from a stored or
 * freshly located position, or from a point picked in SelectPointActivity. The swap button flips
 * isBack, which makes the user's side the destination. search either reuses a cached result for
 * the current mode and endpoints or starts an asynchronous RouteSearch query. The matching
 * on...Searched callback stores the result, adds it to the cache and calls updateRoute, which
 * rebuilds the rows; tapping a row opens RouteActivity for that path.
 */
package com.sankuai.hotel.map;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.common.location.LocListener;
import com.sankuai.common.location.LocateHelper;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.MapDisplayer;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.map.route.RouteAdapter;
import com.sankuai.hotel.map.route.RouteBean;
import com.sankuai.hotel.map.route.RouteService;
import com.sankuai.meituan.model.CollectionUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import roboguice.inject.InjectView;

public class RouteListActivity extends ActionBarActivity implements RouteSearch.OnRouteSearchListener, RadioGroup.OnCheckedChangeListener {

    // 导航搜索结果列表
    private List<RouteBean> mBeanList;

    private ProgressDialog mProgressDialog;
    // 弹层
    private Dialog chooseDialog;

    // 重新定位
    private boolean isLocating = false;
    // 导航弹层所在位置
    private boolean isBack = false;

    // 导航搜索起始点
    private LatLonPoint startPoint;
    /**
     * Null until the intent gives positive coordinates, or until a position is assigned here while
     * isBack is true.
     */
    private LatLonPoint endPoint;

    // 商户所在经纬度
    private double mLat;
    private double mLng;
    private String mMerchantName; // 商户名称

    /**
     * Holds BUS_ROUTE, DRIVE_ROUTE or WALK_ROUTE; any other value takes the walk branches. It is
     * restored from MapCached in onCreate and written back in onPause, so the last tab survives a
     * restart.
     */
    private int routeType;

    // 导航城市数据
    @Inject
    private CityStore cityStore;

    // 每种路线最多缓存的查询结果数
    private static final int MAX_CACHE_SIZE = 4;
    /**
     * Per-mode FIFO caches keyed by start/end pair; the callbacks drop the head once
     * MAX_CACHE_SIZE is reached, so each holds at most four results.
     */
    private LinkedList<Pair<Position, BusRouteResult>> mCacheBusRoute;
    private LinkedList<Pair<Position, DriveRouteResult>> mCacheDriveRoute;
    private LinkedList<Pair<Position, WalkRouteResult>> mCacheWalkRoute;

    // 用户位置
    @Inject
    private LocateHelper mLocateHelper;

    private MapCached mMapCached;

    private static final String SOSO_URL = "http://st.map.soso.com/api?size=%d*%d&center=%f,%f&zoom=15&markers=%f,%f";

    private RouteAdapter mRouteAdapter;

    /**
     * Latest result for each mode; updateRoute reads these and the row click handlers index into
     * their paths.
     */
    private DriveRouteResult driveRouteResult;
    private BusRouteResult busRouteResult;
    private WalkRouteResult walkRouteResult;

    @InjectView(R.id.from_arrow)
    private ImageView mFromArrow;
    @InjectView(R.id.from_add)
    private TextView mFromPostionView;
    @InjectView(R.id.to_arrow)
    private ImageView mToArrow;
    @InjectView(R.id.to_add)
    private TextView mToPostionView;
    @InjectView(R.id.exchange)
    private View mExchangeImageView;

    @InjectView(R.id.error_pop)
    private View mErrorPop;

    @InjectView(R.id.changemap)
    private View mChangeMap;

    // 导航列表
    @InjectView(R.id.list)
    private IcsLinearLayout mListView;

    @Inject
    ImagePool imagePool;

    private RouteSearch routeSearch;

    public static final int BUS_ROUTE = 1;
    public static final int DRIVE_ROUTE = 2;
    public static final int WALK_ROUTE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.view_route);

    	mCacheBusRoute = new LinkedList<Pair<Position, BusRouteResult>>();
    	mCacheDriveRoute = new LinkedList<Pair<Position, DriveRouteResult>>();
    	mCacheWalkRoute = new LinkedList<Pair<Position, WalkRouteResult>>();
    	mMapCached = MapCached.getInstance(getApplicationContext());
    	// routeType must be read before initView, because setUpTabs checks the matching radio
    	// button from it.
    	routeType = mMapCached.getRouteMode();
    	initView();
    	// initData has to run before search because it sets the endpoints; search(true) returns
    	// quietly when no start point is known yet, and the location callback searches again
    	// later.
    	initData();
    	search(true);
    }
    
    private void setUpTabs() {
    	getSupportActionBar().setDisplayShowCustomEnabled(true);
    	View tabsView = inflater.inflate(R.layout.layout_route_tabs, null);
    	RadioGroup radioGroup = (RadioGroup) tabsView.findViewById(R.id.group);
    	if (routeType == BUS_ROUTE) {
    		radioGroup.check(R.id.bus);
    	} else if (routeType == DRIVE_ROUTE) {
    		radioGroup.check(R.id.drive);
    	} else {
    		radioGroup.check(R.id.walk);
    	}
    	// The listener is attached after check(), so the initial selection does not fire
    	// onCheckedChanged and start a second search.
    	radioGroup.setOnCheckedChangeListener(this);
    	getSupportActionBar().setCustomView(tabsView);
    }

    private void initData() {
    	double lat = this.getIntent().getDoubleExtra("lat", 0);
    	double lng = this.getIntent().getDoubleExtra("lng", 0);
    	mLat = lat;
    	mLng = lng;
    	mMerchantName = this.getIntent().getStringExtra("name");
    	// Both must be positive: lat 39.9 and lng 116.4 set endPoint, while the default 0 for a
    	// missing extra leaves it null.
    	if (lat > 0 && lng > 0) {
    		endPoint = new LatLonPoint(lat, lng);
    	}

    	mToPostionView.setText(mMerchantName);
    	routeSearch = new RouteSearch(this);
    	routeSearch.setRouteSearchListener(this);

    	// A position saved by an earlier fix is reused; otherwise a new fix is requested and its
    	// callback fills in the start.
    	if (LocationStore.getLocation() == null) {
    		startLocating();
    	} else {
    		setMyPosition(LocationStore.getLocation());
    	}
    }

    private void setMyPosition(Location loc) {
    	// When isBack is true the endpoints have been swapped, so the user's position belongs on
    	// the destination side.
    	if (isBack) {
    		endPoint = getThePoint(loc);
    		mToPostionView.setText(R.string.route_my_position);
    	} else {
    		startPoint = getThePoint(loc);
    		mFromPostionView.setText(R.string.route_my_position);
    	}
    }

    private LatLonPoint getThePoint(Location loc) {
    	LatLonPoint point = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
    	return point;
    }

    private void startLocating() {
    	// The isLocating flag keeps repeated taps from starting a second request while one is
    	// running; onPause, the listener callbacks and the map-pick path reset it.
    	if (!isLocating && mLocateHelper != null) {
    		if (isBack) {
    			mToPostionView.setText(R.string.gps_locating);
    		} else {
    			mFromPostionView.setText(R.string.gps_locating);
    		}
    		isLocating = true;
    		mLocateHelper.start(mLocListener);
    	}
    }

    public void initView() {
    	findViewById(R.id.from_addlayout).setOnClickListener(mClickListener);
    	findViewById(R.id.to_addlayout).setOnClickListener(mClickListener);

    	mExchangeImageView.setOnClickListener(mClickListener);
    	mChangeMap.setOnClickListener(mClickListener);

    	setDisplayShowTitleEnable(false);
    	setHomeAsUpEnable(true);
    	setUpTabs();
    	mProgressDialog = new ProgressDialog(this);
    	mProgressDialog.setMessage(getString(R.string.route_searching));
    	// Cancelling only hides the dialog; the asynchronous query still completes and its
    	// callback updates the list.
    	mProgressDialog.setCancelable(true);
    }

    // 起点终点交换
    private void exchange() {
    	LatLonPoint point = endPoint; // 与商家坐标对调
    	endPoint = startPoint;
    	startPoint = point;

    	CharSequence text = mFromPostionView.getText();
    	mFromPostionView.setText(mToPostionView.getText());
    	mToPostionView.setText(text);

    	// isBack has already been toggled by the click handler, so this branch shows the arrow and
    	// dark text on whichever field now holds the user's position.
    	if (isBack) {
    		mFromArrow.setVisibility(View.GONE);
    		mToArrow.setVisibility(View.VISIBLE);

    		mFromPostionView.setTextColor(getResources().getColor(R.color.text_light_gray));
    		mToPostionView.setTextColor(getResources().getColor(R.color.text_dark2));
    	} else {
    		mFromArrow.setVisibility(View.VISIBLE);
    		mToArrow.setVisibility(View.GONE);
    		mFromPostionView.setTextColor(getResources().getColor(R.color.text_dark2));
    		mToPostionView.setTextColor(getResources().getColor(R.color.text_light_gray));
    	}
    	search(true);
    }

    // 路线搜索
    private void search(boolean need) {
    	// need=true is used by automatic triggers and stays silent; tab changes pass false so the
    	// user gets a tip that the position is still being fetched.
    	if (need && startPoint == null) {
    		return;
    	}

    	if (startPoint == null) {
    		ToastUtils.showTips(this, "正在获取位置中……");
    		return;
    	}

    	// A cache hit skips the network call and goes straight to updateRoute with the stored
    	// result.
    	boolean has = false;
    	if (routeType == BUS_ROUTE) {// 公交路线
    		BusRouteResult result = hasBusCache(startPoint, endPoint);
    		if (result != null) {
    			busRouteResult = result;
    			has = true;
    		}
    	} else if (routeType == DRIVE_ROUTE) {
    		DriveRouteResult result = hasDriveCache(startPoint, endPoint);
    		if (result != null) {
    			driveRouteResult = result;
    			has = true;
    		}
    	} else {
    		WalkRouteResult result = hasWalkCache(startPoint, endPoint);
    		if (result != null) {
    			walkRouteResult = result;
    			has = true;
    		}
    	}

    	if (has) {
    		updateRoute(routeType);
    	} else {
    		mErrorPop.setVisibility(View.GONE);
    		mListView.setVisibility(View.GONE);

    		if (mProgressDialog != null) {
    			mProgressDialog.show();
    		}
    		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
    		if (routeType == BUS_ROUTE) {
    			// The bus query is scoped to the name of the city currently selected in cityStore.
    			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, cityStore.getCity().getName(), 1);
    			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
    		} else if (routeType == DRIVE_ROUTE) {
    			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
    			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    		} else {
    			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
    			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
    		}
    	}
    }

    /**
     * Linear scan over at most MAX_CACHE_SIZE entries, returning the first pair whose endpoints
     * match or null when none do.
     */
    private BusRouteResult hasBusCache(LatLonPoint from, LatLonPoint to) {
    	BusRouteResult result = null;
    	int size = mCacheBusRoute.size();
    	for (int i = 0; i < size; i++) {
    		Position position = mCacheBusRoute.get(i).first;
    		if (position.equals(new Position(from, to))) {
    			result = mCacheBusRoute.get(i).second;
    			break;
    		}
    	}
    	return result;
    }

    private DriveRouteResult hasDriveCache(LatLonPoint from, LatLonPoint to) {
    	DriveRouteResult result = null;
    	int size = mCacheDriveRoute.size();
    	for (int i = 0; i < size; i++) {
    		Position position = mCacheDriveRoute.get(i).first;
    		if (position.equals(new Position(from, to))) {
    			result = mCacheDriveRoute.get(i).second;
    			break;
    		}
    	}
    	return result;
    }

    private WalkRouteResult hasWalkCache(LatLonPoint from, LatLonPoint to) {
    	WalkRouteResult result = null;
    	int size = mCacheWalkRoute.size();
    	for (int i = 0; i < size; i++) {
    		Position position = mCacheWalkRoute.get(i).first;
    		if (position.equals(new Position(from, to))) {
    			result = mCacheWalkRoute.get(i).second;
    			break;
    		}
    	}
    	return result;
    }

    private void addViews(final int routeType) {
    	mListView.removeAllViews();
    	int len = mRouteAdapter.getCount();
    	for (int i = 0; i < len; i++) {
    		// Rows are built by calling the adapter directly with no convertView, so each row is a
    		// fresh view added to the linear layout.
    		View view = mRouteAdapter.getView(i, null, null);
    		mListView.addView(view);

    		// The loop index is captured so the click opens the path and the RouteBean at the same
    		// position of their lists.
    		final int position = i;
    		view.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View v) {

    				// routeType here is the final parameter captured when the rows were built, not
    				// the field, so a later tab change does not alter what an existing row opens.
    				Intent intent = new Intent(RouteListActivity.this,RouteActivity.class);
    				if (routeType == BUS_ROUTE) {
    					intent.putExtra("path", (Parcelable) busRouteResult.getPaths().get(position));
    					intent.putExtra("start", busRouteResult.getStartPos());
    					intent.putExtra("end", busRouteResult.getTargetPos());
    				} else if (routeType == DRIVE_ROUTE) {
    					intent.putExtra("path", (Parcelable) driveRouteResult.getPaths().get(position));
    					intent.putExtra("start",driveRouteResult.getStartPos());
    					intent.putExtra("end", driveRouteResult.getTargetPos());
    				} else {
    					intent.putExtra("path", (Parcelable) walkRouteResult.getPaths().get(position));
    					intent.putExtra("start",walkRouteResult.getStartPos());
    					intent.putExtra("end", walkRouteResult.getTargetPos());
    				}
    				intent.putExtra("route", (Serializable) mBeanList.get(position));
    				intent.putExtra("type", routeType);
    				startActivity(intent);
    			}
    		});
    	}
    }

    // 刷新导航列表
    private void updateRoute(int mode) {
    	boolean isError = true;
    	if (mode == BUS_ROUTE) {
    		if (busRouteResult != null && !CollectionUtils.isEmpty(busRouteResult.getPaths())) {
    			isError = false;
    			mBeanList = RouteService.getList(busRouteResult);
    		}
    	} else if (mode == DRIVE_ROUTE) {
    		if (driveRouteResult != null && !CollectionUtils.isEmpty(driveRouteResult.getPaths())) {
    			isError = false;
    			mBeanList = RouteService.getList(driveRouteResult);
    		}
    	} else {
    		if (walkRouteResult != null && !CollectionUtils.isEmpty(walkRouteResult.getPaths())) {
    			isError = false;
    			mBeanList = RouteService.getList(walkRouteResult);
    		}
    	}

    	// A null result or one with no paths shows the error panel instead of the list.
    	if (isError) {
    		showError();
    	} else {
    		mListView.setVisibility(View.VISIBLE);
    		mErrorPop.setVisibility(View.GONE);
    		mRouteAdapter = new RouteAdapter(getApplicationContext(), mBeanList);
    		addViews(mode);
    	}
    	// Records the mode actually shown, which onPause then persists.
    	routeType = mode;
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Location updates are stopped while the screen is not visible, and isLocating is cleared
    	// so a later request can start again.
    	if (mLocateHelper != null) {
    		mLocateHelper.stop();
    		isLocating = false;
    	}

    	if (mMapCached != null) {
    		mMapCached.setRouteMode(routeType);
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == RESULT_OK && data != null) {
    		// Missing extras default to -1; the request code is not checked, so any OK result
    		// carrying data sets a point.
    		double lat = data.getDoubleExtra("lat", -1);
    		double lng = data.getDoubleExtra("lng", -1);

    		// The picked point replaces whichever endpoint currently represents the user,
    		// following the same isBack rule as setMyPosition.
    		if(isBack){
				endPoint = new LatLonPoint(lat, lng);
				mToPostionView.setText(R.string.route_choose_position);
			}else{
				startPoint = new LatLonPoint(lat, lng);
				mFromPostionView.setText(R.string.route_choose_position);
			}

    		search(true);
    	}
    }

    private void showError() {
    	mErrorPop.setVisibility(View.VISIBLE);
    	mListView.setVisibility(View.GONE);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    	if (rCode == 0) {
    		busRouteResult = result;
    	} else {
    		busRouteResult = null;
    		showError();
    	}
    	// Example: with four entries cached, poll removes the oldest and offer appends the new
    	// one, so the size stays at four.
    	if (mCacheBusRoute.size() >= MAX_CACHE_SIZE) {
    		mCacheBusRoute.poll();
    	}
    	// The key is built from startPoint and endPoint as they are when the callback runs.
    	mCacheBusRoute.offer(new Pair<Position, BusRouteResult>(new Position(startPoint, endPoint), result));
    	updateRoute(routeType);
    	if (mProgressDialog != null) {
    		mProgressDialog.dismiss();
    	}
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    	if (rCode == 0) {
    		driveRouteResult = result;
    	} else {
    		driveRouteResult = null;
    		showError();
    	}
    	if (mCacheDriveRoute.size() >= MAX_CACHE_SIZE) {
    		mCacheDriveRoute.poll();
    	}
    	mCacheDriveRoute.offer(new Pair<Position, DriveRouteResult>(new Position(startPoint, endPoint), result));
    	updateRoute(routeType);

    	if (mProgressDialog != null) {
    		mProgressDialog.dismiss();
    	}
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    	if (rCode == 0) {
    		walkRouteResult = result;
    	} else {
    		walkRouteResult = null;
    		showError();
    	}
    	if (mCacheWalkRoute.size() >= MAX_CACHE_SIZE) {
    		mCacheWalkRoute.poll();
    	}
    	mCacheWalkRoute.offer(new Pair<Position, WalkRouteResult>(new Position(startPoint, endPoint), result));
    	updateRoute(routeType);

    	if (mProgressDialog != null) {
    		mProgressDialog.dismiss();
    	}
    }

    /**
     * Item order matches onItemClick: index 0 uses the current location and index 1 opens map
     * picking.
     */
    private final String[] ITEMS = { "我的位置", "在地图上选取" }; // 弹层内容

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    	@Override
    	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    		if (position == 0) {// 我的定位
    			EasyTracker.getTracker().sendEvent(getString(R.string.ct_route), getString(R.string.act_start_point), getString(R.string.lab_my_pos), 1L);
    			startLocating();
    		} else {
    			EasyTracker.getTracker().sendEvent(getString(R.string.ct_route), getString(R.string.act_start_point), getString(R.string.lab_map_pos), 1L);
    			Intent intent = new Intent(getApplicationContext(), SelectPointActivity.class);

    			// Locating is stopped before the picker opens so a late fix cannot overwrite the
    			// point the user is about to choose.
    			mLocateHelper.stop();
    			isLocating = false;
    			// The picked coordinates come back through onActivityResult.
    			startActivityForResult(intent, 1);
    		}
    		chooseDialog.dismiss();
    	}
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {

    	@Override
    	public void onClick(View v) {
    		switch (v.getId()) {
    		case R.id.exchange:
    			EasyTracker.getTracker().sendEvent(getString(R.string.ct_route), getString(R.string.act_exhcange), "", 1L);
    			// isBack is flipped before exchange() runs because exchange styles the fields from
    			// the new value.
    			isBack = !isBack;
    			exchange();
    			break;
    		case R.id.from_addlayout:
    			// Only the field that holds the user's side opens the chooser; the merchant's
    			// field ignores taps.
    			if (!isBack) {
    				chooseDialog = DialogUtils.showDialogWithItems(RouteListActivity.this, "设置起点", 0, onItemClickListener, ITEMS);
    			}
    			break;
    		case R.id.to_addlayout:
    			if (isBack) {
    				chooseDialog = DialogUtils.showDialogWithItems(RouteListActivity.this, "设置起点", 0, onItemClickListener, ITEMS);
    			}
    			break;
    		case R.id.changemap:
    			// Opens an external map on the merchant's original coordinates, regardless of any
    			// swap.
    			MapDisplayer.startMapActivity(RouteListActivity.this, mLat + "," + mLng, mMerchantName, mMerchantName);
    			break;
    		}
    	}
    };

    private LocListener mLocListener = new LocListener() {

    	@Override
    	public void onLocationGot(Location location) {
    		// The fix is stored so that later screens can skip locating, as initData does.
    		LocationStore.setLocation(location);
    		isLocating = false;
    		setMyPosition(location);
    		// need=true keeps this retry silent if the position is still missing.
    		search(true);
    	}

    	@Override
    	public void onException(Exception e) {
    		isLocating = false;
    		ToastUtils.showTips(RouteListActivity.this, "定位失败");
    	}
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    	switch (checkedId) {
    	case R.id.bus:
    		EasyTracker.getTracker().sendEvent(getString(R.string.ct_route), getString(R.string.act_bus), "", 1L);
    		routeType = BUS_ROUTE;
    		// Passing false makes search show a tip when the start point is still unknown.
    		search(false);
    		break;
    	case R.id.drive:
    		routeType = DRIVE_ROUTE;
    		search(false);
    		break;
    	case R.id.walk:
    		routeType = WALK_ROUTE;
    		search(false);
    		break;
    	}
    }

    /**
     * Cache key pairing start and end points; either may be null.
     */
    private static class Position {
    	LatLonPoint from;
    	LatLonPoint to;

    	public Position(LatLonPoint from, LatLonPoint to) {
    		this.from = from;
    		this.to = to;
    	}

    	/**
    	 * This overloads rather than overrides Object.equals; the cache lookups pass a Position,
    	 * so this version is the one called. Two null points count as equal.
    	 */
    	public boolean equals(Position o) {
    		return (from == null ? o.from == null : from.equals(o.from)) && (to == null ? o.to == null : to.equals(o.to));
    	}
    }
}
