/*
 * Fetches room information for the fragment's hotelId and dealId in the background; the ids and
 * forceRefresh are read when the load runs, not when the loader is built. forceRefresh selects
 * Origin.NET; otherwise Origin.UNSPECIFIED leaves the source to the request.
 */
package com.sankuai.hotel.reservation;

import java.io.IOException;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.meituan.model.datarequest.reservation.RoomInfo;
import com.sankuai.meituan.model.datarequest.reservation.RoomInfoRequest;
import com.sankuai.model.Request;

final class RoomInfoLoader extends ExceptionCapturingLoader {
    final RoomStatusFragment fragment;

    RoomInfoLoader(RoomStatusFragment roomStatusFragment, Context context) {
        super(context);
        this.fragment = roomStatusFragment;
    }

    @Override
    protected final Object loadData() throws IOException {
        return new RoomInfoRequest(this.fragment.hotelId, this.fragment.dealId).execute(this.fragment.forceRefresh ? Request.Origin.NET : Request.Origin.UNSPECIFIED);
    }
}
