/*
 * Runs the first registration screen, where the user enters a mobile number, must tick the terms
 * checkbox, and asks for an SMS code before moving on to the second step. onCreateView wires the
 * views so the Get Code button is enabled only while the phone field has text, and it may prefill
 * the field from the device's line number. A click goes through getCode, which checks the checkbox
 * and then the number format, and only then does sendCodeTask start a GetCodeTaskAsyncTask. If
 * that task returns a zero success code, this fragment is replaced with RegisterFragmentStep2,
 * which is given the number. onResume and mEditTouchListener work together so the keyboard stays
 * hidden until the user touches the field.
 */
package com.sankuai.hotel.signup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.account.MeituanTermsActivity;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.asynctask.GetCodeTaskAsyncTask;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.meituan.model.account.RegisterDataSet;
import com.sankuai.meituan.model.account.bean.RegisterResult;

public class RegisterFragmentStep1 extends BaseRoboFragment {

    /**
     * The exact length a device number needs before it is prefilled, and the cursor index placed
     * after it.
     */
    private static final int PHONE_NO_LENGTH = 11;

    private EditText mPhone;
    private Button mGetCode;
    private CheckBox mTermsCheck;
    private TextView mTermsText;
    @Inject
    RegisterDataSet registerDataSet;
    /**
     * Set in onCreate and may be null; getUserPhoneNo handles that case.
     */
    private TelephonyManager mTelephonyManager;

    public static RegisterFragmentStep1 newInstance(String from) {
        RegisterFragmentStep1 f = new RegisterFragmentStep1();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here because onCreateView, which runs after onCreate, reads the line number
        // through it.
        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        EasyTracker.getTracker().sendView("注册第一步");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.account_signup_step1, container, false);

        mPhone = (EditText) v.findViewById(R.id.phone);
        mPhone.addTextChangedListener(mWatcher);
        mPhone.setOnTouchListener(mEditTouchListener);

        mGetCode = (Button) v.findViewById(R.id.get_code);
        // Starts disabled because the field is empty; the prefill below calls setText, which fires
        // mWatcher and enables it again.
        mGetCode.setEnabled(false);
        mGetCode.setOnClickListener(mGetCodeOnClickListener);

        mTermsCheck = (CheckBox) v.findViewById(R.id.terms_check);
        mTermsText = (TextView) v.findViewById(R.id.terms_text);
        // The terms resource holds HTML markup and is rendered with Html.fromHtml; a tap anywhere
        // on the TextView opens the terms activity.
        mTermsText.setText(Html.fromHtml(getString(R.string.signup_terms)));
        mTermsText.setOnClickListener(mTermsTextOnClickListener);

        // getLine1Number can give null or a number in another form, such as one with a country
        // prefix; only a value of exactly 11 characters is used.
        String phoneNo = getUserPhoneNo();
        if (phoneNo != null && phoneNo.length() == PHONE_NO_LENGTH) {
            mPhone.setText(phoneNo);
            // Puts the cursor after the last digit, at index 11.
            mPhone.setSelection(PHONE_NO_LENGTH);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPhone != null) {
            // TYPE_NULL keeps the soft keyboard from opening by itself each time the screen
            // resumes; mEditTouchListener restores phone input on the next touch.
            mPhone.setInputType(InputType.TYPE_NULL);
        }
    }
    
    private TextWatcher mWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Only emptiness is checked here; the format check waits for the click in getCode.
        public void afterTextChanged(Editable s) {
            if (mGetCode != null) {
                if (s == null || s.length() == 0) {
                    mGetCode.setEnabled(false);
                } else {
                    mGetCode.setEnabled(true);
                }
            }
        }
    };

    private View.OnClickListener mGetCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getCode();
        }

    };

    private View.OnClickListener mTermsTextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MeituanTermsActivity.class);
            startActivity(intent);
        }
    };

    private View.OnTouchListener mEditTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Restores phone input on the first touch after onResume; returning false lets the
            // EditText still handle the touch normally.
            if (mPhone.getInputType() == InputType.TYPE_NULL) {
                mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            return false;
        }
    };

    /**
     * The analytics event fires on every click, even when a check below fails. The terms checkbox
     * is checked before the number, so an unticked box shows the toast even when the number is
     * also invalid.
     */
    private void getCode() {
        EasyTracker.getTracker().sendEvent("注册", "button_press", "获取验证码", 0L);
        
        if (mPhone != null) {
            boolean checked = mTermsCheck.isChecked();
            if (!checked) {
                ToastUtils.showTips(getActivity(), getString(R.string.signup_terms_not_agree));
            } else {
                String phone = mPhone.getText().toString();
                boolean validPhone = StringUtils.checkMobilePhone(phone);
                if (validPhone) {
                    sendCodeTask(phone);
                } else {
                    // An invalid number only marks the field with an error, and no request is
                    // sent.
                    mPhone.setError(getString(R.string.signup_phone_error));
                }
            }
        }
    }

    private void sendCodeTask(String phone) {
        new GetCodeTaskAsyncTask(getActionBarActivity(), phone) {
            private Dialog mProgressDialog;

            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                mProgressDialog = DialogUtils.getProgressDialog(getActivity(),
                        getString(R.string.signup_msg_get_code), true, null);
                DialogUtils.show(mProgressDialog);
            }

            protected void onSuccess(RegisterResult result) throws Exception {
                super.onSuccess(result);
                // A zero success code means the code was sent; any other value shows the server's
                // message in a dialog and keeps the user on this step.
                if (result.getSuccess() == 0) {
                    RegisterFragmentStep2 f = RegisterFragmentStep2.newInstance(phone);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment, f);
                    // Adding to the back stack lets Back return to this step from step two.
                    ft.addToBackStack(null);
                    // commitAllowingStateLoss lets the switch go through even if the response
                    // arrives after the activity saved its state; in that case the change may be
                    // lost when state is restored.
                    ft.commitAllowingStateLoss();
                } else {
                    DialogUtils.showDialogWithButton(getActivity(), "", result.getMsg(), 0);
                }
            }

            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
                DialogUtils.showDialogWithButton(getActivity(), "", e.getMessage(), 0);
            }

            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Closes the progress dialog that onPreExecute opened.
                DialogUtils.dismiss(mProgressDialog);
            }
        }.execute();
    }

    private String getUserPhoneNo() {
        // Returns null when there is no TelephonyManager; getLine1Number itself may also return
        // null.
        return mTelephonyManager == null ? null : mTelephonyManager.getLine1Number();
    }

}
