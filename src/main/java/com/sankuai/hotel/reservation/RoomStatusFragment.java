/*
 * Loads room availability for one hotel and deal through a loader and shows it as a row of day
 * cells above a list of room types for the chosen day. onCreate reads the ids from the arguments,
 * onViewCreated starts the loader, and onLoadFinished groups the result by day in formatRoomStatus
 * before displayRoomStatusInGallery builds the cells and shows the first day. Each cell's tag is
 * its index into roomStatusInfoList, so a tap finds its day's data, animates the list and moves
 * the selection. selectedDateView holds the selected cell between taps.
 */
package com.sankuai.hotel.reservation;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.datarequest.reservation.Room;
import com.sankuai.meituan.model.datarequest.reservation.RoomInfo;
import com.sankuai.meituan.model.datarequest.reservation.RoomInfoRequest;
import com.sankuai.meituan.model.datarequest.reservation.RoomStatus;
import com.sankuai.model.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import roboguice.inject.InjectView;

public class RoomStatusFragment extends BaseRoboFragment implements LoaderManager.LoaderCallbacks<RoomInfo> {

    private static final String ARG_DEAL_ID = "deal_id";
    private static final String ARG_HOTEL_ID = "hotel_id";
    private static final String ARG_FORCE_REFRESH = "force_refresh";
    long dealId;
    long hotelId;
    boolean forceRefresh;
    /**
     * Static and shared by every instance; keys must match the unpadded format that
     * RoomStatusInfo.getDate builds, or getGala never finds a label.
     */
    static Map<String, String> events = new HashMap<String, String>();
    @InjectView(R.id.ics_room)
    private IcsLinearLayout mLinearLayoutRoomStatus;

    /**
     * Set in onLoadFinished, sorted by day; the index of each entry equals the tag of its gallery
     * cell.
     */
    private List<RoomStatusInfo> roomStatusInfoList;
    /**
     * Null until the first load selects cell 0; after that it is the cell whose day is shown
     * below.
     */
    View selectedDateView;

    @InjectView(R.id.gallery_date)
    private IcsLinearLayout showDate;

    static {
        events.put("2013年12月25日", "圣诞节");
        events.put("2014年1月1日", "元旦");
        events.put("2014年1月30日", "除夕");
        events.put("2014年1月31日", "春节");
        events.put("2014年2月14日", "情人节");
        events.put("2014年4月5日", "清明节");
        events.put("2014年5月1日", "劳动节");
        events.put("2014年6月2日", "端午节");
        events.put("2014年8月2日", "七夕节");
        events.put("2014年10月1日", "国庆节");
    }

