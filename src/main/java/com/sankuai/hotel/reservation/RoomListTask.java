/*
 * Gson type token whose generic supertype carries List<Room>, so Gson can read the full list type
 * at runtime.
 */
package com.sankuai.hotel.reservation;

import com.sankuai.meituan.model.datarequest.reservation.Room;

import java.util.List;

import com.google.gson.reflect.TypeToken;

final class RoomListTask extends TypeToken<List<Room>> {
    final ReservationFragment fragment;

    RoomListTask(ReservationFragment reservationfragment) {
        super();
        fragment = reservationfragment;
    }
}
