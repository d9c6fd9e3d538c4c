/*
 * Answers questions about the locally stored favorite hotels by reading the Favorite table through
 * the DAO session. The network and cache hooks it must implement return null or false, and store
 * does nothing, so its own methods never build a request.
 */
package com.sankuai.meituan.model.datarequest.hotel.favorite;

import android.net.Uri;

import com.sankuai.model.hotel.dao.Favorite;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 查询本地收藏酒店信息
 */
public class AboutHotelFavoriteRequest extends AiHotelRequestBase<Hotel> {

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return null;
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    @Override
    protected Hotel local() throws IOException {
        return null;
    }

    @Override
    protected void store(Hotel data) {

    }

    /**
     * Rows that are null or have a null hotel id are skipped, so the result never holds null.
     */
    protected List<Long> getListIds() {
        List<Favorite> deals = getDaoSession().getFavoriteDao().loadAll();
        List<Long> list = new ArrayList<Long>();
        for (Favorite deal : deals) {
            if (deal != null && deal.getHotelId() != null) {
                list.add(deal.getHotelId());
            }
        }
        return list;
    }

    public boolean isHotelCollected(Long hotelId) {
        List<Long> ids = getListIds();
        return ids.contains(hotelId);
    }

    /**
     * Counts every Favorite row, including ones that getListIds skips for a null hotel id, so this
     * can exceed getListIds().size().
     */
    public int getCount() {
        return getDaoSession().getFavoriteDao().loadAll().size();
    }
}
