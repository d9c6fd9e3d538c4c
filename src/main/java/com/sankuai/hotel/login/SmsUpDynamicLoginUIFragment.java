/*
 * Presents the mobile-number form for SMS-up login and routes its buttons to a parent that
 * implements Callbacks. The verify button has three modes chosen by state: with no server phone
 * yet it validates the mobile and asks for a code, after onSmsUpCodeGot stores the server phone it
 * asks the parent to send the SMS, and after showDynamicLoginBtn it submits the typed code through
 * verify. The show-result button asks the parent to check the outcome. Callbacks is resolved in
 * onAttach and cleared in onDetach, and every action checks it for null.
 */
package com.sankuai.hotel.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.FragmentUtils;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.common.views.MtEditTextWithClearButton;
import com.sankuai.hotel.phoneverify.SmsUpVerifyCallbacks;

import roboguice.inject.InjectView;

public class SmsUpDynamicLoginUIFragment extends BaseRoboFragment implements View.OnClickListener {

    @InjectView(R.id.verify)
    private Button verify;
    @InjectView(R.id.code)
    private EditText codeText;
    @InjectView(R.id.show_result)
    private Button showResultBtn;
    @InjectView(R.id.mobile)
    private MtEditTextWithClearButton mobileText;
    @InjectView(R.id.tips_container)
    private View tipsContainer;
    @InjectView(R.id.tips)
    private TextView tipsTextView;
    private String serverPhone;
    private boolean dynamicLogin;
    private Callbacks callbacks;

    /**
     * Adds dynamic-code submission to the SMS-up callbacks that the parent fragment provides.
     */
    public static interface Callbacks extends SmsUpVerifyCallbacks {
        void verify(String code);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast when no parent implements Callbacks, so the later null checks only cover the
        // detached case.
        callbacks = FragmentUtils.getParent(this, Callbacks.class);
        if (callbacks == null) {
            throw new IllegalStateException("parent should implement Callbacks");
        }
    }

    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sms_up_dynamic_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        verify.setOnClickListener(this);
        showResultBtn.setOnClickListener(this);
    }

    /**
     * Called by the parent when an upstream SMS is required; storing serverPhone switches the
     * verify button from requesting a code to sending the SMS, and the tip is HTML built from the
     * code and the number to text.
     */
    public void onSmsUpCodeGot(String serverPhone, String code) {
        this.serverPhone = serverPhone;
        verify.setText(R.string.send_sms_with_this_device);

        tipsContainer.setVisibility(View.VISIBLE);
        tipsTextView.setText(Html.fromHtml(getString(R.string.sms_content_tip, code, serverPhone)));
    }

    /**
     * Once set, dynamicLogin takes precedence over serverPhone in onClick, so verify submits the
     * typed code.
     */
    public void showDynamicLoginBtn() {
        dynamicLogin = true;
        codeText.setVisibility(View.VISIBLE);
        codeText.requestFocus();
        verify.setText(R.string.verify_and_login);
    }

    private void getCode() {
        String mobile = mobileText.getText().toString();
        // An invalid number shows an inline error on the field and no request is made.
        if (!StringUtils.checkMobilePhone(mobile)) {
            mobileText.setError(getString(R.string.input_correct_number));
        } else if (callbacks != null) {
            callbacks.getCode(mobile, null, false);
        }
    }

    private void sendSms() {
        if (callbacks != null) {
            callbacks.sendSms();
        }
    }

    private void showResult() {
        if (callbacks != null) {
            callbacks.check();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verify) {
            if (dynamicLogin) {
                dynamicLogin();
            } else {
                // An empty serverPhone means no SMS-up code has been received yet.
                if (TextUtils.isEmpty(serverPhone)) {
                    getCode();
                } else {
                    sendSms();
                }
            }
        } else if (v.getId() == R.id.show_result) {
            showResult();
        }
    }

    private void dynamicLogin() {
        String code = codeText.getText().toString();
        // Empty input shows a toast instead of calling the parent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showTips(getActivity(), getString(R.string.input_correct_verify_code));
        } else {
            if (callbacks != null) {
                callbacks.verify(code);
            }
        }
    }
}
