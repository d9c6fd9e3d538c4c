/*
 * Last sign-up step. It takes a password twice and submits the registration with the phone and
 * code passed in from step two and the current city id. onCreate reads the phone and code from the
 * arguments and the city id from CityStore. signup requires 6 to 32 characters and matching
 * entries before it starts RegisterStep3SignupTask. The sign-up button starts disabled; both
 * password fields share one watcher, and isInputEmpty reports whether either of them is empty.
 */
package com.sankuai.hotel.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.account.RegisterDataSet;
import com.sankuai.meituan.model.dao.City;

public class RegisterFragmentStep3 extends BaseRoboFragment {

    @Inject
    RegisterDataSet registerDataSet;

    EditText passwordInput;
    EditText passwordCheckInput;
    Button signupButton;
    String phone;
    String verifyCode;
    @Inject
    CityStore cityStore;
    /**
     * Stays 0 when CityStore has no city at creation.
     */
    int cityId;

    /**
     * The keys "phone" and "verifyCode" must match the ones onCreate reads.
     */
    public static RegisterFragmentStep3 newInstance(String phone, String verifyCode) {
        RegisterFragmentStep3 fragment = new RegisterFragmentStep3();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("verifyCode", verifyCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 校验密码（6到32位且两次一致）后提交注册
    static void signup(RegisterFragmentStep3 step) {
        boolean bValidate = false;
        if (step.passwordInput != null && step.passwordCheckInput != null) {
            String password = step.passwordInput.getText().toString();
            String passwordCheck = step.passwordCheckInput.getText().toString();
            // Example: "abc12" has 5 characters and gets the length error on the first field; a 6
            // to 32 character password whose confirmation differs gets the error on the second
            // field.
            if (!TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 32) {
                if (!TextUtils.equals(password, passwordCheck)) {
                    step.passwordCheckInput.setError(step.getString(R.string.signup_pwd_check_error));
                } else {
                    bValidate = true;
                }
            } else {
                step.passwordInput.setError(step.getString(R.string.signup_pwd_error));
            }
            if (bValidate) {
                // Runs only when both checks passed, and sends the first field's text as the
                // password.
                new RegisterStep3SignupTask(step, step.getActivity(), step.phone, step.verifyCode, password, step.cityId).execute();
            }
        }
    }

    static boolean isInputEmpty(RegisterFragmentStep3 step) {
        // Stays true unless both fields exist and both hold text, so "abc" with an empty
        // confirmation gives true.
        boolean empty = true;
        if (step.passwordInput != null && step.passwordCheckInput != null) {
            Editable password = step.passwordInput.getText();
            Editable passwordCheck = step.passwordCheckInput.getText();
            if (password.length() != 0 && passwordCheck.length() != 0) {
                empty = false;
            }
        }
        return empty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            verifyCode = getArguments().getString("verifyCode");
        }
        City city = cityStore.getCity();
        // With no current city, the sign-up request is sent with cityId still 0.
        if (city != null) {
            cityId = city.getId().intValue();
        }
        EasyTracker.getTracker().sendView("注册第三步");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_signup_step3, container, false);

        passwordInput = (EditText) view.findViewById(R.id.layout_change_password);
        passwordInput.addTextChangedListener(passwordWatcher);

        passwordCheckInput = (EditText) view.findViewById(R.id.password_check);
        // The same watcher object is on both fields, so a change in either one triggers it.
        passwordCheckInput.addTextChangedListener(passwordWatcher);
        // 完成注册
        signupButton = (Button) view.findViewById(R.id.signup);
        signupButton.setEnabled(false);
        signupButton.setOnClickListener(signupListener);
        return view;
    }

    private View.OnClickListener signupListener = new RegisterStep3SignupClickListener(this);

    private TextWatcher passwordWatcher = new RegisterStep3PasswordWatcher(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
