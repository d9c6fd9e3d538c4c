/*
 * Provides the shared behaviour of a hotel map screen, with zoom, locate and search buttons and a
 * sliding hotel-detail panel. It embeds a HotelMarkFragment as the child map and takes that map's
 * load, move, click and marker callbacks. Subclasses supply the first query, the search, the
 * centering and the reaction to a location through four abstract hooks. The fields fromList,
 * showSearchBtn, showNumTip and zoomTag carry state between map-move callbacks to decide when the
 * search button, tip and out-of-range hint appear. Locating first gets a fix, then
 * reverse-geocodes it to pick cityId before calling the subclass.
 */
package com.sankuai.hotel.hotel;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.common.location.LocListener;
import com.sankuai.common.location.LocateHelper;
import com.sankuai.common.net.TaskListener;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.city.CityHelper;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.groupon.HotelMarkFragment;
import com.sankuai.hotel.map.BasicMarkFragment;
import com.sankuai.hotel.map.abstracts.LatLng;
import com.sankuai.hotel.map.abstracts.MtPoiItem;
import com.sankuai.hotel.map.abstracts.OnMapClickListener;
import com.sankuai.hotel.map.abstracts.OnMapLoadedListener;
import com.sankuai.hotel.map.abstracts.OnMapLongClickListener;
import com.sankuai.hotel.map.abstracts.OnMapOperateListener;
import com.sankuai.hotel.map.amap.MapBasicFragment;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.dao.HotelPoi;
import com.sankuai.meituan.model.datarequest.city.CityListRequest;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.List;

public abstract class MainBasicMapFragment extends BaseRoboFragment implements LoaderManager.LoaderCallbacks<List<HotelPoi>>, View.OnClickListener, HotelMarkFragment.OnHotelMarkClickListener, OnMapLoadedListener, OnMapOperateListener, OnMapLongClickListener, OnMapClickListener {

    /**
     * Zoom below which the map counts as too far out, so the over-range hint replaces the search
     * button. For example, zoom 13 shows over_range, while zoom 14 hides it.
     */
    private static final float MIN_ABLE_ROOM = 14;
    /**
     * Zoom level offered to subclasses as a protected constant.
     */
    protected static final float LOCATION_ROOM = 16;

    /**
     * Last map center reported by onMapOperateFinished.
     */
    protected LatLng centerPoint;

    /**
     * One-shot flag: the next finished move at an allowed zoom shows the tip view once, then
     * clears the flag.
     */
    protected boolean showNumTip;
    
    /**
     * Whether the next finished move at an allowed zoom may show the search button. It is set true
     * after a successful locate, after every allowed-zoom finish, and by onMapOperate when zoomTag
     * is pending.
     */
    protected boolean showSearchBtn;
    
    /**
     * While true, the search button stays hidden for one finished move. It is cleared at the end
     * of every onMapOperateFinished.
     */
    protected boolean fromList;

    /**
     * City picked from the last geocoded location, or the fallback id when no local city matches.
     */
    protected long cityId;

    @Inject
    private LocateHelper locateHelper;

    @Inject
    protected CityStore cityStore;

    /**
     * Cities read once in onCreate. The field stays null if that read throws, and is passed to
     * CityHelper as it stands.
     */
    private List<City> localCities;
    
