/*
 * Loads the districts of one city in the background from the injected district data set, with the
 * origin left unspecified and the caller's content observer passed along.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.dao.District;
import com.sankuai.meituan.model.dataset.DataSet.Origin;
import com.sankuai.meituan.model.dataset.DistrictDataSet;
import com.sankuai.meituan.model.message.ContentObserver;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public class DistrictAsyncTask extends RoboAsyncTask<List<District>> {
    private long cityId;
    @Inject
    DistrictDataSet districtDataSet;
    private ContentObserver observer;

    public DistrictAsyncTask(Context context, long cityId, ContentObserver contentObserver) {
        super(context);
        this.cityId = cityId;
        this.observer = contentObserver;
    }

    @Override
    public List<District> call() throws Exception {
        // Origin.UNSPECIFIED is fixed here, so callers cannot force a network reload through this
        // task.
        return this.districtDataSet.listDistrictsOfCity(this.cityId, Origin.UNSPECIFIED, this.observer);
    }
}
