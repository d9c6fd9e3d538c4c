/*
 * Removes favourite hotels with LOCAL origin, passing the caller's id string unchanged to
 * DelHotelFavoriteRequest and returning its result. Because the class is abstract, it can only be
 * used through a subclass.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.favorite.DelHotelFavoriteRequest;

import roboguice.util.RoboAsyncTask;

public abstract class FavoriteHotelDeleteAsyncTask extends RoboAsyncTask<Boolean>{

    private String hotelIds;

    public FavoriteHotelDeleteAsyncTask(Context context, String hotelIds) {
        super(context);
        this.hotelIds = hotelIds;
    }

    @Override
    public Boolean call() throws Exception {
        return new DelHotelFavoriteRequest(hotelIds).execute(Request.Origin.LOCAL);
    }
}
