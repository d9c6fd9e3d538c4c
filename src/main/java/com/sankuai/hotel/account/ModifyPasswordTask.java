/*
 * Runs the password change request of ModifyPasswordAsyncTask with feedback on screen: a progress
 * dialog while it runs, a message dialog on error, and a toast plus finish on success. The dialog
 * created in onPreExecute is held in a field so onFinally can dismiss it.
 */
package com.sankuai.hotel.account;

import android.app.Dialog;
import android.content.Context;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.account.ModifyPasswordAsyncTask;
import com.sankuai.meituan.model.account.bean.User;

import org.apache.http.client.HttpResponseException;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

final class ModifyPasswordTask extends ModifyPasswordAsyncTask {

	final ModifyPasswordActivity activity;
	private Dialog progressDialog;
	
	ModifyPasswordTask(ModifyPasswordActivity activity, Context context,
			String newPassword, String confirmPassword, String currentPassword) {
		super(context, newPassword, confirmPassword, currentPassword);
		this.activity = activity;
	}

	@Override
	protected final void onException(Exception exception) {
		super.onException(exception);
		// An HttpResponseException has its own message shown; any other exception gets the generic
		// error string.
		if(exception instanceof HttpResponseException) {
			DialogUtils.showMessageWithButton(this.activity, "提示", exception.getMessage(), 0, "确认");
		} else {
			DialogUtils.showMessageWithButton(this.activity, "提示", this.activity.getString(R.string.user_password_modify_default_error_message), 0, "确认");
		}
	}

	@Override
	protected final void onFinally() {
		super.onFinally();
		// Runs after success or failure, so the progress dialog never stays up.
		DialogUtils.dismissDialog(this.progressDialog);
	}

	@Override
	protected final void onPreExecute() throws Exception {
		super.onPreExecute();
        progressDialog = DialogUtils.createProgressDialog(
				activity, "正在提交...", false, null);
        DialogUtils.showDialog(progressDialog);
	}

	@Override
	protected final void onSuccess(User user) throws Exception {
		super.onSuccess(user);
		// A null user shows no toast and leaves the screen open.
		if (user != null) {
			ToastUtil.showShortToast(this.activity, this.activity.getString(R.string.user_password_update_suc));
			this.activity.finish();
		}
	}

}
