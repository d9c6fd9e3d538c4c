/*
 * Shows a paged list of hotels for one search query, in either hour-room or all-day mode, and
 * opens a hotel's detail screen when a row is tapped. The query arrives as a JSON argument.
 * createPager turns it into paged requests of 25 hotels for the current city, and notifyAdapter
 * hands each loaded page to the HotelPoiListAdapter built by createAdapter. An advert header is
 * added to the list when a city is known and is destroyed in onDestroy. Two flags, one per room
 * mode, record that a search was treated as empty; restartLoader, getEmptyText and setEmptyText
 * share them to skip reloading and to pick the empty message and the feedback button's visibility.
 */
package com.sankuai.hotel.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.meituan.adview.AdView;
import com.meituan.adview.Adverter;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.FragmentUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.more.feedback.FeedbackActivity;
import com.sankuai.meituan.model.Consts;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.dao.HotelPoi;
import com.sankuai.meituan.model.datarequest.hotel.HotelPoiListRequest;
import com.sankuai.meituan.model.datarequest.hotel.Query;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.RoomTimeType;
import com.sankuai.model.pager.BasicResourcePager;
import com.sankuai.model.pager.PageIterator;
import com.sankuai.model.pager.ResourcePager;

import java.util.List;

public class HotelPagedItemFragment extends MainPagedItemFragment<HotelPoi> implements View.OnClickListener {

    /**
     * Argument key whose value is the query serialised as JSON; newInstance writes it and onCreate
     * reads it back.
     */
    public static final String ARG_QUERY = "query";
    /**
     * Given to the feedback button in createEmptyView so setEmptyText can find that button again
     * in the fragment's view.
     */
    private static final int INTERNAL_BUTTON_ID = 16711705;

    @Inject
    private HotelBeanController hotelBeanController;

    @Inject
    private ImagePool imagePool;

    @Inject
    private UserCenter userCenter;

    @Inject
    private CityStore cityStore;

    /**
     * Chinese numerals indexed by kilometre count for getProgressText; index 0 is empty, so a
     * range of 3 km picks the entry at index 3.
     */
    private static final String[] KMS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /**
     * Looked up in onAttach and passed to the advert builder as the listener for its close
     * control.
     */
    private Adverter.OnAdvertCloseListener onAdvertCloseListener;

    /**
     * Set by getEmptyText when the hour-room or all-day result is treated as empty. restartLoader
     * then skips the request for that mode unless a refresh is forced or location is required.
     */
    private boolean isHourEmpty;
    private boolean isDayEmpty;

    @Inject
    private Adverter adverter;
    private AdView adView;

