/*
 * First step of rebinding a phone: shows the bound number read-only, lets the user request an SMS
 * code for it, and submits that code for verification. Both network calls are TokenAsyncTask
 * subclasses that show a progress dialog in onPreExecute and hide it in onFinally. A successful
 * verification hands control to the hosting activity through OnOldPhoneNumberVerifyListener, which
 * onAttach requires. A rejected result shows a dialog, and exceptions go to
 * UserLockedExceptionUtil.
 */
package com.sankuai.hotel.bindphone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.PhoneHelper;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.userlocked.TokenAsyncTask;
import com.sankuai.hotel.userlocked.UserLockedExceptionUtil;
import com.sankuai.meituan.model.account.datarequest.phone.SendOldRequest;
import com.sankuai.meituan.model.account.datarequest.phone.TwoStepVerificationResult;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyOldRequest;

public class VerifyOldPhoneNumberFragment extends BaseBindPhoneNumberFragment {

    private String mBindedPhone;

    /**
     * Stores the number under the "phone" key, which onCreate reads back into mBindedPhone.
     */
    public static VerifyOldPhoneNumberFragment newInstance(String bindedPhone) {
        VerifyOldPhoneNumberFragment fragment = new VerifyOldPhoneNumberFragment();
        Bundle args = new Bundle();
        args.putString("phone", bindedPhone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here on attach means the cast in VerifyBindedPhoneTask.onSuccess has a listener
        // to call.
        if (!(getActivity() instanceof OnOldPhoneNumberVerifyListener)) {
            throw new IllegalStateException("activity must implement OnOldPhoneNumberVerifyListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBindedPhone = getArguments().getString("phone");
        }
    }

    @Override
    protected void initView() {
        getSherlockActivity().getSupportActionBar().setTitle(R.string.bind_mobile_phone_title);
        mTextViewLableStepOne.setTextColor(0xFF333333);
        mTextViewLableStepTwo.setTextColor(0xFF999999);
        mTextViewLableStepOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_process_step1_current, 0, 0, 0);
        mTextViewLableStepTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_process_step2_unable, 0, 0, 0);

        mEditTextMobilePhone.setHint(R.string.bind_mobile_phone_old_phone_label);
        mButtonSubmit.setText(R.string.bind_mobile_phone_step_1_submit_button);
        mTextViewTipsBindNew.setVisibility(View.GONE);
        mLayoutTipsVerifyOld.setVisibility(View.VISIBLE);

        mEditTextMobilePhone.setText(mBindedPhone);
        mEditTextMobilePhone.setEnabled(false);
        mButtonGetCode.setEnabled(true);
        mButtonSubmit.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                toNextStep();
                break;
            case R.id.get_code:
                sendCodeToOldNumber();
                break;
            case R.id.cs_phone:
                PhoneHelper.callMtHelpPhone(getActivity());
                break;
        }
    }

    private void sendCodeToOldNumber() {
        new SendCodeToOldPhoneTask().exe();
    }

    private void toNextStep() {
        // isVerifyCodeValid comes from the base class; when it returns false no request is sent.
        if (isVerifyCodeValid()) {
            new VerifyBindedPhoneTask().exe();
        }
    }

    private class VerifyBindedPhoneTask extends TokenAsyncTask<TwoStepVerificationResult> {
        private VerifyBindedPhoneTask() {
            super(getActivity());
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(R.string.phonebinder_verify_binded);
        }

        @Override
        protected TwoStepVerificationResult doLoadData() throws Exception {
            // The code is trimmed so that surrounding spaces never reach VerifyOldRequest.
            String code = mEditTextVerificationCode.getText().toString().trim();

            VerifyOldRequest request = new VerifyOldRequest(code);
            return request.execute();
        }

        @Override
        public void onSuccess(TwoStepVerificationResult result) {
            // A null result shows nothing; only the progress dialog is hidden.
            if (result != null) {
                // The activity may be gone by the time the request returns. Returning here avoids
                // calling getString and casting the listener on a detached fragment.
                if (getActivity() == null) {
                    return;
                }
                if (result.isOk()) {
                    ToastUtils.showTips(getActivity(), getString(R.string.verify_ok));
                    OnOldPhoneNumberVerifyListener listener = (OnOldPhoneNumberVerifyListener) getActivity();
                    if (listener != null) {
                        listener.onOldPhoneNumberVerify();
                    }
                } else {
                    // The server answered but rejected the code, so the user stays on this step
                    // and can retry.
                    showDialog(getString(R.string.bind_mobile_phone_dialog_title_verify_binded_fail), getString(R.string.verify_fail));
                }
            }
        }

        @Override
        public void onException(Exception exception) {
            UserLockedExceptionUtil.handleException(exception, getActivity());
        }

        @Override
        public void onFinally() {
            hideProgressDialog();
        }
    }

    private class SendCodeToOldPhoneTask extends TokenAsyncTask<TwoStepVerificationResult> {
        private SendCodeToOldPhoneTask() {
            super(getActivity());
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(R.string.getting_code);
        }

        @Override
        protected TwoStepVerificationResult doLoadData() throws Exception {
            // The request carries no number from this screen, and the locked phone field is not
            // read.
            SendOldRequest request = new SendOldRequest();
            return request.execute();
        }

        @Override
        public void onSuccess(TwoStepVerificationResult result) {
            if (result != null) {
                if (result.isOk()) {
                    // Focus moves to the code field first so the user can type the received code
                    // at once. Then the base class handler gets message 0.
                    mEditTextVerificationCode.requestFocus();
                    mHandler.sendEmptyMessage(0);
                    ToastUtils.showTips(getActivity(), getString(R.string.verify_code_mms_has_sent));
                } else {
                    // A rejected send leaves the form unchanged, so get-code can be pressed again.
                    showDialog(getString(R.string.bind_mobile_phone_get_code_fail), getString(R.string.can_not_get_code));
                }
            }
        }

        @Override
        public void onException(Exception exception) {
            UserLockedExceptionUtil.handleException(exception, getActivity());
        }

        @Override
        public void onFinally() {
            hideProgressDialog();
        }
    }

    /**
     * Must be implemented by the hosting activity, as onAttach enforces. It is called after each
     * successful verification while the fragment is attached.
     */
    public interface OnOldPhoneNumberVerifyListener {
        void onOldPhoneNumberVerify();
    }
}
