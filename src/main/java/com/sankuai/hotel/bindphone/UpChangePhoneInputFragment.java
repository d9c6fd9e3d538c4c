/*
 * Collects a new mobile number, plus the old one when a "phone" argument was supplied, and drives
 * an upstream-SMS verification through the parent fragment cast to SmsUpVerifyCallbacks. The
 * verify button first asks the parent for a code with getCode. Once onCodeGot has run, codeGot is
 * set and the same button calls sendSms instead, while check_verify calls check. The haveOldPhone
 * flag, fixed in onCreate, decides whether the old-number row is shown and whether isValidPhone
 * checks that number.
 */
package com.sankuai.hotel.bindphone;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.phoneverify.SmsUpVerifyCallbacks;

import roboguice.inject.InjectView;

public class UpChangePhoneInputFragment extends BaseRoboFragment implements View.OnClickListener {
    @InjectView(R.id.old_mobile_phone)
    protected EditText mOldMobilePhone;

    @InjectView(R.id.new_mobile_phone)
    protected EditText mNewMobilePhone;
    /**
     * Set only by onCodeGot and never cleared, so after the first code every valid verify click
     * goes to sendSms.
     */
    private boolean codeGot;
    private boolean haveOldPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True only when arguments exist and carry a non-empty "phone". It is computed before the
        // view exists so that onViewCreated and isValidPhone can rely on it.
        haveOldPhone = getArguments() != null && !TextUtils.isEmpty(getArguments().getString("phone"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_up_change_phone_number, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!haveOldPhone) {
            view.findViewById(R.id.old_mobile_phone_label).setVisibility(View.GONE);
            // The hidden field is still read in onClick, but isValidPhone ignores it because
            // haveOldPhone is false.
            mOldMobilePhone.setVisibility(View.GONE);
        }
        view.findViewById(R.id.verify).setOnClickListener(this);
        view.findViewById(R.id.check_verify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify:
                String oldPhone = mOldMobilePhone.getText().toString();
                String newPhone = mNewMobilePhone.getText().toString();
                if (isValidPhone(newPhone, oldPhone)) {
                    // The casts throw ClassCastException if the parent fragment does not implement
                    // SmsUpVerifyCallbacks. The old phone text is passed to getCode even when its
                    // field is hidden.
                    if (codeGot) {
                        ((SmsUpVerifyCallbacks) getParentFragment()).sendSms();
                    } else {
                        ((SmsUpVerifyCallbacks) getParentFragment()).getCode(newPhone, oldPhone, false);
                    }
                }
                break;
            case R.id.check_verify:
                ((SmsUpVerifyCallbacks) getParentFragment()).check();
                break;
        }
    }

    /**
     * Runs three checks in order: the new number's format, the old number's format (only when
     * haveOldPhone), then that the two differ. The first failure shows a toast, focuses the
     * offending field and returns false. For example, two identical numbers that both pass the
     * format check fail the third check, and focus goes to the new-number field.
     */
    private boolean isValidPhone(String newPhone, String oldPhone) {
        if (!StringUtils.checkMobilePhone(newPhone)) {
            DialogUtils.showToast(getActivity(), getString(R.string.bind_mobile_phone_input_correct_number));
            mNewMobilePhone.setFocusable(true);
            mNewMobilePhone.requestFocus();
        } else if (haveOldPhone && !StringUtils.checkMobilePhone(oldPhone)) {
            DialogUtils.showToast(getActivity(), getString(R.string.bind_mobile_phone_input_correct_number));
            mOldMobilePhone.setFocusable(true);
            mOldMobilePhone.requestFocus();
        } else if (haveOldPhone && TextUtils.equals(newPhone, oldPhone)) {
            DialogUtils.showToast(getActivity(), getString(R.string.bind_mobile_phone_same_with_binded));
            mNewMobilePhone.setFocusable(true);
            mNewMobilePhone.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Reveals the check button and a tip built from the code and mobile through Html.fromHtml,
     * relabels the verify button, and sets codeGot. getView() must be non-null, so this only works
     * while the view exists.
     */
    void onCodeGot(String mobile, String code) {
        getView().findViewById(R.id.check_verify).setVisibility(View.VISIBLE);
        TextView sendMsgTips = (TextView) getView().findViewById(R.id.send_msg_tips);
        sendMsgTips.setVisibility(View.VISIBLE);
        sendMsgTips.setText(Html.fromHtml(getString(R.string.sms_content_tip, code, mobile)));
        ((Button) getView().findViewById(R.id.verify)).setText(R.string.send_sms_by_phone);
        codeGot = true;
    }
}
