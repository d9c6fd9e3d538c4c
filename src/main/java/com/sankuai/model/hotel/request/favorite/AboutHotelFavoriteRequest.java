/*
 * Answers favorite questions from the local favorite table only. The network and cache hooks of
 * the base request are stubbed out, so nothing is fetched or stored. getListIds reads every
 * favorite row and collects the hotel ids. isHotelCollected checks one id against that list, and
 * getCount counts all rows.
 */
package com.sankuai.model.hotel.request.favorite;

import android.net.Uri;

import com.sankuai.model.hotel.dao.Favorite;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.request.HotelRequestBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 查看商品是否被收藏
 */
public class AboutHotelFavoriteRequest extends HotelRequestBase<Hotel> {

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return null;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public  boolean isLocalValid(){
        return false;
    }

    @Override
    protected  Hotel local() throws IOException{
        return null;
    }

    protected void store(Hotel entity) {

    }

    /**
     * Rows that are null or have a null hotel id are skipped, so this list can be shorter than
     * what getCount returns.
     */
    protected List<Long> getListIds() {
        List<Favorite> all = getDaoSession().getFavoriteDao().loadAll();
        List<Long> ids = new ArrayList<Long>();
        for (Favorite aAll : all) {
            if (aAll != null && aAll.getHotelId() != null)
                ids.add(aAll.getHotelId());
        }
        return ids;
    }

    public boolean isHotelCollected(Long hotelId) {
        List<Long> ids = getListIds();
        return ids.contains(hotelId);
    }

    public int getCount() {
        return getDaoSession().getFavoriteDao().loadAll().size();
    }

}