    /**
     * The query travels in the arguments bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static HotelPagedItemFragment newInstance(String query) {
        HotelPagedItemFragment f = new HotelPagedItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAdvertCloseListener = FragmentUtils.getParent(this, Adverter.OnAdvertCloseListener.class);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            String queryValue = getArguments().getString(ARG_QUERY);
            // A null parse result is replaced by an empty Query so later calls such as
            // query.isHourRoom() have an object. With no arguments, the inherited query is left
            // unchanged.
            query = gson.fromJson(queryValue, Query.class);
            if (query == null) {
                query = new Query();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDividerHeight(0);
    }

    protected void restartLoader(Bundle extras) {
        // A load runs only on a forced refresh, when location is required, or when the current
        // mode is not flagged empty. Otherwise the list is shown with no request: an adapter is
        // created if missing, its data is set to null, and the empty text is shown. getEmptyText
        // runs before setEmptyText, so any flag it sets is already in place when the button's
        // visibility is decided.
        if (isForceRefresh(extras) || requireLocation() || !(query.isHourRoom() ? isHourEmpty : isDayEmpty)){
            super.restartLoader(extras);
        }else{
            setListShown(true);
            if(getListAdapter() == null){
                setListAdapter(createAdapter());
            }

            setEmptyText(getEmptyText());
            notifyAdapter(null);
        }
    }

    @Override
    protected void addAdvertView(){
        City city = cityStore.getCity();
        // The advert needs the city's name and id, so no header is added until a city is stored.
        if(city != null) {
            adView = adverter.setCity(city.getName())
                    .setAppName("hotel")
                    .setCloseDrawable(getResources().getDrawable(R.drawable.ic_advert_close))
                    .setAbsListView(getListView())
                    .setCategory("101")
                    .setUUID(AppConfig.sUuid)
                    .setVersion(String.valueOf(AppConfig.sVersionName))
                    .setUserId(getUserId())
                    .setDeviceId(AppConfig.sDeviceId)
                    .setCity(String.valueOf(city.getId()))
                    .setPageChangeStyle(1)
                    .setCloseOnClickListener(onAdvertCloseListener)
                    .build();
            // The header shifts list positions by one, which onItemClick and clearChoices allow
            // for.
            getListView().addHeaderView(adView, null, true);
        }
    }

    public void closeAdvert(){
        if(adverter != null){
            adverter.destroy(adView);
        }
    }

    @Override
    protected void onItemClick(ListView l, View v, int realPosition, long id) {
        // realPosition counts only hotels, but setItemChecked takes a list position. With one
        // advert header, tapping the third hotel (realPosition 2) checks position 3. clearChoices
        // later uses that checked position.
        getListView().setItemChecked(getListView().getHeaderViewsCount() + realPosition, true);
        EasyTracker.getTracker().sendEvent(getString(R.string.ct_poi_list), "POI点击", "", 1L);
        HotelPoi poi = (HotelPoi) getListAdapter().getItem(realPosition);
        // The room mode is passed to the detail screen together with the hotel serialised as JSON.
        RoomTimeType type = query.isHourRoom() ? RoomTimeType.HOUR : RoomTimeType.ALLDAY;
        if(poi != null) {
            Intent intent =new HotelUri.Builder("hotel").appendId(poi.getId()).appendParam("ct_poi", poi.getStid()).toIntent();
            Bundle bundleHotelDetail = new Bundle();
            bundleHotelDetail.putSerializable("time_type", type);
            bundleHotelDetail.putString("hotel", Consts.GSON.toJson(poi));
            // Check-in and check-out dates are copied only when the query carries them.
            if (query.getCheckDate() != null) {
                bundleHotelDetail.putLong("check_in_date", query.getCheckDate().checkinDate);
                bundleHotelDetail.putLong("check_out_date", query.getCheckDate().checkoutDate);
            }
            intent.putExtras(bundleHotelDetail);
            startActivity(intent);
        }
    }

    public void onResume() {
        super.onResume();
        // When the user returns from the detail screen, the row that was tapped fades in and the
        // selection is cleared.
        clearChoices();
    }

    private void clearChoices() {
        if (getListView() != null) {
            int position = getListView().getCheckedItemPosition();
            int firstPosition = getListView().getFirstVisiblePosition();
            // Checked positions count from the top of the list, but child views count from the
            // first visible row. Example: checked 5 and first visible 3 gives child 2. With
            // nothing checked the position is -1, the index goes negative, getChildAt returns null
            // and no animation runs.
            position = position - firstPosition;
            startCheckedViewAnimation(getListView().getChildAt(position));
            getListView().clearChoices();
        }

    }

    private void startCheckedViewAnimation(View checkedView) {
        if(checkedView != null) {
            checkedView.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.item_fade_in));
        }
    }

    @Override
    protected void initRequestBeforeStartLoader() {
        super.initRequestBeforeStartLoader();
    }

    @Override
    protected ResourcePager<HotelPoi> createPager(boolean forceRefresh) {
        // The request combines the stored city's id with the query's filters.
        HotelPoiListRequest request = new HotelPoiListRequest(cityStore.getCity().getId(), query);
        // A forced refresh fetches from the network. Otherwise the origin is left unspecified.
        PageIterator<HotelPoi> pageIterator = new PageIterator<HotelPoi>(request, forceRefresh ?
                Request.Origin.NET : Request.Origin.UNSPECIFIED, 25);
        return new BasicResourcePager<HotelPoi>(pageIterator);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new HotelPoiListAdapter(getActivity(), imagePool, query.isHourRoom());
    }

    @Override
    protected void notifyAdapter(List<HotelPoi> data) {
        // The cast relies on createAdapter having produced the list adapter. restartLoader's
        // no-load branch passes null here.
        HotelPoiListAdapter adapter = (HotelPoiListAdapter) getListAdapter();
        adapter.setData(data);
    }

    @Override
    protected View createEmptyView(Context context) {
        LinearLayout emptyContainer = new LinearLayout(context);
        emptyContainer.setOrientation(LinearLayout.VERTICAL);
        emptyContainer.setGravity(Gravity.CENTER);
        TextView tv = new TextView(context);
        tv.setId(16711688);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        emptyContainer.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        Button button = new Button(context);
        button.setId(INTERNAL_BUTTON_ID);
        button.setBackgroundResource(R.drawable.btn_purple_selector);
        button.setTextColor(getResources().getColor(R.color.bg_white));
        button.setText(R.string.to_feedback);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        });

        // isDefaultFilter returns false, so the button starts hidden; setEmptyText decides its
        // visibility later.
        button.setVisibility(isDefaultFilter() ? View.VISIBLE : View.GONE);
        // The width is 200 scaled by screen density: at density 2.0 the button is 400 px wide. The
        // margins of 20 are raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (200 * AppConfig.sDensity), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 20, 20, 20);
        emptyContainer.addView(button, params);
        return emptyContainer;
    }

    @Override
    public void setEmptyText(CharSequence text) {
        View button = getView().findViewById(INTERNAL_BUTTON_ID);
        if (button != null) {
            // The double negation reduces to the current mode's empty flag: the button is shown
            // when that flag is set.
            if (!(query.isHourRoom() ? !isHourEmpty : !isDayEmpty) || isDefaultFilter()) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
        super.setEmptyText(text);
    }

    /**
     * Returns false, so each isDefaultFilter() term elsewhere leaves the outcome to the empty
     * flags alone.
     */
    private boolean isDefaultFilter() {
        return false;
    }

