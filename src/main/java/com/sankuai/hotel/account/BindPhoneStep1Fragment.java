/*
 * First step of changing the bound phone: it verifies the number already on the account. setupStep
 * marks step one as current, shows the account's number read-only and disables submit. Get code
 * sends a code to that number, and submit checks the typed code. RequestCodeTask and
 * SubmitCodeTask are static nested tasks that hold the fragment; each shows a progress dialog
 * before it runs and hides it in onFinally. When the code is accepted, SubmitCodeTask asks
 * ModifyPhoneActivity to put step two in place with the same source value.
 */
package com.sankuai.hotel.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.common.asynctask.account.SendCodeToOldPhoneAsyncTask;
import com.sankuai.hotel.common.asynctask.account.VerifyOldPhoneAsyncTask;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.datarequest.phone.TwoStepVerificationResult;
import unnamed.DialogUtils;
import unnamed.ToastUtil;

/**
 * 旧手机号码验证
 * 
 * 
 */
public class BindPhoneStep1Fragment extends BaseBindPhoneFragment {

	public static BindPhoneStep1Fragment newInstance(int fromSource) {
		BindPhoneStep1Fragment bindPhoneStep1Fragment = new BindPhoneStep1Fragment();
		Bundle argument = new Bundle();
		// The source value is stored in the arguments so it survives fragment recreation; onCreate
		// reads it back.
		argument.putInt("from", fromSource);
		bindPhoneStep1Fragment.setArguments(argument);
		return bindPhoneStep1Fragment;
	}

	int fromSource;

	@Inject
	private UserCenter userCenter;

	@Override
	protected final void setupStep() {
		((TextView) this.getView().findViewById(R.id.label_bind_step1))
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_process_step1_current, 0, 0, 0);
		((TextView) this.getView().findViewById(R.id.label_bind_step1))
				.setTextColor(getResources().getColor(R.color.text_dark));

		((TextView) this.getView().findViewById(R.id.label_bind_step2))
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_process_step2_unable, 0, 0, 0);
		((TextView) this.getView().findViewById(R.id.label_bind_step2))
				.setTextColor(getResources().getColor(R.color.text_light_gray));

		this.getView().findViewById(R.id.tips_bind_new)
				.setVisibility(View.GONE);
		this.getView().findViewById(R.id.tips_verify_old)
				.setVisibility(View.VISIBLE);

		// The number comes from the stored account and can't be edited, so get code runs without
		// phone validation.
		mobilePhoneInput.setText(userCenter.getMobile());
		mobilePhoneInput.setEnabled(false);
		getCodeButton.setEnabled(true);
		submitButton.setText("下一步");
		// Submit starts disabled and is labelled as the next-step button.
		submitButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The trimmed code is sent; an empty field stops here with a toast.
			if (isCodeValid()) {
				new SubmitCodeTask(this, getActivity(), codeInput.getText().toString().trim()).execute();
			}
			break;
		case R.id.get_code:
			// The task gets the application context, while its UI work goes through the fragment.
			new RequestCodeTask(this, getActivity().getApplicationContext()).execute();
			break;
		case R.id.cs_phone:
			PhoneHelper.call(getActivity(), getString(R.string.cs_real_phone));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null) {
			// Without arguments, fromSource stays 0.
			fromSource = getArguments().getInt("from");
		}
	}

	/**
	 * Sends a code to the bound number, then moves focus to the code field and locks get code.
	 */
	static final class RequestCodeTask extends SendCodeToOldPhoneAsyncTask {

		final BindPhoneStep1Fragment fragment;

		RequestCodeTask(BindPhoneStep1Fragment fragment, Context context) {
			super(context);
			this.fragment = fragment;
		}

		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
			// Shown here and hidden again in onFinally.
			fragment.showProgressDialog(R.string.getting_code);
		}

		@Override
		protected void onSuccess(TwoStepVerificationResult result) throws Exception {
			super.onSuccess(result);
			// An OK result moves focus to the code field and locks get code for the countdown;
			// otherwise a dialog says the code could not be sent.
			if (result.isOk()) {
				fragment.codeInput.requestFocus();
				fragment.startCountdown();
				ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.verify_code_mms_has_sent));
			} else {
				DialogUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.bind_mobile_phone_get_code_fail),
						fragment.getString(R.string.can_not_get_code), 0);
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
	 * Checks the code sent to the bound number; once it is accepted the new number is asked for.
	 */
	static final class SubmitCodeTask extends VerifyOldPhoneAsyncTask {

		final BindPhoneStep1Fragment fragment;

		SubmitCodeTask(BindPhoneStep1Fragment fragment, Context context, String code) {
			super(context, code);
			this.fragment = fragment;
		}

		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
			fragment.showProgressDialog(R.string.phonebinder_verify_binded);
		}

		@Override
		protected void onSuccess(TwoStepVerificationResult result) throws Exception {
			super.onSuccess(result);
			if (result.isOk()) {
				ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.verify_ok));
				// Casts the host to ModifyPhoneActivity, so this fragment must live in that
				// activity; it passes 0 and a step-two fragment carrying the same fromSource.
				ModifyPhoneActivity.switchFragment((ModifyPhoneActivity) fragment.getActivity(), 0,
						BindPhoneStep2Fragment.newInstance(fragment.fromSource));
			} else {
				// A rejected code keeps the user on this step and shows a failure dialog.
				DialogUtils.showMessage(fragment.getActivity(),
						fragment.getString(R.string.bind_mobile_phone_dialog_title_verify_binded_fail),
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
