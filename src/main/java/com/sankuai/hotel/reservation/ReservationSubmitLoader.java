/*
 * Background loader that submits the fragment's reservation form for the current user and returns
 * the appointment id the request sends back.
 */
package com.sankuai.hotel.reservation;

import java.io.IOException;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.datarequest.reservation.ReservationRequest;
import com.sankuai.model.Request;

final class ReservationSubmitLoader extends ExceptionCapturingLoader {
    final ReservationFragment fragment;

    ReservationSubmitLoader(ReservationFragment reservationfragment, Context context) {
        super(context);
        fragment = reservationfragment;
    }

    @Override
    protected final Object loadData() throws IOException {
        // User id and token are read from the fragment's user center when the load runs, and the
        // request always goes to the network.
        ReservationRequest request = new ReservationRequest(fragment.userCenter.getUserId(), fragment.hotelId,
                fragment.userCenter.getToken(), fragment.reservationForm);
        Long appointmentId = (Long) request.execute(Request.Origin.NET);
        return appointmentId;
    }
}
