/*
 * Second step of changing the bound phone: it binds a new number the user types. Get code
 * validates that number and starts SendCodeTask, which records it in phone. Submit checks the code
 * only against that recorded number; if the field now holds a different number, it asks the user
 * to change it instead. When VerifyPhoneTask succeeds, the masked number is stored in UserCenter.
 * onBindSuccess then either offers to continue buying (source FROM_BUY) or returns the number to
 * the caller and closes the activity. The server may ask for confirmation before sending, and then
 * the code is requested again as a resend.
 */
package com.sankuai.hotel.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.account.SendCodeToNewPhoneAsyncTask;
import com.sankuai.hotel.common.asynctask.account.VerifyNewPhoneAsyncTask;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.datarequest.phone.SendNewResult;
import com.sankuai.meituan.model.account.datarequest.phone.TwoStepVerificationResult;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

/**
 * 新手机号码绑定
 * 
 * 
 */
public class BindPhoneStep2Fragment extends BaseBindPhoneFragment {

	public static BindPhoneStep2Fragment newInstance(int fromSource) {
		BindPhoneStep2Fragment bindPhoneStep2Fragment = new BindPhoneStep2Fragment();
		Bundle argument = new Bundle();
		argument.putInt("from", fromSource);
		bindPhoneStep2Fragment.setArguments(argument);
		return bindPhoneStep2Fragment;
	}

	/**
	 * 短信确认手机号提示对话
	 */
	Dialog confirmDialog;

	/**
	 * The number the last code request went to; empty until get code has been used. It is used
	 * both for verification and for the result intent.
	 */
	String phone;

	int fromSource;

	@Inject
	UserCenter userCenter;
	
	/**
	 * 对话框修改电话号码按钮点击事件
	 */
	private OnClickListener modifyClickListener = new ModifyNumberListener(this);

	/**
	 * Called from the confirm dialog in SendCodeTask; it requests the code again as a resend.
	 */
	static void resendCode(BindPhoneStep2Fragment fragment, boolean isResend) {
		fragment.requestCode(true);
	}

	private void requestCode(boolean isResend) {
		// Reads the field at call time, so a resend uses whatever number is typed now.
		String phone = mobilePhoneInput.getText().toString().trim();
		new SendCodeTask(this, getActivity().getApplicationContext(), phone, isResend).execute();
	}

	/**
	 * 绑定成功后提示，来自购买流程时弹出继续购买对话框
	 */
	static void onBindSuccess(BindPhoneStep2Fragment fragment, String message) {
		String text;
		// The server's text is used when present; an empty message falls back to the default
		// success text.
		if (TextUtils.isEmpty(message)) {
			text = fragment.getString(R.string.bind_mobile_phone_dialog_msg);
		} else {
			text = message;
		}
		// From the buy flow, the dialog's continue button handles what comes next and the activity
		// stays open; any other source shows a toast and finishes at once.
		if (fragment.fromSource == ModifyPhoneActivity.FROM_BUY) {
			DialogUtils.showAlertDialog(fragment.getActivity(), "绑定成功", text, 0,
					"继续购买", null, fragment.continueClickListener, null);
		} else {
			ToastUtil.show(fragment.getActivity(), text);
			fragment.finishWithPhone();
		}
	}

	final void finishWithPhone() {
		Intent intent = new Intent();
		// The caller receives the full, unmasked number under "phone" with RESULT_OK.
		intent.putExtra("phone", phone);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	protected final void setupStep() {
		((TextView) this.getView().findViewById(R.id.label_bind_step1))
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_process_step1_unable, 0, 0, 0);
		((TextView) this.getView().findViewById(R.id.label_bind_step1))
				.setTextColor(getResources().getColor(R.color.text_light_gray));

		((TextView) this.getView().findViewById(R.id.label_bind_step2))
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_process_step2_current, 0, 0, 0);
		((TextView) this.getView().findViewById(R.id.label_bind_step2))
				.setTextColor(getResources().getColor(R.color.text_dark));
		this.getView().findViewById(R.id.tips_bind_new)
				.setVisibility(View.VISIBLE);
		this.getView().findViewById(R.id.tips_verify_old)
				.setVisibility(View.GONE);
		
		mobilePhoneInput.setHint(R.string.bind_mobile_phone_step_2_phone_hint);

		// Both buttons start disabled; the base class attaches its text watchers to the inputs
		// after this method returns.
		getCodeButton.setEnabled(false);
		submitButton.setEnabled(false);
		