    /**
     * Set when a move flagged fromList ended below MIN_ABLE_ROOM, so that zooming back into range
     * re-allows the search button.
     */
    private boolean zoomTag;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The local city list is read synchronously on create, so it is in place before any
        // address result arrives. An IOException is only printed.
        try {
            localCities = new CityListRequest(getActivity().getApplicationContext()).execute(Request.Origin.LOCAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        getSherlockActivity().setTitle(R.string.title_map);

        view.findViewById(R.id.zoomin).setOnClickListener(this);
        view.findViewById(R.id.zoom_in_up).setOnClickListener(this);
        view.findViewById(R.id.zoomout).setOnClickListener(this);
        view.findViewById(R.id.zoom_out_up).setOnClickListener(this);
        view.findViewById(R.id.mylocation).setOnClickListener(this);
        view.findViewById(R.id.mylocation_up).setOnClickListener(this);
        view.findViewById(R.id.search).setOnClickListener(this);
        // The sliding detail panel is itself clickable; onClick opens the selected hotel's info
        // from it.
        getView().findViewById(R.id.sliding).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A non-null bundle means the fragment is being restored, so the child map and the first
        // query are not set up again here.
        if (savedInstanceState == null) {
            setUpMapFragment(R.id.mapFragment);
            initQuery();
        }
    }

    /**
     * Registers this fragment for the map's operate, long-click, load and click callbacks, then
     * places the map in containerId. findMapFragment later looks it up under R.id.mapFragment.
     */
    protected void setUpMapFragment(int containerId) {
        HotelMarkFragment fragment = new HotelMarkFragment();
        fragment.setOnMapOperateListener(this);
        fragment.setOnMapLongClickListener(this);
        fragment.setOnMapLoadedListener(this);
        fragment.setOnMapClickListener(this);
        fragment.setOnMapClickListener(this);
        replaceFragment(containerId, fragment);
    }

    @Override
    public void onLongClick(LatLng point) {
    }

    /**
     * Centering waits until the map has loaded and is then left to the subclass.
     */
    @Override
    public void OnMapLoaded() {
        gotoMapCenter();
    }

    /**
     * With enable false, the locate button is disabled and the spinner replaces the icon. With
     * true, the button goes back to its idle state.
     */
    private void setLocationEnable(boolean enable) {
        View mylocationBtn;
        View locationProgress;
        View locationIcon;
        if (getView().findViewById(R.id.mylocation).getVisibility() == View.VISIBLE) {
            mylocationBtn = getView().findViewById(R.id.mylocation);
            locationProgress = getView().findViewById(R.id.locationLoading);
            locationIcon = getView().findViewById(R.id.locationIcon);
        } else {
            mylocationBtn = getView().findViewById(R.id.mylocation);
            locationProgress = getView().findViewById(R.id.locationLoading);
            locationIcon = getView().findViewById(R.id.locationIcon);
        }
        mylocationBtn.setEnabled(enable);
        locationProgress.setVisibility(enable ? View.GONE : View.VISIBLE);
        locationIcon.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    protected Fragment findMapFragment() {
        return getChildFragmentManager().findFragmentById(R.id.mapFragment);
    }

    /**
     * Disables the locate button, gets a fix from locateHelper, then reverse-geocodes it with
     * getAddress. The success and failure callbacks re-enable the button. needToLocation is passed
     * unchanged to onLocationGotListener.
     */
    protected void loadLocation(final boolean needToLocation) {
        setLocationEnable(false);
        ToastUtils.showTips(getActivity(), getString(R.string.location_loading));
        locateHelper.start(new LocListener() {

            @Override
            public void onLocationGot(final Location location) {
                // The fix is stored before geocoding, so it is kept even if the address lookup
                // fails.
                LocationStore.setLocation(location);
                locateHelper.getAddress(location, new TaskListener<String[]>() {

                    @Override
                    public void onPreExcute() {
                    }

                    @Override
                    public void onInterrupted(Exception exception) {

                    }

                    @Override
                    public void onSuccess(String[] address) throws Exception {
                        // The result can arrive after the view is destroyed or the activity
                        // detached. It is dropped then, because every later step touches the view.
                        if (getView() == null || getActivity() == null) {
                            return;
                        }
                        // CityHelper matches the address parts against localCities.
                        City city = CityHelper.LocationCityGot(address, localCities);
                        if (city != null) {
                            cityId = city.getId();
                        } else {
                            // fall back to the default city
                            cityId = 1L;
                        }

                        Fragment mapFragment = findMapFragment();
                        // Only a HotelMarkFragment can show the marker at the user's position;
                        // other map types skip this step.
                        if (mapFragment instanceof HotelMarkFragment) {
                            ((HotelMarkFragment) mapFragment)
                                    .setOtherMarkers(new LatLng(location.getLatitude(), location.getLongitude()));
                            ((HotelMarkFragment) mapFragment).showOtherMarkers();
                        }
                        // Lets the search button appear after the next move that finishes at an
                        // allowed zoom.
                        showSearchBtn = true;
                        setLocationEnable(true);
                        // The subclass hook runs last, so cityId and the position marker are
                        // already updated when it runs.
                        onLocationGotListener(location, needToLocation);
                    }

                    @Override
                    public void onFinally() {
                    }

                    @Override
                    public void onException(Exception exception) {
                        if (getView() == null || getActivity() == null) {
                            return;
                        }
                        // Re-enables the locate button so the user can retry, and shows the error
                        // text.
                        setLocationEnable(true);
                        ToastUtils.showTips(getActivity(), exception.getMessage());
                    }
                });
            }

            @Override
            public void onException(Exception exception) {
                if (getView() == null || getActivity() == null) {
                    return;
                }
                setLocationEnable(true);
                ToastUtils.showTips(getActivity(),exception.getMessage());
            }
        });
    }

    /**
     * Called after a fix has been geocoded. needToLocation is true when the user pressed a locate
     * button.
     */
    abstract protected void onLocationGotListener(Location location, boolean needToLocation);

    /**
     * Runs the first query. onActivityCreated calls it only on first creation, right after the
     * child map is set up.
     */
    abstract protected void initQuery();

    /**
     * Runs when the search button is clicked.
     */
    abstract protected void search();

    /**
     * Runs once the child map reports it has loaded.
     */
    abstract protected void gotoMapCenter();

    @Override
    public void onClick(View v) {
        // Each button exists twice: one id for the closed-panel layout and an "_up" id shown while
        // the detail panel is open. Both ids lead to the same branch.
        switch (v.getId()) {
            case R.id.search:
                EasyTracker.getTracker().sendEvent(getString(R.string.ct_map),"查看屏幕酒店点击", "", 1L);
                search();
                break;
            case R.id.mylocation:
            case R.id.mylocation_up:
                // Closes the detail panel before locating, which swaps back to the lower button
                // set.
                setDetailVisible(false);
                loadLocation(true);
                break;
            case R.id.zoomin:
            case R.id.zoom_in_up:
                // Zoom works only through MapBasicFragment. If the child is another type, the
                // click does nothing.
                Fragment mapFragment = findMapFragment();
                if (mapFragment instanceof MapBasicFragment) {
                    ((MapBasicFragment) mapFragment).zoomIn();
                }
                break;
            case R.id.zoomout:
            case R.id.zoom_out_up:
                mapFragment = findMapFragment();
                if (mapFragment instanceof MapBasicFragment) {
                    ((MapBasicFragment) mapFragment).zoomOut();
                }
                break;
            case R.id.sliding:
                EasyTracker.getTracker().sendEvent(getString(R.string.ct_map),"酒店弹出框点击", "", 1L);
                mapFragment = findMapFragment();
                // toHotelInfo acts on the hotel whose marker was last tapped.
                if (mapFragment instanceof HotelMarkFragment) {
                    ((HotelMarkFragment) mapFragment).toHotelInfo();
                }
                break;
        }
    }

    /**
     * Trace: with fromList true and zoom 12, over_range shows, search hides and zoomTag is set. A
     * later onMapOperate at zoom 15 sets showSearchBtn, so the next finish at 15 shows search,
     * since fromList is now false.
     */
    @Override
    public void onMapOperateFinished(LatLng latlng, float zoom) {
        centerPoint = latlng;
        if (zoom < MIN_ABLE_ROOM) {
            getView().findViewById(R.id.over_range).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.search).setVisibility(View.GONE);
            if(fromList){
                zoomTag = true;
            }
        } else {
            getView().findViewById(R.id.over_range).setVisibility(View.GONE);
            // The tip shows once per set of showNumTip, then the flag is cleared.
            getView().findViewById(R.id.tip).setVisibility(showNumTip ? View.VISIBLE : View.GONE);
            showNumTip = false;
            // Hidden when the move came from the list or showSearchBtn was false. Re-arming the
            // flag afterwards means the following finished move shows the button.
            getView().findViewById(R.id.search).setVisibility(fromList || !showSearchBtn ? View.GONE : View.VISIBLE);
            showSearchBtn = true;
        }
        // fromList covers a single finished move only.
        fromList = false;
    }

    @Override
    public void onMapOperate(LatLng latlng, float zoom) {
        // Runs while the map moves. Once the zoom is back in range after a from-list zoom-out, the
        // search button is allowed again and the pending flag clears.
        if (zoomTag && zoom >= MIN_ABLE_ROOM) {
            showSearchBtn = true;
            zoomTag = false;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map closes the panel and clears the marker selection.
        setDetailVisible(false);
        Fragment mapFragment = findMapFragment();
        if (mapFragment instanceof BasicMarkFragment) {
            ((BasicMarkFragment) mapFragment).clearSelected();
        }
    }

    @Override
    public void onHotelMarkClick(MtPoiItem mtPoiItem) {
        EasyTracker.getTracker().sendEvent(getString(R.string.ct_map),"酒店标签点击", "", 1L);
        // Opens the panel first (nothing happens if it is already open), then fills its fields
        // from the tapped poi.
        setDetailVisible(true);

        HotelPoi poi = mtPoiItem.getHotelPoi();

        float score = poi.getAvgScore();
        TextView hotelname = (TextView) getView().findViewById(R.id.name);
        hotelname.setText(poi.getName());

        RatingBar ratingBar = (RatingBar) getView().findViewById(R.id.rating_bar);
        ratingBar.setRating(score);
        // The numeric score shows only when it is above zero. At zero the text is hidden, while
        // the rating bar still shows zero stars.
        if (poi.getAvgScore().compareTo(0f) > 0) {
            TextView ratingText = (TextView) getView().findViewById(R.id.comment);
            ratingText.setText(String.valueOf(score));
            ratingText.setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.comment).setVisibility(View.GONE);
        }
        int markNumber = poi.getMarkNumbers();
        // Shows the rating count when positive, otherwise the no-comment string.
        if (markNumber > 0) {
            TextView comment = (TextView) getView().findViewById(R.id.comment_num);
            comment.setText(String.format("%d人评分", markNumber));
        } else {
            TextView comment = (TextView) getView().findViewById(R.id.comment_num);
            comment.setText(R.string.deal_no_comment);
        }
    }

    /**
     * Animates only on a real change of the panel's visibility, so repeated calls do not replay
     * the slide.
     */
    protected void setDetailVisible(boolean visible) {
        if (visible) {
            if (getView().findViewById(R.id.sliding).getVisibility() == View.GONE) {
                startUpAnimation();
            }
        } else {
            if (getView().findViewById(R.id.sliding).getVisibility() == View.VISIBLE) {
                startDownAnimation();
            }
        }
    }

    /**
     * Swaps in the "_up" buttons, then slides them from offset pixels below into place over 300 ms
     * while the panel slides up.
     */
    private void startUpAnimation() {
        getView().findViewById(R.id.room_layout).setVisibility(View.GONE);
        getView().findViewById(R.id.mylocation).setVisibility(View.GONE);
        getView().findViewById(R.id.mylocation_up).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.room_layout_up).setVisibility(View.VISIBLE);

        // map_location_up is the distance the buttons travel when the panel opens or closes.
        int offset = getResources().getDimensionPixelSize(R.dimen.map_location_up);

        TranslateAnimation input = new TranslateAnimation(0.0f, 0.0f, (float) offset, 0.0f);
        input.setDuration(300L);
        getView().findViewById(R.id.mylocation_up).startAnimation(input);
        getView().findViewById(R.id.room_layout_up).startAnimation(input);

        getView().findViewById(R.id.sliding).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.map_sliding_up));
        getView().findViewById(R.id.sliding).setVisibility(View.VISIBLE);
    }

    /**
     * Reverses startUpAnimation: it restores the lower buttons and slides them down from offset
     * pixels above.
     */
    private void startDownAnimation() {
        getView().findViewById(R.id.room_layout_up).setVisibility(View.GONE);
        getView().findViewById(R.id.mylocation_up).setVisibility(View.GONE);
        getView().findViewById(R.id.mylocation).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.room_layout).setVisibility(View.VISIBLE);

        int offset = getResources().getDimensionPixelSize(R.dimen.map_location_up);

        TranslateAnimation input = new TranslateAnimation(0.0f, 0.0f, (float) -offset, 0.0f);
        input.setDuration(300L);
        getView().findViewById(R.id.mylocation).startAnimation(input);
        getView().findViewById(R.id.room_layout).startAnimation(input);

        // Starts the panel's slide-down animation, then marks the panel GONE so setDetailVisible
        // sees it as closed.
        getView().findViewById(R.id.sliding).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.map_sliding_down));
        getView().findViewById(R.id.sliding).setVisibility(View.GONE);
    }
}
