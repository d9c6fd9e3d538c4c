/*
 * Lets the user pick a location filter for a hotel query and returns the updated Query as the
 * activity result. onCreate restores the Query from the launch intent or saved state and starts
 * one loader whose combined request fetches areas, subway lines and per-item hotel counts.
 * onLoadFinished feeds these into the injected adapters, and showLayout then builds the left-hand
 * category list from whichever adapters hold data. Clicking a category swaps in a selector
 * fragment, which reports picks back through onGroupSelected, onChildSelected or
 * onLandMarkSelected. Each of those ends in setResultIntent, which writes the choice into the
 * shared query, sets RESULT_OK and finishes.
 */
package com.sankuai.hotel.area;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.BaseListAdapter;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.common.utils.AnalyseUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.Consts;
import com.sankuai.meituan.model.datarequest.area.Area;
import com.sankuai.meituan.model.datarequest.area.AreaListRequest;
import com.sankuai.meituan.model.datarequest.area.AreaSubwayCountRequest;
import com.sankuai.meituan.model.datarequest.area.AreaSubwayHotelPoiCountRequest;
import com.sankuai.meituan.model.datarequest.area.SubwayLine;
import com.sankuai.meituan.model.datarequest.area.SubwayStation;
import com.sankuai.meituan.model.datarequest.hotel.FilterValue;
import com.sankuai.meituan.model.datarequest.hotel.Query;
import com.sankuai.meituan.model.datarequest.subway.SubwayRequest;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the category list's click listener, the loader callback, and the listener for both
 * expandable dialogs and the landmark fragments, so every selection path ends in this class.
 */
