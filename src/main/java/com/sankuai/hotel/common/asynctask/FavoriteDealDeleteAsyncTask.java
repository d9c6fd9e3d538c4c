/*
 * Removes favourite deals with LOCAL origin. The ids come as one ready-made string, which is
 * passed unchanged to DelDealFavoriteRequest, and that request's Boolean is the task's result.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.meituan.model.datarequest.groupon.favorite.DelDealFavoriteRequest;
import com.sankuai.model.Request;

import roboguice.util.RoboAsyncTask;

public class FavoriteDealDeleteAsyncTask extends RoboAsyncTask<Boolean>{

    private String dealIds;

    public FavoriteDealDeleteAsyncTask(Context context, String dealIds) {
        super(context);
        this.dealIds = dealIds;
    }

    @Override
    public Boolean call() throws Exception {
        return new DelDealFavoriteRequest(dealIds).execute(Request.Origin.LOCAL);
    }

}
