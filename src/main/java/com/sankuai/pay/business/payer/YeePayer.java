package com.sankuai.pay.business.payer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.pay.model.request.PayRequest;

/**
 * Forwards a web payment to the app's own BROADCAST_ACTION receiver. The intent carries the order
 * id, ARG_TITLE and the result string as the URL, and setPackage keeps other apps from receiving
 * it.
 */
public class YeePayer implements Payer {
    @Override
    public void execute(Context context, PayRequest.PayParams payParams, String result, Bundle extras) {
        String title = extras.getString(ARG_TITLE);
        Intent intent = new Intent();
        intent.putExtra(ARG_ID, payParams.orderId);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_URL, result);
        intent.setAction(BROADCAST_ACTION);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
