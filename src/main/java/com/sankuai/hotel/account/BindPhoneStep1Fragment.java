package com.sankuai.hotel.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.meituan.model.account.UserCenter;

import unnamed.PhoneCallHelper;

/**
 * 旧手机号码验证
 * 
 * 
 */
public class BindPhoneStep1Fragment extends BaseBindPhoneFragment {

	/**
	 * The source is stored under "from" and read back in onCreate.
	 */
	public static BindPhoneStep1Fragment newInstance(int fromSource) {
		BindPhoneStep1Fragment bindPhoneStep1Fragment = new BindPhoneStep1Fragment();
		Bundle argument = new Bundle();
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

		// Shows the account's current number, locked, so only the code can be entered in this
		// step.
		mobilePhoneInput.setText(userCenter.getMobile());
		mobilePhoneInput.setEnabled(false);
		getCodeButton.setEnabled(true);
		submitButton.setText("下一步");
		// Submit starts disabled. Get code starts enabled, since the number is already filled in.
		submitButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (isCodeValid()) {
				new SubmitCodeTask(this, getActivity(), codeInput.getText().toString().trim()).execute();
			}
			break;
		case R.id.get_code:
			// No phone check here, because the field holds the account's own number and cannot be
			// edited.
			new RequestCodeTask(this, getActivity().getApplicationContext()).execute();
			break;
		case R.id.cs_phone:
			PhoneCallHelper.call(getActivity(), getString(R.string.cs_real_phone));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, fromSource stays 0.
		if (this.getArguments() != null) {
			fromSource = getArguments().getInt("from");
		}
	}

}
