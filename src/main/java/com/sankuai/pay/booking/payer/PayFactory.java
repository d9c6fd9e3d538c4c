/*
 * Maps a pay type string to a new Payer: "ALIPAYMOBILE" gives AliAppPayer, "ALIPAYWAP" gives
 * AliWapPayer and "TENPAYWAP" gives TenWapPayer; any other value, null included, gives null.
 */
package com.sankuai.pay.booking.payer;

public class PayFactory {

    public static Payer getPayer(String payType) {
        Payer payer = null;
        if ("ALIPAYMOBILE".equals(payType)) {
            payer = new AliAppPayer();
        } else if ("ALIPAYWAP".equals(payType)) {
            payer = new AliWapPayer();
        } else if ("TENPAYWAP".equals(payType)) {
            payer = new TenWapPayer();
        }
        return payer;
    }
}
