/*
 * Answers favorite questions from the local DealFavorite table only; its network and cache hooks
 * return null or false and store nothing.
 */
package com.sankuai.meituan.model.datarequest.groupon.favorite;

import android.net.Uri;

import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.DealFavorite;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;

public class AboutDealFavoriteRequest extends AiHotelRequestBase<Deal> {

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
    protected Deal local() throws IOException {
        return null;
    }

    @Override
    protected void store(Deal data) {

    }


    /**
     * Loads the whole table on each call and keeps the deal id of every row, skipping null rows
     * and rows without a deal id.
     */
    protected List<Long> getListIds() {
        List<DealFavorite> dealFavorites = getDaoSession().getDealFavoriteDao().loadAll();
        List<Long> listDealIds = new ArrayList<>();
        for (DealFavorite dealFavorite : dealFavorites) {
            if (dealFavorite != null && dealFavorite.getDealId() != null) {
                listDealIds.add(dealFavorite.getDealId());
            }
        }
        return listDealIds;
    }

    /**
     * Does a linear scan of a fresh load each time; a null dealId gives false because null ids are
     * never collected.
     */
    public boolean isDealCollected(Long dealId) {
        return getListIds().contains(dealId);
    }

    /**
     * Counts every row, including rows without a deal id, so the result can be larger than the
     * size of getListIds.
     */
    public int getCount() {
        return getDaoSession().getDealFavoriteDao().loadAll().size();
    }
}
