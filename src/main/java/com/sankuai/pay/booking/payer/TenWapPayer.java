/*
 * Sends exactly the same broadcast as AliWapPayer, with the order id, title and url as extras and
 * the "com.sankuai.pay.web" action limited to the app's own package.
 */
package com.sankuai.pay.booking.payer;

import android.content.Context;
import android.content.Intent;

public class TenWapPayer implements Payer {

    @Override
    public void execute(Context context, long orderId, String orderTitle, String url) {
        Intent intent = new Intent();
        intent.putExtra("id", orderId);
        intent.putExtra("title", orderTitle);
        intent.putExtra("url", url);
        intent.setAction("com.sankuai.pay.web");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
