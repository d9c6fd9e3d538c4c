/*
 * Second step of binding: a verification code is sent to a new number, then checked and bound. The
 * get-code click validates the number and runs SendNewTask, which records the number in mPhone.
 * The submit click compares the field with that number and runs VerifyNewTask. On success the
 * masked number goes to UserCenter, and the activity finishes with it as its result, either at
 * once or after a dialog, depending on the "from" argument.
 */
package com.sankuai.hotel.bindphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.userlocked.TokenAsyncTask;
import com.sankuai.hotel.userlocked.UserLockedExceptionUtil;
import com.sankuai.meituan.model.account.datarequest.phone.SendNewRequest;
import com.sankuai.meituan.model.account.datarequest.phone.SendNewResult;
import com.sankuai.meituan.model.account.datarequest.phone.TwoStepVerificationResult;
import com.sankuai.meituan.model.account.datarequest.phone.VerifyNewRequest;

public class BindNewPhoneNumberFragment extends BaseBindPhoneNumberFragment
{
    /**
     * Number the code was sent to. SendNewTask sets it, and verification, the mismatch dialog and
     * onBindDone all read it.
     */
    private String mPhone;

    /**
     * From the "from" argument; 1 selects the dialog ending in showBindDoneDialog.
     */
    private int mFrom;

