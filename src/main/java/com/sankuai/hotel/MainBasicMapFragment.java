/*
 * Base map page that connects the shared zoom, my-location and long-press controls to whichever
 * map fragment sits in R.id.mapFragment. Subclasses supply setUpMapFragment, initQuery and
 * onLocationGotListener, and onActivityCreated calls the first two in that order once the view
 * exists. Locating starts once on its own at the first onResume, and again whenever the
 * my-location button is tapped; the button stays disabled until the callback arrives.
 * onFlipperChanged tells the page whether the map is showing, and that decides whether the options
 * menu offers the list item.
 */
package com.sankuai.hotel;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MapOperate;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.hotel.map.abstracts.OnMapLongClickListener;
import com.sankuai.hotel.map.abstracts.OnMapMoveFinishedListener;
import com.sankuai.hotel.map.amap.SupportMapFragment;

import java.util.List;

import unnamed.LocationHelper;
import unnamed.ToastUtil;

public abstract class MainBasicMapFragment extends BaseRoboFragment implements
		LoaderCallbacks<List<MtPoiItem>>, OnClickListener, FlipperListener,
		OnMapLongClickListener, OnMapMoveFinishedListener {

	@Inject
	protected CityStore cityStore;
	@Inject
	private LocationHelper locateHelper;
	/**
	 * True only while the flipper shows the map page; onCreateOptionsMenu reads it to decide
	 * whether to add the back-to-list item.
	 */
	private boolean needNotifyDataChanged;
	protected boolean keepZoom = true;

	/**
	 * Set after the first onResume, so the automatic locate runs once per fragment instance and
	 * not on every return to the page.
	 */
	private boolean hasLocationLoad = false;

	private void autoLoadLocation() {
		// Posted rather than run directly, so the location request starts after the current resume
		// pass has finished.
		new Handler().post(new AutoLoadLocationTask(this));
	}

	/**
	 * Swaps the locate icon for a loading indicator while a request is pending, and false disables
	 * the my-location button so it can't start a second request. Needs getView() to be non-null,
	 * so call it only while the view exists.
	 */
	final void setLocationEnable(boolean yes) {
		View loading = getView().findViewById(R.id.locationLoading);
		View location = getView().findViewById(R.id.locationIcon);
		getView().findViewById(R.id.mylocation).setEnabled(yes);
		loading.setVisibility(yes ? View.GONE : View.VISIBLE);
		location.setVisibility(yes ? View.VISIBLE : View.GONE);
	}

	private void vibrate() {
		// Any failure while getting or using the vibrator is swallowed, so a long press still
		// moves the map.
		try {
			Vibrator vibrator = (Vibrator) getActivity().getSystemService(
					Context.VIBRATOR_SERVICE);
			vibrator.vibrate(20);
		} catch (Exception e) {
		}
	}

	protected Fragment findMapFragment() {
		return getChildFragmentManager().findFragmentById(R.id.mapFragment);
	}

	protected abstract void initQuery();

	protected void loadLocation() {
		// The button stays disabled until LocationCallback handles the result.
		setLocationEnable(false);
		ToastUtil.show(getActivity(), getString(R.string.location_loading));
		locateHelper.locate(new LocationCallback(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The map fragment must be in place before initQuery runs, because subclasses may use it
		// there.
		setUpMapFragment(R.id.mapFragment);
		initQuery();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.zoomin) {
			Fragment mapFragment = findMapFragment();
			// Zoom works only when the child is a SupportMapFragment; any other map fragment
			// ignores the tap.
			if (mapFragment instanceof SupportMapFragment) {
				((SupportMapFragment) mapFragment).zoomIn();
			}
		} else if (id == R.id.zoomout) {
			Fragment mapFragment = findMapFragment();
			if (mapFragment instanceof SupportMapFragment) {
				((SupportMapFragment) mapFragment).zoomOut();
			}
		} else if (id == R.id.mylocation) {
			loadLocation();
		}
	}

	@Override
	public void onCreateOptionsMenu(
			com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (needNotifyDataChanged) {
			menu.add(R.string.menu_list).setIcon(R.drawable.ic_titlebar_top_list)
					.setShowAsActionFlags(
							com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_map, container, false);
	}

	@Override
	public void onFlipperChanged(int flipperIndex) {
		// Example: with mapIndex 1, switching to the map page sets the flag true, and switching
		// back to the list (index 0) clears it.
		needNotifyDataChanged = flipperIndex == MainFlipperActivity.mapIndex;
	}

	/**
	 * 
	 * 通知地图当前位置
	 * 
	 * @param location
	 */
	protected abstract void onLocationGotListener(Location location);

	@Override
	public void onLongClick(LatLng latLng) {
		vibrate();
		// keepZoom starts true and is cleared here; nothing in this class sets it back.
		keepZoom = false;
		Fragment mapFragment = findMapFragment();
		// The map moves to the pressed point only when the map fragment implements MapOperate.
		if (mapFragment instanceof MapOperate) {
			((MapOperate) mapFragment).moveTo(latLng);
		}
	}

	@Override
	public void onMapMoveFinished(LatLng center) {
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		// Reports every item as not consumed; the hosting activity matches the list item by its
		// title.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hasLocationLoad) {
			autoLoadLocation();
		}
		hasLocationLoad = true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getSherlockActivity().setTitle(R.string.title_map);
		view.findViewById(R.id.zoomin).setOnClickListener(this);
		view.findViewById(R.id.zoomout).setOnClickListener(this);
		view.findViewById(R.id.mylocation).setOnClickListener(this);
	}

	protected abstract void setUpMapFragment(int resId);
}
