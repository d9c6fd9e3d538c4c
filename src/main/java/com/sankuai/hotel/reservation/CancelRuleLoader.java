/*
 * Background loader that fetches the cancellation rule for the fragment's hotel and deal from the
 * network and returns it as the load result.
 */
package com.sankuai.hotel.reservation;

import java.io.IOException;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.datarequest.reservation.CancelRule;
import com.sankuai.meituan.model.datarequest.reservation.CancelRuleRequest;
import com.sankuai.model.Request;

final class CancelRuleLoader extends ExceptionCapturingLoader {
    final ReservationFragment fragment;

    CancelRuleLoader(ReservationFragment reservationfragment, Context context) {
        super(context);
        fragment = reservationfragment;
    }

    @Override
    protected final Object loadData() throws IOException {
        // hotelId and dealId are read when the load runs, so any values the fragment sets before
        // then are the ones sent.
        CancelRuleRequest request = new CancelRuleRequest(fragment.hotelId, -1L, fragment.dealId);
        CancelRule cancelRule = (CancelRule) request.execute(Request.Origin.NET);
        return cancelRule;
    }
}
