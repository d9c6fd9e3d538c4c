/*
 * Runs a PayRequest built from the given PayParams on a background RoboAsyncTask and returns its
 * PayResult; callers in this package subclass it anonymously to handle the result callbacks.
 */
package com.sankuai.pay.business;

import android.content.Context;

import com.sankuai.pay.model.bean.PayResult;
import com.sankuai.pay.model.request.PayRequest;

import roboguice.util.RoboAsyncTask;

public class PayAsyncTask extends RoboAsyncTask<PayResult> {

	private PayRequest.PayParams params;

	protected PayAsyncTask(Context context, PayRequest.PayParams params) {
		super(context);
		this.params = params;
	}

	@Override
	public PayResult call() throws Exception {
		PayRequest request = new PayRequest(params);
		return request.execute();
	}

}