    /**
     * A tap on the selected day does nothing. Otherwise the order matters: the animation reads
     * selectedDateView to choose its direction, so it must run before setViewSelected replaces it.
     */
    private View.OnClickListener onItemSelectedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EasyTracker.getTracker().sendEvent(getString(R.string.ct_deal_detail),
                    getString(R.string.act_room_date), "" , 1L);
            if (selectedDateView == null || (Integer) selectedDateView.getTag() != (Integer)view.getTag()) {
                disPlayRoomStatus((Integer) view.getTag());
                showRoomStatusAnimation(selectedDateView, view);
                setViewSelected(view);
            }
        }
    };

    /**
     * The ids travel in the arguments bundle so onCreate can read them again when the fragment is
     * recreated.
     */
    public static RoomStatusFragment newInstance(long dealId, long hotelId, boolean forceRefresh) {
        Bundle args = new Bundle();
        args.putLong(ARG_DEAL_ID, dealId);
        args.putLong(ARG_HOTEL_ID, hotelId);
        args.putBoolean(ARG_FORCE_REFRESH, forceRefresh);
        RoomStatusFragment fragment = new RoomStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 房态按照 天数 分 ， 天中分房间
     */
    private class RoomStatusInfo{

        /**
         * Timestamp of the first RoomStatus seen for this day; the sort in formatRoomStatus orders
         * days by it.
         */
        private long tm;
        private List<RoomTypeInfo> list;
        private int year;
        private int month;
        private int day;
        /**
         * Set true by formatRoomStatus when any room type on this day has the OPEN status; it
         * drives the enabled state and text of the day cell.
         */
        private boolean hasRoom; //当天有可预订的房间
        private int dayOfWeek;

        public RoomStatusInfo(long tm, List<RoomTypeInfo> list) {
            this.tm = tm;
            this.list = list;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(tm);
            this.year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to give the usual month number used in
            // getDate.
            this.month = c.get(Calendar.MONTH) + 1;
            this.day = c.get(Calendar.DAY_OF_MONTH);
            this.dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        }

        /**
         * Indexed by DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 and Saturday as 7.
         */
        private final String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        public long getTm() {
            return tm;
        }

        public List<RoomTypeInfo> getList() {
            return list;
        }

        private boolean isHasRoom() {
            return hasRoom;
        }

        private void setHasRoom(boolean hasRoom) {
            this.hasRoom = hasRoom;
        }

        private int getYear() {
            return year;
        }

        private int getMonth() {
            return month;
        }

        private int getDay() {
            return day;
        }

        /**
         * Month and day are not zero-padded, unlike the key built in formatRoomStatus, so this
         * string and that key differ for single-digit values.
         */
        private String getDate() {
            return String.format("%d年%d月%d日", this.year, this.month, this.day);
        }

        /**
         * Picks the label under the day number: today's date wins over a named event in events,
         * and a plain weekday name is the fallback.
         */
        private String getGala() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int nowYear = calendar.get(Calendar.YEAR);
            int nowMonth = calendar.get(Calendar.MONTH) + 1;
            int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

            if (this.day == nowDay && this.month == nowMonth && this.year == nowYear) {
                return "今天";
            } else if (events.containsKey(getDate())) {
                return events.get(getDate());
            } else {
                return weeks[dayOfWeek - 1];
            }
        }

        /**
         * True for Calendar values 6 and 7, which are Friday and Saturday; getDateView then gives
         * the weekday text the holiday colour selector.
         */
        private boolean isHoliday() {
            //1-周日 ... 7-周六
            return dayOfWeek==6||dayOfWeek==7;
        }
    }

    /**
     * 房型状态
     */
    private class RoomTypeInfo{
        private String type;
        private int status;

        public RoomTypeInfo(String type, int status) {
            this.type = type;
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids keep their default of zero.
        if (getArguments() != null) {
            dealId = getArguments().getLong(ARG_DEAL_ID);
            hotelId = getArguments().getLong(ARG_HOTEL_ID);
            forceRefresh = getArguments().getBoolean(ARG_FORCE_REFRESH);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_room_status, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String tips = "房态存在一定时间延迟，请以最终商家确认为准\r\n购买后可在线预约房间";
        TextView textTips=(TextView)view.findViewById(R.id.roomTips);
        float padding= getActivity().getResources().getDimension(R.dimen.decor_padding);
        textTips.setText(StringUtils.formatTipsText(tips, textTips, 15.0F + padding, padding));
        // Loader id 0 is this fragment's only loader; onLoadFinished receives the result.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<RoomInfo> onCreateLoader(int id, Bundle args) {
        // forceRefresh selects Request.Origin.NET; otherwise the origin is left as UNSPECIFIED.
        return new RequestLoader<RoomInfo>(getActivity(),
                new RoomInfoRequest(hotelId,dealId), forceRefresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED,
                getPageTrack());
    }

    @Override
    public void onLoadFinished(Loader<RoomInfo> roomInfoLoader, RoomInfo roomInfo) {
        Exception error = getException(roomInfoLoader);
        // On an error or a null result the whole status block is hidden and no cells are built.
        if (error != null || roomInfo == null) {
            getView().findViewById(R.id.cl).setVisibility(View.GONE);
            return;
        }
        getView().findViewById(R.id.cl).setVisibility(View.VISIBLE);
        roomStatusInfoList = formatRoomStatus(roomInfo);
        displayRoomStatusInGallery(roomStatusInfoList);
    }

    @Override
    public void onLoaderReset(Loader<RoomInfo> roomInfoLoader) {
        roomInfoLoader.reset();
    }

    /**
     * Merges every room type's per-day statuses into one RoomStatusInfo per day. For example, two
     * room types each with statuses for the same two days give two entries of two RoomTypeInfo
     * each, sorted by timestamp.
     */
    private List<RoomStatusInfo> formatRoomStatus(RoomInfo roomInfo) {
        HashMap<String, RoomStatusInfo> roomStatusInfoHashMap = new HashMap<String, RoomStatusInfo>();
        RoomStatusInfo roomStatusInfo;
        for(Room room : roomInfo.getRooms()) {
            for(RoomStatus roomStatus : room.getRoom()) {
                long tm = roomStatus.getDate();
                // Groups by month and day only, so statuses at different times on the same day
                // share one entry.
                String key = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(tm));

                roomStatusInfo = roomStatusInfoHashMap.get(key);
                if (roomStatusInfo == null) {
                    roomStatusInfo = new RoomStatusInfo(tm, new ArrayList<RoomTypeInfo>());
                    roomStatusInfoHashMap.put(key, roomStatusInfo);
                }
                RoomTypeInfo roomTypeInfo = new RoomTypeInfo(room.getName(), roomStatus.getRoomStatus());
                // One OPEN room type is enough to mark the whole day as having rooms.
                if (roomStatus.getRoomStatus() == RoomStatusEnum.OPEN.getKey()) {
                    roomStatusInfo.setHasRoom(true);
                }
                roomStatusInfo.getList().add(roomTypeInfo);
            }
        }

        List<RoomStatusInfo> tempRoom = new ArrayList<RoomStatusInfo>();
        for (Map.Entry<String, RoomStatusInfo> e : roomStatusInfoHashMap.entrySet() ) {
            tempRoom.add(e.getValue());
        }

        // Ascending by timestamp. Comparing directly instead of subtracting keeps large long gaps
        // from overflowing an int result.
        Collections.sort(tempRoom,new Comparator<RoomStatusInfo>() {
            @Override
            public int compare(RoomStatusInfo lhs, RoomStatusInfo rhs) {
            return lhs.getTm() < rhs.getTm() ? -1 : (lhs.getTm() == rhs.getTm() ? 0 : 1);
            }
           });
        return tempRoom;
    }

    /**
     * Clears the selected state on the old cell and its date and weekday text, then sets it on the
     * new one, so only one cell looks selected.
     */
    void setViewSelected(View view) {
        if (selectedDateView != null) {
            selectedDateView.setSelected(false);
            selectedDateView.findViewById(R.id.date).setSelected(false);
            selectedDateView.findViewById(R.id.day_of_week).setSelected(false);
        }
        selectedDateView = view;
        selectedDateView.setSelected(true);
        selectedDateView.findViewById(R.id.date).setSelected(true);
        selectedDateView.findViewById(R.id.day_of_week).setSelected(true);
    }

    void showRoomStatusAnimation(View preview, View now) {

        if (preview != null) {
            // Moving to a later day plays left_in and moving to an earlier day plays right_in.
            // With no earlier selection nothing is animated.
            boolean isLeftOut = ((Integer)preview.getTag() < (Integer)now.getTag());
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    isLeftOut ? R.anim.left_in : R.anim.right_in );
            mLinearLayoutRoomStatus.startAnimation(animation);
        }

    }

    /**
     * Clears the rows of the previously shown day, then adds one row per room type of day i. Rows
     * keep the order in which formatRoomStatus added them.
     */
    void disPlayRoomStatus(int i) {
        mLinearLayoutRoomStatus.removeAllViews();
        RoomStatusInfo roomStatusInfo = roomStatusInfoList.get(i);
        TextView dateTitle=(TextView)getView().findViewById(R.id.date_title);
        dateTitle.setText(roomStatusInfo.getDate());

        for(RoomTypeInfo roomTypeInfo : roomStatusInfo.getList()) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_room_status_list_item, null);
            TextView roomType = (TextView) linearLayout.findViewById(R.id.room_type);
            TextView roomStatus = (TextView) linearLayout.findViewById(R.id.room_status);
            roomType.setText(roomTypeInfo.getType());
            // Enabled for OPEN and disabled for any other status, so the text colour selectors
            // tell the two cases apart.
            if (roomTypeInfo.getStatus() == RoomStatusEnum.OPEN.getKey()) {
                roomType.setEnabled(true);
                roomStatus.setEnabled(true);
                roomStatus.setText("有房");
            } else {
                roomType.setEnabled(false);
                roomStatus.setEnabled(false);
                roomStatus.setText("满房");
            }
            mLinearLayoutRoomStatus.addView(linearLayout);
        }
    }


    /**
     * Weight 1 with matching parent size makes every day cell take an equal share of the row. Cell
     * 0 is selected first, so the list below starts on the earliest day.
     */
    private void displayRoomStatusInGallery(List<RoomStatusInfo> roomStatusList) {
        int length = roomStatusList.size();
        for (int i = 0; i < length; i++) {
            View v = getDateView(roomStatusList, i);
            if (i == 0) {
                setViewSelected(v);
            }
            v.setTag(i);
            v.setOnClickListener(onItemSelectedListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            showDate.addView(v, lp);
        }
        // Reads index 0, so it runs only when formatRoomStatus produced at least one day.
        if (length > 0) {
            disPlayRoomStatus(0);
        }
    }

    private View getDateView(List<RoomStatusInfo> roomStatusList, int index) {
        // Inflated with showDate as parent but not attached, so the layout parameters resolve
        // against it before displayRoomStatusInGallery adds the cell.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_room_status_gallery_list_item, showDate, false);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView dayOfWeek = (TextView) view.findViewById(R.id.day_of_week);
        TextView hasRoom = (TextView) view.findViewById(R.id.has_room);
        RoomStatusInfo tempRoomStatusInfo = roomStatusList.get(index);
        if (tempRoomStatusInfo.isHoliday()) {
            dayOfWeek.setTextColor(getResources().getColorStateList(R.color.text_room_holiday_selector));
        } else {
            dayOfWeek.setTextColor(getResources().getColorStateList(R.color.text_room_week_selector));
        }


        // All three texts take the day's hasRoom value, so a day with no open room type is drawn
        // disabled while it can still be tapped.
        date.setEnabled(tempRoomStatusInfo.isHasRoom());
        dayOfWeek.setEnabled(tempRoomStatusInfo.isHasRoom());
        hasRoom.setEnabled(tempRoomStatusInfo.isHasRoom());

        date.setText(String.valueOf(tempRoomStatusInfo.getDay()));
        dayOfWeek.setText(tempRoomStatusInfo.getGala());
        hasRoom.setText(tempRoomStatusInfo.isHasRoom() ? "有房" : "满房");
        return view;
    }
}
