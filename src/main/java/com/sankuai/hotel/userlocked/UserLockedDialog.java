/*
 * Builds and shows one non-cancelable alert for a UserLockedErrorException, choosing its message
 * and buttons from the status code. The AlertDialog sits in a static field that
 * DismissClickListener also uses, and lockedUserName is shared with UnlockClickListener. Each call
 * replaces any dialog still showing. Every call that passes the argument checks ends by logging
 * the session out through SessionUtils.logout2, even when the activity is finishing and nothing is
 * shown.
 */
package com.sankuai.hotel.userlocked;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sankuai.hotel.R;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.hotel.login.SessionUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.model.userlocked.UserLockedErrorException;

import roboguice.RoboGuice;

public final class UserLockedDialog {

    /**
     * Only one dialog exists at a time; a new call dismisses the previous one before replacing it.
     */
    static AlertDialog dialog;

    /**
     * Name sent to the unlock page; it starts empty, which UnlockClickListener treats as nothing
     * to unlock.
     */
    public static String lockedUserName = "";

    public static void showUserLockedDialog(final Exception e, final Activity activity) {
        DialogInterface.OnClickListener positiveAction = null;
        String message;
        String positive;
        String negative;

        // Without an activity, strings and injection are unavailable, so the method returns
        // without showing anything or logging out.
        if (activity == null || e == null || !(e instanceof UserLockedErrorException)) {
            return;
        }

        UserLockedErrorException uee = (UserLockedErrorException) e;
        // UserCenter comes from this activity's RoboGuice injector, and the same instance is
        // handed to the button listeners.
        UserCenter userCenter = RoboGuice.getInjector(activity).getInstance(UserCenter.class);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new AlertDialog.Builder(activity).create();

        int statusCode = uee.getStatusCode();
        String title = activity.getString(R.string.user_user_locked_notice_title);
        message = uee.getMessage();
        positive = activity.getString(R.string.user_user_locked_notice_positive);
        negative = activity.getString(R.string.user_user_locked_notice_negative);
        // Defaults are the generic title, the exception's message and both generic buttons, with
        // the negative button reporting CANCEL; each case overrides only what differs.
        DialogInterface.OnClickListener negativeAction = new CancelClickListener(userCenter);
        switch (statusCode) {
        case 401:
            positive = "登录";
            positiveAction = new LoginClickListener(activity);
            message = activity.getString(R.string.invalid_token_message);
            break;
        case 403:
            message = activity.getString(R.string.user_user_locked_notice_message_for_B);
            positive = activity.getString(R.string.user_user_locked_notice_go_unlock);
            positiveAction = new UnlockClickListener(userCenter, activity);
            // For 403 the dialog keeps only the unlock button, and setCancelable(false) below
            // removes any other way out.
            negativeAction = null;
            negative = null;
            // Outside LoginActivity the current account is used: its mobile number if set, else
            // its user id as text, so id 42 becomes "42".
            if (!(activity instanceof LoginActivity)) {
                if (!TextUtils.isEmpty(userCenter.getMobile())) {
                    lockedUserName = userCenter.getMobile();
                } else {
                    lockedUserName = userCenter.getUserId() + "";
                }
            }
            break;
        case 404:
            // 404 shows only an acknowledge button, and that button keeps CancelClickListener, so
            // pressing it still reports CANCEL.
            positive = null;
            positiveAction = null;
            negative = activity.getString(R.string.user_user_locked_notice_known);
            break;
        case 405:
            positive = activity.getString(R.string.user_user_locked_notice_call);
            positiveAction = new CallServiceListener(userCenter, activity);
            break;
        case 402:
            positive = activity.getString(R.string.user_user_locked_notice_call);
            positiveAction = new ServiceCallListener(userCenter, activity);
            break;
        // Any other code keeps the generic button labels but swaps in a default message and sends
        // the positive button to LoginActivity.
        default:
            message = activity.getString(R.string.user_user_locked_notice_message_default_1);
            positiveAction = new LoginFallbackListener(activity);
        }
        dialog.setCancelable(false);
        dialog.setTitle(title);
        // A null or empty message, whether from the exception or a resource, falls back to a
        // second default text.
        dialog.setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.user_user_locked_notice_message_default_2)
                : message);
        // A button with an empty label is left off, which is how 403 loses its negative button and
        // 404 its positive one.
        if (!TextUtils.isEmpty(positive)) {
            dialog.setButton(positive, positiveAction == null ? new DismissClickListener() : positiveAction);
        }
        if (!TextUtils.isEmpty(negative)) {
            dialog.setButton2(negative, negativeAction);
        }
        // Showing is skipped for a finishing activity, but the logout below still runs.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        SessionUtils.logout2(activity);
    }

}
