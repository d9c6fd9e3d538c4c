/*
 * Runs a CheckNeedVerifyRequest with no arguments off the calling thread and returns its result as
 * is; the task holds no state of its own.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.meituan.model.account.datarequest.phone.CheckNeedVerifyRequest;
import com.sankuai.meituan.model.account.datarequest.phone.CheckNeedVerifyResult;

import roboguice.util.RoboAsyncTask;

public class TwoStepCheckAsyncTask extends RoboAsyncTask<CheckNeedVerifyResult> {

    public TwoStepCheckAsyncTask(final Context context) {
        super(context);
    }

    @Override
    public CheckNeedVerifyResult call() throws Exception {
        CheckNeedVerifyRequest checkNeedVerifyRequest = new CheckNeedVerifyRequest();
        return checkNeedVerifyRequest.execute();
    }
}
