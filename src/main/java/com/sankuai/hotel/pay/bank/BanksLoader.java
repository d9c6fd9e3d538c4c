/*
 * Fetches the Banks list for the order in the activity's payParams, with enableTencentWapPay and
 * enableDallaNex applied to the request. BanksActivity checks getException(loader) before it uses
 * the result.
 */
package com.sankuai.hotel.pay.bank;

import java.io.IOException;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.pay.model.bean.Banks;
import com.sankuai.pay.model.request.BanksRequest;

final class BanksLoader extends ExceptionCapturingLoader {

    final BanksActivity activity;

    BanksLoader(BanksActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final Object loadData() throws IOException {
        return new BanksRequest(activity.payParams.orderId).enableTencentWapPay().enableDallaNex().execute();
    }
}
