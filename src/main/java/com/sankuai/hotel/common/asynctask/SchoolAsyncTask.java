/*
 * Loads the school list for one city in the background through the injected school data set, with
 * the origin left unspecified and the caller's content observer passed along.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.dao.School;
import com.sankuai.meituan.model.dataset.DataSet.Origin;
import com.sankuai.meituan.model.dataset.SchoolDataSet;
import com.sankuai.meituan.model.message.ContentObserver;

import java.util.List;

import roboguice.util.RoboAsyncTask;

public class SchoolAsyncTask extends RoboAsyncTask<List<School>> {
    private long cityId;
    @Inject
    SchoolDataSet schoolDataSet;
    private ContentObserver observer;

    /**
     * The constructor is protected, so code outside this package creates the task through a
     * subclass.
     */
    protected SchoolAsyncTask(Context context, long cityId, ContentObserver contentObserver) {
        super(context);
        this.cityId = cityId;
        this.observer = contentObserver;
    }

    @Override
    public List<School> call() throws Exception {
        // The city id is not checked, so zero or negative ids reach the data set unchanged.
        return this.schoolDataSet.list(this.cityId, Origin.UNSPECIFIED, this.observer);
    }
}
