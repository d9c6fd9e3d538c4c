/*
 * Uploads the favourite hotels kept on the device. It reads them with LOCAL origin, gathers their
 * ids and sends them all in one AddHotelFavoriteRequest with default origin, returning that
 * request's result. FavoriteHotelAddAsyncTask writes new favourites locally, and those local
 * favourites are what this task sends.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.favorite.AddHotelFavoriteRequest;
import com.sankuai.model.hotel.request.favorite.HotelFavoriteListRequest;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

public class FavoriteHotelSyncAsyncTask extends RoboAsyncTask<Boolean> {

    public FavoriteHotelSyncAsyncTask(Context context) {
        super(context);
    }

    @Override
    public Boolean call() throws Exception {
        List<Hotel> favoriteHotels = new HotelFavoriteListRequest().execute(Request.Origin.LOCAL);
        if (!CollectionUtils.isEmpty(favoriteHotels)) {
            List<Long> ids = new ArrayList<Long>();
            for (Hotel hotel : favoriteHotels) {
                ids.add(hotel.getId());
            }
            return new AddHotelFavoriteRequest(ids).execute();
        }
        // An empty local list sends nothing and yields false.
        return false;
    }
}
