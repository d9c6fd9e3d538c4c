/*
 * Negative-button handler for the locked-user dialog: it only reports LoginStatus.CANCEL to the
 * UserCenter it was built with, so that UserCenter's login observers get a cancel outcome.
 */
package com.sankuai.hotel.userlocked;

import android.content.DialogInterface;

import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.observer.LoginObserver.LoginStatus;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final UserCenter userCenter;

    CancelClickListener(final UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        userCenter.notifyChanged(LoginStatus.CANCEL);
    }

}
