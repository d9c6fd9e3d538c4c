/*
 * Loads the list of hot cities with unspecified origin, leaving the choice of source to the
 * request, and returns the list unchanged.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.city.CityHotListRequest;
import com.sankuai.model.Request;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public class HotCityListAsyncTask extends RoboAsyncTask<List<City>> {

    public HotCityListAsyncTask(Context context) {
        super(context);
    }

    @Override
    public List<City> call() throws Exception {
        return new CityHotListRequest().execute(Request.Origin.UNSPECIFIED);
    }

}
