/*
 * Fetches the user's favorite deals from the server and caches them in the DealFavorite and Deal
 * tables, using a thirty-minute freshness window kept in shared preferences. isLocalValid compares
 * the saved timestamp with the current time. local rebuilds the list by looking up each favorite's
 * deal. store writes the fetched deals and any missing favorite rows, then saves the time.
 * convertDataElement copies each element's did onto its parsed deal, so stored rows are keyed by
 * that id.
 */
package com.sankuai.meituan.model.datarequest.groupon.favorite;

import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.DealFavorite;
import com.sankuai.meituan.model.dao.DealFavoriteDao;
import com.sankuai.meituan.model.datarequest.AiHotelRequestBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class DealFavoriteListRequest extends
        AiHotelRequestBase<List<Deal>> {
    protected static final String FAVORITE_LIST = "/user/%d/deal/favorites";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes.
     */
    private static final long VALIDITY = 30 * 60 * 1000;
    private static final String PREFERENCE_FAVORITE_LAST_MODIFY = "deal_favorite_last_modified";

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    private String getUrl() {
        String url = apiProvider.get("hotel");
        // Only the user id is formatted into the URL; the token is added below as an encoded query
        // parameter.
        url = String.format(url + FAVORITE_LIST, accountProvider.getUserId());
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("token", accountProvider.getToken());
        return builder.toString();
    }

    @Override
    public boolean isLocalValid() {
        // The value defaults to 0 when nothing was saved, so the first check is stale; a store 10
        // minutes earlier (600,000 ms) is still inside the window.
        long saveTime = preferences.getLong(
                PREFERENCE_FAVORITE_LAST_MODIFY, 0);
        long now = Clock.currentTimeMillis();
        if (now - saveTime < VALIDITY) {
            return true;
        }

        return false;
    }

    @Override
    protected List<Deal> local() throws IOException {
        List<DealFavorite> dealFavorites = getDaoSession()
                .getDealFavoriteDao().loadAll();

        List<Deal> dealList;
        // With no favorite rows this returns null, not an empty list; a favorite whose deal is
        // missing from DealDao is logged and skipped, so the list can be shorter than the
        // favorites.
        if (CollectionUtils.isEmpty(dealFavorites)) {
            dealList = null;
        } else {
            dealList = new ArrayList<Deal>();
            for (DealFavorite dealFavorite : dealFavorites) {
                Deal deal = getDaoSession().getDealDao().load(
                		dealFavorite.getDealId());
                if (deal != null) {
                    dealList.add(deal);
                } else {
                    Log.i("favorite", "there is no data in DealDao");
                }
            }
        }
        return dealList;
    }

    @Override
    protected void store(List<Deal> data) {
        if (!CollectionUtils.isEmpty(data)) {
            List<DealFavorite> dealFavorites= new ArrayList<DealFavorite>();
            for (Deal deal : data) {
                DealFavorite entity = new DealFavorite();
                // 设置收藏表的主键/唯一标示符
                entity.setDealId(deal.getId());
                // A favorite already stored for this deal id is left alone, so refreshes do not
                // duplicate rows.
                List<DealFavorite> dealFavoriteList = getDaoSession()
                        .getDealFavoriteDao().queryBuilder()
                        .where(DealFavoriteDao.Properties.DealId
                                .eq(deal.getId())).list();
                // 不存在才加入
                if (CollectionUtils.isEmpty(dealFavoriteList)) {
                	dealFavorites.add(entity);
                }
            }

            // 存储或更新收藏表
            getDaoSession().getDealFavoriteDao().insertOrReplaceInTx(
            		dealFavorites);
            // 存储团购列表
            getDaoSession().getDealDao().insertOrReplaceInTx(data);

        } else {
            // The timestamp below is written even when nothing was stored, so an empty server
            // result also counts as fresh for thirty minutes.
            Log.i("favorite", "no entities to store");
        }
        // 更新 最后一次更新的时间
        SharedPreferencesUtils.apply(preferences.edit().putLong(
                PREFERENCE_FAVORITE_LAST_MODIFY, Clock.currentTimeMillis()));
    }

    @Override
    protected List<Deal> convertDataElement(
            JsonElement data) {
        // Ids are matched by index, so this needs the parent to return one deal per array element
        // in the same order; for example, element 0 with did 42 sets the id of deals.get(0) to 42.
        List<Deal> deals = super.convertDataElement(data);
        JsonArray array = data.getAsJsonArray();
        int size = array.size();
        for (int i = 0; i < size; i++) {
            JsonObject obj = array.get(i).getAsJsonObject();
            long did = obj.get("did").getAsLong();
            // 用服务端返回的did设置deal的id
            deals.get(i).setId(did);
        }
        return deals;
    }

}
