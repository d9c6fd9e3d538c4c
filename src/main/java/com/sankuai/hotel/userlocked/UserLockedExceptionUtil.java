/*
 * Shows one non-cancelable alert for a UserLockedErrorException, then logs the user out. The
 * message, button labels and click actions are chosen by the exception's status code. A static
 * mAlertDialog means only one such dialog exists at a time: a new call dismisses the old one. The
 * static mUserName carries the account name from the 403 branch to its unlock button.
 */
package com.sankuai.hotel.userlocked;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.hotel.login.LogoutUtil;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.observer.LoginObserver;
import com.sankuai.model.userlocked.UserLockedErrorException;

import roboguice.RoboGuice;

public class UserLockedExceptionUtil {
	
	/**
	 * Written in the 403 branch only when the activity is not LoginActivity, so on the login
	 * screen whatever value is already stored is used; it is read when the unlock button is
	 * pressed.
	 */
	public static String mUserName = "";

	/**
	 * Static, so a later call can find and dismiss the dialog shown by an earlier one.
	 */
	private static AlertDialog mAlertDialog;

	public static void handleException(final Exception exception, final Activity activity) {
		// Null input is a no-op, and exceptions of any other type also do nothing because of the
		// instanceof check below.
		if (activity == null || exception == null) {
			return;
		}
		if (exception instanceof UserLockedErrorException) {
			UserLockedErrorException userLockedErrorException = ((UserLockedErrorException) exception);
			final UserCenter userCenter = RoboGuice.getInjector(activity).getInstance(UserCenter.class);

			// Dismissing first keeps dialogs from stacking when several tasks report the error.
			if (mAlertDialog != null && mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			mAlertDialog = new AlertDialog.Builder(activity).create();

			int code = userLockedErrorException.getStatusCode();
			String title = activity.getString(R.string.user_user_locked_notice_title);
			// The exception message is the default body. Codes 401, 403 and the default case
			// replace it; 402, 404 and 405 keep it. An empty result falls back to a fixed string
			// before display.
			String label = userLockedErrorException.getMessage();
			String leftButtonText = activity.getString(R.string.user_user_locked_notice_positive);
			String rightButtonText = activity.getString(R.string.user_user_locked_notice_negative);
			DialogInterface.OnClickListener mOnClickListener = null;
			// The default right-button action tells UserCenter observers that login was cancelled;
			// 403 clears it.
			DialogInterface.OnClickListener mOnCancelClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					userCenter.notifyChanged(LoginObserver.LoginStatus.CANCEL);
				}
			};

			switch (code) {
				// 401: the left button opens LoginActivity, and the right button keeps the cancel
				// action.
				case 401:
					label = activity.getString(R.string.invalid_token_message);
					leftButtonText = "登录";
					mOnClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							Intent loginIntent = new Intent(activity, LoginActivity.class);
							activity.startActivity(loginIntent);
						}
					};
					break;
				// 402 and 405 behave the same: they keep the server message, and the left button
				// reports cancel, then hands off to PhoneHelper.
				case 402:
					leftButtonText = activity.getString(R.string.user_user_locked_notice_call);
					mOnClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							userCenter.notifyChanged(LoginObserver.LoginStatus.CANCEL);
							PhoneHelper.callMtHelpPhone(activity);
						};
					};
					break;
				// 403 shows only the unlock button. It opens UserUnlockActivity with the username,
				// and with from=1 when shown on LoginActivity, else 0. An empty mUserName reports
				// cancel instead.
				case 403:
					label = activity.getString(R.string.user_user_locked_notice_message_for_B);
					leftButtonText = activity.getString(R.string.user_user_locked_notice_go_unlock);
					rightButtonText = null;
					mOnCancelClickListener = null;
					mOnClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							if (TextUtils.isEmpty(mUserName)) {
								userCenter.notifyChanged(LoginObserver.LoginStatus.CANCEL);
								return;
							}
							Intent unlockIntent = new Intent(activity, UserUnlockActivity.class);
							unlockIntent.putExtra("username", mUserName);
							unlockIntent.putExtra("from", (activity instanceof LoginActivity) ? 1
									: 0);
							activity.startActivity(unlockIntent);
						}
					};

					// prefer the mobile number, fall back to the user id
					if (!(activity instanceof LoginActivity)) {
						if (!TextUtils.isEmpty(userCenter.getMobile())) {
							mUserName = userCenter.getMobile();
						} else {
							// The user id becomes a string by concatenation, for example 12345
							// becomes "12345".
							mUserName = "" + userCenter.getUserId();
						}
					}
					break;
				// 404 shows only the right button, with the acknowledge text and the cancel
				// action.
				case 404:
					leftButtonText = null;
					rightButtonText = activity.getString(R.string.user_user_locked_notice_known);
					break;
				case 405:
					leftButtonText = activity.getString(R.string.user_user_locked_notice_call);
					mOnClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							userCenter.notifyChanged(LoginObserver.LoginStatus.CANCEL);
							PhoneHelper.callMtHelpPhone(activity);
						};
					};
					break;
				// Any other code, for example 500, gets a default message, and the left button
				// opens LoginActivity.
				default:
					label = activity.getString(R.string.user_user_locked_notice_message_default_1);
					mOnClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							Intent loginIntent = new Intent(activity, LoginActivity.class);
							activity.startActivity(loginIntent);
						};
					};
					break;
			}
			// Not cancelable, so back presses and outside taps do not close it; the user must
			// press a button.
			mAlertDialog.setCancelable(false);
			mAlertDialog.setTitle(title);
			if (TextUtils.isEmpty(label)) {
				label = activity.getString(R.string.user_user_locked_notice_message_default_2);
			}
			mAlertDialog.setMessage(label);
			// The left button is omitted when its text is null, as for 404.
			if (!TextUtils.isEmpty(leftButtonText)) {
				mAlertDialog.setButton(leftButtonText,
						mOnClickListener == null ? new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								mAlertDialog.dismiss();
							}
						} : mOnClickListener);
			}
			// The right button is omitted when its text is null, as for 403.
			if (!TextUtils.isEmpty(rightButtonText)) {
				mAlertDialog.setButton2(rightButtonText, mOnCancelClickListener);
			}
			// A finishing activity gets no dialog, but the logout below still runs.
			if (!activity.isFinishing()) {
				mAlertDialog.show();
			}
			// Logout runs for every handled user-locked exception, whatever the code and whether
			// or not the dialog was shown.
			LogoutUtil.Logout(activity);
		}
	}

}
