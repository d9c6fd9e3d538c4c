/*
 * Shows a reservation failure screen whose button opens the deal reservation flow again for the
 * same order and closes the current activity. The message and the failed reservation arrive as
 * fragment arguments, with the reservation as a JSON string.
 */
package com.sankuai.hotel.reservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.global.IntentBuilder;

public class ReservationFailFragment extends BaseRoboFragment implements View.OnClickListener {

    private ReservationInfo result;

    private String message;

    @Override
    public void onClick(View v) {
        // Reads the order, hotel and deal ids from result, so this needs a "result" argument;
        // without one, result stays null and the click throws.
        if (v.getId() == R.id.reservation) {
            startActivity(new IntentBuilder("deal/reservation")
                    .addQueryParam("orderId", (Object) result.getOrderId())
                    .addQueryParam("hotelId", (Object) result.getHotelId())
                    .addQueryParam("dealId", (Object) result.getDealId()).toIntent());
            // Finishing the host activity keeps the failure screen from staying under the new
            // reservation screen.
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must not be null; each key is optional, and a missing key leaves its field
        // null.
        if (getArguments().containsKey("msg"))
            message = getArguments().getString("msg");
        if (getArguments().containsKey("result"))
            result = gson.fromJson(getArguments().getString("result"), ReservationInfo.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reservation_fail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.reservation).setOnClickListener(this);
    }

}
