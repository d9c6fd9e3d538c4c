/*
 * Shared base for the two bind-phone steps: it inflates one layout, holds its phone, code and
 * button views, and provides validation, error toasts and the get-code countdown.
 * onActivityCreated calls the subclass's setupStep first. It then sends clicks on get code, submit
 * and the customer-service phone view to the subclass's onClick, and attaches text watchers to
 * both inputs. Subclasses start network tasks from onClick and call startCountdown once a code has
 * been sent.
 */
package com.sankuai.hotel.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.ExceptionUtil;
import com.sankuai.hotel.common.utils.StringUtils;

import roboguice.inject.InjectView;

import unnamed.ToastUtil;

/**
 * 绑定手机步骤基类 Fragment，该类主要用于布局填充，持有的控件，以及基本的验证逻辑。
 * 
 * 
 */
public abstract class BaseBindPhoneFragment extends BaseRoboFragment implements
		OnClickListener {

	/**
	 * 默认的手机号输入框
	 */
	@InjectView(R.id.mobile_phone)
	protected EditText mobilePhoneInput;

	/**
	 * 获取验证码按钮
	 */
	@InjectView(R.id.get_code)
	protected Button getCodeButton;

	/**
	 * 验证码输入框
	 */
	@InjectView(R.id.code)
	protected EditText codeInput;

	/**
	 * 提交按钮
	 */
	@InjectView(R.id.submit)
	protected Button submitButton;

	/**
	 * 倒计时对象
	 */
	protected CountDownTimer countDownTimer;

	protected final void showError(Exception e) {
		// Falls back to the no-data message when ExceptionUtil gives no specific text for the
		// exception.
		String errorMessage = ExceptionUtil.getExceptionMessage(e, getActivity(),
				getString(R.string.meituan_error_nodata));
		ToastUtil.show(getActivity(), errorMessage);
	}

	protected final boolean isPhoneValid() {
		// On an invalid number it shows a toast, focuses the field and returns false, so the
		// caller skips the request.
		if (!StringUtils.checkMobilePhone(mobilePhoneInput.getText().toString())) {
			ToastUtil.show(getActivity(),
					getString(R.string.bind_mobile_phone_input_correct_number));
			mobilePhoneInput.setFocusable(true);
			mobilePhoneInput.requestFocus();
			return false;
		}
		return true;
	}

	protected final boolean isCodeValid() {
		// Checks only that some code was typed; length and format are left to the server.
		if (TextUtils.isEmpty(codeInput.getText().toString())) {
			ToastUtil.show(getActivity(),
					getString(R.string.bind_mobile_phone_input_code));
			codeInput.setFocusable(true);
			codeInput.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Locks get code for 60 seconds once a code is sent; the button counts the seconds down.
	 */
	protected final void startCountdown() {
		getCodeButton.setEnabled(false);
		// Example: 60000 ms with 1000 ms ticks; at 45300 ms left, integer division shows
		// "(45)重新获取". The button is enabled again only in onFinish.
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setText("(" + millisUntilFinished / 1000 + ")重新获取");
			}

			@Override
			public void onFinish() {
				getCodeButton.setText("重新获取");
				getCodeButton.setEnabled(true);
			}
		}.start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setupStep runs before the listeners and watchers are attached, so its enabled states and
		// texts are in place first.
		setupStep();

		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		this.getView().findViewById(R.id.cs_phone).setOnClickListener(this);

		codeInput.addTextChangedListener(new CodeTextWatcher(this));

		mobilePhoneInput.addTextChangedListener(new PhoneTextWatcher(this));
	}

	/**
	 * 设置当前步骤相关布局
	 */
	protected abstract void setupStep();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bind_phone_step, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from touching the buttons after the fragment is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

}
