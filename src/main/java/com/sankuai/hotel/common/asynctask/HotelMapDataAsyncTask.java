/*
 * Loads the hotel points for a city's map, for either hourly or all-day rooms. It stores them in
 * the injected HotelMapDataController instead of returning them, so call returns null.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.hotel.hotel.HotelMapDataController;
import com.sankuai.hotel.map.MtPoiItemConverter;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.HotelMapBean;
import com.sankuai.model.hotel.request.HotelMapRequest;
import com.sankuai.model.hotel.request.RoomTimeType;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public class HotelMapDataAsyncTask extends RoboAsyncTask<Void> {

    @Inject
    private HotelMapDataController mapCtrl;

    private long cityId;
    private boolean isHourRoom;

    protected HotelMapDataAsyncTask(Context context, long cityId, boolean isHourRoom) {
        super(context);
        this.cityId = cityId;
        this.isHourRoom = isHourRoom;
    }

    @Override
    public Void call() throws Exception {
        RoomTimeType roomTimeType = isHourRoom ? RoomTimeType.HOUR : RoomTimeType.ALLDAY;

        List<HotelMapBean> hotelMapBeanList = new HotelMapRequest(context, cityId, roomTimeType).execute(Request.Origin.UNSPECIFIED);
        // The beans are converted to map items using the same hour flag, and setData stores the
        // flag and city id along with the items.
        mapCtrl.setData(isHourRoom, MtPoiItemConverter.convertHotelMapBean(isHourRoom, hotelMapBeanList), cityId);

        return null;
    }

}
