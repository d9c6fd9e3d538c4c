/*
 * Hotel list screen that flips a ViewAnimator between a list fragment and a map fragment, with an
 * action bar radio group that chooses all-day or hour rooms. onCreate reads the around, hourRoom
 * and address deep-link parameters, then either asks for a city first or builds the tabs and
 * fragments directly. The hourRoom flag is the shared state: the radio group sets it and pushes it
 * to the visible fragment, and refreshFragments and loadMapFragment hand it to the list and the
 * map. Back and home flip the map back to the list; on the list they open the main screen and
 * close this one.
 */
package com.sankuai.hotel.hotel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewAnimator;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.FlipAnimationHelper;
import com.sankuai.hotel.base.FlipDirection;
import com.sankuai.hotel.city.CityListActivity;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.SplashController;
import com.sankuai.hotel.global.DeepLinkParser;
import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.hotel.hotel.bean.OnRoomTypeChangedListener;
import com.sankuai.hotel.update.UpdateController;
import com.sankuai.meituan.model.account.UserCenter;

public class MainFlipperActivity extends ActionBarActivity implements RadioGroup.OnCheckedChangeListener, OnRoomTypeChangedListener
{
    private ViewAnimator flipper;

    @Inject
    private CityStore cityStore;
    private RadioGroup roomTypeGroup;
    @Inject
    @Named("status")
    private SharedPreferences statusPrefs;
    /**
     * Set from the around deep-link parameter and passed to both the list and map fragments.
     */
    boolean aroundMode;
    @Inject
    UserCenter userCenter;
    @Inject
    UpdateController updateCtrl;

    @Inject
    SplashController splashCtrl;

    private Animation.AnimationListener mapAnimListener;
    private Animation.AnimationListener listAnimListener;
    boolean hourRoom = false;
    private String address;
    @Inject
    @Named("status")
    SharedPreferences statusPreferences;

    public MainFlipperActivity()
    {
        // Each listener is built once and reused for every flip in its direction.
        mapAnimListener = new FlipperAnimationListener(this);
        listAnimListener = new SwitchAnimationListener(this);
    }

    private void setupRoomTypeTabs()
    {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View roomTab = inflater.inflate(R.layout.layout_roomtype_tabs, null);
        roomTypeGroup = (RadioGroup) roomTab.findViewById(R.id.group);
        // The initial check happens before the listener is attached, so restoring the room type
        // does not fire onCheckedChanged.
        roomTypeGroup.check(hourRoom ? R.id.hourRoom : R.id.allDay);
        roomTypeGroup.setOnCheckedChangeListener(this);
        getSupportActionBar().setCustomView(roomTab);
    }

    // Creates the map fragment on first use, otherwise updates it with the list's current parameters.
    static void loadMapFragment(MainFlipperActivity activity)
    {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment mapFragment = activity.getSupportFragmentManager().findFragmentByTag("map");
        if (mapFragment == null)
        {
            Fragment listFragment = activity.findFragmentById(R.id.listFragment);
            // The map receives the list fragment's hotels string, or null when the list container
            // holds another kind of fragment.
            String params = listFragment instanceof HotelListFragment ? ((HotelListFragment) listFragment).getHotels() : null;
            transaction.replace(R.id.mapFragment, HotelMapFragment.newInstance(activity.hourRoom, params, activity.aroundMode), "map");
            // commitAllowingStateLoss lets the commit go ahead even after the activity state has
            // been saved.
            transaction.commitAllowingStateLoss();
        } else if (mapFragment instanceof HotelMapFragment)
        {
            Fragment listFragment = activity.findFragmentById(R.id.listFragment);
            String params = listFragment instanceof HotelListFragment ? ((HotelListFragment) listFragment).getHotels() : null;
            ((HotelMapFragment) mapFragment).notifyDataSetChanged(activity.hourRoom, params);
        }
    }

    /**
     * Creates the list fragment if its container is empty, otherwise only switches its room type,
     * then clears any existing map fragment.
     */
    final void refreshFragments()
    {
        Fragment listFragment = findFragmentById(R.id.listFragment);
        if (listFragment == null)
        {
            replaceFragment(R.id.listFragment, HotelListFragment.newInstance(aroundMode, hourRoom, address));
        } else
        {
            if (listFragment instanceof HotelListFragment)
            {
                ((HotelListFragment) listFragment).updateRoomType(hourRoom);
            }
        }
        Fragment mapFragment = getSupportFragmentManager().findFragmentByTag("map");
        if (mapFragment != null && mapFragment instanceof HotelMapFragment)
            ((HotelMapFragment) mapFragment).clear();
    }

