// Stand-in for the Alipay client's secure-pay service (the app binds to it when the client is
// installed), not the real client: it takes the order and answers like a client whose user left
// the payment, so the order stays unpaid.
package com.sankuai.pay.business.alipay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
    static final String RESULT_CANCELLED = "resultStatus={6001};memo={操作已经取消。};result={}";

    /** Hands the order to the client; its answer arrives on handler as message what. */
    public boolean pay(String order, Handler handler, int what, Activity activity) {
        if (order == null || order.length() == 0) {
            return false;
        }
        handler.sendMessage(handler.obtainMessage(what, RESULT_CANCELLED));
        return true;
    }
}