		mobilePhoneInput.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (isCodeValid()) {
				// Example: a code is sent to one number, then the field is edited to another; the
				// mismatch dialog shows and break leaves the switch without verifying. While phone
				// is still empty, this comparison is skipped.
				if (!TextUtils.isEmpty(phone)) {
					if (!TextUtils.equals(phone, mobilePhoneInput.getText().toString().trim())) {
						confirmDialog = DialogUtils.showAlertDialog(getActivity(),
								getString(R.string.bind_mobile_phone_title),
								getString(R.string.bind_mobile_phone_number_not_match, phone),
								0,
								getString(R.string.bind_mobile_phone_dialog_modify_number),
								"取消",
								modifyClickListener, null);
						break;
					}
				}
				String code = codeInput.getText().toString().trim();
				// Verifies against phone, the number the code went to, not against the field text.
				new VerifyPhoneTask(this, getActivity().getApplicationContext(), phone, code).execute();
			}
			break;
		case R.id.get_code:
			// An invalid number stops here with a toast, and focus goes to the field.
			if (isPhoneValid()) {
				requestCode(false);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null) {
			fromSource = getArguments().getInt("from");
		}
	}

	/**
	 * 对话框继续购买按钮点击事件
	 */
	OnClickListener continueClickListener = new ContinueBuyListener(this);

	/**
	 * Sends a code to the typed number and keeps that number in phone. When the server asks, the
	 * user confirms and the code is sent again as a resend.
	 */
	static final class SendCodeTask extends SendCodeToNewPhoneAsyncTask {

		final BindPhoneStep2Fragment fragment;

		SendCodeTask(BindPhoneStep2Fragment fragment, Context context, String phone, boolean isResend) {
			super(context, phone, isResend);
			this.fragment = fragment;
			// Records the number before the task runs, so a later verify targets it even if the
			// request fails.
			fragment.phone = phone;
		}

		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
			fragment.showProgressDialog(R.string.getting_code);
		}

		@Override
		protected void onSuccess(SendNewResult result) throws Exception {
			super.onSuccess(result);
			// Three outcomes: OK starts the countdown; a server request for confirmation shows a
			// dialog whose OK button resends; anything else shows the server's error message.
			if (result.isOk()) {
				fragment.startCountdown();
				ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.verify_code_mms_has_sent));
			} else if (result.getData() != null && result.getData().isNeedconfirm()) {
				fragment.confirmDialog = DialogUtils.showAlertDialog(fragment.getActivity(),
						fragment.getString(R.string.bind_mobile_phone_get_code_fail), result.getErrorMsg(), 0,
						"确定", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Dismisses the dialog first, then resends with the resend flag
								// set.
								fragment.confirmDialog.dismiss();
								BindPhoneStep2Fragment.resendCode(fragment, true);
							}
						}, null);
			} else {
				DialogUtils.showMessage(fragment.getActivity(),
						fragment.getString(R.string.bind_mobile_phone_get_code_fail), result.getErrorMsg(), 0);
			}
		}

		@Override
		protected void onException(Exception e) throws RuntimeException {
			super.onException(e);
			fragment.showError(e);
		}

		@Override
		protected void onFinally() throws RuntimeException {
			super.onFinally();
			fragment.hideProgressDialog();
		}
	}

	/**
	 * Checks the code for the number it was sent to. On success the account keeps the number with
	 * its middle digits masked.
	 */
	static final class VerifyPhoneTask extends VerifyNewPhoneAsyncTask {

		final BindPhoneStep2Fragment fragment;

		VerifyPhoneTask(BindPhoneStep2Fragment fragment, Context context, String phone, String code) {
			super(context, phone, code);
			this.fragment = fragment;
		}

		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
			fragment.showProgressDialog(R.string.phonebinder_bind);
		}

		@Override
		protected void onSuccess(TwoStepVerificationResult result) throws Exception {
			super.onSuccess(result);
			if (result.isOk()) {
				// Keeps the first 3 characters and everything from index 7 on, so 12345678901
				// becomes 123****8901; the number must have at least 7 characters.
				fragment.userCenter.setMobile(fragment.phone.substring(0, 3) + "****" + fragment.phone.substring(7));
				// The text from getErrorMsg is passed on and shown only when it is non-empty.
				BindPhoneStep2Fragment.onBindSuccess(fragment, result.getErrorMsg());
			} else {
				DialogUtils.showMessage(fragment.getActivity(),
						fragment.getString(R.string.bind_mobile_phone_dialog_title_bind_fail),
						fragment.getString(R.string.verify_fail), 0);
			}
		}

		@Override
		protected void onException(Exception e) throws RuntimeException {
			super.onException(e);
			fragment.showError(e);
		}

		@Override
		protected void onFinally() throws RuntimeException {
			super.onFinally();
			fragment.hideProgressDialog();
		}
	}
}
