/*
 * Background loader that bundles three requests for the fragment's order into one ComboRequest:
 * the order detail, the room info for its hotel and deal, and the appointment summaries. Whatever
 * the combined request returns becomes the load result.
 */
package com.sankuai.hotel.reservation;

import java.io.IOException;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.datarequest.order.OrderDetailRequest;
import com.sankuai.meituan.model.datarequest.reservation.AppointmentSummaryListRequest;
import com.sankuai.meituan.model.datarequest.reservation.RoomInfoRequest;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;

import java.util.ArrayList;
import java.util.List;

final class ComboLoader extends ExceptionCapturingLoader {
    final ReservationFragment fragment;

    ComboLoader(ReservationFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final Object loadData() throws IOException {
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest(fragment.orderId);
        RoomInfoRequest roomInfoRequest = new RoomInfoRequest(fragment.hotelId, fragment.dealId);
        AppointmentSummaryListRequest appointmentSummaryRequest = new AppointmentSummaryListRequest(fragment.orderId);

        // The order of this list is the order in which the three requests are handed to
        // ComboRequest.
        List<Request> reqs = new ArrayList<Request>();
        reqs.add(orderDetailRequest);
        reqs.add(roomInfoRequest);
        reqs.add(appointmentSummaryRequest);
        ComboRequest request = new ComboRequest(reqs);
        // When the fragment's refresh flag is set, the data is forced from the network; otherwise
        // Origin.UNSPECIFIED is passed.
        return request.execute(fragment.refresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
    }
}
