/*
 * Loads the user's favorite hotels. While a timestamp in shared preferences is under 30 minutes
 * old, they come from the local database; otherwise they come from the server. The favorite table
 * holds only hotel ids. local joins those ids to the hotel table, and store writes both tables and
 * then refreshes the timestamp.
 */
package com.sankuai.model.hotel.request.favorite;

import android.net.Uri;
import android.util.Log;

import com.sankuai.model.Clock;
import com.sankuai.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.model.hotel.dao.Favorite;
import com.sankuai.model.hotel.dao.FavoriteDao;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.HotelRequestBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 收藏列表
 */
public class HotelFavoriteListRequest extends HotelRequestBase<List<Hotel>> {

    protected static final String FAVORITE_LIST = "/user/%d/favorites";

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, that is 30 minutes.
     */
    private static final long VALIDITY = 30 * 60 * 1000;

    private static final String TAG = "favorite";

    private static final String PRENFERNCE_FAVORITE_LAST_MODIFY = TAG + "_last_modified";

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    /**
     * The user id is formatted with %d. The token is added with appendQueryParameter, so it is
     * percent-encoded.
     */
    private String getUrl() {
        String uri = String.format("http://api.mobile.example/hotel/v2" + FAVORITE_LIST, accountProvider.getUserId());
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        builder.appendQueryParameter("token", accountProvider.getToken());
        return builder.toString();
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        // A missing key defaults to 0, which makes the age about the current epoch time, so the
        // data counts as expired. A store 10 minutes ago gives 600,000 < 1,800,000, so local data
        // is valid.
        long lastModified = preferences.getLong(PRENFERNCE_FAVORITE_LAST_MODIFY, 0);
        long expired = Clock.currentTimeMillis() - lastModified;
        return expired < VALIDITY;
    }

    @Override
    protected List<Hotel> local() throws IOException {
        // Returns null, not an empty list, when no favorites are stored. A favorite whose hotel
        // row is missing is logged and skipped.
        List<Favorite> allfavorites = getDaoSession().getFavoriteDao().loadAll();
        List<Hotel> hotels = null;
        if (!CollectionUtils.isEmpty(allfavorites)) {
            hotels = new ArrayList<Hotel>();
            for (Favorite f : allfavorites) {
                Hotel h = getDaoSession().getHotelDao().load(f.getHotelId());
                if (h != null) {
                    hotels.add(h);
                } else {
                    Log.i(TAG, "there is no data in DealDao");
                }
            }
        }
        return hotels;
    }

    @Override
    protected void store(List<Hotel> newData) {
        if (!CollectionUtils.isEmpty(newData)) {
            for (Hotel hotel : newData) {
                Favorite fh = new Favorite();
                fh.setHotelId(hotel.getId());
                // A favorite row is inserted only when none exists for this hotel id, so repeated
                // stores do not duplicate ids. The hotels themselves are then upserted in one
                // batch.
                List<Favorite> favoriteList = getDaoSession().getFavoriteDao().queryBuilder().where(FavoriteDao.Properties.HotelId.eq(hotel.getId())).list();
                if (CollectionUtils.isEmpty(favoriteList)) {
                    getDaoSession().getFavoriteDao().insertOrReplaceInTx(fh);
                }
            }
            getDaoSession().getHotelDao().insertOrReplaceInTx(newData);
        } else {
            Log.i(TAG, "no entities to store");
        }
        // The timestamp is refreshed even for an empty list, so an empty result also counts as
        // fresh for the next 30 minutes.
        SharedPreferencesUtils.apply(preferences.edit().putLong(PRENFERNCE_FAVORITE_LAST_MODIFY, Clock.currentTimeMillis()));
    }

}
