/*
 * Loads a map from string keys to lists of pay beans for one set of bank-info parameters on a
 * background thread, handing the whole lookup to the injected pay data set.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.meituan.model.dataset.pay.PayDataSet;
import com.sankuai.meituan.model.dataset.pay.bean.BankInfoParams;
import com.sankuai.meituan.model.dataset.pay.bean.PayBean;

import java.util.List;
import java.util.Map;

import roboguice.util.RoboAsyncTask;

public class BankListAsyncTask extends RoboAsyncTask<Map<String, List<PayBean>>> {
    @Inject
    private PayDataSet mPayDataSet;
    private BankInfoParams params;

    protected BankListAsyncTask(Context context, BankInfoParams bankInfoParams) {
        super(context);
        this.params = bankInfoParams;
    }

    @Override
    public Map<String, List<PayBean>> call() throws Exception {
        // Parameters go through unchanged; an exception from the data set leaves call and is
        // reported as the task's failure.
        return this.mPayDataSet.getBankListMap(this.params);
    }
}
