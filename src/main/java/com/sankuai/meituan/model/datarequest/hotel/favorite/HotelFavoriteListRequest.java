/*
 * Fetches the user's favorite hotels with a GET request and keeps them in the local Hotel and
 * Favorite tables. A preference timestamp marks when they were last stored, and isLocalValid
 * treats that copy as fresh for 30 minutes. local rebuilds the list from the two tables, while
 * store adds any missing Favorite rows, upserts the hotels and resets the timestamp.
 */
package com.sankuai.meituan.model.datarequest.hotel.favorite;

import android.net.Uri;
import android.util.Log;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.model.hotel.dao.Favorite;
import com.sankuai.model.hotel.dao.FavoriteDao;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 获取收藏酒店列表的请求
 */
public class HotelFavoriteListRequest extends AiHotelRequestBase<List<Hotel>> {

    protected static final String FAVORITE_LIST = "/user/%d/favorites";
    private static final String PRENFERNCE_FAVORITE_LAST_MODIFY = "favorite_last_modified";
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long VALIDITY = 1000 * 60 * 30;
    private static final String TAG = "favorite";

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl()) ;
    }

    private String getUrl() {
        String base = apiProvider.get("hotel");
        String url = String.format(base + FAVORITE_LIST, accountProvider.getUserId());
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // The token is added through Uri.Builder, so it is percent-encoded; the user id is
        // formatted straight into the path.
        builder.appendQueryParameter("token", accountProvider.getToken());
        return builder.toString();
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        // With no stored time, the default 0 makes the difference equal to the whole current time.
        // The cache therefore counts as stale until store has run once.
        long lastModifiedTime = preferences.getLong(PRENFERNCE_FAVORITE_LAST_MODIFY, 0);
        return Clock.currentTimeMillis() - lastModifiedTime < VALIDITY;
    }

    @Override
    protected List<Hotel> local() throws IOException {
        // Returns null, not an empty list, when there are no favorites. Favorites whose hotel row
        // is missing are logged and left out, and the rest keep the Favorite table's load order.
        List<Favorite> deals = getDaoSession().getFavoriteDao().loadAll();
        List<Hotel> list = null;
        if (CollectionUtils.isEmpty(deals)) {
            return null;
        }
        list = new ArrayList<Hotel>();
        for (Favorite deal : deals) {
            Hotel dbdeal = getDaoSession().getHotelDao().load(deal.getHotelId());
            if (dbdeal != null) {
                list.add(dbdeal);
            } else {
                Log.i(TAG, "there is no data in DealDao");
            }
        }
        return list;
    }

    @Override
    protected void store(List<Hotel> data) {
        if (!CollectionUtils.isEmpty(data)) {
            for (Hotel hotel : data) {
                Favorite favorite = new Favorite();
                favorite.setHotelId(hotel.getId());
                List<Favorite> list = getDaoSession().getFavoriteDao().queryBuilder().where(FavoriteDao.Properties.HotelId.eq(hotel.getId())).list();
                if (CollectionUtils.isEmpty(list)) {
                    getDaoSession().getFavoriteDao().insertOrReplaceInTx(favorite);
                }
            }
            getDaoSession().getHotelDao().insertOrReplaceInTx(data);
        } else {
            Log.i(TAG, "no entities to store");
        }
        SharedPreferencesUtils.apply(preferences.edit().putLong(PRENFERNCE_FAVORITE_LAST_MODIFY, Clock.currentTimeMillis()));
    }

}
