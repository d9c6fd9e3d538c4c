/*
 * Positive-button handler for status code 403 that either abandons the login or opens
 * UserUnlockActivity. It reads the static UserLockedDialog.lockedUserName, which
 * showUserLockedDialog fills for 403 unless the dialog comes from LoginActivity, in which case the
 * earlier value is kept.
 */
package com.sankuai.hotel.userlocked;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.observer.LoginObserver.LoginStatus;

final class UnlockClickListener implements DialogInterface.OnClickListener {

    final UserCenter userCenter;

    final Activity activity;

    UnlockClickListener(final UserCenter userCenter, final Activity activity) {
        this.userCenter = userCenter;
        this.activity = activity;
    }

    /**
     * An empty name leaves nothing to re-verify, so CANCEL is reported instead. Otherwise
     * "username" feeds the reverify page URL, and "from" is 1 only from LoginActivity, which makes
     * cancelUnlock skip its own CANCEL.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (TextUtils.isEmpty(UserLockedDialog.lockedUserName)) {
            userCenter.notifyChanged(LoginStatus.CANCEL);
        } else {
            final Intent intent = new Intent(activity, UserUnlockActivity.class);
            intent.putExtra("username", UserLockedDialog.lockedUserName);
            intent.putExtra("from", activity instanceof LoginActivity ? 1 : 0);
            activity.startActivity(intent);
        }
    }

}