    private View.OnClickListener mBindDoneOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            onBindDone();
        }
    };

    public static BindNewPhoneNumberFragment newInstance(final int from)
    {
        BindNewPhoneNumberFragment fragment = new BindNewPhoneNumberFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments mFrom stays 0, which takes the toast-and-finish path.
        if (getArguments() != null)
        {
            mFrom = getArguments().getInt("from");
        }
    }

    @Override
    protected void initView()
    {
        // Styles the screen as step two: step one is dimmed, step two is highlighted, and only the
        // new-number tip is shown.
        getSherlockActivity().getSupportActionBar().setTitle(R.string.bind_mobile_phone_title);
        mTextViewLableStepOne.setTextColor(TEXT_COLOR_LIGHT);
        mTextViewLableStepTwo.setTextColor(TEXT_COLOR_DARK);

        mTextViewLableStepOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_process_step1_unable, 0, 0, 0);
        mTextViewLableStepTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_process_step2_current, 0, 0, 0);

        mEditTextMobilePhone.setHint(R.string.bind_mobile_phone_step_2_phone_hint);
        mButtonSubmit.setText(R.string.bind_mobile_phone_bind_button_text);

        mTextViewTipsBindNew.setVisibility(View.VISIBLE);
        mLayoutTipsVerifyOld.setVisibility(View.GONE);

        // Both buttons start disabled until the text watchers enable them.
        mButtonGetCode.setEnabled(false);
        mButtonSubmit.setEnabled(false);

        mEditTextMobilePhone.requestFocus();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.submit:
            bindNewNumber();
            break;
        case R.id.get_code:
            sendCodeToNewNumber();
            break;
        }
    }

    /**
     * 向新手机发送验证码
     */
    private void sendCodeToNewNumber()
    {
        if (isValidPhone())
        {
            // The first request is sent without confirmation.
            new SendNewTask(false).exe(new Void[0]);
        }
    }

    /**
     * 验证并绑定新电话
     */
    private void bindNewNumber()
    {
        if (isVerifyCodeValid())
        {
            String phone = mEditTextMobilePhone.getText().toString().trim();
            // A number edited after the code was sent triggers the mismatch dialog. If no code was
            // sent, mPhone is empty and the check is skipped.
            if (!TextUtils.isEmpty(mPhone) && !TextUtils.equals(mPhone, phone))
            {
                showDifPhoneDialog();
            }
            else
            {
                new VerifyNewTask().exe(new Void[0]);
            }
        }
    }

    @Override
    protected void sendCodeWithConfirm()
    {
        // Runs after the user accepts the confirm dialog, and resends with confirmation.
        new SendNewTask(true).exe(new Void[0]);
    }

    protected void showDifPhoneDialog()
    {
        // Shows the number the code was sent to. The button restores that number into the field.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.bind_mobile_phone_title).setMessage(String.format(getString(R.string.bind_mobile_phone_number_not_match), mPhone))
                .setNegativeButton(R.string.bind_mobile_phone_dialog_modify_number, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mEditTextMobilePhone.setText(mPhone);
                        mEditTextMobilePhone.requestFocus();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 绑定基本完成后的对话框显示
     */
    private void showBindDoneDialog(String errMsg)
    {
        // Falls back to a built-in message when the server returns none.
        if (TextUtils.isEmpty(errMsg))
        {
            errMsg = getString(R.string.bind_mobile_phone_dialog_msg);
        }
        // From 1: a success dialog whose button calls onBindDone. Otherwise the message is toasted
        // and the screen finishes at once.
        if (mFrom == 1)
        {
            DialogUtils.showDialogWithButton(getActivity(), getString(R.string.bind_mobile_phone_dialog_title_bind_success), errMsg, 0,
                    getString(R.string.bind_mobile_phone_buy_button_text), "", mBindDoneOnClickListener, null);
        }
        else
        {
            ToastUtils.showTips(getActivity(), errMsg);
            onBindDone();
        }
    }

    /**
     * 绑定完成后返回结果
     */
    private void onBindDone()
    {
        // Returns the masked form, for example "13812345678" becomes "138****5678". The number
        // needs at least 7 characters.
        String phone = mPhone.substring(0, 3) + "****" + mPhone.substring(7);
        final Intent intent = new Intent();
        intent.putExtra("phone", phone);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private class VerifyNewTask extends TokenAsyncTask<TwoStepVerificationResult>
    {
        private VerifyNewTask()
        {
            super(getActivity());
        }

        @Override
        protected void onPreExecute()
        {
            showProgressDialog(R.string.getting_code);
        }

        @Override
        protected TwoStepVerificationResult doLoadData() throws Exception
        {
            String code = mEditTextVerificationCode.getText().toString().trim();
            // Verifies against mPhone, the number the code was sent to, not the current field.
            VerifyNewRequest vnr = new VerifyNewRequest(mPhone, code);
            return vnr.execute();
        }

        @Override
        public void onSuccess(TwoStepVerificationResult result)
        {
            // A null result shows nothing.
            if (result != null)
            {
                if (result.isOk())
                {
                    String phone = mPhone.substring(0, 3) + "****" + mPhone.substring(7);
                    userCenter.setMobile(phone);
                    showBindDoneDialog(result.getErrorMsg());
                }
                else
                {
                    showDialog(getString(R.string.bind_mobile_phone_dialog_title_bind_fail), getString(R.string.verify_fail));
                }
            }
        }

        @Override
        public void onException(Exception e)
        {
            // All failures go to UserLockedExceptionUtil.
            UserLockedExceptionUtil.handleException(e, getActivity());
        }

        @Override
        public void onFinally()
        {
            // Closes the progress dialog opened in onPreExecute.
            hideProgressDialog();
        }
    }

    private class SendNewTask extends TokenAsyncTask<SendNewResult>
    {
        private boolean confirm;

        public SendNewTask(boolean isConfirm)
        {
            super(getActivity());
            this.confirm = isConfirm;
        }

        @Override
        protected void onPreExecute()
        {
            showProgressDialog(R.string.getting_code);
        }

        @Override
        protected SendNewResult doLoadData() throws Exception
        {
            // The number is captured at send time so bindNewNumber can detect later edits.
            mPhone = mEditTextMobilePhone.getText().toString().trim();
            SendNewRequest snr = new SendNewRequest(mPhone, confirm);
            return snr.execute();
        }

        @Override
        public void onSuccess(SendNewResult result)
        {
            if (result != null)
            {
                if (result.isOk())
                {
                    ToastUtils.showTips(getActivity(), getString(R.string.verify_code_mms_has_sent));
                }
                else
                {
                    SendNewResult.Data data = result.getData();
                    // When the server asks for confirmation, the dialog's confirm button resends
                    // through sendCodeWithConfirm with confirm set to true.
                    if (data != null && data.isNeedconfirm())
                    {
                        showDialogWithConfirm(getString(R.string.bind_mobile_phone_get_code_fail), result.getErrorMsg());
                    }
                    else
                    {
                        showDialog(getString(R.string.bind_mobile_phone_get_code_fail), result.getErrorMsg());
                    }
                }
            }
        }

        @Override
        public void onException(Exception e)
        {
            UserLockedExceptionUtil.handleException(e, getActivity());
        }

        @Override
        public void onFinally()
        {
            hideProgressDialog();
        }
    }
}
