/*
 * First sign-up step. It takes a phone number, makes the user accept the terms, and asks the
 * server for a verification code. The get-code, terms and touch listeners are built with this
 * fragment, and requestVerifyCode is static and reads the fragment's package-visible phoneInput
 * and termsCheck. When the SIM reports an 11-character line number, the phone field is filled with
 * it in advance.
 */
package com.sankuai.hotel.account;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.account.RegisterDataSet;

import unnamed.ToastUtil;

public class RegisterFragmentStep1 extends BaseRoboFragment {

    @Inject
    RegisterDataSet registerDataSet;

    EditText phoneInput;
    Button getCodeButton;
    private TextView termsText;
    CheckBox termsCheck;
    /**
     * Set in onCreate and read in onCreateView; onCreate runs first, so the lookup is ready when
     * the view is built.
     */
    private TelephonyManager telephonyManager;

    private View.OnTouchListener touchListener = new RegisterStep1TouchListener(this);

    private View.OnClickListener getCodeListener = new RegisterStep1GetCodeClickListener(this);

    /**
     * 处理条款的跳转
     */
    private View.OnClickListener termsClickListener = new RegisterStep1TermsClickListener(this);

    public static RegisterFragmentStep1 newInstance() {
        RegisterFragmentStep1 fragment = new RegisterFragmentStep1();
        return fragment;
    }

    // 同意条款且手机号有效时请求验证码
    static void requestVerifyCode(RegisterFragmentStep1 step) {
        // The event is sent on every press before any checks, so rejected presses are counted as
        // well.
        EasyTracker.getTracker()
                .sendEvent("注册", "button_press", "获取验证码", Long.valueOf(0L));
        // Does nothing before onCreateView has assigned phoneInput; termsCheck is assigned in that
        // same method.
        if (step.phoneInput != null) {
            if (!step.termsCheck.isChecked()) {
                ToastUtil.show(step.getActivity(), step.getString(R.string.signup_terms_not_agree));
            } else {
                String phoneNumber = step.phoneInput.getText().toString();
                // A bad number gets an inline error on the field rather than a toast; a good one
                // starts the task with the action-bar activity.
                if (StringUtils.checkMobilePhone(phoneNumber)) {
                    new RegisterStep1GetCodeTask(step, step.getActionBarActivity(), phoneNumber).execute();
                } else {
                    step.phoneInput.setError(step.getString(R.string.signup_phone_error));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        EasyTracker.getTracker().sendView("注册第一步");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.account_signup_step1, container, false);

        phoneInput = (EditText) view.findViewById(R.id.phone);
        phoneInput.addTextChangedListener(phoneWatcher);
        phoneInput.setOnTouchListener(touchListener);

        getCodeButton = (Button) view.findViewById(R.id.get_code);
        getCodeButton.setEnabled(false);
        getCodeButton.setOnClickListener(getCodeListener);

        termsCheck = (CheckBox) view.findViewById(R.id.terms_check);

        // 处理条款
        termsText = (TextView) view.findViewById(R.id.terms_text);
        // The terms string holds HTML markup, which Html.fromHtml turns into styled text; a click
        // anywhere on the view goes to termsClickListener.
        termsText.setText(Html.fromHtml(getString(R.string.signup_terms)));
        termsText.setOnClickListener(termsClickListener);

        // getLine1Number may give null or a number in another format; only a value of exactly 11
        // characters is used, so a number with a country prefix is longer and skipped.
        String phoneNumber = telephonyManager == null ? null : telephonyManager.getLine1Number();
        if (phoneNumber != null && phoneNumber.length() == 11) {
            phoneInput.setText(phoneNumber);
            // Puts the cursor after the eleventh character, the end of the filled-in number.
            phoneInput.setSelection(11);
        }
        return view;
    }

    /**
     * A field initializer, so the watcher exists before onCreateView attaches it.
     */
    private TextWatcher phoneWatcher = new RegisterStep1PhoneWatcher(this);

    @Override
    public void onResume() {
        super.onResume();
        if (phoneInput != null) {
            // On each resume the field's input type becomes TYPE_NULL, so focusing it does not
            // bring up a soft keyboard; touches still go to touchListener.
            phoneInput.setInputType(InputType.TYPE_NULL);
        }
    }
}
