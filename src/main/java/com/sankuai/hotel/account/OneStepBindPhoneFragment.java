/*
 * Binds a new mobile number on one screen: the user enters the new number, the currently bound
 * number when there is one, and a code sent by the server. Requesting a code runs RequestCodeTask,
 * whose success records the number in pendingPhone and locks the request button for 60 seconds.
 * Submitting runs SubmitCodeTask only when the typed number still matches pendingPhone. Both tasks
 * report back through the fragment's fields and static helpers. The "from" argument picks the
 * wording of the final dialog and is passed on if the flow moves to BindPhoneStep1Fragment.
 */
package com.sankuai.hotel.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.asynctask.account.GetMobileVerifyAsyncTask;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.datarequest.phone.BindMobileRequest;
import com.sankuai.meituan.model.account.datarequest.phone.BindMobileResult;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyMobileResult;

import roboguice.inject.InjectView;
import roboguice.util.RoboAsyncTask;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

public class OneStepBindPhoneFragment extends BaseRoboFragment implements View.OnClickListener {

    /**
     * This field is hidden unless the account already has a bound number.
     */
    @InjectView(R.id.old_mobile_phone)
    private EditText oldPhoneInput;
    @InjectView(R.id.new_mobile_phone)
    EditText newPhoneInput;
    @InjectView(R.id.get_code)
    Button getCodeButton;
    @InjectView(R.id.code)
    private EditText codeInput;
    @InjectView(R.id.layout_change_cellphone)
    Button changeButton;
    @InjectView(R.id.tips)
    private TextView tipsText;

    /**
     * Drives the 60-second lockout of the code button and is cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;
    //buy or modify
    int from;
    @Inject
    UserCenter userCenter;
    /**
     * The most recent dialog opened here, kept so that its click handlers can dismiss it.
     */
    Dialog dialog;
    View.OnClickListener confirmClickListener = new ConfirmClickListener(this);
    private View.OnClickListener modifyNumberClickListener = new ModifyNumberClickListener(this);
    /**
     * The number a code was last sent to. It is null until a request succeeds, and submission is
     * refused while it is empty.
     */
    String pendingPhone;


