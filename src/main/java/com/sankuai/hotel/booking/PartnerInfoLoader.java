/*
 * Loader that fetches booking partner info for the hotel id held by PartnerInfoWorkFragment,
 * requesting it from the network and handing the result to the base loader as an Object.
 */
package com.sankuai.hotel.booking;

import java.io.IOException;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.model.Request.Origin;
import com.sankuai.model.hotel.request.booking.BookingPartnerInfoRequest;
import com.sankuai.model.hotel.request.booking.PartnerInfo;

final class PartnerInfoLoader extends ExceptionCapturingLoader {
    final PartnerInfoWorkFragment fragment;

    PartnerInfoLoader(PartnerInfoWorkFragment partnerInfoWorkFragment, Context context) {
        super(context);
        this.fragment = partnerInfoWorkFragment;
    }

    @Override
    protected final Object loadData() throws IOException {
        // hotelId is read when loading starts, so the fragment must set it first.
        return new BookingPartnerInfoRequest(this.fragment.hotelId).execute(Origin.NET);
    }
}
