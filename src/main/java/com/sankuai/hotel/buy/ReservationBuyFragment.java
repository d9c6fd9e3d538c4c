/*
 * Runs the hotel purchase screen in one of two modes, chosen by a toggle: online reservation,
 * where a child ReservationFragment picks dates, room type and guest details, or plain direct
 * purchase of the coupon. onCreate reads the room calendar, stay dates and ids from the arguments.
 * onViewCreated then works out how bookable those dates are and starts in reservation mode unless
 * rooms are full. The inherited purchase quantity is kept in step with the active mode. When the
 * order is submitted in reservation mode, a reservation request is sent first and its result is
 * cached in the shared CachedReservationInfo before the normal payment flow continues.
 */
package com.sankuai.hotel.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.reservation.CachedReservationInfo;
import com.sankuai.hotel.reservation.CalendarCell;
import com.sankuai.hotel.reservation.OnDirectBuyListener;
import com.sankuai.hotel.reservation.ReservationFragment;
import com.sankuai.hotel.reservation.ReservationResult;
import com.sankuai.hotel.reservation.ReservationUtils;
import com.sankuai.hotel.reservation.RoomCalendar;
import com.sankuai.hotel.reservation.RoomStatusEnum;
import com.sankuai.hotel.reservation.RoomType;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.Appointment;
import com.sankuai.meituan.model.datarequest.reservation.CancelRule;
import com.sankuai.meituan.model.datarequest.reservation.ReservationForm;
import com.sankuai.meituan.model.datarequest.reservation.ReservationRequest;
import com.sankuai.model.Request;
import com.sankuai.pay.model.bean.Banks;
import com.sankuai.pay.model.bean.BuyInfo;
import com.sankuai.pay.model.bean.Deal;
import com.sankuai.pay.model.bean.OrderInfo;

import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

public class ReservationBuyFragment extends CouponBuyFragment   implements CompoundButton.OnCheckedChangeListener, ReservationFragment.OnReservationResultChangedListener, OnDirectBuyListener{

    /**
     * Outcome of handleDatesFromIntent for the incoming stay dates, kept in state and passed to
     * the child fragment: the dates are absent or invalid, bookable, blocked by full or closed
     * nights, or outside the window.
     */
    public static final int VALUE_IS_DEFAULT = 0;

    public static final int VALUE_IS_VALID = 1;

    public static final int VALUE_IS_FULL = 2;

    public static final int VALUE_IS_DISABLE = 3;

    @Inject
    private CachedReservationInfo reservationInfo;
    @Inject
    private UserCenter userCenter;
    /**
     * Stays null when onViewCreated returns early for a missing calendar, in which case
     * directBuy() treats the screen as direct purchase.
     */
    private ToggleButton toggleButton;
    private boolean isFull;
    private Appointment appointment;

    private CancelRule cancelRule;
    /**
     * Starts as an empty result so the checks that read it before the child fragment reports
     * anything do not dereference null.
     */
    private ReservationResult result = new ReservationResult();
    private long poiId;
    private long dealId;
    private RoomCalendar roomCalendar;
    private long checkInDate;
    private long checkOutDate;

    /**
     * The quantity remembered for each mode, so toggling can restore the count that belongs to the
     * mode being shown.
     */
    private int reservationNum = 0;
    private int directBuyNum = 0;

