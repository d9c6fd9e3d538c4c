/*
 * Shows a city picker made of a location header, an optional recent-cities grid, a hot-cities grid
 * and a full alphabetized city list with a letter row before each new initial. onCreate reads the
 * locally stored cities so a located address can be matched against them. initView builds and adds
 * the headers before any data arrives; two loaders then fill the full list and the hot grid
 * independently. mSectionNames and mSectionPositions feed the alphabet bar, the scroll overlay and
 * jumps, so they are rebuilt whenever the city list or the header set changes. Choosing a valid
 * city stores it, sets the activity result and finishes the activity.
 */
package com.sankuai.hotel.city;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.common.location.LocListener;
import com.sankuai.common.location.LocateHelper;
import com.sankuai.common.net.TaskListener;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ItemListFragment;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.base.task.TwoStageRequestLoader;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.common.views.AdaptiveQuickAlphabeticBar;
import com.sankuai.hotel.common.views.MtEditTextWithClearButton;
import com.sankuai.hotel.common.views.gridlayout.BasicGridLayoutAdapter;
import com.sankuai.hotel.common.views.gridlayout.MtGridLayout;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.city.CityHotListRequest;
import com.sankuai.meituan.model.datarequest.city.CityListRequest;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class CityFragment extends ItemListFragment<City> implements View.OnClickListener, AdaptiveQuickAlphabeticBar.OnTouchingLetterChangedListener, TextWatcher,
        TextView.OnEditorActionListener, View.OnFocusChangeListener, AbsListView.OnScrollListener, LocListener, TaskListener<String[]> {

    /**
     * Delay in milliseconds before the letter overlay hides, after the alphabet bar is released or
     * after scrolling stops.
     */
    private static final long ALPHA_OVERLAY_DELAYED = 500;

    /**
     * onCreateLoader and onLoadFinished dispatch on these two ids.
     */
    private static final int LOADER_ID_CITY = 0;

    private static final int LOADER_ID_HOT = 1;

    /**
     * Column count for the recent and hot grids, applied in setGridData.
     */
    private static final int N = 3;

    /**
     * Upper bound on recent cities shown, applied after the current city is removed from the list.
     */
    private static final int MAX_RECENT = 3;

    @Inject
    private CityStore mCityStore;

    @InjectView(R.id.citylist_search)
    private EditText mSearch;

    @InjectView(R.id.no_city)
    private TextView emptyView;

    private MtGridLayout mHotGridLayout;

    private View mLocationHeader;

    private View mRecentHeader;

    private MtGridLayout mRecentGridLayout;

    private View cityHeader;

    private LinearLayout mHotHeader;

    /**
     * True while the list is dragged or flinging; set in onScrollStateChanged and read in
     * onScroll.
     */
    private boolean mOnScroll;

    /**
     * True from a touch on the alphabet bar until onActionUp, so scroll-driven overlay updates
     * don't overwrite the touched letter.
     */
    private boolean mOnScrollLetter;

    /**
     * Section labels, index-aligned with mSectionPositions and with the letters passed to the
     * alphabet bar.
     */
    private List<String> mSectionNames = new ArrayList<String>();

    /**
     * List position of each section's row, index-aligned with mSectionNames.
     */
    private List<Integer> mSectionPositions = new ArrayList<Integer>();

    private TextView mOverlayText;

    private AdaptiveQuickAlphabeticBar mAlphaBar;

    private TextView mTextLoc;

    private Button mButtonLoc;

    /**
     * Sorted cities from the city loader; null until a successful load, and updateSection does
     * nothing while it is null.
     */
    private List<City> mCities;

    /**
     * Adapter rows: String letter rows interleaved with City items, built by bindCity.
     */
    private List<Object> mData;

    /**
     * True while the search text is non-empty; it stops the scroll overlay from being updated or
     * scheduled to hide.
     */
    private boolean mInSearchMode;

    private Handler mHandler;

    @Inject
    private LocateHelper mLocateHelper;

    /**
     * Located city or a placeholder: id -1 while locating, -2 when no city matched, -3 on failure.
     * updateGpsHeader and onClick branch on these ids.
     */
    private City mGpsCity;

    /**
     * Used twice: for the local read in onCreate and again by the city loader.
     */
    private CityListRequest cityListRequest;

    /**
     * Read once in onCreate and used only to match located addresses; stays null if that read
     * throws.
     */
    private List<City> localCities;

    /**
     * Never changed here, so the location header is always added and always counted by
     * updateSection.
     */
    private boolean needLocHeader = true;

    /**
     * Set by bindRecent; tells updateSection to add a recent section.
     */
    private boolean needRecHeader = false;

    /**
     * Set by the hot loader; tells updateSection to add a hot section.
     */
    private boolean needHotHeader = false;

    private static class CityGridLayoutAdapter extends BasicGridLayoutAdapter<City> {

        private LayoutInflater inflater;

        public CityGridLayoutAdapter(Context context, List<City> data) {
            super(context);
            this.resource = data;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position) {
            // One inflated text cell per city, showing only its name.
            TextView cityGrid = (TextView) inflater.inflate(R.layout.layout_search_hot_item, null);
            cityGrid.setText(resource.get(position).getName());
            return cityGrid;
        }
    }

    /**
     * Only one hide is ever pending, because each poster removes the queued runnable before
     * posting it again.
     */
    private final Runnable mAlphaOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            mOverlayText.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, so posted runnables run on the main thread, where they may touch
        // views.
        mHandler = new Handler();
        // Starts in the locating state (-1), so the header shows the locating text until a result
        // arrives.
        mGpsCity = new City(-1l);
        mGpsCity.setName("正在定位...");
        cityListRequest = new CityListRequest(this.getActivity().getApplicationContext());
        try {
            // On IOException localCities stays null, and every later match returns no city.
            localCities = cityListRequest.execute(Request.Origin.LOCAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.citylist_layout, null);
        // The alphabet bar and overlay are added into the list's content container; rootView holds
        // the search layout around it.
        ViewGroup contentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        mAlphaBar = (AdaptiveQuickAlphabeticBar) inflater.inflate(R.layout.citylist_alphabar, contentView, false);
        mOverlayText = (TextView) inflater.inflate(R.layout.alpha_overlay, contentView, false);

        contentView.addView(mAlphaBar);
        contentView.addView(mOverlayText);

        rootView.addView(contentView);

        return rootView;
    }

    @Override
    protected void onItemClick(ListView l, View v, int position, long id) {
        // Header and letter rows also produce clicks; only City items lead to a selection.
        if (position >= 0) {
            Object o = this.getListAdapter().getItem(position);
            if (o instanceof City) {
                EasyTracker.getTracker().sendEvent("选择城市页", "其他城市点击", "", (long) 1);
                selectCity((City) o);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Locating restarts on each onStart and is stopped in onStop.
        mLocateHelper.start(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLocateHelper != null) {
            mLocateHelper.stop();
        }
    }

    @Override
    protected void initView() {
        getListView().setDividerHeight(0);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        ((MtEditTextWithClearButton) mSearch).setMtOnFocusListener(this);
        mSearch.clearFocus();
        mSearch.addTextChangedListener(this);
        mSearch.setOnEditorActionListener(this);

        mLocationHeader = inflater.inflate(R.layout.city_location_header, null);
        mTextLoc = (TextView) mLocationHeader.findViewById(R.id.city_loc_text);
        mButtonLoc = (Button) mLocationHeader.findViewById(R.id.city_loc_button);
        mButtonLoc.setOnClickListener(this);
        // Can only run here, once the header's text and button exist; it shows the current
        // mGpsCity state.
        updateGpsHeader();

        mRecentHeader = inflater.inflate(R.layout.citylist_grid_header, null);
        // Passing null still makes the view clickable in Android, so taps on the header background
        // are consumed by it.
        mRecentHeader.setOnClickListener(null);
        mRecentGridLayout = (MtGridLayout) mRecentHeader.findViewById(R.id.city_grid);
        ((TextView) mRecentHeader.findViewById(R.id.title)).setText(R.string.citylist_title_recent);

        // An empty container is added to the list now; the hot loader later puts the grid inside
        // it, since headers are added before any data loads.
        mHotHeader = new LinearLayout(getActivity());
        mHotHeader.setOnClickListener(null);

        cityHeader = inflater.inflate(R.layout.citylist_city_header, null);
        ((TextView) cityHeader.findViewById(R.id.title)).setText(R.string.citylist_title_all);

        mAlphaBar.setOnTouchingLetterChangedListener(this);
        getListView().setOnScrollListener(this);

        // Headers must be added here, before onLoadFinished sets the adapter.
        bindHeader();
    }

    @Override
    protected void startLoader() {
        initRequestBeforeStartLoader();
        // The two loaders finish in any order, which is why both result paths call updateSection.
        getLoaderManager().initLoader(LOADER_ID_CITY, null, this);
        getLoaderManager().initLoader(LOADER_ID_HOT, null, this);
    }

    @Override
    protected void restartLoader(Bundle bundle) {
        // Only the city list reloads; the hot list is not restarted.
        getLoaderManager().restartLoader(LOADER_ID_CITY, bundle, this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Uses the current mData and mCities. On the error path these may still be null.
        return new CityListAdapter(getActivity(), mData, mCities);
    }

    private void updateGpsHeader() {
        // -2 and -3 both show the relocate button, but onClick only retries locating for -3.
        if (mGpsCity.getId() == -1l) {
            mTextLoc.setText(R.string.citylist_gps_locating);
            mButtonLoc.setVisibility(View.GONE);
        } else if (mGpsCity.getId() == -2l || mGpsCity.getId() == -3l) {
            mTextLoc.setText(R.string.citylist_error_not_located);
            mButtonLoc.setVisibility(View.VISIBLE);
            mButtonLoc.setText(R.string.citylist_gps_relocate);
            mButtonLoc.setBackgroundResource(R.drawable.btn_orange_selector);
        } else {
            mTextLoc.setText(R.string.citylist_gps_current);
            mButtonLoc.setVisibility(View.VISIBLE);
            mButtonLoc.setText(mGpsCity.getName());
            mButtonLoc.setBackgroundResource(R.drawable.btn_purple_selector);
        }
    }

    private void setGridData(MtGridLayout gl, List<City> data) {
        gl.setOrientation(1);
        gl.setColumnCount(N);
        gl.setColumnSpace(10);
        gl.setRowSpace(6);
        gl.setOnItemClickListener(this);
        // Every grid reports item clicks to this fragment's onClick.
        gl.setAdapter(new CityGridLayoutAdapter(getActivity(), data));
    }

    /**
     * Rebuilds both section lists: fixed entries for location and, when present, recent and hot,
     * then one entry per letter at its letter row's position.
     */
    private void updateSection() {
        if (mCities != null) {
            mSectionNames.clear();
            mSectionPositions.clear();
            int index = 0;
            int letterRows = 0;

            char preLetter = ' ';

            mSectionNames.add("定位");
            mSectionPositions.add(index++);

            if (needRecHeader) {
                mSectionNames.add("最近");
                mSectionPositions.add(index++);
            }
            if (needHotHeader) {
                mSectionNames.add("热门");
                mSectionPositions.add(index++);
            } else {
                // The hot container is always in the list, even when empty, so its row is counted
                // without getting a section.
                index++;
            }
            // Counts the all-cities title row, which has no section of its own.
            index++;

            for (City city : mCities) {
                String pinyin = city.getPinyin();
                char letter;
                if (pinyin == null) {
                    // A city without pinyin gets no letter row and falls under the previous
                    // letter.
                    letter = ' ';
                } else {
                    letter = city.getPinyin().toUpperCase().charAt(0);
                }

                // Each new letter row pushes later cities down one row. The counter letterRows adds that
                // shift. Example: location at 0, hot at 1, title at 2; for cities A1, A2, B1 the
                // list is A at 3, A1 at 4, A2 at 5, B at 6, B1 at 7.
                if (letter != ' ' && letter != preLetter) {
                    preLetter = letter;
                    mSectionNames.add(String.valueOf(letter));
                    mSectionPositions.add(index + letterRows++);
                }

                index++;
            }

            // onTouchingLetterChanged receives indexes into this same array, so it indexes both
            // section lists directly.
            mAlphaBar.setAlphas(mSectionNames.toArray(new String[mSectionNames.size()]));
        }
    }

    private void addHeader(View v) {
        // Each header gets its own wrapper, so hideHeader can set the inner view GONE while the
        // wrapper stays in the list.
        LinearLayout wrapper = new LinearLayout(getActivity());
        wrapper.addView(v);
        this.getListView().addHeaderView(wrapper);
    }

    /**
     * The order here fixes the header positions: location, recent, hot, title. updateSection
     * counts rows in the same order.
     */
    private void bindHeader() {
        if (needLocHeader) {
            addHeader(mLocationHeader);
        }
        bindRecent();
        addHeader(mHotHeader);
        addHeader(cityHeader);
    }

    private void bindRecent() {
        List<City> recentCities = mCityStore.getRecentCities();

        if (!CollectionUtils.isEmpty(recentCities)) {
            City currentCity = mCityStore.getCity();

            if (currentCity != null) {
                // Removes only the first entry with the current city's id; the break stops
                // iteration right after remove, which a for-each loop requires to avoid
                // ConcurrentModificationException.
                for (City city : recentCities) {
                    if (city.getId().equals(currentCity.getId())) {
                        recentCities.remove(city);
                        break;
                    }
                }
            }

            // Example: five recent cities minus the current one leaves four, trimmed to the first
            // three. subList gives a view of the list.
            recentCities = recentCities.subList(0, Math.min(MAX_RECENT, recentCities.size()));

            if (!CollectionUtils.isEmpty(recentCities)) {
                // Set before updateSection runs, so the recent section is counted.
                needRecHeader = true;
                setGridData(mRecentGridLayout, recentCities);
                addHeader(mRecentHeader);
            }
        }
    }

    /**
     * Uses the same letter logic as updateSection, so letter positions match the rows. Example:
     * A1, A2, B1 gives "A", A1, A2, "B", B1.
     */
    private void bindCity() {
        mData = new ArrayList<Object>();

        char preLetter = ' ';

        for (City city : mCities) {
            String pinyin = city.getPinyin();
            char letter;
            if (pinyin == null) {
                letter = ' ';
            } else {
                letter = city.getPinyin().toUpperCase().charAt(0);
            }

            if (letter != ' ' && letter != preLetter) {
                preLetter = letter;
                mData.add(String.valueOf(letter));
            }
            mData.add(city);
        }
    }

    /**
     * true hides all four headers while searching; false shows them again.
     */
    private void hideHeader(boolean flag) {
        hideHeader(flag, mLocationHeader);
        hideHeader(flag, mRecentHeader);
        hideHeader(flag, mHotHeader);
        hideHeader(flag, cityHeader);
    }

    private void hideHeader(boolean flag, View v) {
        if (flag) {
            if (v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.GONE);
            }
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按拼音排序城市列表
     */
    private List<City> filterOpenCities(List<City> cities) {
        // Sorts the given list in place by upper-cased pinyin and returns that same list; a null
        // or empty list is returned untouched.
        if (!CollectionUtils.isEmpty(cities)) {
            Collections.sort(cities, new Comparator<City>() {
                @Override
                public int compare(City city1, City city2) {
                    String pinyinA = city1.getPinyin().toUpperCase();
                    String pinyinB = city2.getPinyin().toUpperCase();

                    return pinyinA.compareTo(pinyinB);
                }
            });
        }

        return cities;
    }

    /**
     * OnClick事件响应
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks on views tagged with a City select it directly.
        if (v.getTag() instanceof City) {
            City city = (City) v.getTag();
            EasyTracker.getTracker().sendEvent("选择城市页", "最&热城市点击", "", (long) 1);
            selectCity(city);
        } else if (v.getId() == R.id.city_loc_button) {
            // A positive id is a matched city. -3 restarts locating and shows the locating text;
            // -2 does nothing here.
            if (mGpsCity.getId() > 0) {
                EasyTracker.getTracker().sendEvent("选择城市页", "定位城市点击", "", (long) 1);
                selectCity(mGpsCity);
            } else if (mGpsCity.getId() == -3) {
                mTextLoc.setText(R.string.citylist_gps_locating);
                mButtonLoc.setVisibility(View.GONE);
                mLocateHelper.start(this);
            }
        }
    }

    private void selectCity(City city) {
        // Placeholder cities (id 0 or below) can't be chosen: a dialog is shown and the activity
        // stays open.
        if (city.getId() <= 0) {
            DialogUtils.showDialog(getActivity(), "", "暂不支持该城市", 0);
        } else {
            City currentCity = mCityStore.getCity();

            // Picking the current city again returns RESULT_CANCELED without writing to the store;
            // otherwise the city is stored and RESULT_OK returned.
            if (currentCity != null && currentCity.getId().equals(city.getId())) {
                this.getActivity().setResult(Activity.RESULT_CANCELED);
            } else {
                mCityStore.setCity(city);
                this.getActivity().setResult(Activity.RESULT_OK);
            }

            analyzeSelectedCity(city);
            this.getActivity().finish();
        }
    }

    private void analyzeSelectedCity(City city) {
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("cityid", city.getId());

        MtAnalyzer.getInstance().logEvent("selectcity", value);
    }

    /**
     * @param id 0城市列表 1热门城市 其他值均视为非法
     */
    @Override
    public Loader<List<City>> onCreateLoader(int id, Bundle bundle) {
        switch (id) {
            case LOADER_ID_CITY:
                // A force-refresh bundle reads straight from the network; otherwise a two-stage
                // loader wraps the same request.
                return isForceRefresh(bundle) ? new AbstractModelLoader<List<City>>(getActivity()) {
                    @Override
                    protected List<City> doLoadData() throws IOException {
                        return cityListRequest.execute(Request.Origin.NET);
                    }
                } : new TwoStageRequestLoader<List<City>>(getActivity(), cityListRequest, "");
            case LOADER_ID_HOT:
                return new AbstractModelLoader<List<City>>(getActivity()) {
                    @Override
                    protected List<City> doLoadData() throws IOException {
                        return new CityHotListRequest().execute(Request.Origin.UNSPECIFIED);
                    }
                };
        }

        // 非法
        return null;
    }

    @Override
    public void onLoadFinished(Loader<List<City>> loader, List<City> data) {
        int loaderId = loader.getId();
        if (loaderId == LOADER_ID_CITY) { // 城市

            if (loader instanceof TwoStageRequestLoader && ((TwoStageRequestLoader<List<City>>) loader).isLoadFromNet()) {
                // 从网络获取时跳过缓存数据
                return;
            }

            // The list is shown and pull-to-refresh is stopped on both the success path and the
            // error path.
            setListShown(true);
            if (isPullToRefresh()) {
                stopPullToRefresh();
            }

            Exception e = getException(loader);

            if (e != null) {
                // An adapter is created if needed so isEmpty can be checked. An empty list hides
                // search and shows the error; otherwise the rows stay and a warning toast appears.
                if (getListAdapter() == null) {
                    this.setListAdapter(createAdapter());
                }

                if (getListAdapter().isEmpty()) {
                    // listview中无内容，显示错误信息
                    mSearch.setVisibility(View.GONE);
                    setErrorText(e);
                } else {
                    ToastUtils.showWarning(this.getActivity(), this.getString(R.string.meituan_error_nodata));
                }
            } else {
                // bindCity must run before createAdapter, which takes mData; updateSection follows
                // so section positions match the new rows.
                mCities = filterOpenCities(data);
                if (!CollectionUtils.isEmpty(mCities)) {
                    // listview正常填充
                    mSearch.setVisibility(View.VISIBLE);
                    bindCity();
                    this.setListAdapter(createAdapter());
                    updateSection();
                } else {
                    mSearch.setVisibility(View.GONE);
                }

            }
        } else if (loaderId == LOADER_ID_HOT) { // 热门城市

            // With no hot data the container stays empty and no hot section is counted.
            if (CollectionUtils.isEmpty(data)) {
                needHotHeader = false;
            } else {
                needHotHeader = true;
                View hotHeader = LayoutInflater.from(getActivity()).inflate(R.layout.citylist_grid_header, null);
                mHotGridLayout = (MtGridLayout) hotHeader.findViewById(R.id.city_grid);
                ((TextView) hotHeader.findViewById(R.id.title)).setText(R.string.citylist_title_hot);
                setGridData(mHotGridLayout, data);
                // The grid goes into the container already in the list, so header positions don't
                // shift.
                mHotHeader.addView(hotHeader);
                // Adds the hot section; does nothing if the city list hasn't loaded yet.
                updateSection();
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<List<City>> listLoader) {
        // 不用处理
    }

    @Override
    public void onTouchingLetterChanged(int index) {
        mOnScrollLetter = true;
        // index is an alphabet-bar letter index, so it selects from both section lists.
        mOverlayText.setText(mSectionNames.get(index));
        if (mOverlayText.getVisibility() == View.GONE) {
            mOverlayText.setVisibility(View.VISIBLE);
        }
        getListView().setSelection(mSectionPositions.get(index) + 1); // add
        // header
    }

    @Override
    public void onActionUp() {
        mOnScrollLetter = false;
        mHandler.removeCallbacks(mAlphaOverlayRunnable); // 移除尚未执行的任务
        // The overlay stays visible for the delay after release, then the runnable hides it.
        mHandler.postDelayed(mAlphaOverlayRunnable, ALPHA_OVERLAY_DELAYED);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text re-enables pull-to-refresh and shows the headers; any text hides them so only
        // the filtered city rows remain.
        if (TextUtils.isEmpty(s)) {
            setPullToRefreshEnable(true);
            hideHeader(false);
        } else {
            setPullToRefreshEnable(false);
            hideHeader(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            mInSearchMode = false;
            mAlphaBar.setVisibility(View.VISIBLE);
        } else {
            mInSearchMode = true;
            mAlphaBar.setVisibility(View.GONE);
        }

        // The adapter exists only after a load. A new observer shows the no-city view when data is
        // invalidated and hides it when data changes.
        if (getListAdapter() instanceof CityListAdapter) {
            CityListAdapter adapter = ((CityListAdapter) getListAdapter());
            adapter.getFilter().filter(s);
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    emptyView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onChanged() {
                    super.onChanged();
                    emptyView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        hideSoftInput();
        // Returning false lets the default editor action still run after the keyboard is hidden.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle counts as scrolling.
        mOnScroll = (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 输入法收起梗在onScroll处理，此处作首次隐藏Overlay的保底
        if (!mInSearchMode && !mOnScrollLetter && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mHandler.removeCallbacks(mAlphaOverlayRunnable); // 移除尚未执行的任务
            mHandler.postDelayed(mAlphaOverlayRunnable, ALPHA_OVERLAY_DELAYED);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any user scroll closes the keyboard and moves focus from the search field to the list.
        if (mOnScroll) {
            hideSoftInput();
            getListView().requestFocus();
        }

        if (!mInSearchMode && !mOnScrollLetter && this.getListAdapter() != null && mOnScroll) {
            // Finds the first section after the top visible row; the one before it holds that row.
            // Positions start at 0 and firstVisibleItem is never negative, so i is at least 1.
            // Example: [0,1,3,6] with top row 4 gives i=3 and the label at position 3.
            int count = mSectionPositions.size();
            int i;
            for (i = 0; i < count; i++) {
                if (mSectionPositions.get(i) > firstVisibleItem) {
                    break;
                }
            }
            mOverlayText.setText(mSectionNames.get(i - 1));
            if (mOverlayText.getVisibility() == View.GONE) {
                mOverlayText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
        }
    }

    @Override
    public void onLocationGot(Location location) {
        // The location is stored, then reverse geocoding is requested with this fragment as
        // listener, so onSuccess or onException follows.
        LocationStore.setLocation(location);
        mLocateHelper.getAddress(location, this);

        Map<String, Object> info = new HashMap<String, Object>();
        info.put("lat", location.getLatitude());
        info.put("lng", location.getLongitude());
        info.put("vendor", location.getProvider());
        info.put("tm", System.currentTimeMillis());
        MtAnalyzer.getInstance().logEvent("loc", info);
    }

    @Override
    public void onException(Exception e) {
        // The failure placeholder (-3) shows the relocate button, and onClick will retry on it.
        mGpsCity = new City(-3l);
        updateGpsHeader();
    }

    @Override
    public void onSuccess(String[] address) throws Exception {
        // Matching errors go to onException, which shows the failure state instead of throwing.
        try {
            matchGpsCity(address);
            updateGpsHeader();
        } catch (Exception e) {
            onException(e);
        }
    }

    @Override
    public void onInterrupted(Exception e) {
    }

    @Override
    public void onPreExcute() {
    }

    @Override
    public void onFinally() {
    }

    private void matchGpsCity(String[] address) {
        // Matched against the cities read locally in onCreate.
        City gpsCity = CityHelper.LocationCityGot(address, localCities);
        if (gpsCity == null) {
            // When no city matches, a new placeholder with id -2 replaces the current one.
            mGpsCity = new City(-2l);
        } else {
            mGpsCity = gpsCity;
            // Only a real match is saved to the store as the located city.
            mCityStore.setGpsCity(gpsCity);
        }
    }
}