    /**
     * from is one of ModifyPhoneActivity's FROM_ values.
     */
    public static OneStepBindPhoneFragment newInstance(int from) {
        OneStepBindPhoneFragment fragment = new OneStepBindPhoneFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entry point for the resend confirmation dialog; it asks for a code with the flag set to
     * true.
     */
    static void requestVoiceCode(OneStepBindPhoneFragment fragment, boolean voice) {
        fragment.sendVerificationCode(true);
    }

    /**
     * The typed old number is sent only when the account has a bound number, otherwise null is
     * sent, matching the hidden old-number field. The flag becomes the task's confirm argument.
     */
    private void sendVerificationCode(boolean voice) {
        String newNumber = newPhoneInput.getText().toString();
        String oldPhone = TextUtils.isEmpty(userCenter.getMobile()) ? null : oldPhoneInput.getText().toString();
        new RequestCodeTask(this, getActivity().getApplicationContext(), newNumber, oldPhone, voice).execute();
    }

    /**
     * True when the account has no bound number.
     */
    final boolean isPhoneUnbound() {
        return TextUtils.isEmpty(userCenter.getMobile());
    }

    /**
     * Rejects a number that fails the format check or equals the bound number, focusing the field
     * and showing a toast; the return value says whether the number may be used.
     */
    private boolean validateNewPhone() {
        String newNumber = newPhoneInput.getText().toString();
        if(!StringUtils.checkMobilePhone(newNumber)) {
            ToastUtil.show(getActivity(), getString(R.string.bind_mobile_phone_input_correct_number));
            newPhoneInput.setFocusable(true);
            newPhoneInput.requestFocus();
            return false;
        }
        if(TextUtils.equals(newNumber, userCenter.getMobile())) {
            ToastUtil.show(getActivity(), getString(R.string.bind_mobile_phone_same_with_binded));
            newPhoneInput.setFocusable(true);
            newPhoneInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The dialog text differs between a first binding and a change, and the buy flow gets its own
     * confirm label; both variants use confirmClickListener.
     */
    static void showBindSuccessDialog(OneStepBindPhoneFragment fragment) {
        String message;
        if (fragment.isPhoneUnbound()) {
            message = fragment.getString(R.string.bind_mobile_phone_for_the_first_time_dialog_msg);
        } else {
            message = fragment.getString(R.string.bind_mobile_phone_dialog_msg);
        }
        if (fragment.from == ModifyPhoneActivity.FROM_BUY) {
            DialogUtils.showAlertDialog(fragment.getActivity(), "绑定成功", message, 0, "继续购买", null,
                    fragment.confirmClickListener, null);
        } else {
            DialogUtils.showAlertDialog(fragment.getActivity(), "绑定成功", message, 0, "确定", null,
                    fragment.confirmClickListener, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no bound number, the old-number field is hidden and the first-binding tips are
        // shown.
        if (TextUtils.isEmpty(userCenter.getMobile())) {
            oldPhoneInput.setVisibility(View.GONE);
            tipsText.setText(R.string.bind_mobile_new_phone_tips);
        } else {
            tipsText.setText(R.string.bind_mobile_phone_tips);
        }
    }

    @Override
    public void onClick(View view) {
        // Submit checks run in order: a valid new number, a non-empty code, a code already
        // requested, and the requested number matching the typed one.
        if(view.getId() == R.id.layout_change_cellphone) {
            if(!validateNewPhone()) {
                return;
            }
            boolean isSMSCodeValid = true;
            if(TextUtils.isEmpty(codeInput.getText().toString())) {
                isSMSCodeValid = false;
                ToastUtil.show(getActivity(), getString(R.string.bind_mobile_phone_input_code));
                codeInput.setFocusable(true);
                codeInput.requestFocus();
            }
            if(!isSMSCodeValid) {
                return;
            }
            // No code request has succeeded yet; the toast reuses the enter-code message.
            if(TextUtils.isEmpty(pendingPhone)) {
                ToastUtil.show(getActivity().getApplicationContext(), getString(R.string.bind_mobile_phone_input_code));
                return;
            }
            String phoneNumber = newPhoneInput.getText().toString();
            // A code sent to one number cannot bind another: if the code went to number A and the
            // field now holds number B, a dialog offers to change the number instead of
            // submitting.
            if(!TextUtils.isEmpty(pendingPhone) && !TextUtils.equals(pendingPhone, phoneNumber)) {
                dialog = DialogUtils.showAlertDialog(getActivity(), getString(R.string.bind_mobile_phone_title),
                        getString(R.string.bind_mobile_phone_number_not_match, pendingPhone), 0, 
                        getString(R.string.bind_mobile_phone_dialog_modify_number),"取消",
                        modifyNumberClickListener, 
                        null);
            } else {
                new SubmitCodeTask(this, getActivity().getApplicationContext(), newPhoneInput.getText().toString(), codeInput.getText().toString()).execute();
            }
        } else if(view.getId() == R.id.get_code) {
            if (!validateNewPhone()) {
                return;
            }
            // When a number is bound, the old number must be filled in before a code is requested;
            // otherwise a dialog is shown and no request is made.
            if (!TextUtils.isEmpty(userCenter.getMobile()) && TextUtils.isEmpty(oldPhoneInput.getText().toString())) {
                DialogUtils.showAlertDialog(getActivity(), getString(R.string.bind_mobile_phone_title),
                        getString(R.string.bind_mobile_phone_no_binded_number), 0, "确认", "取消", null, null);
            } else {
                // A normal request passes false; true comes only from the resend confirmation.
                sendVerificationCode(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, from stays 0, which matches neither FROM_BUY nor FROM_PROFILE.
        if (getArguments() != null) {
            from = getArguments().getInt("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_step_bind_phone, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that it no longer updates the button after the fragment is
        // destroyed.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        changeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    /**
     * Asks for a code for the new number; the sent flag says whether it went out (0), failed (1),
     * needs the user to confirm a resend (2) or needs the bound number verified first (3).
     */
    static final class RequestCodeTask extends GetMobileVerifyAsyncTask {

        final OneStepBindPhoneFragment fragment;
        private final String newPhone;

        /**
         * confirm is passed through to GetMobileVerifyAsyncTask unchanged.
         */
        RequestCodeTask(OneStepBindPhoneFragment fragment, Context context, String newPhone, String oldPhone, boolean confirm) {
            super(context, newPhone, oldPhone, confirm);
            this.fragment = fragment;
            this.newPhone = newPhone;
        }

        @Override
        protected void onPreExecute() throws Exception {
            super.onPreExecute();
            fragment.showProgressDialog(R.string.getting_code);
        }

        @Override
        protected void onSuccess(VerifyMobileResult result) throws Exception {
            super.onSuccess(result);
            String title = fragment.getString(R.string.bind_mobile_phone_get_code_fail);
            switch (result.getSentFlag()) {
                case VerifyMobileResult.RESULT_MMS_HAS_SENT:
                    // Remembering the number here is what later lets submission check that the
                    // code belongs to the typed number.
                    fragment.pendingPhone = newPhone;
                    fragment.getCodeButton.setEnabled(false);
                    // Ticks every second for 60 seconds, and the label shows whole seconds left;
                    // for example, 42500 ms left shows (42). The button is re-enabled when the
                    // countdown finishes.
                    fragment.countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            fragment.getCodeButton.setText("(" + millisUntilFinished / 1000 + ")重新获取");
                        }

                        @Override
                        public void onFinish() {
                            fragment.getCodeButton.setText("重新获取");
                            fragment.getCodeButton.setEnabled(true);
                        }
                    }.start();
                    ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.verify_code_mms_has_sent));
                    break;
                // Confirming requests the code again with the flag set, through requestVoiceCode;
                // cancelling does nothing.
                case VerifyMobileResult.RESULT_NEED_CONFIRM:
                    fragment.dialog = DialogUtils.showAlertDialog(fragment.getActivity(), title, result.getErrorMsg(), 0,
                            "确定", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fragment.dialog.dismiss();
                                    OneStepBindPhoneFragment.requestVoiceCode(fragment, true);
                                }
                            }, null);
                    break;
                // Confirming moves on to BindPhoneStep1Fragment through ModifyPhoneActivity, so
                // this case needs that activity as host, or the cast fails.
                case 3:
                    fragment.dialog = DialogUtils.showAlertDialog(fragment.getActivity(), title, result.getErrorMsg(), 0,
                            "确定", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fragment.dialog.dismiss();
                                    ModifyPhoneActivity.switchFragment((ModifyPhoneActivity) fragment.getActivity(), 0,
                                            BindPhoneStep1Fragment.newInstance(fragment.from));
                                }
                            }, null);
                    break;
                // Any other flag shows the server's error message under the get-code-failed title.
                default:
                    DialogUtils.showMessage(fragment.getActivity(), title, result.getErrorMsg(), 0);
                    break;
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            DialogUtils.showMessage(fragment.getActivity(), "", e.getMessage(), 0);
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            // Closes the progress dialog opened in onPreExecute.
            fragment.hideProgressDialog();
        }
    }

    /**
     * Binds the new number with its code. On success the account keeps the number with its middle
     * digits masked.
     */
    static final class SubmitCodeTask extends RoboAsyncTask<BindMobileResult> {

        final OneStepBindPhoneFragment fragment;
        private final String phone;
        private final String code;

        SubmitCodeTask(OneStepBindPhoneFragment fragment, Context context, String phone, String code) {
            super(context);
            this.fragment = fragment;
            this.phone = phone;
            this.code = code;
        }

        @Override
        public BindMobileResult call() throws Exception {
            // Runs in the background and sends the typed number together with its code.
            return new BindMobileRequest(phone, code).execute();
        }

        @Override
        protected void onPreExecute() throws Exception {
            super.onPreExecute();
            fragment.showProgressDialog(R.string.phonebinder_bind);
        }

        @Override
        protected void onSuccess(BindMobileResult result) throws Exception {
            super.onSuccess(result);
            if (result.isOk()) {
                // The success message depends on whether a number was bound before this one.
                OneStepBindPhoneFragment.showBindSuccessDialog(fragment);
                // Runs after the success dialog is chosen, because that choice reads the bound
                // number before it changes. The number is stored masked: 13812345678 becomes "138"
                // + "****" + "5678".
                fragment.userCenter.setMobile(phone.substring(0, 3) + "****" + phone.substring(7));
            } else {
                // A failed bind shows the server's error under the bind-failed title.
                DialogUtils.showMessage(fragment.getActivity(),
                        fragment.getString(R.string.bind_mobile_phone_dialog_title_bind_fail), result.getErrorMsg(), 0);
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            DialogUtils.showMessage(fragment.getActivity(), "", e.getMessage(), 0);
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            fragment.hideProgressDialog();
        }
    }
}
