/*
 * Shows a successful reservation: the merchant name, check-in and check-out dates with the night
 * count, room type and quantity, guest name and phone, and an optional room-retention tip. The
 * result, merchant setting and deal arrive as JSON strings in the arguments, plus a boolean, and
 * are parsed in onCreate before onViewCreated fills the views. Each click leads to finishing the
 * host activity, after the two action buttons first open another screen through HotelUri.
 */
package com.sankuai.hotel.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.datarequest.reservation.MerchantSetting;

import java.text.SimpleDateFormat;

public class ReservationSucFragment extends BaseRoboFragment implements View.OnClickListener {

    /**
     * Null when ARG_RESULT is absent; onViewCreated then returns before filling or wiring any
     * view.
     */
    ReservationResult result;

    private MerchantSetting setting;

    /**
     * Stays false when its key is absent, which hides the reservation button.
     */
    private boolean isReservationEnable;

    private Deal deal;

    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000.
     */
    private static final long ONEDAY = 86400000;

    /**
     * Prints the year, then a zero-padded month and day, each followed by its Chinese unit.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("y年MM月dd日");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each key is optional, and an absent key leaves its field null or false.
            if (getArguments().containsKey(ReservationResultActivity.ARG_RESULT)) {
                result = gson.fromJson(getArguments().getString(ReservationResultActivity.ARG_RESULT), ReservationResult.class);
            }
            if (getArguments().containsKey(ReservationResultActivity.ARG_SETTING)) {
                setting = gson.fromJson(getArguments().getString(ReservationResultActivity.ARG_SETTING), MerchantSetting.class);
            }
            if (getArguments().containsKey(ReservationResultActivity.ARG_DEAL)) {
                deal = gson.fromJson(getArguments().getString(ReservationResultActivity.ARG_DEAL), Deal.class);
            }
            if (getArguments().containsKey(ReservationResultActivity.ARG_RESERVATION_ENABLE)) {
                isReservationEnable = getArguments().getBoolean(ReservationResultActivity.ARG_RESERVATION_ENABLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reservation_result_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (result == null ||
                getView() == null) {
            return;
        }
        View rootView = getView();
        if (deal != null) {
            TextView textView = (TextView)rootView.findViewById(R.id.merchantName);
            textView.setText(deal.getBrandname());
        } else {
            // Without a deal the whole merchant row is hidden.
            rootView.findViewById(R.id.merchant).setVisibility(View.GONE);
        }
        long checkInDate = DateTimeUtils.getToday(result.getCheckInDate());
        long checkoutDate = DateTimeUtils.getToday(result.getCheckoutDate());
        // Both dates pass through DateTimeUtils.getToday first. Values 2 × 86400000 apart give 2
        // nights, and long division drops any partial day.
        long nights = (checkoutDate - checkInDate) / ONEDAY;
        TextView textView = (TextView)rootView.findViewById(R.id.checkInDay);
        // The today label is shown only when check-in falls on today; otherwise it is blank.
        textView.setText(DateTimeUtils.isToday(checkInDate) ? "今天" : "");
        textView = (TextView)rootView.findViewById(R.id.checkInDate);
        textView.setText(DATE_FORMAT.format(checkInDate) + DateTimeUtils.getDayOfWeek(checkInDate) + "入住");
        textView = (TextView)rootView.findViewById(R.id.nights);
        textView.setText(String.format("%d  晚", nights));
        textView = (TextView)rootView.findViewById(R.id.checkoutDate);
        textView.setText(DATE_FORMAT.format(checkoutDate) + DateTimeUtils.getDayOfWeek(checkoutDate) + "离店");
        textView = (TextView)rootView.findViewById(R.id.roomType);
        textView.setText(String.format("%s%d间", result.getRoomType(), result.getQuantity()));
        textView = (TextView)rootView.findViewById(R.id.userName);
        textView.setText(result.getUserName());
        textView = (TextView)rootView.findViewById(R.id.mobile);
        textView.setText(result.getMobile());
        // The reservation button gets a listener only when enabled; otherwise it is hidden and
        // cannot be clicked.
        if (isReservationEnable) {
            rootView.findViewById(R.id.reservation).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.reservation).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.order).setOnClickListener(this);
        //"温馨提示：预约成功后，房间最晚保留到 18:00"
        if (setting == null || TextUtils.isEmpty(setting.getRetentionFinalTime())) {
            rootView.findViewById(R.id.tips).setVisibility(View.GONE);
        } else {
            String replacement = String.format("温馨提示：预约成功后，房间最晚保留到%s", setting.getRetentionFinalTime());
            textView = (TextView)rootView.findViewById(R.id.tips);
            textView.setText(replacement);
        }
    }

    @Override
    public void onClick(View v) {
        // The reservation button passes the order, poi and deal ids as parameters, and the order
        // button opens the order detail for the order id.
        switch (v.getId()) {
            case R.id.reservation:
                Intent reservation = new HotelUri.Builder("deal/reservation")
                    .appendParam("orderId", result.getOrderId())
                    .appendParam("hotelId", result.getPoiId())
                    .appendParam("dealId", result.getDealId()).toIntent();
                startActivity(reservation);
                break;
            case R.id.order:
                Intent order = new HotelUri.Builder("order/detail").appendId(result.getOrderId()).toIntent();
                getActivity().startActivity(order);
                break;
            default:
                break;
        }
        // Runs for every click, including unknown ids, so the result screen is always closed
        // afterwards.
        getActivity().finish();
    }

}
