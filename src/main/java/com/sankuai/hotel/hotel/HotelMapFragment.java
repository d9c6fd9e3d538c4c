/*
 * Shows hotels on a map, either from a fixed list passed in as JSON or by fetching hotels around
 * the current map centre. onCreate reads the arguments, and gotoMapCenter then either shows the
 * fixed list as markers or centres the map on the device location or the selected city. search()
 * writes the map centre and visible range into the shared query and restarts the loader.
 * onLoadFinished turns the results into at most 25 price markers with a count tip, or switches the
 * search button to a retry state on error. The query and cityId fields are shared state, written
 * by initQuery, onLocationGotListener, search and notifyDataSetChanged, and read when the loader
 * runs its request.
 */
package com.sankuai.hotel.hotel;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.groupon.HotelMarkFragment;
import com.sankuai.hotel.map.BasicMarkFragment;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MapOperate;
import com.sankuai.hotel.map.abstracts.MarkerShow;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.hotel.map.amap.MapBasicFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.dao.HotelPoi;
import com.sankuai.meituan.model.datarequest.hotel.HotelPoiListRequest;
import com.sankuai.meituan.model.datarequest.hotel.Query;
import com.sankuai.model.Request;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HotelMapFragment extends MainBasicMapFragment {

    private static final String ARG_HOUR_ROOM = "hourroom";
    private static final String ARG_AROUND = "around";
    /**
     * Despite its name, this key carries the JSON array of hotels, not a coordinate.
     */
    private static final String ARG_Lat_Lng = "lat_lng";
    private static final int LOAD_HOTEL_LIST = 0;
    /**
     * The one query reused by every load, so values set earlier (sort, hour room, latlng, range)
     * carry over into later requests unless overwritten.
     */
    private final Query query = new Query();
    private boolean isHourRoom;
    /**
     * Defaults to true when the argument is absent, so the map starts in around-me mode.
     */
    private boolean isAround = true;
    /**
     * The preset hotel list; when it is null or empty, gotoMapCenter leaves the markers to the
     * loader.
     */
    private ArrayList<HotelPoi> hotels;

    public static HotelMapFragment newInstance(boolean isHourRoom, String hotels, boolean isAround) {
        final Bundle args = new Bundle();
        args.putBoolean(ARG_HOUR_ROOM, isHourRoom);
        args.putBoolean(ARG_AROUND, isAround);
        args.putString(ARG_Lat_Lng, hotels);
        final HotelMapFragment fragment = new HotelMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_HOUR_ROOM)) {
                isHourRoom = getArguments().getBoolean(ARG_HOUR_ROOM);
            }
            if (getArguments().containsKey(ARG_AROUND)) {
                isAround = getArguments().getBoolean(ARG_AROUND);
            }

            if (getArguments().containsKey(ARG_Lat_Lng)) {
                String hotels = getArguments().getString(ARG_Lat_Lng);
                Type type = new TypeToken<ArrayList<HotelPoi>>() {
                }.getType();
                // A missing or "null" string gives a null list, which gotoMapCenter treats as
                // empty.
                this.hotels = gson.fromJson(hotels, type);
            }
        }
    }

    @Override
    protected void gotoMapCenter() {
        final Fragment fragment = findMapFragment();
        if (CollectionUtils.isEmpty(hotels)) {
            // With no preset hotels, around mode asks for a location fix, and otherwise the map
            // jumps to the selected city's coordinates at zoom 12.
            if (isAround) {
                loadLocation(true);
            } else if (fragment instanceof MapBasicFragment) {
                City city = cityStore.getCity();
                ((MapBasicFragment) fragment)
                        .moveTo(new LatLng(city.getLat().doubleValue(), city.getLng().doubleValue()), 12.0F);
            }
        } else {
            if (isAround) {
                loadLocation(false);
            }
            if (fragment instanceof MarkerShow) {
                // Preset markers come from the caller, not from a search, so the count tip is
                // suppressed and fromList is set before showing them.
                showNumTip = false;
                fromList = true;
                ((MarkerShow) fragment).showMarker(convertToPoi(hotels));
            }
        }
    }

    private List<MtPoiItem> convertToPoi(List<HotelPoi> data) {
        List<MtPoiItem> pois = new ArrayList<MtPoiItem>();
        for (HotelPoi poi : data) {
            MtPoiItem item = new MtPoiItem();
            item.setId(poi.getId());
            item.setLat(poi.getLat());
            item.setLng(poi.getLng());
            float price = poi.getLowestPrice();
            // The cast truncates toward zero: 199.9 shows "199", while 0.6 becomes 0 and gets the
            // no-price title instead.
            int showPrice = (int) (price);
            if (showPrice <= 0) {
                item.setTitle("暂无价格");
            } else {
                item.setTitle(String.valueOf(showPrice));
            }
            item.setHourRoom(isHourRoom);
            item.setHotelPoi(poi);
            pois.add(item);
        }
        return pois;
    }

    @Override
    protected void initQuery() {
        query.setSort(Query.Sort.smart);
        if (isAround) {
            // The latlng is only written when a valid fix exists; otherwise any earlier value
            // stays in the query.
            if (LocationStore.isLocationValid()) {
                Location location = LocationStore.getLocation();
                query.setLatlng(location.getLatitude() + "," + location.getLongitude());
            }
            // Around mode searches the GPS city; if none is known, cityId keeps its previous
            // value.
            if (cityStore.getGpsCity() != null) {
                cityId = cityStore.getGpsCity().getId();
            }
        } else {
            cityId = cityStore.getCity().getId();
        }
        query.setHourRoom(isHourRoom);
    }

    @Override
    protected void onLocationGotListener(Location location, boolean needToLocation) {
        // Every fix updates the query, but the map only moves, at zoom 16, when needToLocation is
        // set.
        query.setLatlng(location.getLatitude() + "," + location.getLongitude());
        final Fragment fragment = findMapFragment();
        if (needToLocation && fragment instanceof MapOperate) {
            ((MapOperate) fragment).moveTo(new LatLng(location.getLatitude(), location.getLongitude()),
                    16.0F);
        }

    }

    private float getRange() {
        final Fragment fragment = findMapFragment();
        // A 3000 fallback is used when the map fragment cannot report its visible range; search
        // turns this number into a Query.Range through its string form.
        float range = 3000.0F;
        if (fragment instanceof MapBasicFragment) {
            range = ((MapBasicFragment) fragment).getRange();
        }
        return range;
    }

    @Override
    public Loader<List<HotelPoi>> onCreateLoader(int id, Bundle arg1) {
        // Old markers are cleared and the loading overlay shown before the request starts; cityId
        // and query are read inside doLoadData, so they hold their values at load time.
        clearMarker();
        getView().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        showNumTip = false;
        return new AbstractModelLoader<List<HotelPoi>>(getActivity()) {

            @Override
            protected List<HotelPoi> doLoadData() throws IOException {
                HotelPoiListRequest request = new HotelPoiListRequest(cityId, query);
                return request.execute(Request.Origin.UNSPECIFIED);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<HotelPoi>> arg0, List<HotelPoi> arg1) {
        Exception e = getException(arg0);
        getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
        if (e == null) {
            // A successful load restores the normal search button style even when no hotels came
            // back.
            setSearchBtn(true);
            if (!CollectionUtils.isEmpty(arg1)) {
                showNumTip = true;
                showSearchBtn = false;
                List<MtPoiItem> mtPois = convertToPoi(arg1);
                TextView tip = (TextView) getView().findViewById(R.id.tip);
                // For example, 40 results show the "too many hotels" tip and only the first 25
                // markers, while 12 results show "12 hotels in range".
                int size = mtPois.size();
                // show at most 25 markers
                if (size > 25) {
                    tip.setText("当前范围内酒店过多，仅展示部分酒店");
                    mtPois = mtPois.subList(0, 25);
                } else {
                    tip.setText(String.format("当前范围内共%d家酒店", size));
                }
                final Fragment fragment = findMapFragment();
                if (fragment instanceof MarkerShow) {
                    ((MarkerShow) fragment).showMarker(mtPois);
                }
            } else {
                ToastUtils.showTips(getActivity(), getString(R.string.map_around_none));
            }
        } else {
            // On failure the button turns into a red retry button and is forced visible.
            setSearchBtn(false);
        }

    }

    /**
     * Only the failure branch changes visibility, so on success the button keeps whatever
     * visibility it already had.
     */
    private void setSearchBtn(boolean isSuccess) {
        final View layout = getView().findViewById(R.id.search);
        TextView textView = (TextView) getView().findViewById(R.id.text_search);
        ImageView icon = (ImageView) getView().findViewById(R.id.ic_search);
        if (isSuccess) {
            textView.setText(R.string.map_text_search);
            layout.setBackgroundResource(R.drawable.bg_map_balck_search);
            icon.setImageResource(R.drawable.ic_titlebar_top_search);
        } else {
            textView.setText(R.string.map_text_retry);
            layout.setBackgroundResource(R.drawable.bg_map_red_search);
            icon.setImageResource(R.drawable.ic_titlebar_top_refresh);
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<HotelPoi>> arg0) {
        arg0.reset();
    }

    /**
     * Destroying first makes initLoader build a new loader that uses the current query; initLoader
     * on an existing id would reuse it and redeliver the old result.
     */
    private void restartLoader() {
        Loader<Object> hotelLoader = getLoaderManager().getLoader(LOAD_HOTEL_LIST);
        if (hotelLoader != null) {
            getLoaderManager().destroyLoader(LOAD_HOTEL_LIST);
        }
        getLoaderManager().initLoader(LOAD_HOTEL_LIST, null, this);
    }

    private void clearMarker() {
        Fragment fragment = findMapFragment();
        if (fragment instanceof HotelMarkFragment) {
            ((HotelMarkFragment) fragment).clearPoiMarker();
        }
    }

    /**
     * Replaces the preset list and hour-room flag, hides the tip, range and search overlays, and
     * re-runs the centring logic with the new data.
     */
    public void notifyDataSetChanged(boolean isHourRoom, String hotels) {
        this.isHourRoom = isHourRoom;
        query.setHourRoom(isHourRoom);
        Type type = new TypeToken<ArrayList<HotelPoi>>() {
        }.getType();
        this.hotels = gson.fromJson(hotels, type);
        setDetailVisible(false);
        getView().findViewById(R.id.over_range).setVisibility(View.GONE);
        getView().findViewById(R.id.tip).setVisibility(View.GONE);
        getView().findViewById(R.id.search).setVisibility(View.GONE);
        gotoMapCenter();
    }

    /**
     * Removes the map markers and drops any running or finished hotel loader.
     */
    public void clear() {
        final Fragment fragment = findMapFragment();
        if (fragment instanceof MapBasicFragment) {
            ((BasicMarkFragment) fragment).clear();
        }
        Loader<Object> hotelLoader = getLoaderManager().getLoader(LOAD_HOTEL_LIST);
        if (hotelLoader != null) {
            getLoaderManager().destroyLoader(LOAD_HOTEL_LIST);
        }
    }

    @Override
    protected void search() {
        showNumTip = false;
        // A search always uses the map's centre point and current visible range, not the device
        // location.
        query.setLatlng(centerPoint.getLatitude() + "," + centerPoint.getLongitude());
        query.setRange(Query.Range.instanceFromString(String.valueOf(getRange())));
        getView().findViewById(R.id.search).setVisibility(View.GONE);
        setDetailVisible(false);
        restartLoader();
    }
}
