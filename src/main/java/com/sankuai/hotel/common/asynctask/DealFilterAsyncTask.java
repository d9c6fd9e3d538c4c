/*
 * Loads the deal filters for one city, category and district in the background, handing all three
 * ids and the caller's content observer to the injected filter data set and returning its list
 * unchanged.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.dataset.DealFilter;
import com.sankuai.meituan.model.dataset.DealFilterDataSet;
import com.sankuai.meituan.model.message.ContentObserver;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public class DealFilterAsyncTask extends RoboAsyncTask<List<DealFilter>> {
    private long cate;
    private long cityId;
    private long districtId;
    @Inject
    DealFilterDataSet filterDataSet;
    private ContentObserver observer;

    public DealFilterAsyncTask(Context context, long cityId, long cate, long districtId, ContentObserver contentObserver) {
        super(context);
        this.cityId = cityId;
        this.cate = cate;
        this.districtId = districtId;
        this.observer = contentObserver;
    }

    @Override
    public List<DealFilter> call() throws Exception {
        // Ids are forwarded in the constructor's order with no range checks, so zero or negative
        // values reach the data set as given.
        return this.filterDataSet.listFilters(this.cityId, this.cate, this.districtId, this.observer);
    }
}
