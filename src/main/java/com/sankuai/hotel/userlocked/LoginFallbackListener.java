/*
 * Positive-button handler for status codes UserLockedDialog matches no case for; like
 * LoginClickListener, it starts LoginActivity from the captured activity and reports nothing to
 * UserCenter.
 */
package com.sankuai.hotel.userlocked;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sankuai.hotel.login.LoginActivity;

final class LoginFallbackListener implements DialogInterface.OnClickListener {

    final Activity activity;

    LoginFallbackListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

}
