/*
 * Shows one hotel's group-buy deals as a list of rows, each with its price, booking notice, date
 * warnings and room availability, and opens the detail or purchase screen on tap. The base loader
 * fetches the hotel's on-sale deals and filters them by the room time type. onSuccess reports the
 * count to a listener and keeps the wrappers in dealWrappers, then starts a second loader that
 * fetches 30 days of room status for those deal ids. Its callback sorts the list, stamps each
 * wrapper with a room status and renders it. refreshFragment repeats the sorting and rendering for
 * new dates, using the room data cached in dealRooms. The four sort passes run in a fixed order
 * and rely on stable sorting, so the last pass decides the main order.
 */
package com.sankuai.hotel.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseProgressLoaderFragment;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.DealInfoUtils;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.hotel.DealWrapper.DealUnusableDay;
import com.sankuai.hotel.hotel.DealWrapper.Term;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.hotel.reservation.CalendarCell;
import com.sankuai.hotel.reservation.RoomCalendar;
import com.sankuai.hotel.reservation.RoomStatusEnum;
import com.sankuai.hotel.reservation.RoomType;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.hotel.PoiOnSaleDealRequest;
import com.sankuai.meituan.model.datarequest.reservation.DealRoom;
import com.sankuai.meituan.model.datarequest.reservation.RoomStatusListRequest;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.Request.Origin;
import com.sankuai.model.hotel.request.RoomTimeType;
import com.sankuai.model.pager.ExtrasList;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * dealWrappers, dealRooms, checkinDate and checkoutDate are shared by the loader callbacks, the
 * click handlers and refreshFragment. Each render reads the current dates from these fields rather
 * than from parameters.
 */
