/*
 * Collects a phone number and sends a request for a verification code to it, then tells the parent
 * fragment which number the code went to. The phone field drives the get-code button, which is
 * enabled only when the field holds exactly 11 characters. Pressing the button or the keyboard's
 * Done action runs getCode, which checks the agreement checkbox and the number's format before
 * starting a background GetCodeTask. The task's result reaches the parent through Callbacks, which
 * the parent must implement or attach fails.
 */
package com.sankuai.hotel.signup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.account.MeituanTermsActivity;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.AbstractModelAsyncTask;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.meituan.model.account.datarequest.signup.GetCodeRequest;
import com.sankuai.meituan.model.account.datarequest.signup.SignUpResult;
import com.sankuai.model.Request;

import roboguice.util.Ln;

public class GetCodeFragment extends BaseRoboFragment implements TextView.OnEditorActionListener, TextWatcher, View.OnClickListener {
    /**
     * The button is enabled only when the text length equals this exactly. The format of the
     * number is checked later by StringUtils.checkMobilePhone.
     */
    public static final int PHONE_LENGTH = 11;
    /**
     * This no-op only logs the number. It is shared by all instances and stands in before attach
     * and after detach, so callbacks is never null.
     */
    private static Callbacks emptyCallbacks = new Callbacks() {
        @Override
        public void onCodeGot(String mobile) {
            Ln.d("emptyCallbacks onCodeGot mobile=" + mobile);
        }
    };
    /**
     * Set from the arguments under RegisterActivity.KEY_PHONE. It stays null when there are no
     * arguments, and then the field is not prefilled.
     */
    private String phoneNumber;
    Callbacks callbacks = emptyCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(RegisterActivity.KEY_PHONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a parent fragment is accepted. An activity implementing Callbacks is not enough,
        // and any other host throws when the fragment is attached.
        if (getParentFragment() instanceof Callbacks) {
            callbacks = (Callbacks) getParentFragment();
        } else {
            throw new IllegalStateException("parent fragment must implement fragment's callbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = emptyCallbacks;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_getcode, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText phone = (EditText) view.findViewById(R.id.phone_edit);
        phone.setOnEditorActionListener(this);
        phone.addTextChangedListener(this);
        // The watcher is registered before setText, so prefilling also runs afterTextChanged and
        // sets the button's state from the prefilled length. The cursor is then moved to the end
        // of the text.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phone.setText(phoneNumber);
            phone.setSelection(phoneNumber.length());
        }
        TextView userAgreement = (TextView) view.findViewById(R.id.user_agreement_text_link);
        userAgreement.setPaintFlags(userAgreement.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 给text加下划线
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getSherlockActivity(), MeituanTermsActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.get_code_button).setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            getCode();
            handled = true;
        }
        return handled;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the character count matters here: "1380013800" (10 characters) disables the button
        // and an 11-character entry enables it, even if it contains spaces.
        boolean enabled = editable.length() == PHONE_LENGTH;
        if (getView() != null) {
            getView().findViewById(R.id.get_code_button).setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View v) {
        getCode();
    }

    /**
     * The checks run in order: the view exists, the agreement box is checked, then the number
     * passes the format check. Only when all three pass is a new GetCodeTask started with the
     * number as it was read at that moment.
     */
    private void getCode() {
        if (null != getView()) {
            boolean isUserAgreementChecked = ((CheckBox) getView().findViewById(R.id.user_agreement_checkbox)).isChecked();
            if (!isUserAgreementChecked) {
                DialogUtils.showToast(getSherlockActivity(), R.string.not_yet_accept_mt_user_agreement);
            } else {
                String phone = ((EditText) getView().findViewById(R.id.phone_edit)).getText().toString();
                boolean check = StringUtils.checkMobilePhone(phone);
                if (check) {
                    new GetCodeTask(phone).execute();
                } else {
                    // On an invalid number, focus returns to the field and a tip asks for a
                    // correct number. No request is sent.
                    getView().findViewById(R.id.phone_edit).requestFocus();
                    ToastUtils.showTips(getActivity(), getString(R.string.bind_mobile_phone_input_correct_number));
                }
            }
        }
    }

    public interface Callbacks {
        public void onCodeGot(String mobile);
    }

    /**
     * The number is captured when the task is built, so edits to the field while the request runs
     * do not change the number passed to onCodeGot.
     */
    private class GetCodeTask extends AbstractModelAsyncTask<SignUpResult> {
        private final String phone;

        public GetCodeTask(String phone) {
            this.phone = phone;
        }

        @Override
        protected SignUpResult doLoadData() throws Exception {
            // Origin.NET makes the request go to the network for each code request.
            return new GetCodeRequest(phone).execute(Request.Origin.NET);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(SignUpResult signUpResult) {
            super.onPostExecute(signUpResult);
            // Results that arrive after the fragment is no longer added are dropped without any
            // toast or callback.
            if (isAdded()) {
                // A null result shows a generic retry message. A result that is not ok shows the
                // server's error message, and only an ok result hands the number to the parent.
                if (signUpResult == null) {
                    DialogUtils.showToast(getSherlockActivity(), R.string.loading_fail_try_afterwhile);
                } else {
                    if (signUpResult.isOk()) {
                        callbacks.onCodeGot(phone);
                    } else {
                        DialogUtils.showToast(getSherlockActivity(), signUpResult.getErrorMsg());
                    }
                }
            }
        }
    }
}