    /**
     * Captured once when the fragment is constructed; every range check compares against this
     * value rather than the current clock.
     */
    private long today = DateTimeUtils.getToday().getTimeInMillis();
    private int state = VALUE_IS_DEFAULT;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            roomCalendar = bundle.containsKey("room_calendar") ? (RoomCalendar) bundle.getSerializable("room_calendar") : null;
            appointment =  bundle.containsKey("appointment") ? (Appointment) bundle.getSerializable("appointment") :  null;
            cancelRule = bundle.containsKey("cancel_rule") ? (CancelRule) bundle.getSerializable("cancel_rule") : null;
            // A missing date becomes -1, which handleDatesFromIntent treats as "no dates given".
            checkInDate = bundle.containsKey("checkInDate") ? bundle.getLong("checkInDate",-1) : -1;
            checkOutDate = bundle.containsKey("checkOutDate") ? bundle.getLong("checkOutDate",-1) : -1;
            poiId = bundle.containsKey("poi_id") ? bundle.getLong("poi_id", -1) : -1;
            dealId = bundle.containsKey("deal_id") ? bundle.getLong("deal_id", -1) : -1;
        }
    }

    @Override
    protected View createOrderInfoView() {
        return inflater.inflate(R.layout.layout_buy_reservation, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a calendar there is nothing to reserve, so the screen stays in its default
        // direct-purchase layout.
        if(roomCalendar == null){
            return;
        }
        view.findViewById(R.id.direct_buy_layout).setBackgroundColor(getResources().getColor(R.color.bg_white));
        view.findViewById(R.id.deal_price_label).setVisibility(View.GONE);
        view.findViewById(R.id.deal_price).setVisibility(View.GONE);
        view.findViewById(R.id.unit_price).setVisibility(View.VISIBLE);
        if(buyInfo != null && buyInfo.getDeal() != null){
            String price = StringUtils.getFormattedDoubleValue(buyInfo.getDeal().getPrice());
            ((TextView)getView().findViewById(R.id.unit_price)).setText(String.format("￥%s", price));
        }

        toggleButton = (ToggleButton) view.findViewById(R.id.reservation_toggle);
        toggleButton.setOnCheckedChangeListener(this);
        // The state has to be computed here, before isFull and before the child arguments, because
        // both of them read it.
        handleDatesFromIntent(roomCalendar, checkInDate, checkOutDate);
        isFull = roomCalendar.isFull() || state == VALUE_IS_DISABLE || state == VALUE_IS_FULL;
        toggleButton.setChecked(!isFull);
        if(toggleButton.isChecked()){
            showReservationView();
        }else {
            showDirectBuyView();
        }
        // The child fragment is added only on first creation; after a restore the child manager
        // brings it back by itself.
        if(savedInstanceState == null){
            Fragment fragment = ReservationFragment.newInstance(roomCalendar);
            Bundle fragBundle = fragment.getArguments();
            if(fragBundle != null && getArguments() != null){
                fragBundle.putInt("max_reservation_num", getMaxBuyNum(buyInfo));
                fragBundle.putInt("min_reservation_num", getMinBuyNum(buyInfo));
                fragBundle.putDouble("price", buyInfo.getDeal().getPrice());
                fragBundle.putBoolean("isFull", isFull);
                fragBundle.putInt("state", state);
                fragBundle.putSerializable("appointment", appointment);
                // Dates are forwarded only when every night is open for some room type, so the
                // child never starts with an unbookable preselection.
                if(isValidDays(checkInDate, checkOutDate) && state == VALUE_IS_VALID){
                    fragBundle.putLong("checkInDate", checkInDate);
                    fragBundle.putLong("checkOutDate", checkOutDate);
                }
            }
            getChildFragmentManager().beginTransaction().replace(R.id.reservation_layout, fragment).commitAllowingStateLoss();
        }else {
            // After a restore, the reservation quantity is recomputed in a posted runnable, which
            // runs once the current main-thread message has finished. In reservation mode count
            // becomes rooms times nights; for example, 2 rooms over 3 nights gives 6.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    if(!directBuy()){
                        count = result.getQuantity() * ReservationUtils.getNights(result.getCheckInDate(), result.getCheckoutDate());
                    }
                }
            });
        }
    }

    private void showReservationView() {
        getView().findViewById(R.id.reservation_layout).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.direct_buy_layout).setVisibility(View.GONE);
        ((TextView)getView().findViewById(R.id.reservation_or_buy)).setText(getString(R.string.reservation_online));
        ((TextView)getView().findViewById(R.id.toggle_text)).setText(getString(R.string.close_direct_buy));
    }

    private void showDirectBuyView() {
        getView().findViewById(R.id.reservation_layout).setVisibility(View.GONE);
        getView().findViewById(R.id.direct_buy_layout).setVisibility(View.VISIBLE);
        ((TextView)getView().findViewById(R.id.reservation_or_buy)).setText(getString(R.string.direct_buy_order));
        ((TextView)getView().findViewById(R.id.toggle_text)).setText(getString(R.string.open_reservation));
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching modes swaps count to the value remembered for that mode. The cancellation note
        // is shown only in reservation mode, and only when check-in falls within today plus 29
        // days.
        if(isChecked){
            showReservationView();
            count = reservationNum;
            if(isInRange(result.getCheckInDate(), 29)){
                setCancelText(cancelRule, result.getCheckInDate(), userCenter.isLogin());
            }
        }else{
            showDirectBuyView();
            count = directBuyNum;
            setCancelText(false);
        }
    }

    @Override
    public void onDirectBuy() {
        // Unchecking the toggle fires onCheckedChanged(false), which performs the actual switch to
        // direct purchase.
        if(toggleButton != null){
            toggleButton.setChecked(false);
        }
    }


    @Override
    public void onReservationResultChanged(ReservationResult result) {
        this.result = result;
        // The purchase count in reservation mode is rooms times the nights that ReservationUtils
        // reports; for example, 1 room from check-in to two days later gives 2.
        reservationNum = result.getQuantity() * ReservationUtils.getNights(result.getCheckInDate(), result.getCheckoutDate());
        count = reservationNum;
        setCancelText(cancelRule, result.getCheckInDate(), userCenter.isLogin() && !directBuy());
    }

    @Override
    protected boolean checkForm() {
        // The full-room check runs before the inherited validation, so a full calendar is reported
        // ahead of any other form error. Name and mobile are required only when reserving.
        if(!directBuy() && isFull){
            ToastUtils.showTips(getActivity(), getString(R.string.full_room_toast));
            return false;
        }
        if(isInRange(result.getCheckInDate(), 29)){
            setCancelText(cancelRule, result.getCheckInDate(), userCenter.isLogin() && !directBuy());
        }

        if(!super.checkForm()) {
            return false;
        }

        if(!directBuy() && TextUtils.isEmpty(result.getUserName())){
            ToastUtils.showTips(getActivity(), getString(R.string.user_name_not_null));
            return false;
        }
        if(!directBuy() && TextUtils.isEmpty(result.getMobile())){
            ToastUtils.showTips(getActivity(), getString(R.string.user_phone_not_null));
            return false;
        }
        return true;
    }

    /**
     * Treats a missing toggle as direct purchase, which matches the layout left by the early
     * return in onViewCreated.
     */
    private boolean directBuy() {
        return toggleButton == null || !toggleButton.isChecked();
    }

    @Override
    protected void onBuyNumChange() {
        super.onBuyNumChange();
        // Records the count after the inherited handler has updated it, so it can be restored when
        // the user toggles back to direct purchase.
        directBuyNum = count;
    }

    @Override
    protected void submitOrder(final OrderInfo payOrder, final Banks banks) {
        // Direct purchase clears any cached reservation. Reservation mode first posts the form on
        // a background task, and only continues to the inherited submitOrder once that request
        // succeeds.
        result.setOrderId(payOrder.getOrderId());
        if(directBuy()){
            reservationInfo.setResult(null);
            super.submitOrder(payOrder, banks);
            return;
        }

        new RoboAsyncTask<Long>(getActivity().getApplicationContext()) {

            @Override
            public Long call() throws Exception {
                ReservationRequest request = new ReservationRequest(userCenter.getUserId(), poiId, userCenter.getToken(), getForm());
                return request.execute(Request.Origin.NET);
            }

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                // On failure the cached result is cleared and the payment flow never starts. A
                // JSON parse error shows a plain dialog, while HTTP and other errors show a dialog
                // that closes the activity when its button is tapped.
                super.onException(e);
                reservationInfo.setResult(null);
                if(getActivity() == null){
                    return;
                }
                if(e instanceof JSONException){
                    DialogUtils.showDialogWithButton(getActivity(), getString(R.string.error), getString(R.string.parse_data_error), 0);
                    return;
                }

                if(e instanceof HttpResponseException){
                    DialogUtils.showDialogWithButton(getActivity(), getString(R.string.warn), e.getMessage(), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    });
                    return;
                }
                DialogUtils.showDialogWithButton(getActivity(), getString(R.string.error), getString(R.string.submit_reservation_error), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }

            @Override
            protected void onSuccess(Long appointId) throws Exception {
                if(getActivity() == null){
                    return;
                }
                // A null appointment id still goes on to payment; it only skips caching the
                // reservation.
                if(appointId != null){
                    result.setPoiId(poiId);
                    result.setAppointId(appointId);
                    reservationInfo.setResult(result);
                }
                ReservationBuyFragment.super.submitOrder(payOrder, banks);
            }

        }.execute();
    }

    /**
     * Copies the child's latest result into the request body together with the hotel, deal and
     * user ids; the order id comes from the pay order stored in submitOrder.
     */
    private ReservationForm getForm() {
        ReservationForm form = new ReservationForm();
        form.setHotelId(poiId);
        form.setSourceId(dealId);
        form.setOrderId(result.getOrderId());
        form.setUserName(result.getUserName());
        form.setUserId(userCenter.getUserId());
        form.setPhone(result.getMobile());
        form.setCheckinTime(result.getCheckInDate());
        form.setCheckoutTime(result.getCheckoutDate());
        form.setRoomType(result.getRoomType());
        form.setRoomCount(result.getQuantity());
        form.setComment("");
        form.setAptType(1);
        return form;
    }

    private void handleDatesFromIntent(RoomCalendar roomCalendar, long checkInDate, long checkOutDate) {
        int fullNum = 0;
        List<RoomType> roomTypes = roomCalendar.getRoomTypes();
        // The dates are rejected as default when either one is missing or before today, or when
        // the stay is empty or reversed.
        if(checkInDate == -1 || checkOutDate == -1 || checkInDate < today || checkOutDate < today || checkInDate >= checkOutDate){
            state = VALUE_IS_DEFAULT;
            return;
        }
        if(!isInRange(checkInDate, 29)){
            state = VALUE_IS_DISABLE;
            return;
        }

        // Only the next 30 days can be booked; clamp the stay to that window
        boolean outDate = false;
        if(checkOutDate > today + 2592000000L){
            outDate = true;
            checkOutDate = today + 2592000000L;
        }
        // fullNum adds up full or closed nights across all room types, but VALID needs a single
        // type that is OPEN on every night. For example, with 2 nights, type A OPEN and FULL and
        // type B OPEN and OPEN, the result is VALID. A night with no cell counts toward neither
        // total.
        for(RoomType type : roomTypes){
            int openNum = 0;
            int totalNight = (int) ((checkOutDate - checkInDate) / DateTimeUtils.ONE_DAY);
            for(long date = checkInDate; date < checkOutDate; date+=DateTimeUtils.ONE_DAY){
                CalendarCell cell = roomCalendar.getCell(date, type.getType());
                if(cell == null){
                    continue;
                }
                if(cell.getStatus() ==  RoomStatusEnum.OPEN.getKey()){
                    openNum++;
                }else if(cell.getStatus() ==  RoomStatusEnum.FULL.getKey() || cell.getStatus() == RoomStatusEnum.CLOSED.getKey()){
                    fullNum++;
                }
            }
            // A stay cut back to the 30-day window can never be VALID; it ends as FULL if any
            // night was full or closed, otherwise DISABLE.
            if(openNum == totalNight && !outDate){
                state = VALUE_IS_VALID;
                return;
            }
        }
        if(fullNum > 0){
            state = VALUE_IS_FULL;
            return;
        }

        state = VALUE_IS_DISABLE;
    }

    private boolean isValidDays(long checkInDate, long checkOutDate) {
        // Check-in may be at most 29 days ahead and check-out at most 30, so the last bookable
        // night is today plus 29.
        return isInRange(checkInDate, 29) && isInRange(checkOutDate, 30) && checkOutDate > checkInDate;
    }

    private boolean isInRange(long date, int range){
        // Both ends are inclusive: today itself and exactly range days later both pass.
        return date >= today && date <= today + DateTimeUtils.ONE_DAY * range;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the child reservation fragment, which is looked up by the
        // container it was placed in.
        Fragment f = getChildFragmentManager().findFragmentById(R.id.reservation_layout);
        if(f != null){
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    private int getMinBuyNum(BuyInfo buyInfo) {
        return buyInfo.getDeal().getUsermin();
    }

    /**
     * A value of -1 means "no limit". Worked cases: remain 5 and orderMax 3 give 3; both -1 give
     * Integer.MAX_VALUE; remain 7 and orderMax -1 give 7; remain -1 and orderMax 4 give 4.
     */
    private int getMaxBuyNum(BuyInfo buyInfo) {
        Deal buyDeal = buyInfo.getDeal();
        int remain = buyDeal.getRemain();
        int orderMax = buyDeal.getOrdermax();
        if(remain != -1 && orderMax != -1){
            return Math.min(remain, orderMax);
        }else if(remain == -1){
            return orderMax != -1 ? orderMax : Integer.MAX_VALUE;
        }
        return remain;
    }
    /**
     * Only toggles visibility and keeps whatever text is already there; used when leaving
     * reservation mode.
     */
    private void setCancelText(boolean show){
        getView().findViewById(R.id.text_msg).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the text from the rule and check-in date each time the note is shown, so it follows
     * the latest chosen date.
     */
    private void setCancelText(CancelRule cancelRule, long checkInDate, boolean show){
        TextView tv =  (TextView) getView().findViewById(R.id.text_msg);
        tv.setVisibility(show ? View.VISIBLE : View.GONE);
        if(show){
            tv.setText(ReservationUtils.getSubmitCancelTips(getActivity(), checkInDate, cancelRule));
        }
    }
}
