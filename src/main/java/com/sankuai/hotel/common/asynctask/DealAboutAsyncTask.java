/*
 * Fetches the pitch HTML for one deal id in the background from the injected deal data set.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.dao.DealPitchHtml;
import com.sankuai.meituan.model.dataset.DealDataSet;

import roboguice.util.RoboAsyncTask;

public class DealAboutAsyncTask extends RoboAsyncTask<DealPitchHtml> {
    @Inject
    DealDataSet dataSet;
    private long dealId;

    protected DealAboutAsyncTask(Context context, long dealId) {
        super(context);
        this.dealId = dealId;
    }

    @Override
    public DealPitchHtml call() {
        // The same false flag is passed on every call, and this call declares no checked
        // exception.
        return this.dataSet.getPitchHtml(this.dealId, false);
    }
}
