/*
 * Builds a hotel reservation form from the RoomCalendar and options passed in its arguments or
 * saved state. The form lets the user pick dates, a room type and count, and guest details.
 * onCreate either restores a stored Appointment when it still fits the calendar, or derives
 * default dates and a room type; onViewCreated then binds every view from the single
 * ReservationResult and starts a loader for saved contacts. The calendar dialog, the room type and
 * count selector, and the guest info activity each write back into that ReservationResult. Each
 * change is pushed to a listener found on the parent or target fragment. onSaveInstanceState packs
 * the result into an Appointment, so recreation goes back through the same validation path.
 */
package com.sankuai.hotel.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.RequestLoader;
import com.sankuai.hotel.calendar.ReservationCalendarFragment;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.Appointment;
import com.sankuai.meituan.model.datarequest.reservation.ReservationContact;
import com.sankuai.meituan.model.datarequest.reservation.ReservationContactsRequest;
import com.sankuai.meituan.model.datarequest.reservation.Room;
import com.sankuai.meituan.model.datarequest.reservation.RoomStatus;
import com.sankuai.model.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReservationFragment extends BaseRoboFragment implements View.OnClickListener, RoomTypeAndNumSelectorFragment.ListItemSelectedListener,
        OnDirectBuyListener, ReservationCalendarFragment.OnDateSelectedListener {

    /**
     * Bundle keys; onCreate reads and onSaveInstanceState writes the same keys, and the selector
     * fragment receives the max, min and buy-and-reservation keys.
     */
    public static final String KEY_APPOINTMENT = "appointment";
    public static final String KEY_BUY_AND_RESERVATION = "buyAndReservation";
    public static final String KEY_CHECK_IN_DATE = "checkInDate";
    public static final String KEY_CHECK_OUT_DATE = "checkOutDate";
    public static final String KEY_HOTEL_PRICE = "price";
    public static final String KEY_IS_FULL = "isFull";
    public static final String KEY_MAX_RESERVATION_COUNT = "max_reservation_num";
    public static final String KEY_MIN_RESERVATION_COUNT = "min_reservation_num";
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_ROOM_CALENDAR = "room_calendar";
    public static final String KEY_STATE = "state";
    /**
     * Values for state; showFullView tests the literal 3, equal to VALUE_IS_DISABLE, to pick the
     * not-supported tip over the full-room tip.
     */
    public static final int VALUE_IS_DEFAULT = 0;
    public static final int VALUE_IS_DISABLE = 3;
    public static final int VALUE_IS_FULL = 2;
    public static final int VALUE_IS_VALID = 1;
    /**
     * Loader id passed to initLoader for checkGuestCallback.
     */
    private static int LOADER_GUEST_INFO = 1;
    private static int LOADER_MY_POS = 2;
    private static final int REQUEST_CODE_CALENDAR = 2;
    /**
     * Matched in onActivityResult to accept the guest name and phone returned by
     * CheckGuestInfoActivity.
     */
    private static final int REQUEST_CODE_GUEST_NAME_AND_PHONE = 1;
    private Appointment appointment;
    private boolean buyAndReservation;
    private OnDirectBuyListener directBuyListener;
    /**
     * Set by handleAppointmentInfo; onViewCreated then hides the name progress bar from the start.
     */
    private boolean hideProgressBar;
    /**
     * When true, onCreate skips all calendar and date setup and onViewCreated shows only the
     * full-room view.
     */
    private boolean isFull;
    private OnReservationResultChangedListener listener;
    /**
     * Cap on nights times rooms: isValidAppointment checks against it, and the selector receives
     * it divided by the night count.
     */
    private int maxReservationCount;
    private int minReservationCount;
    private ProgressBar nameProgressBar;
    private double price;
    private RoomCalendar roomCalendar;
    /**
     * Index into roomCalendar.getRoomTypes(); the selector gets it as its initial selection, and
     * the calendar dialog uses it to build its cells.
     */
    private int roomTypeSelectedPosition;
    private int state;
    @Inject
    private UserCenter userCenter;
    /**
     * The one mutable result the form edits; listeners receive this same instance on every change.
     */
    private ReservationResult reservationResult = new ReservationResult();
    /**
     * Insertion-ordered set, so contact names keep the server order and duplicates appear once.
     */
    private Set<String> guestNames = new LinkedHashSet<String>();
    /**
     * Captured once when the fragment is constructed; isInRange measures its 30-day window from
     * this value.
     */
    long today = DateTimeUtils.getToday().getTimeInMillis();
    /**
     * Loads the user's saved reservation contacts from the network and fills in the guest line
     * once they arrive.
     */
    private LoaderManager.LoaderCallbacks checkGuestCallback = new LoaderManager.LoaderCallbacks() {
        public Loader onCreateLoader(int id, Bundle args) {
            return new RequestLoader(ReservationFragment.this.getActivity(), new ReservationContactsRequest(), Request.Origin.NET,
                    ReservationFragment.this.getPageTrack());
        }

        public void onLoadFinished(Loader loader, Object result) {
            // The result can arrive after the activity is gone, and then the views must not be
            // touched.
            if ((getActivity() == null) || (getActivity().isFinishing()))
                return;
            // The name text replaces the spinner whatever the outcome, including failure.
            ReservationFragment.this.getView().findViewById(R.id.guest_name).setVisibility(View.VISIBLE);
            ReservationFragment.this.nameProgressBar.setVisibility(View.GONE);
            Exception exception = getException(loader);
            List<ReservationContact> userInfos = null;
            // On any failure or null result, the guest line shows only guest info that is already
            // set, and saved names stay unloaded.
            if ((exception != null) || ((result instanceof Exception)) || (result == null)) {
                if (!TextUtils.isEmpty(ReservationFragment.this.reservationResult.getUserName()))
                    bindCheckGuestInfoView(ReservationFragment.this.reservationResult.getUserName(), ReservationFragment.this.reservationResult.getMobile());
                return;
            }

            userInfos = (List<ReservationContact>) result;
            if (CollectionUtils.isEmpty(userInfos)) {
                if (!TextUtils.isEmpty(ReservationFragment.this.reservationResult.getUserName())) {
                    bindCheckGuestInfoView(ReservationFragment.this.reservationResult.getUserName(), ReservationFragment.this.reservationResult.getMobile());
                }
            } else {
                // Collects every contact name for the guest picker, even when guest info is
                // already set.
                for (ReservationContact reservationContact : userInfos) {
                    guestNames.add(reservationContact.getUserName());
                }
                // Prefill with the first saved contact only when no guest info is set yet
                if (TextUtils.isEmpty(reservationResult.getUserName()) && TextUtils.isEmpty(reservationResult.getMobile())) {
                    reservationResult.setUserName(userInfos.get(0).getUserName());
                    reservationResult.setMobile(userInfos.get(0).getPhone());
                    // Prefilling changed the result, so the listener is told before the view is
                    // rebound.
                    onResultChanged();
                    bindCheckGuestInfoView(reservationResult.getUserName(), reservationResult.getMobile());
                } else {
                    bindCheckGuestInfoView(reservationResult.getUserName(), reservationResult.getMobile());
                }
            }
        }

        public void onLoaderReset(Loader loader) {
        }
    };

    /**
     * Only the calendar is supplied, so onCreate falls back to its defaults: one room at most and
     * at least, price 0, and not full.
     */
    public static ReservationFragment newInstance(RoomCalendar roomCalendar) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ROOM_CALENDAR, roomCalendar);
        ReservationFragment fragment = new ReservationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows check-in and check-out as month-day text plus the night count that ReservationUtils
     * derives from the two dates.
     */
    private void bindCheckDateView() {
        ((TextView) getView().findViewById(R.id.check_date)).setText(String.format(getString(R.string.checkindate_and_checkoutdate), new Object[] {
                EasyReadDataFormat.MD_FORMAT.format(Long.valueOf(this.reservationResult.getCheckInDate())),
                EasyReadDataFormat.MD_FORMAT.format(Long.valueOf(this.reservationResult.getCheckoutDate())) }));
        ((TextView) getView().findViewById(R.id.nights)).setText(String.format(getString(R.string.book_room_night),
                new Object[] { Integer.valueOf(ReservationUtils.getNights(this.reservationResult.getCheckInDate(),
                        this.reservationResult.getCheckoutDate())) }));
    }

    private void bindCheckGuestInfoView(String userName, String phone) {
        ((TextView) getView().findViewById(R.id.guest_name)).setText(ReservationUtils.getGuestInfo(userName, phone));
    }

    /**
     * Shows the room count from the result's quantity using the book_room_count format string.
     */
    private void bindRoomCountView() {
        ((TextView) getView().findViewById(R.id.room_numbers)).setText(String.format(getString(R.string.book_room_count),
                new Object[] { Integer.valueOf(this.reservationResult.getQuantity()) }));
    }

    private void bindRoomTypeView() {
        ((TextView) getView().findViewById(R.id.room_type_name)).setText(this.reservationResult.getRoomName());
    }

    /**
     * Returns null when no room type is valid for the chosen nights; otherwise the choice comes
     * from getRoomType.
     */
    private RoomType getDefaultRoomType(List<RoomType> validRoomTypes) {
        RoomType roomType = null;
        if (CollectionUtils.isEmpty(validRoomTypes))
            return roomType;
        roomType = getRoomType(roomCalendar, validRoomTypes);
        return roomType;
    }

    // First date on which any room type is open, or -1 if there is none
    private long getDeafultCheckInDate(RoomCalendar roomCalendar) {
        // Dates are tried in calendar order and every room type on each date, so an earlier open
        // date always wins over room type order.
        List<Long> dates = roomCalendar.getDates();
        long checkInDefaultDate;
        for (Long date : dates) {
            checkInDefaultDate = date.longValue();
            List<RoomType> types = roomCalendar.getRoomTypes();
            for (RoomType type : types) {
                CalendarCell cell = roomCalendar.getCell(checkInDefaultDate, type.getType());
                if (cell.getStatus() == RoomStatusEnum.OPEN.getKey()) {
                    return checkInDefaultDate;
                }
            }
        }
        return -1L;
    }

    private boolean isInRange(long time) {
        // The long literal makes the last multiplication long: 2,592,000 seconds becomes
        // 2,592,000,000 ms with no int overflow. A date 31 days after today is out of range; today
        // itself is in.
        return (time >= today) && (time <= today + 30 * 24 * 3600 * 1000l);
    }

    private boolean isValidDays(long checkinTime, long checkOutTime) {
        // Both dates must lie in the window and checkout must be strictly later, so a zero-night
        // stay fails.
        return isInRange(checkinTime) && isInRange(checkOutTime) && checkOutTime > checkinTime;
    }

    /**
     * Snapshots the result for saved state; days is recomputed from the dates so
     * isValidAppointment can check nights times rooms on restore.
     */
    private Appointment getSavedAppointment(ReservationResult result) {
        Appointment appointment = new Appointment();
        appointment.setRoomName(result.getRoomName());
        appointment.setCheckinTime(result.getCheckInDate());
        appointment.setCheckoutTime(result.getCheckoutDate());
        appointment.setRoomCount(result.getQuantity());
        appointment.setRoomType(result.getRoomType());
        appointment.setUserName(result.getUserName());
        appointment.setPhone(result.getMobile());
        int days = ReservationUtils.getNights(result.getCheckInDate(), result.getCheckoutDate());
        appointment.setDays(days);
        return appointment;
    }

    // Picks the room type with the most consecutive open days adjacent to the selected stay
    private RoomType getRoomType(RoomCalendar roomCalendar, List<RoomType> validRoomTypes) {
        // Insertion order follows validRoomTypes, so tied types keep that order when
        // getRoomTypeSameTime picks the first one.
        HashMap<RoomType, Integer> typeDayMap = new LinkedHashMap<RoomType, Integer>();
        List<Long> dates = roomCalendar.getDates();
        long checkInDefaultDate = -1;
        for (RoomType type : validRoomTypes) {
            // Walks backward from the night before check-in toward the first calendar date,
            // counting open nights until the first non-open one.
            for (checkInDefaultDate = reservationResult.getCheckInDate() - DateTimeUtils.ONE_DAY; checkInDefaultDate >= dates.get(0); checkInDefaultDate -= DateTimeUtils.ONE_DAY) {
                CalendarCell cell = roomCalendar.getCell(checkInDefaultDate, type.getType());
                if (cell.getStatus() == RoomStatusEnum.OPEN.getKey()) {
                    if (typeDayMap.get(type) == null) {
                        typeDayMap.put(type, 1);
                    } else {
                        typeDayMap.put(type, typeDayMap.get(type) + 1);
                    }
                } else {
                    break;
                }
            }
            // Walks forward from the checkout date itself, so the night starting at checkout
            // counts. Example: stay 10th to 12th, open 8th, 9th, 12th and 13th, closed 14th; the
            // type scores 4.
            for (checkInDefaultDate = reservationResult.getCheckoutDate(); checkInDefaultDate <= dates.get(dates.size() - 1); checkInDefaultDate += DateTimeUtils.ONE_DAY) {
                CalendarCell cell = roomCalendar.getCell(checkInDefaultDate, type.getType());
                if (cell.getStatus() == RoomStatusEnum.OPEN.getKey()) {
                    if (typeDayMap.get(type) == null) {
                        typeDayMap.put(type, 1);
                    } else {
                        typeDayMap.put(type, typeDayMap.get(type) + 1);
                    }
                } else {
                    break;
                }
            }
        }
        // Types with no open night beside the stay never enter the map; when none do, every valid
        // type competes equally.
        if (typeDayMap.size() == 0)
            return getRoomTypeSameTime(validRoomTypes);
        int maxTime = 0;
        for (Integer time : typeDayMap.values()) {
            if (time > maxTime) {
                maxTime = time;
            }
        }
        // Gathers every type that ties at the highest count, and the tie-break happens in
        // getRoomTypeSameTime.
        List<RoomType> typeList = new LinkedList<RoomType>();
        for (Map.Entry<RoomType, Integer> entry : typeDayMap.entrySet()) {
            if (entry.getValue() == maxTime) {
                typeList.add(entry.getKey());
            }
        }

        return getRoomTypeSameTime(typeList);
    }

    // Prefers a room type whose name contains "大", otherwise the first one
    private RoomType getRoomTypeSameTime(List<RoomType> validRoomTypes) {
        // The list is never empty here: getDefaultRoomType returns early on empty input, and the
        // tied list always holds the entry that set maxTime.
        for (RoomType type : validRoomTypes) {
            if (type.getName().contains("大"))
                return type;
        }
        return validRoomTypes.get(0);
    }

    /**
     * Restores a validated appointment wholesale; guest info is already known, so the name spinner
     * is hidden.
     */
    private void handleAppointmentInfo(Appointment appointment) {
        hideProgressBar = true;
        reservationResult.setCheckInDate(appointment.getCheckinTime());
        reservationResult.setCheckoutDate(appointment.getCheckoutTime());
        reservationResult.setQuantity(appointment.getRoomCount());
        reservationResult.setUserName(appointment.getUserName());
        reservationResult.setMobile(appointment.getPhone());
        reservationResult.setRoomName(appointment.getRoomName());
        reservationResult.setRoomType(appointment.getRoomType());

        if (!TextUtils.isEmpty(appointment.getPhone())) {
            reservationResult.setMobile(appointment.getPhone());
        }

        // Matches by type code against the calendar's full room type list; if codes repeat, the
        // last match sets the position.
        for (int i = 0; i < roomCalendar.getRoomTypes().size(); i++) {
            if (roomCalendar.getRoomTypes().get(i).getType().equals(reservationResult.getRoomType())) {
                roomTypeSelectedPosition = i;
            }
        }
    }

    /**
     * Uses the bundle dates when present, otherwise the first open date for a one-night stay. If
     * either date is out of range or checkout is not after check-in, both are replaced. Example:
     * check-in D+40 days becomes the default date D, with checkout D+ONE_DAY.
     */
    private void handleDateFromIntent(Bundle bundle) {
        long defaultDate = getDeafultCheckInDate(roomCalendar);
        long checkIn;
        if (bundle.containsKey(KEY_CHECK_IN_DATE)) {
            checkIn = bundle.getLong(KEY_CHECK_IN_DATE, defaultDate);
        } else {
            checkIn = defaultDate;
        }
        long checkOut;
        if (bundle.containsKey(KEY_CHECK_OUT_DATE)) {
            checkOut = bundle.getLong(KEY_CHECK_OUT_DATE, checkIn + DateTimeUtils.ONE_DAY);
        } else {
            checkOut = checkIn + DateTimeUtils.ONE_DAY;
        }
        if (isInRange(checkIn) && isInRange(checkOut) && checkOut > checkIn) {
            reservationResult.setCheckInDate(checkIn);
            reservationResult.setCheckoutDate(checkOut);
        } else {
            reservationResult.setCheckInDate(defaultDate);
            reservationResult.setCheckoutDate(defaultDate + DateTimeUtils.ONE_DAY);
        }
    }

    private void handleRoomCalendar(Bundle bundle) {
        // Must run before anything reads roomCalendar; onCreate calls it only when not full, so in
        // the full state the field is left as it was.
        roomCalendar = ((RoomCalendar) bundle.getSerializable(KEY_ROOM_CALENDAR));
    }

    private void handleRoomType() {
        // Only types valid for every night of the chosen stay are considered. When none are, type,
        // name and quantity stay as they were.
        List<RoomType> roomTypes = this.roomCalendar.getValidNightsRoomTypes(this.reservationResult.getCheckInDate(), this.reservationResult.getCheckoutDate());
        RoomType defaultRoomType = getDefaultRoomType(roomTypes);
        if (defaultRoomType != null) {
            for (int i = 0; i < this.roomCalendar.getRoomTypes().size(); i++) {
                if (this.roomCalendar.getRoomTypes().get(i).getType().equals(defaultRoomType.getType())) {
                    roomTypeSelectedPosition = i;
                }
            }
            this.reservationResult.setRoomType(defaultRoomType.getType());
            this.reservationResult.setRoomName(defaultRoomType.getName());
            // A new default room type always resets the count to one room.
            this.reservationResult.setQuantity(1);
        }
    }

    /**
     * Valid only when both dates are in range, the calendar accepts the room type over those
     * dates, and nights times rooms fits the cap. Example: 2 nights times 3 rooms is 6, which
     * fails against a cap of 5.
     */
    private boolean isValidAppointment(RoomCalendar roomCalendar, Appointment appointment, int maxReservationCount) {
        boolean isValidAppointment = false;

        if (!isValidDays(appointment.getCheckinTime(), appointment.getCheckoutTime())) {
            return false;
        }
        boolean isVaildDayAndRoomType = RoomCalendar.isValidInSelectedDateAndRoomType(roomCalendar, appointment.getCheckinTime(), appointment.getCheckoutTime(), appointment.getRoomType());
        boolean isVaildDealNum = (appointment.getDays() * appointment.getRoomCount() <= maxReservationCount);
        isValidAppointment = isVaildDayAndRoomType && isVaildDealNum;
        return isValidAppointment;
    }

    /**
     * Binds every field from the result, then notifies once. In buy-and-reservation mode the total
     * price row is hidden and a separator is shown.
     */
    private void initDefaultForm() {
        bindCheckDateView();
        bindRoomTypeView();
        bindRoomCountView();
        bindCheckGuestInfoView(reservationResult.getUserName(), reservationResult.getMobile());
        showSubtotal();
        onResultChanged();
        if (buyAndReservation) {
            getView().findViewById(R.id.total_price_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.separator).setVisibility(View.VISIBLE);
        }
    }

    private void onResultChanged() {
        // The listener is null before onAttach finds one and after onDetach clears it.
        if (listener != null)
            listener.onReservationResultChanged(reservationResult);
    }

    private void setupListeners() {
        getView().findViewById(R.id.check_date_layout).setOnClickListener(this);
        getView().findViewById(R.id.room_type_layout).setOnClickListener(this);
        getView().findViewById(R.id.check_guest_layout).setOnClickListener(this);
    }

    /**
     * Opens the date picker on the current stay, with a day range one larger than the calendar's
     * longest valid run.
     */
    private void showCalendarDialogFragment() {
        long checkInDate = this.reservationResult.getCheckInDate();
        long checkoutDate = this.reservationResult.getCheckoutDate();
        int days = RoomCalendar.maxValidDays(this.roomCalendar);
        ReservationCalendarFragment calendarDialogFragment = ReservationCalendarFragment.newInstance(checkInDate, checkoutDate, days + 1);
        Bundle arguments = calendarDialogFragment.getArguments();
        if (arguments != null) {
            // 80 and -2 equal Gravity.BOTTOM and ViewGroup.LayoutParams.WRAP_CONTENT, stored under
            // keys named gravity and height.
            arguments.putInt("y", 0);
            arguments.putInt("gravity", 80);
            arguments.putInt("height", -2);
            arguments.putSerializable("room_cell", (Serializable) getRoomDateCalendarCellList());
        }
        calendarDialogFragment.show(getChildFragmentManager(), "check_in");
    }

    /**
     * Pairs the i-th calendar date with the i-th status of the selected room type for the first
     * maxValidDays dates, which relies on both lists sharing one index order.
     */
    private List<ReservationCalendarFragment.RoomDateCalendarCell> getRoomDateCalendarCellList() {
        List<ReservationCalendarFragment.RoomDateCalendarCell> cellList = new ArrayList<ReservationCalendarFragment.RoomDateCalendarCell>();
        Room room = RoomCalendar.getRoom(roomCalendar.getRoomTypes().get(roomTypeSelectedPosition), roomCalendar);
        List<RoomStatus> statuses = room.getRoom();
        List<Long> dates = roomCalendar.getDates();
        int roomValidDaySize = RoomCalendar.maxValidDays(roomCalendar);
        for (int i = 0; i < roomValidDaySize; i++) {
            Long date = dates.get(i);
            ReservationCalendarFragment.RoomDateCalendarCell cell = new ReservationCalendarFragment.RoomDateCalendarCell();
            cell.setDate(date);
            cell.setRoomStatus(statuses.get(i).getRoomStatus());
            cellList.add(cell);
        }
        return cellList;
    }

    /**
     * Replaces the form with a status line; state 3 picks the not-supported tip, and any other
     * state picks the full-room tip.
     */
    private void showFullView() {
        getView().findViewById(R.id.full_room_status).setVisibility(View.VISIBLE);
        ((TextView) getView().findViewById(R.id.full_room_status)).setText((state == 3) ? getString(R.string.select_date_not_support_appoint_tip) : getString(R.string.select_date_is_full_room_tip));
        getView().findViewById(R.id.icsLayout).setVisibility(View.GONE);
    }

    /**
     * Opens only when some room type is available for the chosen dates; otherwise the tap does
     * nothing.
     */
    private void showRoomTypeAndNumSelectorFragment() {
        int days = ReservationUtils.getNights(reservationResult.getCheckInDate(), reservationResult.getCheckoutDate());
        List<RoomTypeListItem> roomTypeListItems = roomCalendar.getRoomTypeListItem(reservationResult.getCheckInDate(), reservationResult.getCheckoutDate());
        if (!CollectionUtils.isEmpty(roomTypeListItems)) {
            RoomTypeAndNumSelectorFragment roomTypeAndNumSelectorFragment = new RoomTypeAndNumSelectorFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("y", 0);
            bundle.putInt("height", -2);
            bundle.putInt("gravity", 80);
            bundle.putString("list", new Gson().toJson(roomTypeListItems));
            bundle.putInt("selection", roomTypeSelectedPosition);
            // The cap is spread per night by integer division: a cap of 6 over 2 nights allows 3
            // rooms, and a cap of 5 allows 2. Zero nights leaves the cap as is, which avoids
            // dividing by zero.
            bundle.putInt(KEY_MAX_RESERVATION_COUNT, days == 0 ? maxReservationCount : maxReservationCount / days);
            bundle.putInt(KEY_MIN_RESERVATION_COUNT, minReservationCount);
            bundle.putInt("roomCount", reservationResult.getQuantity());
            bundle.putBoolean(KEY_BUY_AND_RESERVATION, buyAndReservation);
            roomTypeAndNumSelectorFragment.setArguments(bundle);
            roomTypeAndNumSelectorFragment.show(getChildFragmentManager(), "roomTypeAndNumSelector");
        }
    }

    private void startCheckGuestInfoActivity() {
        Intent intent = new Intent(getActivity(), CheckGuestInfoActivity.class);
        ArrayList<String> guestNameList = new ArrayList<String>(guestNames);
        if (!TextUtils.isEmpty(reservationResult.getUserName())) {
            intent.putExtra("default_name", reservationResult.getUserName());
        }
        // Lists longer than ten names are cut to their first nine; ten or fewer pass whole.
        intent.putStringArrayListExtra("guest_name_list", guestNameList.size() > 10 ? new ArrayList<String>(guestNameList.subList(0, 9)) : guestNameList);
        intent.putExtra("default_phone", reservationResult.getMobile());
        // Started through the parent fragment, so getParentFragment() must not be null here.
        getParentFragment().startActivityForResult(intent, REQUEST_CODE_GUEST_NAME_AND_PHONE);
    }

    /**
     * Either extra may be absent, and then null is stored as the name or phone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GUEST_NAME_AND_PHONE && resultCode == Activity.RESULT_OK && data != null) {
            bindCheckGuestInfoView(data.getStringExtra("user_name"), data.getStringExtra("user_phone"));
            reservationResult.setUserName(data.getStringExtra("user_name"));
            reservationResult.setMobile(data.getStringExtra("user_phone"));
            onResultChanged();
        }
    }

    /**
     * For each listener the parent fragment wins over the target fragment; if neither implements
     * it, the field stays null.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() instanceof OnReservationResultChangedListener) {
            listener = ((OnReservationResultChangedListener) getParentFragment());
        } else if (getTargetFragment() instanceof OnReservationResultChangedListener) {
            listener = ((OnReservationResultChangedListener) getTargetFragment());
        }
        if (getParentFragment() instanceof OnDirectBuyListener) {
            directBuyListener = ((OnDirectBuyListener) getParentFragment());
        } else if (getTargetFragment() instanceof OnDirectBuyListener) {
            directBuyListener = ((OnDirectBuyListener) getTargetFragment());
        }
    }

    /**
     * Each of the three tappable rows opens its own editor; other ids are ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.room_type_layout) {
            showRoomTypeAndNumSelectorFragment();
        } else if (id == R.id.check_date_layout) {
            showCalendarDialogFragment();
        } else if (id == R.id.check_guest_layout) {
            startCheckGuestInfoActivity();
        }
    }

    /**
     * Saved state wins over arguments. Because saved state holds an Appointment snapshot,
     * recreation goes through isValidAppointment again.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (bundle != null) {
            // Absent counts default to one room, which limits the selector to a single room.
            maxReservationCount = bundle.getInt(KEY_MAX_RESERVATION_COUNT, 1);
            minReservationCount = bundle.getInt(KEY_MIN_RESERVATION_COUNT, 1);
            price = bundle.getDouble(KEY_HOTEL_PRICE, 0.0);
            isFull = bundle.getBoolean(KEY_IS_FULL, false);
            state = bundle.getInt(KEY_STATE, 0);
            buyAndReservation = bundle.getBoolean(KEY_BUY_AND_RESERVATION, false);
            appointment = bundle.containsKey(KEY_APPOINTMENT) ? (Appointment) bundle.getSerializable(KEY_APPOINTMENT) : null;
            if (!isFull) {
                handleRoomCalendar(bundle);
                if (appointment != null) {
                    if (isValidAppointment(roomCalendar, appointment, maxReservationCount)) {
                        handleAppointmentInfo(appointment);
                    } else {
                        // When the stored appointment no longer fits, the user is told, dates and
                        // room type are rebuilt from defaults, and only the guest name and phone
                        // are kept.
                        DialogUtils.showDialogWithButton(getActivity(), getString(R.string.reminder), getString(R.string.session_out_of_date_tip), 0,
                                getString(R.string.i_got_it));
                        handleDateFromIntent(bundle);
                        handleRoomType();
                        reservationResult.setUserName(appointment.getUserName());
                        reservationResult.setMobile(appointment.getPhone());
                    }
                } else {
                    handleDateFromIntent(bundle);
                    handleRoomType();
                }
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reservation, container, false);
    }

    public void onDetach() {
        super.onDetach();
        // Clearing both listeners stops callbacks from reaching fragments the fragment is no
        // longer attached to.
        if (listener != null)
            listener = null;
        if (directBuyListener != null)
            directBuyListener = null;
    }

    /**
     * Forwards the selector's direct-buy event to the parent or target that onAttach found, or
     * drops it when there is none.
     */
    @Override
    public void onDirectBuy() {
        if (directBuyListener != null) {
            directBuyListener.onDirectBuy();
        }
    }

    /**
     * Rebinds only the parts that changed, but always notifies the listener. A null item leaves
     * the room type unchanged.
     */
    public void onItemSelected(RoomTypeListItem roomTypeListItem, int nums, int selectedPosition) {
        if (roomTypeListItem != null && !reservationResult.getRoomType().equals(roomTypeListItem.getType())) {
            this.roomTypeSelectedPosition = selectedPosition;
            reservationResult.setRoomType(roomTypeListItem.getType());
            reservationResult.setRoomName(roomTypeListItem.getName());
            bindRoomTypeView();
        }
        if (nums != reservationResult.getQuantity()) {
            reservationResult.setQuantity(nums);
            bindRoomCountView();
            // The subtotal depends on quantity, so it is recomputed only when the count changes.
            showSubtotal();
        }
        onResultChanged();
    }

    /**
     * The result is saved as an Appointment under KEY_APPOINTMENT, so restore reuses the
     * appointment path in onCreate.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ROOM_CALENDAR, roomCalendar);
        outState.putSerializable(KEY_APPOINTMENT, getSavedAppointment(reservationResult));
        outState.putInt(KEY_MAX_RESERVATION_COUNT, maxReservationCount);
        outState.putInt(KEY_MIN_RESERVATION_COUNT, minReservationCount);
        outState.putDouble(KEY_HOTEL_PRICE, price);
        outState.putBoolean(KEY_IS_FULL, isFull);
        outState.putInt(KEY_STATE, state);
        outState.putBoolean(KEY_BUY_AND_RESERVATION, buyAndReservation);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameProgressBar = ((ProgressBar) view.findViewById(R.id.button_progress));
        // The spinner stays visible until the contacts loader finishes, unless an appointment
        // already supplied the guest info.
        nameProgressBar.setVisibility(hideProgressBar ? View.GONE : View.VISIBLE);
        if (!isFull) {
            setupListeners();
            initDefaultForm();
            // Contacts are loaded only for an open form; the full-room view never starts the
            // loader.
            getLoaderManager().initLoader(LOADER_GUEST_INFO, null, checkGuestCallback);
        } else {
            showFullView();
        }
    }

    /**
     * Formats the total through StringUtils and appends the currency unit from resources.
     */
    public void showSubtotal() {
        double totalPrice = getTotalPrice();

        ((TextView) getView().findViewById(R.id.reservation_total)).setText(StringUtils.getFormattedDoubleValue(totalPrice)
                + getString(R.string.buy_currency_unit));
    }

    private double getTotalPrice() {
        // Price times rooms times nights: 199.0 for 2 rooms over 3 nights gives 1194.0. Zero
        // nights gives zero.
        return price * reservationResult.getQuantity() * ReservationUtils.getNights(reservationResult.getCheckInDate(), reservationResult.getCheckoutDate());
    }

    public void onDateSelected(long start, long end) {
        // Picking the same stay again does nothing; otherwise the listener is told before the date
        // and subtotal views are rebound.
        if (reservationResult.getCheckInDate() != start || reservationResult.getCheckoutDate() != end) {
            reservationResult.setCheckInDate(start);
            reservationResult.setCheckoutDate(end);
            onResultChanged();
            bindCheckDateView();
            showSubtotal();
        }
    }

    /**
     * Implemented by the parent or target fragment; it receives the fragment's own mutable
     * ReservationResult, not a copy.
     */
    public interface OnReservationResultChangedListener {
        public abstract void onReservationResultChanged(ReservationResult reservationResult);
    }
}
