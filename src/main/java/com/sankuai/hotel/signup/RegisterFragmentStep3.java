/*
 * Runs the last registration screen, where the user picks a password and types it again. The
 * signup request sends the phone and verify code from the fragment's arguments together with the
 * current city id. The sign-up button is enabled only while both password fields hold text. On
 * click, signup checks the length and the match before signupTask starts a SignupAsyncTask. A zero
 * success code logs a login event, shows a toast, sets RESULT_OK on the hosting activity and
 * finishes it; any other outcome keeps the user here with a warning or a dialog.
 */
package com.sankuai.hotel.signup;

import android.app.Activity;
import android.app.Dialog;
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
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.asynctask.SignupAsyncTask;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.account.RegisterDataSet;
import com.sankuai.meituan.model.account.bean.RegisterResult;
import com.sankuai.meituan.model.dao.City;

import java.util.HashMap;

public class RegisterFragmentStep3 extends BaseRoboFragment {

    private String phone;
    private String verifyCode;
    /**
     * Stays 0 when CityStore has no current city.
     */
    private int mCityId;

    private EditText mPassword;
    private EditText mPasswordCheck;
    private Button mSignup;
    @Inject
    RegisterDataSet registerDataSet;

    @Inject
    CityStore cityStore;

    

    /**
     * The "phone" and "verifyCode" keys must match the keys onCreate reads.
     */
    public static RegisterFragmentStep3 newInstance(String phone, String verifyCode) {
        RegisterFragmentStep3 f = new RegisterFragmentStep3();

        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("verifyCode", verifyCode);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            verifyCode = getArguments().getString("verifyCode");
        }
        // The city is read once, in onCreate, so a city change made later is not seen by this
        // fragment.
        City city = cityStore.getCity();
        if (city != null) {
            mCityId = city.getId().intValue();
        }
        EasyTracker.getTracker().sendView("注册第三步");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.account_signup_step3, container, false);

        mPassword = (EditText) v.findViewById(R.id.layout_change_password);
        mPassword.addTextChangedListener(mWatcher);

        mPasswordCheck = (EditText) v.findViewById(R.id.password_check);
        mPasswordCheck.addTextChangedListener(mWatcher);

        mSignup = (Button) v.findViewById(R.id.signup);
        // Stays disabled until mWatcher sees text in both password fields.
        mSignup.setEnabled(false);
        mSignup.setOnClickListener(mSignupOnClickListener);

        return v;
    }
    
    private View.OnClickListener mSignupOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            signup();
        }
    };
    
    private void signup() {
        // Guards against a click arriving before the views are bound.
        if (mPassword != null && mPasswordCheck != null) {
            String password = mPassword.getText().toString();
            String passwordCheck = mPasswordCheck.getText().toString();
            boolean validSignupInfo = validSignupInfo(password, passwordCheck);
            if (validSignupInfo) {
                signupTask(phone, verifyCode, password, mCityId);
            }
        }
    }
    
    private void signupTask(final String phone, final String verifyCode, final String password,final int cityId) {
        new SignupAsyncTask(getActivity(), phone, verifyCode, password, cityId) {
            private Dialog mProgressDialog;

            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                mProgressDialog = DialogUtils.getProgressDialog(getActivity(),
                        getString(R.string.signup_msg_signup), true, null);
                DialogUtils.show(mProgressDialog);
            }

            protected void onSuccess(RegisterResult result) throws Exception {
                super.onSuccess(result);
                // Logs the event with an empty parameter map and sets RESULT_OK so the activity
                // that started registration learns it succeeded. finish then closes the whole
                // hosting activity instead of going back through the earlier steps.
                if (result.getSuccess() == 0) {
                    MtAnalyzer.getInstance().logEvent("login", new HashMap<>());
                    ToastUtils.showTips(getActivity(), getString(R.string.signup_success));
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    // On failure the user stays on this step with the server message shown as a
                    // warning.
                    ToastUtils.showWarning(getActivity(), result.getMsg());
                }
            }
            
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
                DialogUtils.showDialogWithButton(getActivity(), "", e.getMessage(), 0);
            }

            protected void onFinally() throws RuntimeException {
                super.onFinally();
                DialogUtils.dismiss(mProgressDialog);
            }
        }.execute();
    }
    
    /**
     * Checks run in order and only one error is shown at a time. The password must be 6 to 32
     * characters inclusive, so 5 or 33 characters fail while 6 and 32 pass. Only a valid length is
     * then compared with the confirmation, and a mismatch marks the confirmation field.
     */
    private boolean validSignupInfo(final String password,final String passwordCheck) {
        boolean ret = false;
        
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 32) {
            mPassword.setError(getString(R.string.signup_pwd_error));
        } else if (!TextUtils.equals(password, passwordCheck)) {
            mPasswordCheck.setError(getString(R.string.signup_pwd_check_error));
        } else {
            ret = true;
        }
        
        return ret;
    }
    
    private TextWatcher mWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Both password fields share this watcher, so an edit to either one updates the button
        // state.
        public void afterTextChanged(Editable s) {
            if (mSignup != null) {
                boolean shouldDisable = shouldDisableSignupButton();
                if (shouldDisable) {
                    mSignup.setEnabled(false);
                } else {
                    mSignup.setEnabled(true);
                }
            }
        }
    };

    /**
     * Returns true, meaning disable, while the views are unbound or either field is empty. For
     * example, "abc" with "x" enables the button; the length rule is applied only on click, in
     * validSignupInfo.
     */
    private boolean shouldDisableSignupButton() {
        boolean ret = true;
        
        if (mPassword != null && mPasswordCheck != null) {
            Editable password = mPassword.getText();
            Editable passwordCheck = mPasswordCheck.getText();
    
            ret = password.length() == 0 || passwordCheck.length() == 0;
        }

        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
