// Stand-in for the UnionPay payment plugin's entry point (com.unionpay.UPPayAssistEx), not the
// real SDK: it starts the plugin app when that is installed and otherwise answers that it is not,
// so the payment stays unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;
    public static final int PLUGIN_VALID = 0;
    static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
    static final int REQUEST_PAY = 10;

    /** Starts the plugin for the trade number tn in mode "00" (live) or "01" (test). */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PLUGIN_PACKAGE);
        if (intent == null) {
            return PLUGIN_NOT_FOUND;
        }
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_PAY);
        return PLUGIN_VALID;
    }
}
