/*
 * Hosts the main screen, where a ViewAnimator flips between a list page (R.id.listFragment) and a
 * map page (R.id.mapFragment). The action bar shows a city view on the list page and a plain title
 * on the map page. On creation it either builds the list for the stored city and starts the city
 * check and a once-a-day update check, or sends the user to the city list first. Menu items start
 * flip animations with HotelMapAnimListener, GroupMapAnimListener or ListAnimListener. The static
 * helpers onFlipperSwitched and showMapFragment take the activity as an argument, tell both
 * fragments which page is shown, and put the hotel or group map in place.
 */
package com.sankuai.hotel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation.AnimationListener;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.AnimationDirection;
import com.sankuai.hotel.base.AnimationHelper;
import com.sankuai.hotel.city.CityListActivity;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.groupon.GroupMapFragment;
import com.sankuai.hotel.hotel.HotelMapFragment;
import com.sankuai.hotel.update.UpdateController;
import com.sankuai.meituan.model.dao.City;

import java.util.HashMap;
import java.util.Map;

import unnamed.DateFormatter;
import unnamed.DialogHelper;
import unnamed.StatisticsTracker;

/**
 * 主界面
 * 
 * 
 */
public class MainFlipperActivity extends ActionBarActivity implements
		OnClickListener, LocationAndCityListener {

	/**
	 * Page indexes sent to FlipperListener fragments: 0 is the list page and 1 is the map page.
	 */
	public static int listIndex = 0, mapIndex = 1;

	/**
	 * 切城市检查
	 */
	@Inject
	private CityChecker cityChecker;

	@Inject
	private CityStore cityStore;

	ViewAnimator flipper;
	Dialog dialog;

	@Inject
	@Named("filter")
	private SharedPreferences pres;

	@Inject
	UpdateController updateCtrl;

	/**
	 * Built in field initialisers, so each listener holds this activity from construction.
	 */
	private AnimationListener hotelMapListener = new HotelMapAnimListener(this);
	private AnimationListener groupMapListener = new GroupMapAnimListener(this);
	private AnimationListener listAnimListener = new ListAnimListener(this);

	private void selectCity() {
		// Request code 0 marks the city list, and onActivityResult reacts to it.
		startActivityForResult(new Intent(this, CityListActivity.class), 0);
	}

	/**
	 * 根据当前显示的页面更新标题栏，并通知两个 Fragment
	 */
	static void onFlipperSwitched(MainFlipperActivity activity) {
		Fragment listFragment = activity.getSupportFragmentManager()
				.findFragmentById(R.id.listFragment);
		Fragment mapFragment = activity.getSupportFragmentManager()
				.findFragmentById(R.id.mapFragment);
		// Stays -1 when the current child is neither page; then no fragment is notified and the
		// menu isn't rebuilt.
		int index = -1;
		int id = activity.flipper.getCurrentView().getId();
		if (id == R.id.listFragment) {
			index = listIndex;
			activity.setDisplayShowCustomEnabled(true);
			activity.setDisplayShowTitleEnable(false);
		} else if (id == R.id.mapFragment) {
			index = mapIndex;
			activity.setDisplayShowCustomEnabled(false);
			activity.setDisplayShowTitleEnable(true);
		}
		if (index >= 0) {
			if (listFragment instanceof FlipperListener) {
				((FlipperListener) listFragment).onFlipperChanged(index);
			}
			if (mapFragment instanceof FlipperListener) {
				((FlipperListener) mapFragment).onFlipperChanged(index);
			}
			// Rebuilds the menu so fragments such as the map page can add or drop items for the
			// page now shown.
			activity.invalidateOptionsMenu();
		}
	}

	/**
	 * 按标签显示酒店地图或团购地图，已存在时不替换
	 */
	static void showMapFragment(MainFlipperActivity activity, String tag) {
		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction();
		Fragment hotelFragment = activity.getSupportFragmentManager()
				.findFragmentByTag("hotel");
		Fragment groupFragment = activity.getSupportFragmentManager()
				.findFragmentByTag("group");
		boolean isHotel = "hotel".equals(tag);
		// Example: tag "group" with a group fragment already present skips the replace and keeps
		// that fragment's state; the empty transaction is still committed.
		if ((isHotel ? hotelFragment : groupFragment) == null) {
			transaction.replace(R.id.mapFragment,
					isHotel ? new HotelMapFragment() : new GroupMapFragment(),
					isHotel ? "hotel" : "group");
		}
		// Allows the commit even after the activity state has been saved, accepting that the
		// change may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 创建显示当前城市的标题栏视图
	 */
	private View createCustomView() {
		// Reads the name from cityStore, so a city must be stored before this runs.
		View view = inflater.inflate(R.layout.layout_action_main_customview,
				null);
		// A tap on this view goes to onClick, which opens the city list only when the clicked
		// view's id is cityChange.
		view.setOnClickListener(this);
		((TextView) view.findViewById(R.id.city)).setText(cityStore.getCity()
				.getName());
		return view;
	}

	/**
	 * 切换动画
	 */
	private void flipToList() {
		AnimationHelper.animate(flipper, AnimationDirection.LEFT_RIGHT, null,
				listAnimListener);
	}

	@Override
	public final void onLocationGot(Location location) {
		// Stores the fix for other screens, then logs lat, lng, provider and the current time as a
		// "loc" event.
		LocationStore.setLocation(location);
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("lat", location.getLatitude());
		paras.put("lng", location.getLongitude());
		paras.put("vendor", location.getProvider());
		paras.put("tm", System.currentTimeMillis());
		StatisticsTracker.getInstance().track("loc", paras);
	}

	@Override
	public final void onCityChecked(City city) {
		// A null city, or one without an id, leaves the current list and title bar untouched.
		if (city != null && city.getId() != null) {
			replaceFragment(R.id.listFragment, new MainFragment());

			setCustomerView(createCustomView());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				onCityChecked(cityStore.getCity());
			} else if (resultCode == 10) {
				// Result code 10 from the city list, with still no city stored, closes this
				// activity, because the main page needs a city to show.
				if (cityStore.getCity() == null) {
					finish();
				}
			}
		}
		// Every result, whatever its request code, is also passed to the list fragment when one
		// exists.
		Fragment fragment = findFragmentById(R.id.listFragment);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back on the map page flips to the list; back on the list page asks the user to confirm
		// leaving.
		if (flipper.getCurrentView().getId() == R.id.mapFragment) {
			flipToList();
		} else {
			dialog = DialogHelper
					.showDialog(this, "确定退出云途酒店？", "", 0, "确定", "取消",
							new ExitConfirmListener(this),
							new ExitCancelListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cityChange) {
			startActivityForResult(new Intent(this, CityListActivity.class), 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_flipper);
		setHomeAsUpEnable(false);

		flipper = (ViewAnimator) findViewById(R.id.viewFlipper);

		if (cityStore.getCity() != null) {
			setCustomerView(createCustomView());
			// Only on a fresh start: after recreation the fragment manager restores the list
			// fragment, so the replace and the checks are skipped.
			if (savedInstanceState == null) {
				replaceFragment(R.id.listFragment, new MainFragment());
				/** 判断版本是否需要升级 */
				if (cityStore.getCity() != null) {
					// 预加载城市切换检查
					cityChecker.setListener(this);
					cityChecker.check();
					// The update check runs at most once a day, judged by whether updateCtrl's
					// last time falls on today.
					if (!DateFormatter.isToday(updateCtrl.getLastTime())) {
						new UpdateCheckTask(this, this).execute();
					}
				}
			}
		} else { // 这里是在用户第一次进的时候用的
			// First launch with no stored city: the city list result later either calls
			// onCityChecked or finishes the activity.
			selectCity();
		}
	}

	/**
	 * 将新的 Intent 交给列表页处理
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent.
		setIntent(intent);

		Fragment listFragment = getSupportFragmentManager().findFragmentById(
				R.id.listFragment);
		// A MainFragment in the list slot handles the intent itself; otherwise the list is
		// rebuilt, or the city list opens when no city is stored.
		if (listFragment != null && listFragment instanceof MainFragment) {
			((MainFragment) listFragment).handleIntent(intent);
		} else {
			if (cityStore.getCity() != null) {
				replaceFragment(R.id.listFragment, new MainFragment());
			} else {
				selectCity();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		// Items are matched by their title text, so the menu titles must equal these string
		// resources.
		if (item.getTitle().equals(getString(R.string.menu_hotel_map))) {
			AnimationHelper.animate(flipper, AnimationDirection.RIGHT_LEFT, null,
					hotelMapListener);
		} else if (item.getTitle().equals(getString(R.string.menu_group_map))) {
			AnimationHelper.animate(flipper, AnimationDirection.RIGHT_LEFT, null,
					groupMapListener);
		} else if (item.getTitle().equals(getString(R.string.menu_list))) {
			flipToList();
		}
		// Always hands the item on to the superclass as well and returns its result.
		return super.onOptionsItemSelected(item);
	}

}