    private HotelViewMode getCurrentPage()
    {
        // Only the list container's view counts as the list; any other current child is treated as
        // the map.
        return (flipper.getCurrentView().getId() == R.id.listFragment) ? HotelViewMode.LIST : HotelViewMode.MAP;
    }

    private void showListPage()
    {
        FlipAnimationHelper.flip(flipper, FlipDirection.LEFT_RIGHT, null, listAnimListener);
    }

    @Override
    protected boolean enableSwipeBack()
    {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the city picker started from onCreate when no city is set. If no city is
        // chosen the screen closes, because tabs and fragments are only
        // built after a city exists.
        if (requestCode == 0)
        {
            if (resultCode == RESULT_OK)
            {
                setupRoomTypeTabs();
                refreshFragments();
            } else
            {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        if (getCurrentPage() == HotelViewMode.MAP)
        {
            showListPage();
        } else
        {
            startActivity(new IntentBuilder("main").toIntent());
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Any id other than the hour-room button means all-day.
        hourRoom = checkedId == R.id.hourRoom;
        // The fragment is looked up by the id of the flipper's current view, so only the visible
        // page hears the change. The analytics event is sent only when that fragment implements
        // the listener.
        Fragment frag = findFragmentById(flipper.getCurrentView().getId());
        if (frag instanceof OnRoomTypeChangedListener)
        {
            ((OnRoomTypeChangedListener) frag).onRoomTypeChanged(hourRoom);
            String eventAction = hourRoom ? "钟点房点击" : "全日房点击";
            EasyTracker.getTracker().sendEvent(getString(R.string.ct_poi_list), eventAction, "", 1L);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_flipper);
        setHomeAsUpEnable(true);
        setDisplayShowTitleEnable(false);
        flipper = (ViewAnimator) findViewById(R.id.viewFlipper);
        DeepLinkParser pageParser = new DeepLinkParser(getIntent());
        // Boolean.valueOf yields true only for "true" (any case), so a missing parameter means
        // false. The main screen hands the room type as an extra instead.
        aroundMode = Boolean.valueOf(pageParser.getQueryParam("around"));
        // Either source can turn hour rooms on; neither can force them off.
        hourRoom = Boolean.valueOf(pageParser.getQueryParam("hourRoom")) || getIntent().getBooleanExtra("hourRoom", false);
        address = pageParser.getQueryParam("address");
        if (cityStore.getCity() == null)
        {
            // Request code 0 is matched in onActivityResult.
            startActivityForResult(new Intent(this, CityListActivity.class), 0);
        } else
        {
            setupRoomTypeTabs();
            refreshFragments();
            (new Handler()).postDelayed(new DailyRequestTask(this, (byte) 0), 2000L);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The list and the map have different menus, chosen from the page that is visible when the
        // menu is created.
        if (getCurrentPage() == HotelViewMode.LIST)
            getSupportMenuInflater().inflate(R.menu.main_flipper, menu);
        else
            getSupportMenuInflater().inflate(R.menu.main_map_flipper, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it; the deep-link values parsed in
        // onCreate are not read again.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        // The up button behaves exactly like back.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            handled = true;
        } else
        {
            // Items are matched by title text against string resources, and these branches still
            // fall through to the superclass call below.
            if (item.getTitle().equals(getString(R.string.menu_map)))
            {
                EasyTracker.getTracker().sendEvent(getString(R.string.ct_poi_list), "地图点击", "", 1L);
                FlipAnimationHelper.flip(flipper, FlipDirection.RIGHT_LEFT, null, mapAnimListener);
            } else if (item.getTitle().equals(getString(R.string.menu_list)))
                showListPage();
            else if (item.getTitle().equals(getString(R.string.menu_search)))
            {
                EasyTracker.getTracker().sendEvent(getString(R.string.ct_poi_list), "搜索点击", "", 1L);
                // The search screen receives the current room type as the hour_room query
                // parameter.
                startActivity((new IntentBuilder("search/hotel")).addQueryParam("hour_room", Boolean.valueOf(hourRoom)).
                        toIntent());
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onRoomTypeChanged(boolean hourRoom1)
    {
        // Checking a radio button notifies the group's listener, so this call feeds back into
        // onCheckedChanged, which updates hourRoom and the visible fragment. A button that is
        // already checked triggers nothing.
        if (hourRoom1)
            ((RadioButton) roomTypeGroup.findViewById(R.id.hourRoom)).setChecked(true);
        else
            ((RadioButton) roomTypeGroup.findViewById(R.id.allDay)).setChecked(true);
    }
}
