package com.sankuai.hotel.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.meituan.model.account.UserCenter;

import unnamed.DialogHelper;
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
	 * Null until assigned. While empty, the mismatch check on submit is skipped and this value is
	 * passed to verification as is.
	 */
	String phone;

	int fromSource;

	@Inject
	UserCenter userCenter;
	
	/**
	 * 对话框修改电话号码按钮点击事件
	 */
	private OnClickListener modifyClickListener = new ModifyNumberListener(this);

	static void resendCode(BindPhoneStep2Fragment fragment, boolean isResend) {
		fragment.requestCode(true);
	}

	private void requestCode(boolean isResend) {
		// Sends the trimmed phone number as typed.
		String phone = mobilePhoneInput.getText().toString().trim();
		new SendCodeTask(this, getActivity().getApplicationContext(), phone, isResend).execute();
	}

	/**
	 * 绑定成功后提示，来自购买流程时弹出继续购买对话框
	 */
	static void onBindSuccess(BindPhoneStep2Fragment fragment, String message) {
		String text;
		// A null or empty message falls back to the default success text.
		if (TextUtils.isEmpty(message)) {
			text = fragment.getString(R.string.bind_mobile_phone_dialog_msg);
		} else {
			text = message;
		}
		// From the purchase flow, a dialog offers to continue buying and the activity stays open.
		// Otherwise a toast is shown and the activity finishes with the phone.
		if (fragment.fromSource == ModifyPhoneActivity.FROM_BUY) {
			DialogHelper.showDialog(fragment.getActivity(), "绑定成功", text, 0,
					"继续购买", null, fragment.continueClickListener, null);
		} else {
			ToastUtil.show(fragment.getActivity(), text);
			fragment.finishWithPhone();
		}
	}

	/**
	 * Returns the stored phone as the "phone" extra with RESULT_OK, then closes the activity.
	 */
	final void finishWithPhone() {
		Intent intent = new Intent();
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

		// Both buttons start disabled, because no new number has been entered yet.
		getCodeButton.setEnabled(false);
		submitButton.setEnabled(false);
		
		mobilePhoneInput.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (isCodeValid()) {
				if (!TextUtils.isEmpty(phone)) {
					// If the typed number differs from the stored one, a dialog offers to change
					// the number. The break skips verification.
					if (!TextUtils.equals(phone, mobilePhoneInput.getText().toString().trim())) {
						confirmDialog = DialogHelper.showDialog(getActivity(),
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
				// Verification uses the stored phone, not the number currently typed.
				new VerifyPhoneTask(this, getActivity().getApplicationContext(), phone, code).execute();
			}
			break;
		case R.id.get_code:
			// A code is requested only for a valid number. Requests from here are marked as not a
			// resend.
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
}
