/*
 * Shows a hotel list as a child fragment and drives it from one shared Query. Area, sort, price
 * and filter buttons each open a selector: an activity for area, and a child fragment in
 * R.id.menu_area for the rest. Each selection callback updates the query and pushes it as JSON to
 * the child list through refreshFragment. The query is restored from preferences in onCreate, and
 * of the code here only an area result writes it back. A loader fetches filter definitions, which
 * enable the price and filter buttons and supply the price keys and the filter dialog list; a room
 * type change clears that state and restarts the loader.
 */
package com.sankuai.hotel.hotel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.meituan.adview.Adverter;
import com.sankuai.hotel.R;
import com.sankuai.hotel.area.HotelLandMarkSelectorActivity;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.common.utils.AnalyseUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.HotelGsonProvider;
import com.sankuai.hotel.hotel.bean.OnRoomTypeChangedListener;
import com.sankuai.hotel.hotel.filter.HotelFilterDialogFragment;
import com.sankuai.hotel.hotel.filter.PriceRangeDialogFragment;
import com.sankuai.hotel.hotel.filter.SortSelectDialogFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.HotelPoi;
import com.sankuai.meituan.model.datarequest.hotel.Filter;
import com.sankuai.meituan.model.datarequest.hotel.FilterValue;
import com.sankuai.meituan.model.datarequest.hotel.PoiFilterRequest;
import com.sankuai.meituan.model.datarequest.hotel.Query;
import com.sankuai.meituan.model.datarequest.hotel.QueryFilter;
import com.sankuai.model.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Most callbacks forward to the HotelPagedItemFragment held in R.id.content, and do nothing when
 * that slot is empty or holds another fragment.
 */
