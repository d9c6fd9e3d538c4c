/*
 * Dialog button listener that reports the end of the activity's current page to Analytics, then
 * finishes the activity with result "1001", whatever button index it receives.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

class ConfirmUpdateListener implements DialogInterface.OnClickListener {
    final DallanexActivity activity;

    ConfirmUpdateListener(DallanexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int v) {
        Analytics.onPageEnd(activity, ClassNameUtil.getPageName(activity.pageContainer.getCurrentPage().getClass()));
        activity.finishWithResult("1001", "用户取消");
    }
}
