/*
 * Starts PayActivity with the order data as intent extras and parks the caller's callback where
 * the activity can report to it.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.content.Intent;

/**
 * Entry point of one-click card pay: starts PayActivity for a token and reports to the callback.
 */
public final class Tenpay {

    public static void pay(Context context, String bargainorId, String userId, String tokenId, String timestamp,
            String sign, IPayCallback callback) {
        // The short form passes a null bank type, so the bank_type extra is stored as null.
        pay(context, bargainorId, userId, tokenId, null, timestamp, sign, callback);
    }

    public static void pay(Context context, String bargainorId, String userId, String tokenId, String bankType,
            String timestamp, String sign, IPayCallback callback) {
        // The callback is stored statically before the activity starts, so it is ready when
        // PayActivity reports; a second pay call overwrites the first caller's callback.
        PayCallbackHolder.callback = callback;
        Intent intent = new Intent(context, PayActivity.class);
        // All values travel as string extras under these keys, which PayActivity has to read back
        // with the same names.
        intent.putExtra("token_id", tokenId);
        intent.putExtra("bank_type", bankType);
        intent.putExtra("bargainor_id", bargainorId);
        intent.putExtra("user_id", userId);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("sign", sign);
        context.startActivity(intent);
    }
}