public class HotelListFragment extends BaseRoboFragment implements
        View.OnClickListener, OnAddressUpdateListener, Adverter.OnAdvertCloseListener, OnRoomTypeChangedListener,
        SortSelectDialogFragment.OnSortSelectedListener,
        PriceRangeDialogFragment.OnPriceSelectedListener,
        HotelFilterDialogFragment.OnFilterSelectedListener {

    /**
     * Each tag serves both as a back-stack name and as a fragment tag in R.id.menu_area, so a
     * second click can find the open selector by tag and remove it.
     */
    public static final String TAG_DIALOG_SORT = "sort";
    public static final String TAG_DIALOG_PRICE = "price";
    public static final String TAG_DIALOG_FILTER = "filter";

    /**
     * Argument key passed to the sort and price selectors; the filter selector is not given it.
     */
    public static final String NEED_BLOCK_VIEW = "need_block";

    /**
     * Matched in onActivityResult to pick up the query sent back by the area selector.
     */
    private static final int REQUEST_AREA = 5;

    @InjectView(R.id.area)
    private Button areaButton;

    @InjectView(R.id.sort)
    private Button sortButton;

    @InjectView(R.id.price_range)
    private Button priceButton;

    @InjectView(R.id.filter_layout)
    private RelativeLayout filterLayout;

    @InjectView(R.id.filter_image)
    private ImageView filterImage;

    @InjectView(R.id.filter)
    private TextView filterText;

    @InjectView(R.id.filter_num_text)
    private TextView filterNumText;

    /**
     * Current search state: replaced whole by an area result, otherwise changed in place and sent
     * to the child list as JSON.
     */
    private Query query;

    /**
     * Holds the serialized query under "query_key1", read in onCreate and written after an area
     * result.
     */
    @Inject
    @Named("filter")
    private SharedPreferences pres;

    /**
     * Keys and labels of the price filter for the current room type; getPriceText reads the first
     * and last key, so a non-empty range can only be labelled once these are loaded.
     */
    private ArrayList<String> priceRangeKeys = new ArrayList<String>();
    private ArrayList<String> priceRangeValues = new ArrayList<String>();

    /**
     * Filters offered in the filter dialog, filled by the loader without the keys shown by other
     * buttons, and cleared on a room type change.
     */
    private List<Filter> filterList = new ArrayList<Filter>();

    @Inject
    private CityStore cityStore;


    /**
     * The price and filter buttons are disabled when a load starts and enabled again only by a
     * non-empty result, so a failed or empty load leaves them disabled.
     */
    private LoaderManager.LoaderCallbacks<List<Filter>> filterLoaderCallback =
            new LoaderManager.LoaderCallbacks<List<Filter>>() {
                @Override
                public Loader<List<Filter>> onCreateLoader(
                        final int id,
                        final Bundle args) {
                    priceButton.setEnabled(false);
                    filterLayout.setEnabled(false);
                    // Requests filters for the same category value that onCreate puts on the
                    // query.
                    PoiFilterRequest poiFilterRequest = new PoiFilterRequest(20l);
                    return new RequestLoader<List<Filter>>(getActivity(), poiFilterRequest, Request.Origin.UNSPECIFIED, getPageTrack());
                }

                @Override
                public void onLoadFinished(
                        final Loader<List<Filter>> loader,
                        final List<Filter> data) {
                    // An error or an empty list stores nothing.
                    Exception exception = getException(loader);
                    if (exception != null || CollectionUtils.isEmpty(data)) {
                        return;
                    }
                    priceButton.setEnabled(true);
                    filterLayout.setEnabled(true);
                    // The price keys come from this same response, matched to the room type in
                    // effect now; for hour rooms the onLineOrder filter is also left out of the
                    // dialog.
                    initPriceRangeFromFilter(data);
                    // price and type filters are shown elsewhere, so they are left out of the filter dialog
                    filterList.addAll(query.isHourRoom() ? getFilterListBySelectKey(data, "accommodationType",
                            "pricepartroom", "pricedayroom", "onLineOrder") : getFilterListBySelectKey(
                            data, "accommodationType", "pricepartroom", "pricedayroom"));

                }

                @Override
                public void onLoaderReset(
                        final Loader<List<Filter>> loader) {
                }

            };

    /**
     * Only the room type is handed on; the area, near or not, comes with the saved query.
     */
    public static HotelListFragment newInstance(boolean around, boolean hourRoom, String address) {
        // The flag is read back in onCreate, where it overrides the room type of the restored
        // query.
        Bundle args = new Bundle();
        args.putBoolean("hourRoom", hourRoom);
        HotelListFragment fragment = new HotelListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A changed room type reloads the list. Price ranges and filters belong to one room type, so
     * they are cleared and loaded again with it.
     */
    public void updateRoomType(boolean hourRoom) {
        // Same type: nothing to reset, so no reload.
        if (hourRoom == query.isHourRoom()) {
            return;
        }
        query.setHourRoom(hourRoom);
        query.setPriceRange(null);
        query.setFilter(null);
        // A null range gives the default price label.
        priceButton.setText(getPriceText(null));
        filterList.clear();
        filterNumText.setVisibility(View.GONE);
        // restartLoader, unlike initLoader, forces a new request, so price keys and filters match
        // the new type; the buttons stay disabled until it finishes.
        getLoaderManager().restartLoader(0, null, filterLoaderCallback);
        // The list reloads at once with price and filter cleared, without waiting for the new
        // filters.
        refreshFragment();
    }

    @Override
    public void onRoomTypeChanged(boolean isHourRoom) {
        updateRoomType(isHourRoom);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the last saved query and falls back to a fresh one when deSerialization yields
        // null.
        query = Query.deSerialization(pres.getString("query_key1", ""));
        if (query == null) {
            query = new Query();
        }
        if (getArguments() != null) {
            // The argument wins over the saved room type.
            query.setHourRoom(getArguments().getBoolean("hourRoom"));
        }
        // Category, sort, price and filter are reset on every create, so of the restored query
        // these never carry over.
        query.setCate(20l);
        query.setSort(Query.Sort.smart);
        query.setPriceRange(null);
        query.setFilter(null);
    }

    private void initListView() {
        // The child list gets the whole query as JSON and replaces anything already in
        // R.id.content; allowing state loss keeps the commit from throwing after state is saved.
        Fragment fragment = HotelPagedItemFragment.newInstance(gson.toJson(query));
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_hotel_list, container, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(
            final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners and labels are set up from the query before the list is built from the same
        // query.
        setupListeners();
        initQueryView();
        initListView();
        // Uses loader id 0, the same id restartLoader uses in updateRoomType.
        getLoaderManager().initLoader(0, null, filterLoaderCallback);
    }

    private void initQueryView() {
        // With no area chosen the label depends on whether cityStore reports the same city: one
        // fixed label when it does, another when it does not.
        if(query.getAreaName() == null) {
            if(cityStore.isCitySame()) {
                areaButton.setText("3\u5343\u7c73");
            }else{
                areaButton.setText("\u4e0d\u9650");
            }
        }else{
            areaButton.setText(query.getAreaName());
        }
        priceButton.setText(getPriceText(query.getPriceRange()));
        // The label comes from the current sort's index in the sort array for this city mode.
        sortButton.setText(getSortName(getSortPosition()));
    }

    private void setupListeners() {
        getView().findViewById(R.id.area).setOnClickListener(this);
        getView().findViewById(R.id.sort).setOnClickListener(this);
        getView().findViewById(R.id.price_range).setOnClickListener(this);
        getView().findViewById(R.id.filter_layout).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data is taken; the returned query replaces the current
        // one whole.
        if (requestCode == REQUEST_AREA && resultCode == Activity.RESULT_OK && data != null) {
            query = (Query) data.getSerializableExtra("query");
            areaButton.setText(query.getAreaName());
            refreshFragment();
            // Saved so the next onCreate restores the chosen area.
            SharedPreferencesUtils.apply(pres.edit().putString("query_key1",
                    Query.genSerialization(query)));
        }
    }

    @Override
    public void onClick(final View v) {
        String act = "";
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        switch (v.getId()) {
            case R.id.area:
                // Area clicks are logged with the room type before the selector opens.
                AnalyseUtils.mge(getString(R.string.cid_poi_list), getString(R.string.act_poilist_area), "",
                        getString(query.isHourRoom() ? R.string.part_room : R.string.day_room));
                startAreaSelectedActivity();
                break;

            case R.id.sort:
                showSortSelector();
                break;

            case R.id.price_range:
                showPriceRangeSelector();
                break;

            case R.id.filter_layout:
                showFilterSelector();
                break;
            default:
                // Clicks on any other view return before the tracker step.
                return;
        }

        if (TextUtils.isEmpty(act)) {
            EasyTracker.getTracker().sendEvent(getString(R.string.ct_poi_list),
                    act, "", 1L);
        }
    }

    /**
     * Marks which of price, sort and filter is open, shown by the highlight colour and an up
     * arrow; the others show as closed.
     */
    private void setFilterButtonsColor(boolean price, boolean sort, boolean filter) {
        setPriceButtonState(price);
        setSortButtonState(sort);
        setFilterButtonState(filter);
    }

    private void setPriceButtonState(boolean pressedState) {
        priceButton.setTextColor(getResources().getColor(
                pressedState ? R.color.new_purple : R.color.text_dark2));
        priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                pressedState ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
    }

    private void setSortButtonState(boolean pressedState) {
        sortButton.setTextColor(getResources().getColor(
                pressedState ? R.color.new_purple : R.color.text_dark2));
        sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                pressedState ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
    }

    /**
     * The filter control is a layout, so its text and arrow image are styled separately.
     */
    private void setFilterButtonState(boolean pressedState) {
        filterText.setTextColor(getResources().getColor(
                pressedState ? R.color.new_purple : R.color.text_dark2));
        filterImage.setImageResource(
                pressedState ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
    }

    @Override
    public void onClosed(final List<Long> advertIds) {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content);
        if(fragment != null && fragment instanceof HotelPagedItemFragment) {
            ((HotelPagedItemFragment)fragment).closeAdvert();
        }
    }

    @Override
    public void setLocationText(String msg) {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content);
        if(fragment != null && fragment instanceof HotelPagedItemFragment) {
            ((HotelPagedItemFragment)fragment).onResult(msg);
        }
    }

    @Override
    public void setAddressRetryEnable(boolean enable) {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content);
        if(fragment != null && fragment instanceof HotelPagedItemFragment) {
            ((HotelPagedItemFragment)fragment).onStateChanged(enable);
        }
    }

    /**
     * The selection callbacks end here; the current query goes to the child list as JSON, and
     * nothing happens before the child exists.
     */
    private void refreshFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content);
        if(fragment != null && fragment instanceof HotelPagedItemFragment) {
            ((HotelPagedItemFragment)fragment).onParamsReceived(gson.toJson(query));
        }
    }

    /**
     * Returns at most the first 25 hotels from the list adapter, or null when the child or its
     * adapter is missing or empty.
     */
    private List<HotelPoi> getDataForMap(){
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content);
        if(fragment != null && fragment instanceof HotelPagedItemFragment) {
            HotelPoiListAdapter adapter = (HotelPoiListAdapter)((HotelPagedItemFragment)fragment).getListAdapter();
            if(adapter != null && adapter.getCount() > 0){
                List<HotelPoi> list = adapter.getData();
                // subList is a view backed by the adapter's list, not a copy.
                return list.subList(0, Math.min(25, list.size()));
            }
        }
        return null;
    }

    public String getHotels() {
        // Gson writes a null list as the JSON text null.
        return HotelGsonProvider.getInstance().get().toJson(getDataForMap());
    }

    /**
     * Before the area activity opens, any open selector is closed: the back stack is popped,
     * whatever sits in menu_area is removed, and all three buttons are reset.
     */
    private void startAreaSelectedActivity() {
        Intent areaIntent = HotelLandMarkSelectorActivity.genIntent(getActivity(), query, false);
        startActivityForResult(areaIntent, REQUEST_AREA);
        getChildFragmentManager().popBackStack();
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.menu_area);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        setFilterButtonsColor(false, false, false);
    }

    private void showSortSelector() {
        // popBackStack runs later, so the lookup below still finds an open sort selector; finding
        // one makes this click close it instead of opening a new one.
        getChildFragmentManager().popBackStack();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_DIALOG_SORT);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            setSortButtonState(false);
        } else {
            fragment = new SortSelectDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("popup", TAG_DIALOG_SORT);
            bundle.putBoolean(NEED_BLOCK_VIEW, true);
            // Tells the selector which sort is current.
            bundle.putInt("sortPosition", getSortPosition());
            fragment.setArguments(bundle);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.addToBackStack(TAG_DIALOG_SORT);
            transaction.replace(R.id.menu_area, fragment, TAG_DIALOG_SORT).commitAllowingStateLoss();
            setFilterButtonsColor(false, true, false);
        }
    }

    private void showPriceRangeSelector() {
        getChildFragmentManager().popBackStack();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_DIALOG_PRICE);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            setPriceButtonState(false);
        } else {
            // Built from the loaded keys and labels and the current range; the popup and block
            // flags are added only when newInstance has set arguments.
            fragment = PriceRangeDialogFragment.newInstance(priceRangeKeys,
                    priceRangeValues, query.getPriceRange());
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                arguments.putString("popup", TAG_DIALOG_PRICE);
                arguments.putBoolean(NEED_BLOCK_VIEW, true);
            }

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.addToBackStack(TAG_DIALOG_PRICE);
            transaction.replace(R.id.menu_area, fragment, TAG_DIALOG_PRICE).commitAllowingStateLoss();
            setFilterButtonsColor(true, false, false);
        }
    }

    private void showFilterSelector() {
        getChildFragmentManager().popBackStack();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_DIALOG_FILTER);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            setFilterButtonState(false);
        } else {
            fragment = new HotelFilterDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("popup", TAG_DIALOG_FILTER);
            // The dialog receives the loaded filter list and the current QueryFilter; unlike the
            // other selectors it gets no NEED_BLOCK_VIEW flag.
            bundle.putSerializable("filter_list", (Serializable) filterList);
            bundle.putSerializable("query_filter", query.getFilter());
            fragment.setArguments(bundle);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.addToBackStack(TAG_DIALOG_FILTER);
            transaction.replace(R.id.menu_area, fragment, TAG_DIALOG_FILTER).commitAllowingStateLoss();
            setFilterButtonsColor(false, false, true);
        }
    }

    @Override
    public void onSortSelected(int position) {
        // The button is reset whatever the outcome.
        setSortButtonState(false);
        // Accepted only when the position is inside the sort array for the city mode and differs
        // from the current sort's index: with the current sort at index 0, a returned 0 does
        // nothing. A null current sort accepts any in-range position.
        if (position >= 0 && (cityStore.isCitySame()?
                        (position < Query.SORTS.length && (query.getSort() == null || Arrays.asList(Query.SORTS).indexOf(query.getSort()) != position))
                                : (position < Query.DIFF_CITY_SORTS.length && (query.getSort() == null || Arrays.asList(Query.DIFF_CITY_SORTS).indexOf(query.getSort()) != position)))) {
            query.setSort(getSort(position));
            refreshFragment();
            sortButton.setText(getSortName(position));
            AnalyseUtils.mge(getString(R.string.cid_poi_list), getString(R.string.act_poilist_sort), getSortName(position),
                    getString(query.isHourRoom() ? R.string.part_room : R.string.day_room));
        }
    }

    /**
     * A null sort counts as smart; the result is -1 when the sort is not in the array for the city
     * mode, and getSortName(-1) then returns "".
     */
    private int getSortPosition() {
        Query.Sort curSort = query.getSort();
        if (curSort == null) {
            curSort = Query.Sort.smart;
        }
        return cityStore.isCitySame()?Arrays.asList(Query.SORTS).indexOf(curSort):Arrays.asList(Query.DIFF_CITY_SORTS).indexOf(curSort);
    }

    /**
     * Callers must pass a position inside the array for the current city mode; onSortSelected
     * checks this first.
     */
    private Query.Sort getSort(int position) {
        return cityStore.isCitySame()? Query.SORTS[position]: Query.DIFF_CITY_SORTS[position];
    }
    /**
     * Returns the name at the position, or "" for any position outside the array, including -1.
     */
    public String getSortName(int position){
        final List<String> nameList = Arrays.asList(getResources().getStringArray(cityStore.isCitySame()?
                R.array.index_deal_hotel_sort_array_same_city:R.array.index_deal_hotel_sort_array));
        for(int i = 0 ; i < nameList.size(); i++){
            if(i == position){
                return nameList.get(i);
            }
        }
        return "";
    }

    @Override
    public void onPriceSelected(String position) {
        // A null choice only resets the button; "" means no price limit and clears a range only if
        // one is set.
        if(null != position) {
            if ("".equals(position)) {
                if (!TextUtils.isEmpty(query.getPriceRange())) {
                    query.setPriceRange(null);
                    refreshFragment();
                }
            } else if (query.getPriceRange() == null || !query.getPriceRange().equals(position)) {
                query.setPriceRange(position);
                refreshFragment();
            }
            priceButton.setText(getPriceText(position));
            AnalyseUtils.mge(getString(R.string.cid_poi_list), getString(R.string.act_poilist_price), getPriceText(position),
                    getString(query.isHourRoom() ? R.string.part_room : R.string.day_room));
        }
        setPriceButtonState(false);
    }
    /**
     * Ranges are "begin~end". With first key 0 and last key 500: "0~500" and "500~500" give the
     * default label, "200~500" gives the prefix, 200 and the up suffix, "100~300" gives the prefix
     * and 100-300, and "150~150" gives the prefix and 150.
     */
    private String getPriceText(String priceRange){
        String str = getString(R.string.price_range);
        if(TextUtils.isEmpty(priceRange)){
            return str;
        }
        String[] strArr = priceRange.split("~");
        // Anything other than exactly two parts, such as a single number, falls back to the
        // default label.
        if(strArr.length != 2){
            return str;
        }

        // Both parts and the keys must be integer strings, and the keys must be loaded.
        int begin = Integer.parseInt(strArr[0]);
        int end = Integer.parseInt(strArr[1]);
        // a range ending at the highest key is open-ended; spanning the whole range shows the default label
        if(end == Integer.parseInt(priceRangeKeys.get(priceRangeKeys.size()-1))){
            if(begin != end && begin != Integer.parseInt(priceRangeKeys.get(0))){
                return getString(R.string.price_prefix) + String.valueOf(begin) + getString(R.string.price_up);
            }
        }else{
            if(begin == end){
                return getString(R.string.price_prefix) + String.valueOf(begin);
            }else{
                return getString(R.string.price_prefix) + String.valueOf(begin) + "-" + String.valueOf(end);
            }
        }
        return str;
    }
    /**
     * Takes the rangeselect filter whose select key matches the room type; if several match the
     * last one wins, and if none match the previous keys stay.
     */
    private void initPriceRangeFromFilter(
            List<Filter> data) {
        for (Filter filter : data) {
            if ("rangeselect".equals(filter.getShowtype())
                    && filter.getSelectkey().equals(query.isHourRoom() ? "pricepartroom" : "pricedayroom")) {
                priceRangeKeys = (ArrayList<String>) filter.getKeys();
                priceRangeValues = (ArrayList<String>) filter.getValueList();
            }
        }
    }

    /**
     * Keeps, in their order, the filters whose select key equals none of the given keys;
     * TextUtils.equals counts two nulls as equal.
     */
    private List<Filter> getFilterListBySelectKey(List<Filter> filterList, final String... selectKeyList) {
        List<Filter> result = new ArrayList<Filter>();
        for (Filter filter : filterList) {
            boolean needAdd = true;
            for (String selectKey : selectKeyList) {
                if (TextUtils.equals(filter.getSelectkey(), selectKey)) {
                    needAdd = false;
                }
            }
            if (needAdd) {
                result.add(filter);
            }
        }
        return result;
    }

    @Override
    public void onFilterSelected(QueryFilter queryFilter, int totalCount) {
        // A null result only resets the button; any non-null one is applied and reloads, even if
        // it is unchanged.
        if (queryFilter != null) {
            query.setFilter(queryFilter);
            // The badge shows the count and is hidden for zero or less.
            if(totalCount > 0) {
                filterNumText.setVisibility(View.VISIBLE);
                filterNumText.setText(String.valueOf(totalCount));
            }else{
                filterNumText.setVisibility(View.GONE);
            }
            refreshFragment();
            AnalyseUtils.mge(getString(R.string.cid_poi_list), getString(R.string.act_poilist_sort), getFilterStr(queryFilter),
                    getString(query.isHourRoom() ? R.string.part_room : R.string.day_room));
        }
        setFilterButtonState(false);
    }

    /**
     * Groups chosen value names by select key in first-seen order: values (star, A), (brand, B),
     * (star, C) give "star:A,C brand:B " with a trailing space.
     */
    private String getFilterStr(QueryFilter queryFilter) {
        StringBuilder builder = new StringBuilder();
        LinkedHashMap<String, String> filterValueMap = new LinkedHashMap<String, String>();
        for (FilterValue filterValue : queryFilter) {
            if (filterValueMap.containsKey(filterValue.getSelectkey())) {
                filterValueMap.put(filterValue.getSelectkey(),
                        filterValueMap.get(filterValue.getSelectkey()) + "," + filterValue.getName());
            } else {
                filterValueMap.put(filterValue.getSelectkey(), filterValue.getName());
            }
        }
        for (Map.Entry<String, String> e : filterValueMap.entrySet()) {
            builder.append(e.getKey()).append(":").append(e.getValue()).append(" ");
        }
        return builder.toString();
    }
}