@SuppressWarnings("rawtypes")
public class HotelGroupListFragment extends BaseProgressLoaderFragment<List<DealWrapper>> implements OnClickListener {
    private static final int LOADER_ROOM_STATUS_LIST = 2;
    private static final String ARG_HOTELID = "hotelId";
    private static final int MAXGROUPNUM = 4;
    private static final String ARG_CHECK_IN_DATE = "checkInDate";
    private static final String ARG_CHECK_OUT_DATE = "checkOutDate";
    /**
     * The trailing 1000L makes the product a long: 30*24*3600 = 2,592,000, and times 1000 gives
     * 2,592,000,000 ms, which is above Integer.MAX_VALUE and would overflow as an int.
     */
    private static final long THIRTY_DAYS = 30 * 24 * 3600 * 1000L;
    private static final long FIFTEEN_DAYS = 15 * 24 * 3600 * 1000L;
    /**
     * These status values also set the sort order: sortDealByRoomStatus orders them descending, so
     * VALID (2) comes before DISABLE (1), which comes before FULL (0).
     */
    public static final int VALUE_IS_FULL = 0;
    public static final int VALUE_IS_DISABLE = 1;
    public static final int VALUE_IS_VALID = 2;
    /**
     * Holds the deals loaded by the base loader. Every sort pass reorders this list in place, and
     * updateView renders from it.
     */
    private List<DealWrapper> dealWrappers = new ArrayList<DealWrapper>();
    /**
     * Caches the last room-status result so refreshFragment can recompute each deal's status for
     * new dates without reloading.
     */
    private List<DealRoom> dealRooms = new ArrayList<DealRoom>();
    private RoomTimeType timeType;
    /**
     * Captured once when the fragment is built. It only seeds the default check-in and check-out
     * dates, while the date checks below call todayDate() again.
     */
    private long today = DateTimeUtils.getToday().getTimeInMillis();
    private long checkinDate = today;
    private long checkoutDate = today + DateTimeUtils.ONE_DAY;
    private long hotelId;
    private OnGroupNumListener listener;
    /**
     * Row click handler. getDealView tags each row with its Deal, so an untagged view is ignored.
     * The click opens the deal page for that id with stid and hotel_id, passing the current dates
     * along.
     */
    private OnClickListener onGrouponViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            EasyTracker.getTracker().sendEvent(getString(R.string.ct_hotel_detail), getString(R.string.act_deal), "", 1L);
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            Deal deal = (Deal) tag;
            Intent intent = new HotelUri.Builder("deal").appendId(deal.getId())
                    .appendParam("stid", deal.getStid()).appendParam("hotel_id", hotelId).toIntent();
            intent.putExtra("from_hotel_detail", true);
            intent.putExtra("check_in_date", checkinDate);
            intent.putExtra("check_out_date", checkoutDate);
            startActivity(intent);
        }
    };
    /**
     * Second loader, started from onSuccess once dealWrappers is filled, because the request needs
     * the comma-joined deal ids.
     */
    private LoaderCallbacks<List<DealRoom>> roomStatusListCallback = new LoaderCallbacks<List<DealRoom>>() {
        @Override
        public Loader<List<DealRoom>> onCreateLoader(final int id, final Bundle bundle) {
            // The room-status window runs from today to today plus THIRTY_DAYS. This matches the
            // 30-day range that getRoomState and the unusable-day helpers work within.
            long today = getToday();
            RoomStatusListRequest request =
                    new RoomStatusListRequest(hotelId, getDealsIdStringList(dealWrappers), today, today
                            + THIRTY_DAYS);
            return new RequestLoader<List<DealRoom>>(getActivity(), request, Origin.NET, getPageTrack());
        }

        @Override
        public void onLoadFinished(final Loader<List<DealRoom>> loader, final List<DealRoom> rooms) {
            Exception exception = getException(loader);
            // Collections.sort is stable, so each later pass keeps the earlier order among equal
            // items. The result is sorted by availability, then by usability on the chosen nights,
            // then by ascending price. sortDealByRoomStatus, when it runs, becomes the main key.
            sortByPrice(dealWrappers);
            sortByDealCanUse(dealWrappers, checkinDate, checkoutDate);
            sortByDealAvailable(dealWrappers, checkinDate, checkoutDate);
            // If the request fails or returns no rooms, the list is still shown in its sorted
            // order, and no wrapper gets a room status set here.
            if (exception != null || CollectionUtils.isEmpty(rooms)) {
                updateView(dealWrappers);
                return;
            }
            // Appended to the field so refreshFragment can reuse the room data later.
            dealRooms.addAll(rooms);
            sortDealByRoomStatus(getRoomStatusDeals(dealWrappers, rooms, checkinDate, checkoutDate));
            updateView(dealWrappers);
        }

        @Override
        public void onLoaderReset(final Loader<List<DealRoom>> groupsLoader) {
        }
    };

    /**
     * Packs the hotel id, time type and stay dates into the arguments bundle, which onCreate reads
     * back.
     */
    public static HotelGroupListFragment newInstance(long hotelId, RoomTimeType timeType, long checkInDate,
            long checkOutDate) {
        HotelGroupListFragment fragment = new HotelGroupListFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_HOTELID, hotelId);
        arguments.putSerializable("time_type", timeType);
        arguments.putLong(ARG_CHECK_IN_DATE, checkInDate);
        arguments.putLong(ARG_CHECK_OUT_DATE, checkOutDate);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment that implements OnGroupNumListener wins over a target fragment. If
        // neither implements it, listener stays null and the count is not reported.
        if (getParentFragment() instanceof OnGroupNumListener) {
            this.listener = (OnGroupNumListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnGroupNumListener) {
            this.listener = (OnGroupNumListener) getTargetFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_HOTELID)) {
                hotelId = getArguments().getLong(ARG_HOTELID);
            }
            if (getArguments().containsKey("time_type")) {
                timeType = (RoomTimeType) getArguments().getSerializable("time_type");
            }
            // Missing dates default to today for check-in and one day after check-in for
            // check-out. checkoutDate is read after checkinDate so that its fallback uses the
            // check-in value already loaded.
            checkinDate = getArguments().getLong(ARG_CHECK_IN_DATE, today);
            checkoutDate = getArguments().getLong(ARG_CHECK_OUT_DATE, checkinDate + DateTimeUtils.ONE_DAY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_group);
    }

    @Override
    protected boolean isEmpty(final List<DealWrapper> result) {
        return CollectionUtils.isEmpty(result);
    }

    @Override
    protected View createProgressContainer() {
        return new ProgressBar(getActivity());
    }

    // 显示团购信息
    @Override
    protected void onSuccess(Loader<List<DealWrapper>> loader, final List<DealWrapper> dealswrapper) {
        // Reports the loaded deal count before sorting. The wrappers are then appended to the
        // shared list, and the room-status loader starts, which sorts and renders them when it
        // finishes.
        if (listener != null) {
            listener.onNumGot(this, dealswrapper.size());
        }
        dealWrappers.addAll(dealswrapper);
        getLoaderManager().initLoader(LOADER_ROOM_STATUS_LIST, null, roomStatusListCallback);
    }

    /**
     * An empty list returns early and leaves any rows already on screen. Otherwise it rebuilds the
     * container from scratch and shows at most MAXGROUPNUM rows at first.
     */
    private void updateView(final List<DealWrapper> dealWrappers) {
        if (CollectionUtils.isEmpty(dealWrappers)) {
            return;
        }
        final IcsLinearLayout rootView = (IcsLinearLayout) getView().findViewById(R.id.hotel_grouponInfo);
        // Clearing first stops a re-render from refreshFragment from adding duplicate rows.
        rootView.removeAllViews();
        final int size = dealWrappers.size();
        for (int i = 0; i < Math.min(MAXGROUPNUM, size); i++) {
            DealWrapper groupInfo = dealWrappers.get(i);
            rootView.addView(getDealView(groupInfo, rootView));
        }
        // When there are more than four deals, the "all" view appears. Clicking it hides itself
        // and appends the rows from index 4 up to the size captured at render time. With six
        // deals, for example, rows 0 to 3 show first and rows 4 and 5 are added on click.
        if (size > MAXGROUPNUM) {
            final View allGroupView = getView().findViewById(R.id.all_group);
            allGroupView.setVisibility(View.VISIBLE);
            allGroupView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    allGroupView.setVisibility(View.GONE);
                    for (int i = MAXGROUPNUM; i < size; i++) {
                        DealWrapper groupInfo = dealWrappers.get(i);
                        rootView.addView(getDealView(groupInfo, rootView));
                    }
                }
            });
        }
    }

    /**
     * Builds one row for a wrapper. The row and its buy button are both tagged with the Deal,
     * which the two click handlers read back.
     */
    private View getDealView(DealWrapper dealwrapper, ViewGroup rootView) {
        Deal deal = dealwrapper.getDeal();
        // for deal group
        View view = inflater.inflate(R.layout.hotel_detail_deal_info, rootView, false);
        view.setTag(deal);
        ((TextView) view.findViewById(R.id.title)).setText(getHotelName(deal));
        // 判断是月不可用还是即将过期
        String dayString = getRecentUnUseDayString(dealwrapper, checkinDate, THIRTY_DAYS);
        // Only one date warning is shown. Upcoming unusable days win; if there are none, the
        // coupon end date is shown when check-in plus 15 days passes it; otherwise the line is
        // hidden.
        if (!TextUtils.isEmpty(dayString)) {
            ((TextView) view.findViewById(R.id.disableDate)).setText(String.format(getResources().getString(
                    R.string.unusable_days), dayString));
        } else if (isDealWillOutOfDate(deal, checkinDate, FIFTEEN_DAYS)) {
            ((TextView) view.findViewById(R.id.disableDate)).setText(String.format(getResources().getString(
                    R.string.available_days), EasyReadDataFormat.DOT_YMD_FORMAT.format(deal.getCouponendtime() * 1000L)));
        } else {
            view.findViewById(R.id.disableDate).setVisibility(View.GONE);
        }

        String serviceTimeString = getServiceTimeString(getResources().getString(R.string.hotel_service_time), dealwrapper);
        // The service-time line appears only for hour rooms that have a term whose title matches
        // the service-time label.
        if (!TextUtils.isEmpty(serviceTimeString) && dealwrapper.isHourRoom()){
            ((TextView) view.findViewById(R.id.service_time_notice)).setText(getResources().getString(R.string.hotel_service_time_title)+serviceTimeString);
        }else {
            view.findViewById(R.id.service_time_notice).setVisibility(View.GONE);
        }
        String formattedPrice = StringUtils.getFormattedDoubleValue(deal.getPrice().floatValue());
        ((TextView) view.findViewById(R.id.price)).setText(formattedPrice);
        TextView valueTextView = (TextView) view.findViewById(R.id.value);
        // The original value is drawn struck through next to the sale price.
        valueTextView.setPaintFlags(valueTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        valueTextView.setText(StringUtils.getFormattedDoubleValue(deal.getValue().floatValue()) + getString(R.string.yuan));
        TextView hotelNotice = (TextView) view.findViewById(R.id.hotel_notice);
        String bookingInfo = deal.getBookinginfo();
        if (TextUtils.isEmpty(bookingInfo)) {
            hotelNotice.setText(getResources().getString(R.string.empty_bookinfo));
        } else {
            hotelNotice.setVisibility(View.VISIBLE);
            hotelNotice.setText(bookingInfo);
        }
        TextView roomStatus = (TextView) view.findViewById(R.id.has_room);
        // 判断单子是否可用
        boolean flag = isDealCanUse(dealwrapper, checkinDate, checkoutDate);
        // The three checks below overwrite the same label, so the last one that applies decides
        // what shows. The second check always sets the label, so this first result never survives
        // on its own.
        if (flag) {
            roomStatus.setVisibility(View.GONE);
        } else {
            roomStatus.setVisibility(View.VISIBLE);
            roomStatus.setText(getString(R.string.room_invalid));
            roomStatus.setTextColor(getResources().getColor(R.color.text_light_gray));
        }
        // 判断单子是否过期
        boolean isAvailable = isDealAvailable(deal, checkinDate, checkoutDate);
        // The label is hidden only when the deal is inside its coupon period and has no unusable
        // night in the stay. Otherwise it shows the invalid-room text in gray.
        if (isAvailable && flag) {
            roomStatus.setVisibility(View.GONE);
        } else {
            roomStatus.setVisibility(View.VISIBLE);
            roomStatus.setText(getString(R.string.room_invalid));
            roomStatus.setTextColor(getResources().getColor(R.color.text_light_gray));
        }
        // 判断单子的房间是有有房或满房
        if (dealwrapper.getRoomStatus() == VALUE_IS_VALID) {
            roomStatus.setVisibility(View.VISIBLE);
            roomStatus.setText(getString(R.string.has_room));
            roomStatus.setTextColor(getResources().getColor(R.color.tag_color));
        } else if (dealwrapper.getRoomStatus() == VALUE_IS_FULL) {
            roomStatus.setVisibility(View.VISIBLE);
            roomStatus.setText(getString(R.string.full_room));
            roomStatus.setTextColor(getResources().getColor(R.color.text_light_gray));
        }
        // The buy button is handled by this fragment's onClick. The row itself uses the
        // deal-detail listener.
        view.findViewById(R.id.buy).setTag(deal);
        view.findViewById(R.id.buy).setOnClickListener(this);
        view.setOnClickListener(onGrouponViewClickListener);
        return view;
    }

    @Override
    protected View createContentView(final ViewGroup parent) {
        return inflater.inflate(R.layout.layout_hotel_group_list, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Loader<List<DealWrapper>> onCreateLoader(final int id, final Bundle args) {
        // Runs the deal request on the loader's background thread and returns null when the
        // response has no deals. The base class's isEmpty treats null the same as an empty list.
        return new AbstractModelLoader<List<DealWrapper>>(getActivity()) {
            @Override
            protected List<DealWrapper> doLoadData() throws IOException {
                PoiOnSaleDealRequest dealRequest = new PoiOnSaleDealRequest(hotelId, true);
                dealRequest.setStart(0);
                // Fetches a single page of up to 200 deals starting at offset 0, with no further
                // paging.
                dealRequest.setLimit(200);
                ExtrasList<Deal> list = dealRequest.execute(Origin.NET);
                List<DealWrapper> dealWrappes = null;
                if (list != null && !CollectionUtils.isEmpty(list.getData())) {
                    List<Deal> deals = list.getData();
                    List<DealWrapper> group = new ArrayList<DealWrapper>();
                    for (Deal deal : deals) {
                        group.add(new DealWrapper(deal));
                    }
                    dealWrappes = filterByTimeType(group);
                }
                return dealWrappes;
            }
        };
    }

    // 根据时间过滤
    private List<DealWrapper> filterByTimeType(final List<DealWrapper> groups) {
        // Returns a new list. HOUR keeps only hour-room deals, ALLDAY keeps only the others, and
        // any other value, null included, keeps them all.
        if (CollectionUtils.isEmpty(groups)) {
            return groups;
        }
        List<DealWrapper> filterGroup = new ArrayList<DealWrapper>();
        if (timeType == RoomTimeType.HOUR) {
            for (DealWrapper group : groups) {
                if (group.isHourRoom()) {
                    filterGroup.add(group);
                }
            }
        } else if (timeType == RoomTimeType.ALLDAY) {
            for (DealWrapper group : groups) {
                if (!group.isHourRoom()) {
                    filterGroup.add(group);
                }
            }
        } else {
            filterGroup.addAll(groups);
        }
        return filterGroup;
    }

    @Override
    public void onClick(final View v) {
        // Only the buy button is handled here. It sets the stid with a "_g1" suffix and sends the
        // deal id, a JSON header built from the deal, and the hotel origin to BuyActivity.
        switch (v.getId()) {
        case R.id.buy:
            EasyTracker.getTracker().sendEvent(getString(R.string.ct_hotel_detail), getString(R.string.act_buy), "", 1L);
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            Deal deal = (Deal) tag;
            // 设置stid: stid_g1
            AppConfig.setStid(deal.getStid() + "_g1");
            // Title and description both use the room name from getHotelName, and the price is the
            // deal price as a string.
            LoginActivity.HeaderInfo headerInfo = new LoginActivity.HeaderInfo();
            headerInfo.title = getHotelName(deal);
            headerInfo.price = String.valueOf(deal.getPrice());
            headerInfo.desc = getHotelName(deal);
            headerInfo.imageUrl = ImageQuality.getDefault(deal.getImgurl());
            Intent intent = new Intent(getActivity(), BuyActivity.class);
            intent.putExtra("deal_id", deal.getId());
            intent.putExtra("deal", gson.toJson(headerInfo));
            intent.putExtra("origin", BuyActivity.BuyOrigin.HOTEL.getValue());
            // Only reservation deals tied to a single POI get the stay dates, the needReservation
            // flag and the hotel id as poi_id. These date extras use the checkInDate and
            // checkOutDate keys, which differ from the ones in the detail intent.
            if (DealInfoUtils.isReservation(deal) && !DealInfoUtils.isMultiPoi(deal)) {
                intent.putExtra(ARG_CHECK_IN_DATE, checkinDate);
                intent.putExtra(ARG_CHECK_OUT_DATE, checkoutDate);
                intent.putExtra("needReservation", true);
                intent.putExtra("poi_id", hotelId);
            }
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Stores the new dates, then re-sorts and re-renders the existing deals in the same order as
     * the room-status callback. Room statuses are recomputed only when room data is cached. If
     * none was cached, the list is rendered without them.
     */
    public void refreshFragment(long checkinDate, long checkoutDate) {
        this.checkinDate = checkinDate;
        this.checkoutDate = checkoutDate;
        if (!CollectionUtils.isEmpty(dealWrappers)) {
            sortByPrice(dealWrappers);
            sortByDealCanUse(dealWrappers, checkinDate, checkoutDate);
            sortByDealAvailable(dealWrappers, checkinDate, checkoutDate);
            if (!CollectionUtils.isEmpty(dealRooms)) {
                sortDealByRoomStatus(getRoomStatusDeals(dealWrappers, dealRooms, checkinDate, checkoutDate));
            }
            updateView(dealWrappers);
        }
    }

    // 处理名字
    private String getHotelName(Deal deal) {
        // Uses the room name when present. Otherwise it takes the title after the first full-width
        // colon: for "X：Y" the index is 1 and substring(2) gives "Y". With no colon, indexOf is -1
        // and +1 gives 0, so the whole title is used. A colon at index 0 also keeps the whole
        // title.
        String hotelRoomName = deal.getHotelroomname();
        if (TextUtils.isEmpty(hotelRoomName)) {
            hotelRoomName = deal.getTitle().substring(deal.getTitle().indexOf('：') == 0 ? 0 : deal.getTitle().indexOf('：') + 1);
        }
        return hotelRoomName;
    }

    // 判断该单子是否超过即将过期的天数
    private boolean isDealWillOutOfDate(Deal deal, long timeInMillis, long day) {
        // The coupon end time is in seconds, so it is scaled to milliseconds. For example, with
        // check-in on day D and a coupon ending on D+10, D+15 is past the end, so this returns
        // true.
        long endTime = deal.getCouponendtime() * 1000L;
        long time = timeInMillis + day;
        if (time > endTime) {
            return true;
        } else {
            return false;
        }
    }

    // 根据能否可用排序
    private List<DealWrapper> sortByDealCanUse(List<DealWrapper> dealWrappers, final long beginTime, final long endTime) {
        // Puts usable deals before unusable ones and keeps the relative order of equal pairs. Any
        // exception while checking makes the pair compare as equal.
        Collections.sort(dealWrappers, new Comparator<DealWrapper>() {
            @Override
            public int compare(DealWrapper lhs, DealWrapper rhs) {
                int flag = 0;
                try {
                    boolean isDealCanUseLeft = isDealCanUse(lhs, beginTime, endTime);
                    boolean isDealCanUseRight = isDealCanUse(rhs, beginTime, endTime);
                    if (!isDealCanUseLeft && isDealCanUseRight) {
                        flag = 1;
                    } else if (isDealCanUseLeft && isDealCanUseRight) {
                        flag = 0;
                    } else if (!isDealCanUseLeft && !isDealCanUseRight) {
                        flag = 0;
                    } else if (isDealCanUseLeft && !isDealCanUseRight) {
                        flag = -1;
                    }
                } catch (Exception e) {
                    flag = 0;
                }
                return flag;
            }
        });
        return dealWrappers;
    }

    // 判断单子是否可用
    private boolean isDealCanUse(DealWrapper dealwrapper, long checkinDate, long checkOutDate) {
        // A deal with no unusable-day data, or with useDay "1", is always usable. Otherwise it
        // builds the list of unusable days in the next 30 days and rejects the deal if any night
        // from check-in up to, but not including, check-out is on that list.
        DealUnusableDay dealUnusableDay = dealwrapper.getDealUnusableDay();
        boolean flag = true;
        if (dealUnusableDay == null) {
            flag = true;
        } else if (dealUnusableDay.getUseDay() != null && dealUnusableDay.getUseDay().equals("1")) {
            flag = true;
        } else {
            List<Integer> unUsableWeek = getUnusableWeekDay(dealUnusableDay);
            List<Long> longDay = getDayInOneMonth();
            List<Long> usableDays = getUseDayInOneMonth(longDay, unUsableWeek);
            List<Long> unUsableStartDate = getUnusableStartDate(dealUnusableDay);
            List<Long> unUsableEndDate = getUnusableEndDate(dealUnusableDay);
            List<Long> realUsableDayInOneMoth = getRealUseDayInOneMonth(usableDays, unUsableStartDate, unUsableEndDate);
            List<Long> realUnusableDayInOneMonth = getRealUnusableDayInOneMonth(realUsableDayInOneMoth);
            // Checks each night of the stay. For a one-night stay only checkinDate is tested, and
            // nights past the 30-day window can never match.
            for (int i = 0; checkinDate + i * DateTimeUtils.ONE_DAY < checkOutDate; i++) {
                for (Long unUsableDay : realUnusableDayInOneMonth) {
                    // unUsableDay is unboxed here, so this is a numeric comparison of millisecond
                    // values, not a reference comparison.
                    if (unUsableDay == checkinDate + i * DateTimeUtils.ONE_DAY) {
                        flag = false;
                        return flag;
                    }
                }
            }
        }
        return flag;
    }

    // 判断单子是否过期
    private List<DealWrapper> sortByDealAvailable(List<DealWrapper> dealWrappers, final long beginTime, final long endTime) {
        // Puts deals inside their coupon period before the others, using isDealAvailable. An
        // exception makes the pair compare as equal.
        Collections.sort(dealWrappers, new Comparator<DealWrapper>() {
            @Override
            public int compare(DealWrapper lhs, DealWrapper rhs) {
                int flag = 0;
                try {
                    Deal lefDeal = lhs.getDeal();
                    Deal rightDeal = rhs.getDeal();
                    boolean isDealCanUseLeft = isDealAvailable(lefDeal, beginTime, endTime);
                    boolean isDealCanUseRight = isDealAvailable(rightDeal, beginTime, endTime);
                    if (!isDealCanUseLeft && isDealCanUseRight) {
                        flag = 1;
                    } else if (isDealCanUseLeft && isDealCanUseRight) {
                        flag = 0;
                    } else if (!isDealCanUseLeft && !isDealCanUseRight) {
                        flag = 0;
                    } else if (isDealCanUseLeft && !isDealCanUseRight) {
                        flag = -1;
                    }
                } catch (Exception e) {
                    flag = 0;
                }
                return flag;
            }
        });
        return dealWrappers;
    }

    /**
     * Coupon times come in seconds. The deal is unavailable if check-in is before the coupon
     * start, or if check-out is more than one day (86,400,000 ms) after the coupon end. For
     * example, with an end at midnight of day D, a check-out at midnight of D+1 still passes.
     */
    private static boolean isDealAvailable(Deal deal, long beginTime, long endTime) {
        long begin = deal.getCouponbegintime() * 1000L;
        long end = deal.getCouponendtime() * 1000L;
        if (beginTime < begin || endTime > end + 86400000L) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies only when useDay is "0". It builds the unusable days of the next 30 days the same
     * way as isDealCanUse and returns the first two on or after begin as dotted dates. One date
     * gives "d1", and two give "d1/d2..." with the trailing dots always added after the second.
     * Otherwise it returns an empty string.
     */
    private String getRecentUnUseDayString(DealWrapper dealwrapper, long begin, long limitDay) {
        DealUnusableDay dealUnusableDay = dealwrapper.getDealUnusableDay();
        String string = "";
        if (dealUnusableDay != null && dealUnusableDay.getUseDay() != null && dealUnusableDay.getUseDay().equals("0")) {
            List<Integer> weekDays = getUnusableWeekDay(dealUnusableDay);
            List<Long> dayInMonths = getDayInOneMonth();
            List<Long> usableDays = getUseDayInOneMonth(dayInMonths, weekDays);
            List<Long> starts = getUnusableStartDate(dealUnusableDay);
            List<Long> ends = getUnusableEndDate(dealUnusableDay);
            List<Long> realUsableDays = getRealUseDayInOneMonth(usableDays, starts, ends);
            List<Long> realUnusableDays = getRealUnusableDayInOneMonth(realUsableDays);
            /* 这里只取最近的两个不可用日期 */
            int index = 0;
            for (Long long1 : realUnusableDays) {
                if (begin <= long1 && long1 <= long1 + limitDay) {
                    // The separator is written before the second date, and the loop stops right
                    // after that date, so at most two dates are printed.
                    if (index == 1) {
                        string += "/";
                    }
                    string += EasyReadDataFormat.DOT_YMD_FORMAT.format(long1);
                    if (index == 1) {
                        string += "...";
                        break;
                    } else {
                        index++;
                    }
                }
            }
        }
        return string;
    }

    // 获取不可用的星期
    public List<Integer> getUnusableWeekDay(DealUnusableDay dealUnusableDay) {
        // 0或7代表周日，1代表周一，6代表周六
        String WeekDays = dealUnusableDay.getWeekday();
        // Parses the comma-separated weekday numbers. An entry that is not an integer makes
        // parseInt throw NumberFormatException, and an empty field gives an empty list.
        List<Integer> weekDayList = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(WeekDays)) {
            String apartdate[] = WeekDays.split(",");
            for (String date : apartdate) {
                int weekday = Integer.parseInt(date);
                weekDayList.add(weekday);
            }
        }
        return weekDayList;
    }

    // 获取不可用的开始日期
    public List<Long> getUnusableStartDate(DealUnusableDay dealUnusableDay) {
        // Parses comma-separated yyyy-MM-dd dates to midnight in the default time zone. If one
        // entry fails to parse, the dates parsed before it are kept and the rest are dropped.
        String startDate = dealUnusableDay.getStartDate();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<Long> startDateList = new ArrayList<Long>();
        if (!TextUtils.isEmpty(startDate)) {
            String apartdate[] = startDate.split(",");
            try {
                for (String date : apartdate) {
                    long mills = format.parse(date).getTime();
                    startDateList.add(mills);
                }
            } catch (ParseException e) {
            }
        }
        return startDateList;
    }

    // 获取不可用的结束日期
    public List<Long> getUnusableEndDate(DealUnusableDay dealUnusableDay) {
        // Same parsing as the start dates. Each end date is paired by index with the start date at
        // the same position in getRealUseDayInOneMonth.
        String endDate = dealUnusableDay.getEndDate();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<Long> endDateList = new ArrayList<Long>();
        if (!TextUtils.isEmpty(endDate)) {
            String apartdate[] = endDate.split(",");
            try {
                for (String date : apartdate) {
                    long mills = format.parse(date).getTime();
                    endDateList.add(mills);
                }
            } catch (ParseException e) {
            }
        }
        return endDateList;
    }

    /**
     * Each call reads the current day again, unlike the today field.
     */
    private long todayDate() {
        long today = DateTimeUtils.getToday().getTimeInMillis();
        return today;
    }

    // 获取未来一个月得时间
    private List<Long> getDayInOneMonth() {
        // Returns 30 day starts, from today through today plus 29 days, in ascending order.
        long today = todayDate();
        List<Long> longDay = new ArrayList<Long>();
        for (int i = 0; i < 30; i++) {
            longDay.add(today + i * DateTimeUtils.ONE_DAY);
        }
        return longDay;
    }

    // 获取30天里可用的星期
    private List<Long> getUseDayInOneMonth(List<Long> longDay, List<Integer> unUsableWeek) {
        // Despite its names, this collects the days whose weekday is in the unusable list into
        // usableDay, then removes them from longDay and returns longDay. The input list is changed
        // in place and the remaining days are returned.
        Calendar instance = Calendar.getInstance();
        List<Long> usableDay = new ArrayList<Long>();
        for (Long long1 : longDay) {
            instance.setTimeInMillis(long1);
            for (Integer integer : unUsableWeek) {
                // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 gives the 0
                // = Sunday scheme. Sunday also matches 7 through the second test. For example,
                // Monday is 2 - 1 = 1.
                if (instance.get(Calendar.DAY_OF_WEEK) - 1 == integer
                        || (instance.get(Calendar.DAY_OF_WEEK) == 1 && integer == 7)) {
                    usableDay.add(long1);
                    break;
                }
            }
            instance.clear();
        }
        // long1 is a Long, so remove(Object) removes by value rather than by index.
        for (Long long1 : usableDay) {
            longDay.remove(long1);
        }
        return longDay;
    }

    // 得到真正可用的日期
    private List<Long> getRealUseDayInOneMonth(List<Long> usableDay, List<Long> unUsableStartDate, List<Long> unUsableEndDate) {
        // Keeps each day unless it falls inside some inclusive range start[i]..end[i]. Because
        // ranges are paired by index, the end list must have at least as many entries as the start
        // list, or get(i) throws.
        List<Long> realUsableDayInOneMoth = new ArrayList<Long>();
        for (Long long1 : usableDay) {
            realUsableDayInOneMoth.add(long1);
            for (int i = 0; i < unUsableStartDate.size(); i++) {
                if (unUsableStartDate.get(i) <= long1 && long1 <= unUsableEndDate.get(i)) {
                    if (realUsableDayInOneMoth.contains(long1)) {
                        realUsableDayInOneMoth.remove(long1);
                    }
                }
            }
        }
        return realUsableDayInOneMoth;
    }

    // 获取真正的不可用日期
    private List<Long> getRealUnusableDayInOneMonth(List<Long> realUsableDayInOneMoth) {
        // Takes the complement against a fresh 30-day list, so the result holds every day in the
        // window that did not survive the weekday and date-range filters.
        List<Long> realUnusableDayInOneMonth = getDayInOneMonth();
        for (Long long1 : realUsableDayInOneMoth) {
            realUnusableDayInOneMonth.remove(long1);
        }
        return realUnusableDayInOneMonth;
    }
    
    /**
     * Returns the content of the first term whose title equals tagStr, or null if there is no term
     * or no match.
     */
    private static String getServiceTimeString(final String tagStr, final DealWrapper deal) {
        List<Term> terms = deal.getTerms();
        if (!CollectionUtils.isEmpty(terms)) {
            for (final Term term : terms) {
                if (term.getTitle().equals(tagStr)) {
                    return term.getContent().toString();
                }
            }
        }
        return null;
    }

    // 获取房控日历
    private List<DealWrapper> getRoomStatusDeals(List<DealWrapper> dealWrapperList, List<DealRoom> dealRooms, long checkInDate, long checkOutDate) {
        // Dates before today, or a check-out not after check-in, leave every wrapper unchanged, so
        // statuses set by an earlier call stay in place.
        long today = todayDate();
        if (checkInDate < today || checkOutDate < today || checkOutDate <= checkInDate) {
            return dealWrapperList;
        }
        for (DealRoom dealRoom : dealRooms) {
            // DealRooms whose deal id matches no loaded wrapper are skipped.
            DealWrapper dealWrapper = getDealWrapperById(dealWrapperList, dealRoom.getDealId());
            if (dealWrapper != null) {
                RoomCalendar roomCalendar = RoomCalendar.convertRoom2Calendar((dealRoom.getRooms()));
                int roomStatus = getRoomState(roomCalendar, checkInDate, checkOutDate);
                dealWrapper.setRoomStatus(roomStatus);
            }
        }
        return dealWrapperList;
    }

    /**
     * Check-in must fall within today through today plus 29 days, or the result is DISABLE. A room
     * type that is OPEN on every night of the stay gives VALID, and the first such type ends the
     * loop. Otherwise the result is FULL if any night of any type is full or closed, and DISABLE
     * if none is.
     */
    private int getRoomState(RoomCalendar roomCalendar, long checkinDate, long checkoutDate) {
        if (!isInRange(checkinDate, 29)) {
            return VALUE_IS_DISABLE;
        } else {
            long today = todayDate();
            int fullCount = 0;
            boolean isOutOfRange = false;
            // A check-out past the 30-day window is clipped to its end, and isOutOfRange then
            // stops VALID from being returned, since the nights beyond the window are unknown.
            if (checkoutDate > THIRTY_DAYS + today) {
                isOutOfRange = true; // 区间不完全在一个月的房态中
                checkoutDate = today + THIRTY_DAYS;
            }
            int open = 0;
            int day;
            for (RoomType roomType : roomCalendar.getRoomTypes()) {
                open = 0;
                day = (int) ((checkoutDate - checkinDate) / DateTimeUtils.ONE_DAY);
                for (long index = checkinDate; index < checkoutDate; index += DateTimeUtils.ONE_DAY) {
                    CalendarCell cell = roomCalendar.getCell(index, roomType.getType());
                    // A missing cell counts as neither open nor full, so a night with no data
                    // stops that room type from reaching VALID.
                    if (cell == null) {
                        continue;
                    }
                    if (cell.getStatus() == RoomStatusEnum.OPEN.getKey()) {
                        open++;
                    } else if (cell.getStatus() == RoomStatusEnum.FULL.getKey()
                            || cell.getStatus() == RoomStatusEnum.CLOSED.getKey()) {
                        // fullCount is not reset per room type, so a full night in any type
                        // counts. For example, for two nights, type A (open, full) adds 1 here,
                        // then type B (open, open) still returns VALID.
                        fullCount++;
                    }
                }
                if (open == day && !isOutOfRange) {
                    return VALUE_IS_VALID;
                }
            }
            if (fullCount > 0) {
                return VALUE_IS_FULL;
            } else {
                return VALUE_IS_DISABLE;
            }
        }
    }

    /**
     * 判断是否在范围内
     */
    private boolean isInRange(long dateTime, int days) {
        // Both ends are inclusive: for days = 29 it accepts today through today plus 29 × ONE_DAY.
        long today = todayDate();
        if (dateTime < today || dateTime > (today + days * DateTimeUtils.ONE_DAY)) {
            return false;
        }
        return true;
    }

    /**
     * Sorts by room status, descending. A smaller status on the left returns 1 and moves that item
     * later.
     */
    private List<DealWrapper> sortDealByRoomStatus(List<DealWrapper> dealWrappers) {
        Collections.sort(dealWrappers, new Comparator<DealWrapper>() {
            @Override
            public int compare(DealWrapper lhs, DealWrapper rhs) {
                int degree = 0;
                try {
                    int leftStatus = lhs.getRoomStatus();
                    int rightStatus = rhs.getRoomStatus();
                    if (leftStatus < rightStatus) {
                        degree = 1;
                    } else if (leftStatus != rightStatus) {
                        degree = -1;
                    }
                } catch (Exception e) {
                    degree = 0;
                }
                return degree;
            }
        });
        return dealWrappers;
    }

    // 根据价格排序
    private List<DealWrapper> sortByPrice(List<DealWrapper> dealWrappers) {
        // Sorts by ascending price, using float values. An exception, such as a null price, makes
        // the pair compare as equal.
        Collections.sort(dealWrappers, new Comparator<DealWrapper>() {
            @Override
            public int compare(DealWrapper lhs, DealWrapper rhs) {
                try {
                    double lefPrice = lhs.getDeal().getPrice().floatValue();
                    double rightPrice = rhs.getDeal().getPrice().floatValue();
                    if (lefPrice < rightPrice) {
                        return -1;
                    } else if (lefPrice == rightPrice) {
                        return 0;
                    } else
                        return 1;
                } catch (Exception e) {
                    return 0;
                }
            }
        });
        return dealWrappers;
    }

    /**
     * Returns the first wrapper whose deal id equals the given id, or null. Long.equals compares
     * values, so it does not depend on boxing identity.
     */
    private DealWrapper getDealWrapperById(List<DealWrapper> dealWrappers, Long id) {
        for (DealWrapper dealWrapper : dealWrappers) {
            if (dealWrapper.getDeal().getId().equals(id)) {
                return dealWrapper;
            }
        }
        return null;
    }

    /**
     * Joins the deal ids in list order with commas and no trailing comma, for example "11,12,13".
     * An empty or null list gives an empty string.
     */
    private String getDealsIdStringList(List<DealWrapper> dealWrappers) {
        String dealIds = "";
        if (CollectionUtils.isEmpty(dealWrappers)) {
            return dealIds;
        }
        StringBuffer dealsIdString = new StringBuffer();
        for (int i = 0; i < dealWrappers.size(); i++) {
            dealsIdString.append(dealWrappers.get(i).getDeal().getId());
            if (i < dealWrappers.size() - 1) {
                dealsIdString.append(",");
            }
        }
        return dealsIdString.toString();
    }

    /**
     * Reads the current day again on each call, the same way todayDate does. The room-status
     * request uses it to anchor its window.
     */
    private long getToday() {
    	return DateTimeUtils.getToday().getTimeInMillis();
    }
}
