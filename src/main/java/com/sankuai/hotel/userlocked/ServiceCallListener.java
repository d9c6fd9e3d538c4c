/*
 * Positive-button handler for status code 402: it reports LoginStatus.CANCEL to UserCenter and
 * then calls PhoneDialer.callPhone with the stored activity, the same steps CallServiceListener
 * takes for code 405.
 */
package com.sankuai.hotel.userlocked;

import android.app.Activity;
import android.content.DialogInterface;

import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.observer.LoginObserver.LoginStatus;

import unnamed.PhoneDialer;

final class ServiceCallListener implements DialogInterface.OnClickListener {

    final UserCenter userCenter;

    final Activity activity;

    ServiceCallListener(final UserCenter userCenter, final Activity activity) {
        this.userCenter = userCenter;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        userCenter.notifyChanged(LoginStatus.CANCEL);
        PhoneDialer.callPhone(activity);
    }

}
