/*
 * Runs the set-password request of SetPasswordAsyncTask with feedback on screen. A progress dialog
 * shows while it runs and a message dialog on error. On success a dialog appears whose button,
 * through SetPasswordSuccessListener, finishes the activity with RESULT_OK. The dialog from
 * onPreExecute is dismissed in onFinally.
 */
package com.sankuai.hotel.account;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.account.SetPasswordAsyncTask;
import com.sankuai.meituan.model.account.bean.User;

import org.apache.http.client.HttpResponseException;

import unnamed.DialogUtils;

final class SetPasswordTask extends SetPasswordAsyncTask {

	final SetPasswordActivity activity;
	private Dialog progressDialog;
	/**
	 * Created with the task so the listener reaches the activity through task.activity.
	 */
	private View.OnClickListener successClickListener = new SetPasswordSuccessListener(this);
	
	SetPasswordTask(SetPasswordActivity activity, Context context,
			String newPassword, String confirmPassword) {
		super(context, newPassword, confirmPassword);
		this.activity = activity;
	}

	@Override
	protected final void onException(Exception exception) {
		// An HttpResponseException has its own message shown; any other exception gets the generic
		// set-password error string.
		if(exception instanceof HttpResponseException) {
			DialogUtils.showMessageWithButton(this.activity, "提示", exception.getMessage(), 0, "确认");
		} else {
			DialogUtils.showMessageWithButton(this.activity, "提示", this.activity.getString(R.string.set_password_error_msg), 0, "确认");
		}
	}

	@Override
	protected final void onFinally() {
		// Runs after either outcome, so the progress dialog does not stay up.
		DialogUtils.dismissDialog(this.progressDialog);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = DialogUtils.createProgressDialog(
				activity, "正在提交...", false, null);
		DialogUtils.showDialog(progressDialog);
	}

	@Override
	protected final void onSuccess(User user) throws Exception {
		super.onSuccess(user);
		// A null user shows no dialog, sets no result and leaves the activity open.
		if (user != null) {
            DialogUtils.showMessageWithListener(this.activity, this.activity.getString(R.string.set_success_title), this.activity.getString(R.string.set_success_msg), 0, "知道了", successClickListener);
		}
	}

}