public class HotelLandMarkSelectorActivity extends ActionBarActivity implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Object>, ExpandableSelectorDialogFragment.ItemSelectedListener,
        OnLankMarksSelectorListener {
    /**
     * The Query travels under this key both in the launch intent and in the result intent.
     */
    public static final String KEY_QUERY = "query";

    /**
     * Result extra that is true only when onLandMarkSelected handles a whole-area entry that is
     * not a hotel landmark.
     */
    public static final String ACTIVITY_RESULT_IS_FROM_HOTEL_WHOLE_AREA = "is_from_hotel_whole_area";

    /**
     * Categories for the left list, filled and sorted by initTab once data has loaded.
     */
    private List<HotelAreaFilter> filterList = new ArrayList<HotelAreaFilter>();

    public static String ARG_AREA_ID = "area_id";
    /**
     * Negative codes are set as Area types by this class so onLandMarkSelected can tell which tab
     * an area came from; they never collide with the positive landmark types below.
     */
    public static final int TYPE_NEAR = -99;
    public static final int TYPE_HOT_AREA = -98;
    public static final int TYPE_ALL_WHOLE_AREA = -96;

    public static final int TYPE_NO_LIMIT = -97;

    public static String ARG_AREA_TYPE = "area_type";

    // Landmark types of the hotel areas
    public static final int TYPE_COLLEGE = 1;
    public static final int TYPE_TRAIN_STATION = 2;
    public static final int TYPE_MECCA = 3;
    public static final int TYPE_AIRPORT = 4;
    public static final int TYPE_HOSPTAL = 5;
    public static final int TYPE_MALL = 6;
    public static final int TYPE_TEST_SITES = 7;
    public static final int TYPE_DISCARD = 100;

    public static String ARG_FROM_MAIN = "from_main";

    /**
     * The Query must not be null, because onCreate calls isHourRoom on it directly.
     */
    public static Intent genIntent(Context context, Query query, boolean fromMain) {
        Intent intent = new Intent(context, HotelLandMarkSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_QUERY, query);
        bundle.putBoolean(ARG_FROM_MAIN, fromMain);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Fragments are tagged by filter value, e.g. value 2 gives "AreaFragment_2", so changeFragment
     * can find an existing fragment instead of adding a second one.
     */
    private static final String FRAGMENT_TAG_PREFIX = "AreaFragment_";

    /**
     * Filter whose fragment is currently shown, so the next switch knows which one to detach.
     */
    private HotelAreaFilter oldFilter = null;

    @Inject
    @Named("status")
    private SharedPreferences statusPreferences;

    private ListView fatherList;
    private FragmentStatePagerAdapter adapter;
    private ProgressBar progressBar;
    private TextView textView;
    private FrameLayout positionSelectFrame;
    private Query query;
    public static final String STATE_QUERY = "query";
    public static final String STATE_POI_ACCOMMODATTION_TYPE = "poiAccommodationType";
    public static final String STATE_AREA_GROUP_ID = "areaGroupId";
    public static final String STATE_CURRENT_PAGEITEM = "page_item";
    private int poiAccommodationType;
    /**
     * -10 is the sentinel for "no group selected"; getBundle checks it to decide how to locate the
     * checked position.
     */
    private long areaGroupId = -10;
    /**
     * Restored from saved state; a value above zero overrides only which row initTab checks.
     */
    private int curItemPosition = 0;

    private boolean fromMain;

    /**
     * Analytics category, chosen once in onCreate from fromMain.
     */
    private String mgeCidText;

    @Inject
    private CityStore cityStore;

    @Inject
    private SubwayAdapter subwayAdapter;

    @Inject
    @Named("transport")
    private TransportAdapter hotelTransportAdapter;

    @Inject
    @Named("mecca")
    private LandMarkSelectorAdapter meccaAdapter;

    @Inject
    @Named("college")
    private LandMarkSelectorAdapter collegeAdapter;

    @Inject
    @Named("hotel")
    private AreaAdapter areaAdapter;

    @Inject
    @Named("area_whole")
    private LandMarkSelectorAdapter areaWholeAdapter;

    @Inject
    @Named("hot_area")
    private HotAreaAdapter hotAreaAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lankmark_selector);
        setHomeAsUpEnable(true);
        setTitle(getString(R.string.place_range_filter));
        // On first launch the Query arrives serialized from genIntent; after recreation it comes
        // back as the GSON JSON written in onSaveInstanceState.
        if (null == savedInstanceState) {
            Bundle args = getIntent().getExtras();
            query = (Query) args.getSerializable(KEY_QUERY);
            // Hour-room queries use accommodation type 2, others 1; the value is sent with the
            // count request.
            poiAccommodationType = query.isHourRoom() ? 2 : 1;
            fromMain = args.getBoolean(ARG_FROM_MAIN, false);
        } else {
            query = Consts.GSON.fromJson(savedInstanceState.getString(STATE_QUERY), Query.class);
            poiAccommodationType = savedInstanceState.getInt(STATE_POI_ACCOMMODATTION_TYPE, 1);
            curItemPosition = savedInstanceState.getInt(STATE_CURRENT_PAGEITEM, 0);
            fromMain = savedInstanceState.getBoolean(ARG_FROM_MAIN, false);
        }
        mgeCidText = getString(fromMain ? R.string.cid_main_landmark : R.string.cid_poi_list_landmark);

        // Read from the query on both paths, so the query's group id is what ends up here.
        areaGroupId = query.getAreaGroupId();

        textView = (TextView) findViewById(R.id.text);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        fatherList = (ListView) findViewById(R.id.father_list);
        fatherList.setOnItemClickListener(this);
        positionSelectFrame = (FrameLayout) findViewById(R.id.position_select_frame);

        // Loader id 0; onCreateLoader builds the combined request when the loader is first
        // created.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored as a JSON string, which the restore path parses back with the same GSON instance.
        bundle.putString(STATE_QUERY, Consts.GSON.toJson(query));
        bundle.putInt(STATE_POI_ACCOMMODATTION_TYPE, poiAccommodationType);
        bundle.putLong(STATE_AREA_GROUP_ID, areaGroupId);
        bundle.putBoolean(ARG_FROM_MAIN, fromMain);
    }

    @Override
    public void onGroupSelected(ExpandableSelectorDialogFragment fragment, Object group) {
        if (fragment instanceof AreaSelectorDialogFragment) {
            Area area = (Area) group;
            areaGroupId = -10;
            setResultIntent(area.getId(), -1, -1L, 2, null, area.getName());
        }
        if (fragment instanceof SubwaySelectorDialogFragment) {
            SubwayLine subwayLine = (SubwayLine) group;
            setResultIntent(-1, subwayLine.getLineId(), -1L, subwayLine.getLineId() == -1L ? 2 : 4, null, subwayLine.getName());
        }

    }

    @Override
    public void onChildSelected(ExpandableSelectorDialogFragment fragment, Object group, Object child) {
        if (fragment instanceof AreaSelectorDialogFragment) {
            Area groupArea = (Area) group;
            Area childArea = (Area) child;
            // Child id -1 clears both the area and the group, and the result is named with the
            // whole-city string.
            if (childArea.getId() == -1L) {
                areaGroupId = -10;
                setResultIntent(-1L, -1, -1L, 2, null, getString(R.string.whole_city));
            } else {
                // The group is kept so getBundle can re-locate this child later through
                // getPosition(areaGroupId, area).
                areaGroupId = groupArea.getId();
                // When the child id equals the group id the group's name is used instead of the
                // child's.
                setResultIntent(childArea.getId(), -1, -1L, 2, null, groupArea.getId() == childArea.getId() ? groupArea.getName() : childArea.getName());
            }
        }
        if (fragment instanceof SubwaySelectorDialogFragment) {
            // Subway children may be stations or lines; a line in child position is handled like a
            // line pick but always with type 4.
            if (child instanceof SubwayStation) {
                SubwayStation subwayStation = (SubwayStation) child;
                setResultIntent(-1, -1, subwayStation.getId(), 4, null, subwayStation.getName());
            } else {
                SubwayLine subwayLine = (SubwayLine) child;
                setResultIntent(-1, subwayLine.getLineId(), -1L, 4, null, subwayLine.getName());
            }
        }
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        if (query == null) {
            return null;
        }
        textView.setText(getString(R.string.loading));
        // Count maps are cleared first so adapters show no stale counts while the new request
        // runs.
        areaAdapter.setCountMap(null);
        subwayAdapter.setSubwayLineCountMap(null);
        subwayAdapter.setSubwayStationCountMap(null);
        subwayAdapter.setWholeCityCount(null);

        List<Request> requests = new ArrayList<Request>();
        AreaListRequest areaRequest = new AreaListRequest(getCityId(), false, true, false, true);
        SubwayRequest subwayRequest = new SubwayRequest(getCityId());

        // 20 is the category used when the query's filter has no cateId value; otherwise the first
        // value's key is parsed as a long, which throws NumberFormatException for a non-numeric
        // key.
        long cateId = 20L;
        if (query.getFilter() != null) {
            List<FilterValue> fvList = query.getFilter().getValuesBySelectKey("cateId");
            if (!CollectionUtils.isEmpty(fvList)) {
                cateId = Long.valueOf(fvList.get(0).getKey());
            }
        }

        // Bundling the three requests lets one loader deliver them; the result is a map keyed by
        // each request.
        requests.add(areaRequest);
        requests.add(subwayRequest);
        Request<Map<String, Map<Long, Integer>>> countRequest = new AreaSubwayHotelPoiCountRequest(getCityId(), cateId, poiAccommodationType);
        requests.add(countRequest);
        ComboRequest comboRequest = new ComboRequest(requests);
        return new RequestLoader<Object>(this, (Request) comboRequest, Request.Origin.UNSPECIFIED, getPageTrack());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader<Object> loader, Object result) {
        // Each result entry is handled by the type of its request key. Entries whose value is null
        // or an Exception are skipped, so one failed request still lets the others fill their
        // adapters. showLayout runs even when the whole load failed.
        progressBar.setVisibility(View.GONE);
        RequestLoader<Object> ld = (RequestLoader<Object>) loader;
        if (ld.getException() == null && result != null) {
            Iterator<Map.Entry<Request, Object>> it = ((Map<Request, Object>) result).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Request, Object> entry = it.next();
                if (entry.getKey() instanceof AreaListRequest && !(entry.getValue() instanceof Exception) && null != entry.getValue()) {
                    List<Area> areaList = ((List<Area>) entry.getValue());
                    dealWithAreas(areaList);
                }
                if (entry.getKey() instanceof SubwayRequest && !(entry.getValue() instanceof Exception) && null != entry.getValue()) {
                    subwayAdapter.setSubwayLines(((List<SubwayLine>) entry.getValue()));
                    subwayAdapter.notifyChange();
                }
                if (entry.getKey() instanceof AreaSubwayCountRequest && !(entry.getValue() instanceof Exception) && null != entry.getValue()) {
                    Map<String, Map<Long, Integer>> countMap = (Map<String, Map<Long, Integer>>) entry.getValue();
                    // The "area" map also carries the whole-city total under key -1, which becomes
                    // 0 when the map or key is absent.
                    Map<Long, Integer> areaCountMap = countMap.get("area");
                    areaAdapter.setCountMap(areaCountMap);
                    areaAdapter.notifyChange();

                    subwayAdapter.setWholeCityCount(areaCountMap != null && areaCountMap.containsKey(-1L) ? areaCountMap.get(-1L) : 0);
                    // The other count maps are read by fixed keys; a missing key hands null to the
                    // adapter.
                    subwayAdapter.setSubwayLineCountMap(countMap.get("subwayLine"));
                    subwayAdapter.setSubwayStationCountMap(countMap.get("subwayStation"));
                    subwayAdapter.notifyChange();

                    meccaAdapter.setCountMap(countMap.get("scenicSpot"));
                    meccaAdapter.notifyDataSetChanged();

                    collegeAdapter.setCountMap(countMap.get("college"));
                    collegeAdapter.notifyDataSetChanged();

                    hotelTransportAdapter.setCountMap(countMap.get("airportRailway"));
                    hotelTransportAdapter.notifyDataSetChanged();
                }
            }
        }
        showLayout();
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    private void showLayout() {
        // show is true when the area adapter has no groups; then only the no-area message is shown
        // and no tabs are built.
        boolean show = areaAdapter.getGroupListAdapter() != null && areaAdapter.getGroupListAdapter().getCount() > 0 ? false : true;

        if (show) {
            textView.setText(getString(R.string.this_city_has_no_hotel_area));
        } else {
            textView.setVisibility(View.GONE);
            findViewById(R.id.fragment_layout).setVisibility(View.VISIBLE);
            initTab();
        }
    }

    private void initTab() {
        // A tab is added only when its data exists: NEAR when cityStore reports the same city, HOT
        // when its adapter has more than one item, the rest when non-empty. AREA and NOLIMIT are
        // always added.
        if (cityStore.isCitySame()) {
            filterList.add(HotelAreaFilter.NEAR);
        }
        if (hotAreaAdapter.getCount() > 1) {
            filterList.add(HotelAreaFilter.HOT);
        }
        filterList.add(HotelAreaFilter.AREA);
        if (subwayAdapter.hasSubway()) {
            filterList.add(HotelAreaFilter.SUBWAY);
        }
        if (hotelTransportAdapter.getCount() > 0) {
            filterList.add(HotelAreaFilter.TRANSPORT);
        }
        if (collegeAdapter.getCount() > 0) {
            filterList.add(HotelAreaFilter.COLLEGE);
        }
        if (meccaAdapter.getCount() > 0) {
            filterList.add(HotelAreaFilter.MECCA);
        }

        filterList.add(HotelAreaFilter.NOLIMIT);

        // The final order follows getValue, not the order in which tabs were added.
        sortFilterList(filterList);

        fatherList.setAdapter(new AreaClassifyAdapter(this, filterList));
        // The tab matching the query's area type is opened; a type with no tab in the list falls
        // back to the first tab.
        int selectFromOut = filterList.indexOf(HotelAreaFilter.fromValue(query.getAreaType()));
        if (selectFromOut == -1) {
            selectFromOut = 0;
        }
        HotelAreaFilter selectedFilter = filterList.get(selectFromOut);
        // selectedFilter was already taken, so the saved position changes only the checked row,
        // not which fragment is shown.
        if (curItemPosition > 0) {
            selectFromOut = curItemPosition;
        }
        changeFragment(null, selectedFilter, selectFromOut);
        oldFilter = selectedFilter;
    }

    private void sortFilterList(List<HotelAreaFilter> areaList) {
        // Ascending by filter value; Integer.compareTo avoids the overflow a subtraction could
        // hit.
        Collections.sort(areaList, new Comparator<HotelAreaFilter>() {
            @Override
            public int compare(HotelAreaFilter lhs, HotelAreaFilter rhs) {
                Integer l = lhs.getValue();
                Integer r = rhs.getValue();
                return l.compareTo(r);
            }
        });
    }

    /**
     * Splits the server list into hot areas, landmark groups and plain areas. It changes the
     * passed list and its Area objects in place through setType, setHotelLandmarks and remove.
     */
    private void dealWithAreas(List<Area> areas) {
        List<Area> transportList = new ArrayList<Area>();
        List<Area> collegeList = new ArrayList<Area>();
        List<Area> meccaList = new ArrayList<Area>();
        List<Area> hotAreaList = new ArrayList<Area>();

        // hot areas and hotel landmarks are split off from the plain areas
        Area hotAreaFather = findAreaId(areas, -2L);
        Area hotelLandmarkFather = findAreaId(areas, -4L);

        // Each child of the -2 entry is retyped TYPE_HOT_AREA so onLandMarkSelected later maps it
        // to area type 1.
        if (hotAreaFather != null && !CollectionUtils.isEmpty(hotAreaFather.getChildren())) {
            for (Area area : hotAreaFather.getChildren()) {
                area.setType(TYPE_HOT_AREA);
                hotAreaList.add(area);
            }
        }
        hotAreaAdapter.setHotAreas(hotAreaList);
        hotAreaAdapter.notifyDataSetChanged();

        // Landmarks keep their server type and go to a list by that type; hospital, mall,
        // test-site, discard and unknown types are dropped.
        if (hotelLandmarkFather != null && !CollectionUtils.isEmpty(hotelLandmarkFather.getChildren())) {
            for (Area landmark : hotelLandmarkFather.getChildren()) {
                landmark.setHotelLandmarks(true);
                switch (landmark.getType()) {
                case TYPE_MECCA:
                    meccaList.add(landmark);
                    break;
                case TYPE_COLLEGE:
                    collegeList.add(landmark);
                    break;
                case TYPE_TRAIN_STATION:
                case TYPE_AIRPORT:
                    transportList.add(landmark);
                    break;
                default:
                    break;
                }
            }
        }

        // setAreas keeps the full list while setData receives whatever getShowList derives from
        // it.
        meccaAdapter.setAreas(meccaList);
        meccaAdapter.setData(meccaAdapter.getShowList(meccaList));
        meccaAdapter.notifyDataSetChanged();

        collegeAdapter.setAreas(collegeList);
        collegeAdapter.setData(collegeAdapter.getShowList(collegeList));
        collegeAdapter.notifyDataSetChanged();

        hotelTransportAdapter.setData(transportList);
        hotelTransportAdapter.notifyDataSetChanged();

        // Removing the two special parents leaves only plain area groups; when either was not
        // found, remove(null) leaves the list unchanged.
        areas.remove(hotelLandmarkFather);
        areas.remove(hotAreaFather);
        List<Area> areaChildren = new ArrayList<Area>();
        // Children of every remaining group are flattened and retyped, e.g. groups with 3 and 4
        // children give 7 entries.
        for (Area areaFather : areas) {
            if (areaFather.getChildren() != null) {
                for (Area areaSon : areaFather.getChildren()) {
                    areaSon.setType(TYPE_ALL_WHOLE_AREA);
                    areaChildren.add(areaSon);
                }
            }
        }

        areaWholeAdapter.setAddWholeItem(true);
        areaWholeAdapter.setAreas(areaChildren);
        areaWholeAdapter.setData(areaWholeAdapter.getShowList(areaChildren));
        areaWholeAdapter.notifyDataSetChanged();

        // The decorated list replaces the local reference before it is handed to areaAdapter.
        areas = AreaAdapter.decorateAreas(getResources(), areas, cityStore);
        areaAdapter.setAreas(areas);
        areaAdapter.notifyChange();
    }

    private long getCityId() {
        long cityId;
        // A positive city id in the query wins; otherwise the current city from cityStore is used.
        if (query != null && query.getCityId() > 0) {
            cityId = query.getCityId();
        } else {
            cityId = cityStore.getCity().getId();
        }
        return cityId;
    }

    /**
     * Linear scan returning the first area with the id, or null when none matches.
     */
    private Area findAreaId(List<Area> areas, long id) {
        Area hotAreaFather = null;
        for (Area area : areas) {
            if (area.getId() == id) {
                hotAreaFather = area;
                break;
            }
        }
        return hotAreaFather;
    }

    /**
     * One row per category; the filter is stored as the row's tag so onItemClick reads it from the
     * view rather than by position.
     */
    private class AreaClassifyAdapter extends BaseListAdapter<HotelAreaFilter> {

        public AreaClassifyAdapter(Context context, List<HotelAreaFilter> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotelAreaFilter areaFilter = getItem(position);
            View view = inflater.inflate(R.layout.filter_list_item, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.name);
            tv.setText(areaFilter.getTitle());
            view.setTag(areaFilter);
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag was set in AreaClassifyAdapter.getView.
        HotelAreaFilter currentHotelAreaFilter = (HotelAreaFilter) view.getTag();
        if (currentHotelAreaFilter != null) {
            AnalyseUtils.mge(mgeCidText, getString(R.string.act_landmark_classify), currentHotelAreaFilter.getTitle().toString(),
                    getString(query.isHourRoom() ? R.string.part_room : R.string.day_room));

            // The no-limit row finishes at once with type 7 and opens no fragment.
            if(currentHotelAreaFilter==HotelAreaFilter.NOLIMIT){
                setResultIntent(-1, -1L, -1L, 7, null, "不限");
            }else{
                // The clicked position is also the row changeFragment marks as checked.
                changeFragment(oldFilter, currentHotelAreaFilter, position);
                oldFilter = currentHotelAreaFilter;
            }

        }
        
    }

    /**
     * Builds the arguments for the tab matching the query's area type. The first matching branch
     * wins, in the order range, area, whole-city area, subway line, subway station, default. pos
     * holds {group, child} indices for an expandable list.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        int[] pos = null;
        if (query.getRange() != null) {
            bundle.putLong("hotel_near_range", NearSelectorFragment.range2Area(getResources(), query.getRange()).getId());
        } else if (query.getArea() != null) {
            bundle.putLong(ARG_AREA_ID, query.getArea());
            // For type 2 with group -10 the area is looked up as a group; otherwise as a child of
            // areaGroupId.
            if (query.getAreaType() == 2) {
                if (areaGroupId == -10) {
                    pos = areaAdapter.getPosition(query.getArea(), -1);
                } else {
                    pos = areaAdapter.getPosition(areaGroupId, query.getArea());
                }
            }
            if (query.getAreaType() == 1) {
                bundle.putLong("hotel_hot_area", query.getArea());
            }
        } else if (query.getArea() == null && query.getAreaType() == 2) {
            // Type 2 with no area checks group -1, child 0 and passes area id -1.
            pos = new int[] {-1, 0};
            bundle.putLong(ARG_AREA_ID, -1L);
        } else if (query.getSubwayline() != null) {
            pos = subwayAdapter.getPositionOfLine(query.getSubwayline());
        } else if (query.getSubwaystation() != null) {
            pos = subwayAdapter.getPositionOfStation(query.getSubwaystation());
        } else if (query.getAreaType() != 7) {
            if (cityStore.isCitySame()) {
                query.setAreaType(0);
                bundle.putLong("hotel_near_range", -99L);
            } else if (hotAreaAdapter.getCount() > 1) {
                query.setAreaType(1);
                bundle.putLong("hotel_hot_area", -80L);
            } else {
                query.setAreaType(2);
                // The -99/-99 position is tried first; when its group index is -1 the lookup falls
                // back to getPosition(-1L).
                pos = areaAdapter.getPosition(-99L, -99L);
                if (pos[0] == -1) {
                    pos = areaAdapter.getPosition(-1L);
                }
            }
        }
        // Only a two-element result is written as checked indices.
        if (pos != null && pos.length == 2) {
            bundle.putInt("checkedGroup", pos[0]);
            bundle.putInt("checkedChild", pos[1]);
        }

        bundle.putInt("dialog_height", -1);
        // Written last, so a type changed by the default branch above is what the fragment sees.
        bundle.putInt(ARG_AREA_TYPE, query.getAreaType());

        return bundle;
    }

    @Override
    public void onLandMarkSelected(Area area) {
        if (area != null) {
            int areaType = -1;
            switch (area.getType()) {
            case TYPE_COLLEGE:
                areaType = 5;
                break;
            case TYPE_TRAIN_STATION:
            case TYPE_AIRPORT:
                areaType = 3;
                break;
            case TYPE_MECCA:
                areaType = 6;
                break;
            case TYPE_NEAR:
                Query.Range range = NearSelectorFragment.area2Range(area);
                setResultIntent(-1, -1L, -1L, 0, range, getResources().getStringArray(R.array.range_array)[range.ordinal()]);
                return;
            case TYPE_HOT_AREA:
                areaType = 1;
                break;
            case TYPE_ALL_WHOLE_AREA:
                if (!area.isHotelLandmarks()) {
                    areaType = 2;
                    setResultIntent(area.getId(), -1, -1L, areaType, null, area.getName(), true);
                    return;
                }
                break;
            default:
                break;
            }
            setResultIntent(area.getId(), -1, -1L, areaType, null, area.getName());
        }
    }

    private void changeFragment(HotelAreaFilter oldAreaFilter, HotelAreaFilter newAreaFilter, int position) {
        // A fragment found by tag is reused and attached if detached; otherwise a new one is added
        // to the frame. The old fragment is detached only when it differs, which keeps its
        // instance in the manager for a later attach. commitAllowingStateLoss lets the switch run
        // after state is saved, and executePendingTransactions applies it at once so later tag
        // lookups see it.
        fatherList.setItemChecked(position, true);
        Fragment oldFragment = oldAreaFilter != null ? getSupportFragmentManager().findFragmentByTag(genFragmentTag(oldAreaFilter.getValue())) : null;

        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(genFragmentTag(newAreaFilter.getValue()));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (newFragment == null) {
            newFragment = createFragment(newAreaFilter);
            transaction.add(R.id.position_select_frame, newFragment, genFragmentTag(newAreaFilter.getValue()));
        } else if (newFragment.isDetached()) {
            transaction.attach(newFragment);
        }

        if (oldFragment != null && oldFragment != newFragment) {
            transaction.detach(oldFragment);
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    private Fragment createFragment(HotelAreaFilter areaFilter) {
        Fragment fragment;
        // NOLIMIT and any other filter get a plain empty Fragment.
        if (areaFilter == HotelAreaFilter.NEAR)
            fragment = new NearSelectorFragment();
        else if (areaFilter == HotelAreaFilter.HOT)
            fragment = new HotAreaSelectorFragment();
        else if (areaFilter == HotelAreaFilter.AREA)
            fragment = new AreaSelectorDialogFragment();
        else if (areaFilter == HotelAreaFilter.SUBWAY)
            fragment = new SubwaySelectorDialogFragment();
        else if (areaFilter == HotelAreaFilter.COLLEGE)
            fragment = new CollegeSelectorFragment();
        else if (areaFilter == HotelAreaFilter.MECCA)
            fragment = new MeccaSelectorFragment();
        else if (areaFilter == HotelAreaFilter.TRANSPORT)
            fragment = new TransportSelectorFragment();
        else
            fragment = new Fragment();

        // only the tab matching the current query gets its selection state
        Bundle bundle;
        // getBundle may also rewrite the query's area type in its default branch.
        if (areaFilter.getValue() == query.getAreaType()) {
            bundle = getBundle();
        } else {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Callers pass the filter's value, not a list position.
     */
    private String genFragmentTag(int position) {
        return FRAGMENT_TAG_PREFIX + position;
    }

    /**
     * Every path except the whole-area landmark case uses this form, with the flag false.
     */
    private void setResultIntent(long area, long subwayLine, Long subwayStation, int areaType, Query.Range range, String areaName) {
        setResultIntent(area, subwayLine, subwayStation, areaType, range, areaName, false);
    }

    private void setResultIntent(long area, long subwayLine, Long subwayStation, int areaType, Query.Range range, String areaName, boolean isFromHotelWholeArea) {
        // Analytics fire only for area types that map to a filter other than NOLIMIT.
        HotelAreaFilter selectedFilter = HotelAreaFilter.fromValue(areaType);
        if (selectedFilter!=null && selectedFilter != HotelAreaFilter.NOLIMIT) {
            AnalyseUtils.mge(mgeCidText, getString(R.string.act_select) + HotelAreaFilter.fromValue(areaType).getTitle(), "",
                    getString(query.isHourRoom() ? R.string.part_room : R.string.day_room));
        }

        Intent intent = new Intent();
        query.setArea(area == -1 ? null : area);
        query.setSubwayline(subwayLine == -1 ? null : subwayLine);
        query.setSubwaystation(subwayStation == -1 ? null : subwayStation);
        query.setAreaType(areaType);
        query.setRange(range);
        // Always written, so the -10 set by area picks reaches the caller too.
        query.setAreaGroupId(areaGroupId);
        query.setAreaName(areaName);
        intent.putExtra(KEY_QUERY, query);
        intent.putExtra(ACTIVITY_RESULT_IS_FROM_HOTEL_WHOLE_AREA, isFromHotelWholeArea);

        // The caller receives the mutated query; finish ends the screen right after.
        setResult(RESULT_OK, intent);
        finish();
    }

}
