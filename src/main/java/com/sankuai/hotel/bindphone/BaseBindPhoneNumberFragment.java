/*
 * Base screen for binding a phone number: it inflates the shared layout, gates its buttons on
 * input, validates entries and runs a resend countdown on the get-code button. Subclasses
 * configure the views in initView and handle clicks. They can also override sendCodeWithConfirm,
 * which the confirm dialog's positive button calls. The countdown runs through mHandler messages
 * and a static seconds counter.
 */
package com.sankuai.hotel.bindphone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.account.UserCenter;

import roboguice.inject.InjectView;

public abstract class BaseBindPhoneNumberFragment extends BaseRoboFragment implements View.OnClickListener
{

    /**
     * Message codes for the countdown loop in mHandler.
     */
    protected static final int MSG_START = 0;
    protected static final int MSG_WAITING = 1;
    protected static final int MSG_CHANGE = 2;

    /**
     * Countdown length in seconds.
     */
    protected static final int INTERVALTIME = 60;
    protected static final int TEXT_COLOR_DARK = 0xFF333333;
    protected static final int TEXT_COLOR_LIGHT = 0xFF999999;
    /**
     * Static, so the remaining seconds are shared by every instance of this class and its
     * subclasses.
     */
    private static int mIntervalTime;

    @InjectView(R.id.label_bind_step1)
    protected TextView mTextViewLableStepOne;

    @InjectView(R.id.label_bind_step2)
    protected TextView mTextViewLableStepTwo;

    @InjectView(R.id.tips_verify_old)
    protected LinearLayout mLayoutTipsVerifyOld;

    @InjectView(R.id.tips_bind_new)
    protected TextView mTextViewTipsBindNew;

    @InjectView(R.id.cs_phone)
    protected TextView mTextViewCustomerServicePhone;

    @InjectView(R.id.mobile_phone)
    protected EditText mEditTextMobilePhone;

    @InjectView(R.id.get_code)
    protected Button mButtonGetCode;

    @InjectView(R.id.code)
    protected EditText mEditTextVerificationCode;

    @InjectView(R.id.submit)
    protected Button mButtonSubmit;

    @Inject
    protected UserCenter userCenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_bind_phone_number, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Subclasses set up their views before the listeners are attached.
        initView();
        setListeners();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing pending messages stops the countdown, so the handler no longer updates a
        // destroyed fragment's button.
        if (mHandler != null)
        {
            mHandler.removeMessages(MSG_START);
            mHandler.removeMessages(MSG_CHANGE);
            mHandler.removeMessages(MSG_WAITING);
        }
    }

    /**
     * Called from onActivityCreated once the injected views exist.
     */
    protected abstract void initView();

    protected void setListeners()
    {
        mButtonGetCode.setOnClickListener(this);
        mButtonSubmit.setOnClickListener(this);
        mTextViewCustomerServicePhone.setOnClickListener(this);

        mEditTextVerificationCode.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Submit is enabled only while the trimmed code is non-empty.
                String code = mEditTextVerificationCode.getText().toString().trim();
                if (!TextUtils.isEmpty(code))
                {
                    mButtonSubmit.setEnabled(true);
                }
                else
                {
                    mButtonSubmit.setEnabled(false);
                }
            }
        });

        mEditTextMobilePhone.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String mobile = mEditTextMobilePhone.getText().toString().trim();
                // Get-code is enabled only while the trimmed number passes
                // StringUtils.checkMobilePhone.
                if (!TextUtils.isEmpty(mobile) && StringUtils.checkMobilePhone(mEditTextMobilePhone.getText().toString().trim()))
                {
                    mButtonGetCode.setEnabled(true);
                }
                else
                {
                    mButtonGetCode.setEnabled(false);
                }
            }
        });
    }

    /**
     * 校验手机号格式
     */
    protected boolean isValidPhone()
    {
        boolean valid = true;
        // Checks the untrimmed text, unlike the watcher, so surrounding spaces are judged by
        // checkMobilePhone itself.
        String phone = mEditTextMobilePhone.getText().toString();
        boolean checkMobilePhone = StringUtils.checkMobilePhone(phone);
        if (!checkMobilePhone)
        {
            DialogUtils.showToast(getActivity(), getString(R.string.bind_mobile_phone_input_correct_number));
            mEditTextMobilePhone.setFocusable(true);
            mEditTextMobilePhone.requestFocus();
            valid = false;
        }
        return valid;
    }

    /**
     * 校验验证码是否可用
     */
    protected boolean isVerifyCodeValid()
    {
        boolean valid = true;
        // Not trimmed, so whitespace-only input passes here even though the watcher keeps submit
        // disabled.
        String code = mEditTextVerificationCode.getText().toString();
        if (TextUtils.isEmpty(code))
        {
            DialogUtils.showToast(getActivity(), getString(R.string.bind_mobile_phone_input_code));
            mEditTextVerificationCode.setFocusable(true);
            mEditTextVerificationCode.requestFocus();
            valid = false;
        }
        return valid;
    }

    protected void showDialog(String title, String msg)
    {
        DialogUtils.showDialogWithButton(getActivity(), title, msg, 0);
    }

    protected void showDialogWithConfirm(String title, String msg)
    {
        // The confirm button runs mRebindOnClickListener; the cancel button only dismisses the
        // dialog.
        DialogUtils.showDialogWithButton(getActivity(), title, msg, 0, getString(R.string.dialog_confirm), getString(R.string.dialog_cancel),
                mRebindOnClickListener, mCancelOnClickListener);
    }

    private DialogInterface.OnClickListener mRebindOnClickListener = new DialogInterface.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
            sendCodeWithConfirm();
        }
    };

    /**
     * Does nothing here; subclasses override it to resend with confirmation.
     */
    protected void sendCodeWithConfirm()
    {
    }

    private DialogInterface.OnClickListener mCancelOnClickListener = new DialogInterface.OnClickListener()
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    };

    /**
     * Drives the countdown: MSG_START resets it, and each MSG_CHANGE updates the label and queues
     * MSG_WAITING, which posts the next MSG_CHANGE one second later.
     */
    protected Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MSG_START:
                // Resets to 60 seconds, starts the first tick at once and disables the button
                // until the count ends.
                mIntervalTime = INTERVALTIME;
                sendEmptyMessage(MSG_CHANGE);
                mButtonGetCode.setEnabled(false);
                break;
            case MSG_WAITING:
                sendEmptyMessageDelayed(MSG_CHANGE, 1000);
                break;
            case MSG_CHANGE:
                // Post-decrement: with 60 the test passes and the label shows "(59)". With 1 it
                // shows "(0)". On the next tick 0 fails the test, the counter drops to -1, and the
                // button is re-enabled.
                if (mIntervalTime-- > 0)
                {
                    String format = "(" + String.valueOf(mIntervalTime) + ")重新获取";
                    mButtonGetCode.setText(format);
                    sendEmptyMessage(MSG_WAITING);
                }
                else
                {
                    mButtonGetCode.setText("重新获取");
                    mButtonGetCode.setEnabled(true);
                }
                break;
            }
        }

    };
}
