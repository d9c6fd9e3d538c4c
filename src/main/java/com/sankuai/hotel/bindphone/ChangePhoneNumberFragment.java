/*
 * Runs the SMS-code flow that binds a phone number to the account, either for the first time or in
 * place of a bound one. A click on the get-code button checks the new number, and also the old one
 * when replacing, then starts GetCodeTask. That task's sent flag decides what follows: record the
 * number and start the countdown, retry with confirmation, or hand over to the host activity to
 * verify the old number. A click on the bind button checks the fields again and starts
 * BindPhoneTask. On success it stores the masked number and shows a dialog whose button returns
 * the full number to the caller and finishes the activity.
 */
package com.sankuai.hotel.bindphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.userlocked.TokenAsyncTask;
import com.sankuai.hotel.userlocked.UserLockedExceptionUtil;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.datarequest.phone.BindMobileRequest;
import com.sankuai.meituan.model.account.datarequest.phone.BindMobileResult;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyMobileRequest;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyMobileResult;

import java.util.HashMap;

import roboguice.inject.InjectView;

public class ChangePhoneNumberFragment extends BaseRoboFragment implements View.OnClickListener {
    /**
     * Countdown length in seconds for the get-code button; the handler copies it into
     * mIntervalTime on MSG_START.
     */
    private static final int INTERVALTIME = 60;
    private static final int MSG_CHANGE = 2;
    private static final int MSG_START = 0;
    private static final int MSG_WAITING = 1;
    /**
     * Static, so the remaining count is shared by every instance of this fragment rather than held
     * by each one.
     */
    private static int mIntervalTime;
    @Inject
    private UserCenter userCenter;
    @InjectView(R.id.bind)
    private Button mBind;
    /**
     * Number already bound, taken from the "phone" argument; empty or "0" counts as none bound and
     * puts the screen into first-binding mode.
     */
    private String mBindedPhone;
    @InjectView(R.id.code)
    private EditText mCode;
    @InjectView(R.id.get_code)
    private Button mGetCode;
    @InjectView(R.id.new_mobile_phone)
    private EditText mNewMobilePhone;
    @InjectView(R.id.old_mobile_phone)
    private EditText mOldMobilePhone;
    /**
     * Number the last code went to, set only when GetCodeTask gets sent flag 0; bindPhone requires
     * it and compares it with the field, and it is returned to the caller after binding.
     */
    private String mPhone;
    @InjectView(R.id.tips)
    private TextView mTips;
    private HashMap<String, Object> mUrlParams = new HashMap<String, Object>();
    /**
     * Read from the "from" argument; compared with PhoneBindActivity.FROM_BUY to choose the
     * done-dialog button text.
     */
    private int mFrom = 0;
    private DialogInterface.OnClickListener mBindDoneOnClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            onBindDone();
        }
    };
    /**
     * Re-sends the code request with confirm set to true, after the server answered sent flag 2
     * and the user accepted.
     */
    private DialogInterface.OnClickListener mRebindOnClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            new GetCodeTask(true).exe();
        }
    };
    private DialogInterface.OnClickListener mCancelOnClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    };
    /**
     * Drives the get-code countdown: MSG_START loads the count and disables the button, and each
     * MSG_WAITING schedules the next MSG_CHANGE one second later.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    mIntervalTime = INTERVALTIME;
                    sendEmptyMessage(MSG_CHANGE);
                    mGetCode.setEnabled(false);
                    break;
                case MSG_WAITING:
                    sendEmptyMessageDelayed(MSG_CHANGE, 1000);
                    break;
                case MSG_CHANGE:
                    // Post-decrement tests the old value: 60 shows 59, and so on down to 1, which
                    // shows 0; the next tick sees 0, leaves the count at -1 and takes the else
                    // branch, so the button is re-enabled about 61 seconds after the start.
                    if (mIntervalTime-- > 0) {
                        String text = "(" + String.valueOf(mIntervalTime) + ")重新获取";
                        mGetCode.setText(text);

                        sendEmptyMessage(MSG_WAITING);
                    } else {
                        // Restores the plain label and re-enables the button once the count is
                        // used up.
                        mGetCode.setText("重新获取");
                        mGetCode.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }

        ;

    };

    public static ChangePhoneNumberFragment newInstance(int from, String bindedPhone) {
        ChangePhoneNumberFragment fragmet = new ChangePhoneNumberFragment();

        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putString("phone", bindedPhone);
        fragmet.setArguments(args);

        return fragmet;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement the listener, because the sent-flag-3 path in GetCodeTask hands
        // control to it.
        if (!(getActivity() instanceof OnNeedVerifyOldPhoneNumberListener)) {
            throw new IllegalStateException("activity must implement OnNeedVerifyOldPhoneNumberListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mFrom = getArguments().getInt("from");
            mBindedPhone = getArguments().getString("phone");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_phone_number, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBind.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A first binding hides the old-number field and swaps in the first-binding title and
        // tips; isBind records which mode is active.
        if (bindMobilePhoneForTheFirstTime()) {
            getSherlockActivity().getSupportActionBar().setTitle(R.string.bind_mobile_phone_title);
            mOldMobilePhone.setVisibility(View.GONE);
            mTips.setText(R.string.bind_mobile_phone_tips);
            mUrlParams.put("isBind", false);
        } else {
            mUrlParams.put("isBind", true);
        }
    }

    private boolean bindMobilePhoneForTheFirstTime() {
        // Treats both an empty value and the literal "0" as no number bound.
        return TextUtils.isEmpty(mBindedPhone) || TextUtils.equals("0", mBindedPhone);
    }

    private void showBindDoneDialog() {

        String msg;
        if (bindMobilePhoneForTheFirstTime()) {
            msg = getString(R.string.bind_mobile_phone_for_the_first_time_dialog_msg);
        } else {
            msg = getString(R.string.bind_mobile_phone_dialog_msg);
        }

        // Both branches use the same listener, so the button always leads to onBindDone; only its
        // label depends on where the flow started.
        if (mFrom == PhoneBindActivity.FROM_BUY) {
            DialogUtils.showDialogWithButton(getActivity(), "", msg, 0, getString(R.string.bind_mobile_phone_buy_button_text), null,
                    mBindDoneOnClickListener, null);
        } else {
            DialogUtils.showDialogWithButton(getActivity(), "", msg, 0, getString(R.string.dialog_confirm), null,
                    mBindDoneOnClickListener, null);
        }
    }

    private void onBindDone() {
        Intent intent = new Intent();
        // mPhone holds the full number here, unlike the masked copy stored in userCenter.
        intent.putExtra("phone", mPhone);
        getActivity().setResult(Activity.RESULT_OK, intent);

        getActivity().finish();
    }

    /**
     * Rejects a number that fails the mobile-format check or equals the one already bound, showing
     * a toast and focusing the field; returns true only if both checks pass.
     */
    private boolean isValidPhone() {
        String phone = mNewMobilePhone.getText().toString();
        boolean valid = StringUtils.checkMobilePhone(phone);
        if (!valid) {
            DialogUtils.showToast(getActivity(), getString(R.string.bind_mobile_phone_input_correct_number));
            mNewMobilePhone.setFocusable(true);
            mNewMobilePhone.requestFocus();
        } else if (TextUtils.equals(phone, mBindedPhone)) {
            DialogUtils.showToast(getActivity(), getString(R.string.bind_mobile_phone_same_with_binded));
            mNewMobilePhone.setFocusable(true);
            mNewMobilePhone.requestFocus();
            valid = false;
        }

        return valid;
    }

    /**
     * Only checks that a code was entered; its correctness is decided by the server in
     * BindPhoneTask.
     */
    private boolean isVerifyCodeValid() {
        String code = mCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            DialogUtils.showToast(getActivity(), getString(R.string.bind_mobile_phone_input_code));
            mCode.setFocusable(true);
            mCode.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shown when the field no longer holds the number the code went to; its only button puts that
     * number back in the field.
     */
    private void showDifPhoneDialog() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.bind_mobile_phone_title)
                .setMessage(String.format(getString(R.string.bind_mobile_phone_number_not_match), mPhone))
                .setNegativeButton(R.string.bind_mobile_phone_dialog_modify_number,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mNewMobilePhone.setText(mPhone);
                                mNewMobilePhone.requestFocus();
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Shown when replacing a number but the old-number field is blank; its button clears and
     * focuses that field.
     */
    private void showOldPhoneNullDialog() {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.bind_mobile_phone_title)
                .setMessage(R.string.bind_mobile_phone_no_binded_number)
                .setNegativeButton(R.string.enter_phone,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mOldMobilePhone.setText("");
                                mOldMobilePhone.requestFocus();
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all three message types, so a pending countdown step cannot touch the button
        // after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_START);
            mHandler.removeMessages(MSG_CHANGE);
            mHandler.removeMessages(MSG_WAITING);
        }
    }

    private void bindPhone() {
        if (isValidPhone() && isVerifyCodeValid()) {
            // An empty mPhone means no code has been sent yet, so the user is prompted about the
            // code instead of binding.
            if (TextUtils.isEmpty(mPhone)) {
                DialogUtils.showToast(getActivity().getApplicationContext(),
                        getString(R.string.bind_mobile_phone_input_code));
            } else {
                String phone = mNewMobilePhone.getText().toString();
                // Binding goes ahead only if the field still matches the number the code went to;
                // otherwise the mismatch dialog offers to restore it.
                if (!TextUtils.isEmpty(mPhone) && !TextUtils.equals(mPhone, phone)) {
                    showDifPhoneDialog();
                } else {
                    new BindPhoneTask().exe();
                }
            }
        }
    }

    private void getCode() {
        if (isValidPhone()) {
            String oldPhone = mOldMobilePhone.getText().toString().trim();
            // When replacing a bound number, the old number must be filled in, because GetCodeTask
            // sends it with the request.
            if (!bindMobilePhoneForTheFirstTime() && TextUtils.isEmpty(oldPhone)) {
                showOldPhoneNullDialog();
            } else {
                new GetCodeTask(false).exe();
            }
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.bind) {
            bindPhone();
        } else if (view.getId() == R.id.get_code) {
            getCode();
        }
    }

    public interface OnNeedVerifyOldPhoneNumberListener {
        public void onNeedVerifyOldPhoneNumber();
    }

    private class BindPhoneTask extends TokenAsyncTask<BindMobileResult> {

        private BindPhoneTask() {
            super(getActivity());
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(R.string.phonebinder_bind);
        }

        @Override
        protected BindMobileResult doLoadData() throws Exception {
            // Reads the fields when the task loads rather than when it was created, and sends both
            // to the server for binding.
            String phoneNumber = mNewMobilePhone.getText().toString();
            String code = mCode.getText().toString();

            BindMobileRequest request = new BindMobileRequest(phoneNumber, code);
            return request.execute();
        }

        @Override
        public void onSuccess(BindMobileResult result) {
            if (result != null) {
                if (result.isOk()) {
                    // stored with the middle digits masked
                    String phone = mPhone.substring(0, 3) + "****" + mPhone.substring(7);
                    userCenter.setMobile(phone);

                    showBindDoneDialog();
                } else {
                    // A refused bind reports the server's error text in a dialog; a null result
                    // shows nothing.
                    DialogUtils.showDialogWithButton(getActivity(),
                            getString(R.string.bind_mobile_phone_get_code_fail),
                            result.getErrorMsg(), 0);
                }
            }
        }

        @Override
        public void onException(Exception exception) {
            // Hands any request failure to the shared handler, in the same way as the other tasks.
            UserLockedExceptionUtil.handleException(exception, getActivity());
        }

        @Override
        public void onFinally() {
            hideProgressDialog();
        }
    }

    private class GetCodeTask extends TokenAsyncTask<VerifyMobileResult> {
        private boolean confirm;

        public GetCodeTask(boolean confirm) {
            super(getActivity());
            this.confirm = confirm;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(R.string.getting_code);
        }

        @Override
        protected VerifyMobileResult doLoadData() throws Exception {

            String newPhoneNumber = mNewMobilePhone.getText().toString();

            // oldPhone stays null only when mBindedPhone is empty; any other value, "0" included,
            // sends the old-number field's text.
            String oldPhone = null;
            if (!TextUtils.isEmpty(mBindedPhone)) {
                oldPhone = mOldMobilePhone.getText().toString();
            }

            VerifyMobileRequest request = new VerifyMobileRequest(newPhoneNumber, oldPhone, confirm);
            return request.execute();
        }

        @Override
        public void onSuccess(VerifyMobileResult result) {
            if (result != null) {
                // sent flag: 0 sent, 1 error, 2 needs confirmation, 3 old number must be verified
                switch (result.getSentFlag()) {
                    case 0:
                        // Remembers the number the code went to, then enables binding and starts
                        // the countdown.
                        mPhone = mNewMobilePhone.getText().toString();
                        mBind.setEnabled(true);
                        mHandler.sendEmptyMessage(MSG_START);
                        DialogUtils.showToast(getActivity(), R.string.verify_code_mms_has_sent);
                        break;
                    case 1: {
                        DialogUtils.showDialogWithButton(getActivity(), getString(R.string.bind_mobile_phone_get_code_fail), result.getErrorMsg(), 0);
                        break;
                    }
                    case 2: {
                        DialogUtils.showDialogWithButton(getActivity(), getString(R.string.bind_mobile_phone_get_code_fail), result.getErrorMsg(), 0, "确定", "取消", mRebindOnClickListener, mCancelOnClickListener);
                        break;
                    }
                    case 3: {
                        // For sent flag 3, confirming the dialog asks the host activity to switch
                        // to the old-number verification screen.
                        DialogUtils.showDialogWithButton(getActivity(), getString(R.string.bind_mobile_phone_get_code_fail), result.getErrorMsg(), 0, "确定", null, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (getActivity() instanceof OnNeedVerifyOldPhoneNumberListener) {
                                    OnNeedVerifyOldPhoneNumberListener listener = (OnNeedVerifyOldPhoneNumberListener) getActivity();
                                    if (listener != null) {
                                        listener.onNeedVerifyOldPhoneNumber();
                                    }
                                }
                            }
                        }, null);
                        break;
                    }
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
}
