package com.sankuai.hotel.account;

import android.app.Dialog;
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
import com.sankuai.meituan.model.account.UserCenter;

import roboguice.inject.InjectView;

import unnamed.DialogHelper;
import unnamed.PhoneValidator;
import unnamed.ToastUtil;

/**
 * Binds or changes the phone. An account with no phone needs only the new number. Otherwise the
 * old number must be typed before a code is requested.
 */
public class OneStepBindPhoneFragment extends BaseRoboFragment implements View.OnClickListener {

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

    CountDownTimer countDownTimer;
    //buy or modify
    int from;
    @Inject
    UserCenter userCenter;
    Dialog dialog;
    View.OnClickListener confirmClickListener = new ConfirmClickListener(this);
    private View.OnClickListener modifyNumberClickListener = new ModifyNumberClickListener(this);
    /**
     * Number a code was requested for. Submitting is refused while it is empty, and a different
     * typed number opens the mismatch dialog.
     */
    String pendingPhone;


    public static OneStepBindPhoneFragment newInstance(int from) {
        OneStepBindPhoneFragment fragment = new OneStepBindPhoneFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    static void requestVoiceCode(OneStepBindPhoneFragment fragment, boolean voice) {
        fragment.sendVerificationCode(true);
    }

    private void sendVerificationCode(boolean voice) {
        String newNumber = newPhoneInput.getText().toString();
        // The old number is sent only when the account has a phone; otherwise null.
        String oldPhone = TextUtils.isEmpty(userCenter.getMobile()) ? null : oldPhoneInput.getText().toString();
        new RequestCodeTask(this, getActivity().getApplicationContext(), newNumber, oldPhone, voice).execute();
    }

    final boolean isPhoneUnbound() {
        return TextUtils.isEmpty(userCenter.getMobile());
    }

    /**
     * Rejects invalid numbers and the number already bound. setFocusable(true) comes before
     * requestFocus so focus can land.
     */
    private boolean validateNewPhone() {
        String newNumber = newPhoneInput.getText().toString();
        if(!PhoneValidator.isValid(newNumber)) {
            ToastUtil.showText(getActivity(), getString(R.string.bind_mobile_phone_input_correct_number));
            newPhoneInput.setFocusable(true);
            newPhoneInput.requestFocus();
            return false;
        }
        if(TextUtils.equals(newNumber, userCenter.getMobile())) {
            ToastUtil.showText(getActivity(), getString(R.string.bind_mobile_phone_same_with_binded));
            newPhoneInput.setFocusable(true);
            newPhoneInput.requestFocus();
            return false;
        }
        return true;
    }

    static void showBindSuccessDialog(OneStepBindPhoneFragment fragment) {
        String message;
        // Message depends on whether the account still has no phone when the dialog opens.
        if (fragment.isPhoneUnbound()) {
            message = fragment.getString(R.string.bind_mobile_phone_for_the_first_time_dialog_msg);
        } else {
            message = fragment.getString(R.string.bind_mobile_phone_dialog_msg);
        }
        // The buy flow gets different button text. Both variants use confirmClickListener.
        if (fragment.from == ModifyPhoneActivity.FROM_BUY) {
            DialogHelper.showDialog(fragment.getActivity(), "绑定成功", message, 0, "继续购买", null,
                    fragment.confirmClickListener, null);
        } else {
            DialogHelper.showDialog(fragment.getActivity(), "绑定成功", message, 0, "确定", null,
                    fragment.confirmClickListener, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (TextUtils.isEmpty(userCenter.getMobile())) {
            oldPhoneInput.setVisibility(View.GONE);
            tipsText.setText(R.string.bind_mobile_new_phone_tips);
        } else {
            tipsText.setText(R.string.bind_mobile_phone_tips);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.layout_change_cellphone) {
            if(!validateNewPhone()) {
                return;
            }
            boolean isSMSCodeValid = true;
            // Checks run in order: valid new number, non-empty code, then a code was requested at
            // all.
            if(TextUtils.isEmpty(codeInput.getText().toString())) {
                isSMSCodeValid = false;
                ToastUtil.showText(getActivity(), getString(R.string.bind_mobile_phone_input_code));
                codeInput.setFocusable(true);
                codeInput.requestFocus();
            }
            if(!isSMSCodeValid) {
                return;
            }
            if(TextUtils.isEmpty(pendingPhone)) {
                ToastUtil.showText(getActivity().getApplicationContext(), getString(R.string.bind_mobile_phone_input_code));
                return;
            }
            String phoneNumber = newPhoneInput.getText().toString();
            // The number was edited after the code was sent, so the user is asked to change it
            // instead of submitting.
            if(!TextUtils.isEmpty(pendingPhone) && !TextUtils.equals(pendingPhone, phoneNumber)) {
                dialog = DialogHelper.showDialog(getActivity(), getString(R.string.bind_mobile_phone_title),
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
            // A bound account must type its old number first. This dialog has no listeners and
            // only closes.
            if (!TextUtils.isEmpty(userCenter.getMobile()) && TextUtils.isEmpty(oldPhoneInput.getText().toString())) {
                DialogHelper.showDialog(getActivity(), getString(R.string.bind_mobile_phone_title),
                        getString(R.string.bind_mobile_phone_no_binded_number), 0, "确认", "取消", null, null);
            } else {
                sendVerificationCode(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 when "from" is absent, which matches neither FROM_BUY nor
            // FROM_PROFILE.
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
        // Stops the countdown so it does not keep ticking after the fragment is destroyed.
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
}
