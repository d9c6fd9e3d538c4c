/*
 * Shows hotel search results for a keyword as a paged list, building each request from the
 * keyword, a city id, an optional latitude/longitude position and an all-day or hourly room type.
 * The hour-room flag comes from a Query stored in the filter preferences and is shared by the
 * adapter, the request and the detail intent. Each loaded page drops hotels without a positive
 * price for that room type before the base class shows it. The pager total then either puts a tips
 * header above the list or updates the hosting SearchResultActivity's title count. With the around
 * flag set, results sort by distance and the GPS city is preferred.
 */
package com.sankuai.hotel.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.R;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.groupon.SortEnum;
import com.sankuai.hotel.hotel.BasicHotelPagedItemFragment;
import com.sankuai.hotel.hotel.HotelListAdapter;
import com.sankuai.hotel.hotel.bean.HotelWrapper;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.hotel.Query;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.AbstractHotelListRequest;
import com.sankuai.model.hotel.request.HotelSearchRequest;
import com.sankuai.model.hotel.request.RoomTimeType;
import com.sankuai.model.pager.ExtrasOperate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchHotelResultFragment extends BasicHotelPagedItemFragment {
    private static String KEY = "q";
    private static String ARG_IS_AROUND = "is_around";

    /**
     * Empty container added as a list header in onViewCreated; showHeaderTips fills it, so that
     * method must not run before the view is created.
     */
    private FrameLayout headerView;

    @Inject
    private LayoutInflater inflater;
    @Inject
    private CityStore cityStore;
    @Inject
    @Named("filter")
    private SharedPreferences pres;

    private String key;
    private boolean isAround;
    private Query query;
    /**
     * True only when a stored Query says hour room; it picks hourly prices in the filter, the
     * request's room time type and the detail intent's time_type.
     */
    private boolean isHourRoom;

    public static SearchHotelResultFragment newInstance(String key, boolean isAround) {
        SearchHotelResultFragment fragment = new SearchHotelResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        bundle.putBoolean(ARG_IS_AROUND, isAround);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            key = getArguments().getString(KEY);
            isAround = getArguments().getBoolean(ARG_IS_AROUND);
        }
        // The Query is read only when the key exists; otherwise query stays null and isHourRoom
        // falls back to false.
        if (pres.contains("query_key1")) {
            String result = pres.getString("query_key1", "");
            query = Query.deSerialization(result);
        }
        isHourRoom = query == null ? false : query.isHourRoom();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = new FrameLayout(getActivity());
        getListView().addHeaderView(headerView);
        getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
    }

    private String getSort() {
        // Around searches sort by distance; keyword searches use the query sort.
        return isAround ? SortEnum.DISTANCE.getKey() : SortEnum.QUERY.getKey();
    }

    private View createHeaderTipsView() {
        View view = inflater.inflate(R.layout.layout_search_header_tips, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.text1);
        tvTitle.setText(R.string.search_empty_msg);
        TextView tvTitle2 = (TextView) view.findViewById(R.id.text2);
        tvTitle2.setText(R.string.search_empty_msg2);
        return view;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new HotelListAdapter(getActivity(), isAround, imagePool, isHourRoom);
    }

    public void showHeaderTips() {
        // Clearing first keeps repeated calls from stacking several tips views in the header.
        headerView.removeAllViews();
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fp.gravity = Gravity.CENTER_HORIZONTAL;
        headerView.addView(createHeaderTipsView(), fp);
    }

    @Override
    protected AbstractHotelListRequest createListRequest() {
        HotelSearchRequest mRequest = new HotelSearchRequest(getCityId(), key);
        // The position string is empty unless this is an around search with a valid location.
        return mRequest.setFilter(4).setPosition(getPosition())
            .setRoomTimeType(isHourRoom ? RoomTimeType.HOUR : RoomTimeType.ALLDAY).sortBy(getSort());
    }

    @Override
    public void onLoadFinished(Loader<List<Hotel>> loader, List<Hotel> hotels) {
        // Hotels whose price for the active room type is zero or negative are collected and then
        // removed in one pass; with hour rooms, a hotel with showHourPrice 0 is dropped even if
        // its all-day price is positive.
        List<Hotel> tmpHotels = new ArrayList<Hotel>();
        for (Hotel hotel : hotels) {
        	if(isHourRoom){
        		if (hotel.getShowHourPrice() <= 0) {
                    tmpHotels.add(hotel);
                }
        	}else{
           	 if (hotel.getShowPrice() <= 0) {
                    tmpHotels.add(hotel);
                }
        	}
        }
        hotels.removeAll(tmpHotels);
        super.onLoadFinished(loader, hotels);
        // The total is checked only when the filtered page still has hotels: a total of 0 shows
        // the tips header, and any other total goes to the title, which requires the host to be a
        // SearchResultActivity.
        if (pager instanceof ExtrasOperate) {
            long newCount = ((ExtrasOperate) pager).getTotal();
            if (!CollectionUtils.isEmpty(hotels)) {
                if (newCount == 0) {
                    showHeaderTips();
                } else {
                    ((SearchResultActivity) getActivity()).updateCount(newCount);
                }
            }
        }
    }

    private String getPosition() {
        String position = "";
        if (isAround && LocationStore.isLocationValid()) {
            Location location = LocationStore.getLocation();
            // Locale.US keeps a dot as the decimal separator, and %f gives six decimals, so
            // latitude 39.9 and longitude 116.4 become 39.900000,116.400000.
            position = String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude());
        }
        return position;
    }

    private long getCityId() {
        // Stays -1 when no usable city is known. Around searches prefer the GPS city and fall back
        // to the selected city; other searches use only the selected city.
        long cityId = -1;
        City gpsCity = cityStore.getGpsCity();
        City city = cityStore.getCity();
        if (isAround) {
            if (gpsCity == null) {
                if (city != null) {
                    cityId = city.getId();
                }
            } else {
                cityId = gpsCity.getId();
            }
        } else {
            if (city != null) {
                cityId = city.getId();
            }
        }
        return cityId;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.search_empty_msg);
    }

    @Override
    protected String getProgressText() {
        // Progress text and loading text both format the search key into the same string resource.
        return getString(R.string.search_lading, key);
    }

    @Override
    protected String getLoadingMessage() {
        return getString(R.string.search_lading, key);
    }
    

	@Override
	protected void onItemClick(ListView l, View v, int position, long id) {
		super.onItemClick(l, v, position, id);
       startDetailActivity(position);
       //统计
       EasyTracker.getTracker().sendEvent(getString(R.string.ct_search), getString(R.string.act_hotel), "",1L);   
	}
	
	protected void startDetailActivity(int position) {
	    // The adapter item at the clicked position is cast to HotelWrapper, and nothing starts
	    // when it or its hotel is null.
	    HotelWrapper hotel= (HotelWrapper)getListAdapter().getItem(position);
	    if(hotel!=null&&hotel.getHotel()!=null){
		    // The detail intent carries the same room time type used for this search, plus the
		    // hotel id.
		    Intent intent=new HotelUri.Builder("hotel")
            .add("time_type",isHourRoom?RoomTimeType.HOUR:RoomTimeType.ALLDAY)
            .appendId(hotel.getHotel().getId()).toIntent();		    	    
		    startActivity(intent);
	    }
	}


}