    @Override
    protected String getEmptyText() {
        String emptyText;
        // If the current mode is not flagged empty, the plain empty message is used. Otherwise the
        // flag is set (again) and the whole-city text is shown.
        if ((query.isHourRoom() ? !isHourEmpty : !isDayEmpty) && !isDefaultFilter()) {
            emptyText = getString(R.string.hotel_empty_msg);
        } else {
            if(query.isHourRoom()) {
                isHourEmpty = true;
            }else{
                isDayEmpty = true;
            }
            emptyText = getResources().getString(R.string.whole_city_empty_hotel);
        }
        return emptyText;
    }

    @Override
    protected String getProgressText() {
        String progressText;
        // With no range, or the "all" range, a general message is shown instead of a distance.
        if(query.getRange() == null || query.getRange() == Query.Range.all) {
            progressText =  "精挑细选，所有酒店达到品牌快捷酒店品质";
        }else {
            // The range key is read as metres and truncated to whole kilometres. Key "3000" gives
            // 3 and KMS[3]. Key "500" gives 0, which selects the nearby message with no distance.
            int km = (int)(Long.valueOf(query.getRange().getKey()) / 1000);
            progressText =  km == 0 ? "正在给您查找附近的高品质酒店" : String.format("正在给您查找附近%s公里的高品质酒店", KMS[km]);
        }
        return progressText;
    }

    @Override
    public void onDestroy() {
        // The advert is destroyed before the base class tears down the fragment.
        closeAdvert();
        super.onDestroy();
    }

    private String getUserId() {
        // The user id is converted to a string for the advert builder.
        return String.valueOf(userCenter.getUserId());
    }
}
