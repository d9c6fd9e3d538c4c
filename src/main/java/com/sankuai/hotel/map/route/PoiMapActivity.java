/*
 * Shows one destination on a map, then tries to add the user's position next to it. onCreate reads
 * the destination's name and coordinates from the intent and attaches a PoiFragment whose map-load
 * callback is this activity. Once the map loads, OnMapLoaded shows a loading view and starts
 * locating. Either location callback hides that view and passes the marker list to the fragment:
 * the destination and current position on success, or only the destination on failure. The "go"
 * action opens RouteListActivity with the same destination. The locating flag is shared with
 * onStop and onRestart so that a stopped lookup starts again.
 */
package com.sankuai.hotel.map.route;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.inject.Inject;
import com.sankuai.common.location.LocListener;
import com.sankuai.common.location.LocateHelper;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.map.RouteListActivity;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.hotel.map.abstracts.OnMapLoadedListener;

import java.util.ArrayList;
import java.util.List;

public class PoiMapActivity extends ActionBarActivity implements OnMapLoadedListener {
    @Inject
    private LocateHelper locateHelper;
    private double lat;
    private double lng;
    private String name;
    /**
     * Set to true while a location request is pending and to false in either callback; onRestart
     * reads it.
     */
    private boolean locating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnable(true);
        name = getIntent().getStringExtra("name");
        // A missing extra gives 0, so the destination would be placed at latitude 0, longitude 0.
        lat = getIntent().getDoubleExtra("lat", 0d);
        lng = getIntent().getDoubleExtra("lng", 0d);
        setTitle(name);
        setContentView(R.layout.activity_route_map);
        displayTextAction();
        // Attaches the fragment only on a fresh start, so a recreated activity does not add a
        // second fragment over the one the fragment manager restores.
        if (savedInstanceState == null) {
            PoiFragment fragment = new PoiFragment();
            fragment.setOnMapLoadedListener(this);
            replaceFragment(R.id.mapFragment, fragment);
        }

    }

    private void displayTextAction() {
        // Forwards this screen's destination unchanged, so the route list plans toward the same
        // point shown on the map.
        addAction(getString(R.string.menu_go), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PoiMapActivity.this, RouteListActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnMapLoaded() {
        // Built once per call and declared final, so both location callbacks can use the same
        // destination item.
        final MtPoiItem merchant = new MtPoiItem();
        merchant.setLat(lat);
        merchant.setLng(lng);
        merchant.setType(PoiFragment.POI_TITLE);
        merchant.setTitle(name);
        findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        locating = true;
        locateHelper.start(new LocListener() {

            @Override
            public void onLocationGot(Location location) {
                locating = false;
                findViewById(R.id.loading_layout).setVisibility(View.GONE);
                // Saves the new fix in LocationStore before the markers are built.
                LocationStore.setLocation(location);
                // Puts the destination first and the current position second; the LOCATE_TITLE
                // type makes PoiFragment draw the location icon.
                List<MtPoiItem> list = new ArrayList<MtPoiItem>();
                list.add(merchant);
                MtPoiItem locate = new MtPoiItem();
                locate.setLat(location.getLatitude());
                locate.setLng(location.getLongitude());
                locate.setType(PoiFragment.LOCATE_TITLE);
                locate.setTitle("当前位置");
                list.add(locate);
                // Looks up the fragment by container id instead of keeping a field, so the
                // instance found is the one attached now; instanceof also rejects a null result.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mapFragment);
                if (fragment instanceof PoiFragment) {
                    PoiFragment poiFragment = (PoiFragment) fragment;
                    poiFragment.showMarker(list);
                }
            }

            @Override
            public void onException(Exception exception) {
                // Clears the flag so that onRestart does not retry after a failure that has
                // already been reported.
                locating = false;
                ToastUtils.showTips(PoiMapActivity.this, "定位失败");
                findViewById(R.id.loading_layout).setVisibility(View.GONE);
                // On failure only the destination marker is shown.
                List<MtPoiItem> list = new ArrayList<MtPoiItem>();
                list.add(merchant);
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mapFragment);
                if (fragment instanceof PoiFragment) {
                    PoiFragment poiFragment = (PoiFragment) fragment;
                    poiFragment.showMarker(list);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locateHelper != null) {
            // Stops location updates while the activity is not visible; locating stays true, so
            // onRestart can start the lookup again.
            locateHelper.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes locating if it was stopped before a result arrived.
        if (locating) {
            OnMapLoaded();
        }
    }

}
