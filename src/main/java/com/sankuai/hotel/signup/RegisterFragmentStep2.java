/*
 * Runs the second registration screen, where the user types the SMS code sent to the number that
 * step one passed in. onCreateView also adds a resend action to the hosting RegisterActivity's
 * action bar. It then starts a 60-second ResendCountDownTimer that keeps that action disabled and
 * shows the seconds left. getCodeAgain asks for a new code and restarts the countdown. verifyCode
 * requires a non-empty code and runs a VerifyAsyncTask; a zero success code from that task
 * replaces this fragment with RegisterFragmentStep3. The timer and the action-bar TextView are
 * shared by these paths, and onDestroyView cancels the timer.
 */
package com.sankuai.hotel.signup;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.asynctask.GetCodeTaskAsyncTask;
import com.sankuai.hotel.common.asynctask.VerifyAsyncTask;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.meituan.model.account.bean.RegisterResult;

public class RegisterFragmentStep2 extends BaseRoboFragment {

    /**
     * Seconds before resend is enabled again; multiplied by 1000 this gives 60000 ms for
     * CountDownTimer.
     */
    private static final int INTERVAL_TIME = 60;
    /**
     * Read from the "phone" argument; if there are no arguments it stays null and the masked
     * number is left out of the message.
     */
    private String phone;
    /**
     * Holds the countdown started most recently, which is the one onDestroyView cancels.
     */
    private CountDownTimer timer;
    private TextView mTextViewGetCodeAgain;
    private EditText mCode;
    private Button mVerifyCode;
    private TextView mSendTo;

    /**
     * The "phone" key must match the key onCreate reads.
     */
    public static RegisterFragmentStep2 newInstance(String phone) {
        RegisterFragmentStep2 f = new RegisterFragmentStep2();

        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
        }
        EasyTracker.getTracker().sendView("注册第二步");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be RegisterActivity; any other host throws
        // ClassCastException. Because onCreateView runs again whenever this view is rebuilt,
        // addAction is called again and the countdown restarts each time.
        RegisterActivity activity = (RegisterActivity) getActivity();
        activity.addAction(getResources().getString(R.string.signup_get_code_again), mGetCodeAgainOnClickListener);
        // The resend label is looked up in the activity's views, not in this fragment's layout.
        mTextViewGetCodeAgain = (TextView) activity.findViewById(R.id.actionbar_text);

        View v = inflater.inflate(R.layout.account_signup_step2, container, false);
        mCode = (EditText) v.findViewById(R.id.code);
        mCode.addTextChangedListener(mWatcher);

        mVerifyCode = (Button) v.findViewById(R.id.verify_code);
        mVerifyCode.setEnabled(false);
        mVerifyCode.setOnClickListener(mVerifyCodeOnClickListener);

        mSendTo = (TextView) v.findViewById(R.id.message_send_to);

        // Builds the "code sent" message, adding the masked number only when phone is known.
        StringBuffer sendToText = new StringBuffer("验证码短信已经发送");
        if (phone != null) {
            sendToText.append("至" + changePhoneType(phone));
        }

        mSendTo.setText(sendToText.toString());

        // The action stays disabled until the timer's onFinish enables it.
        mTextViewGetCodeAgain.setEnabled(false);
        // 60 * 1000 = 60000 ms in total, with a tick every 1000 ms.
        timer = new ResendCountDownTimer(INTERVAL_TIME * 1000, 1000);
        timer.start();

        return v;
    }

    /**
     * Keeps the first three characters and those at indexes 7 to 10, and hides indexes 3 to 6:
     * "13812345678" becomes "138****5678". The input needs at least 11 characters, since a shorter
     * string throws StringIndexOutOfBoundsException; anything past index 10 is dropped.
     */
    private String changePhoneType(String oldString) {
        return oldString.substring(0, 3) + "****" + oldString.substring(7, 11);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener mGetCodeAgainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getCodeAgain();
        }

    };
    
    private View.OnClickListener mVerifyCodeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            verifyCode();
        }

    };

    /**
     * The request runs asynchronously, so the lines after execute run at once: the resend action
     * is disabled and a new 60-second countdown starts, whatever the result of the request.
     */
    private void getCodeAgain() {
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
                // A non-zero code shows the server message as a warning toast. Success shows a
                // dialog with the server message, or with the fixed fallback text when that
                // message is empty.
                if (result.getSuccess() != 0) {
                    ToastUtils.showWarning(getActivity(), result.getMsg());
                } else {
                    String s = TextUtils.isEmpty(result.getMsg()) ? "验证码已发送" : result.getMsg();
                    DialogUtils.showDialogWithButton(getActivity(), "", s, 0);
                }
            }

            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
                DialogUtils.showDialogWithButton(getActivity(), "", e.getMessage(), 0);
            }

            protected void onFinally() throws RuntimeException {
                super.onFinally();
                DialogUtils.dismiss(mProgressDialog);
            }
        }.execute();

        mTextViewGetCodeAgain.setEnabled(false);
        timer = new ResendCountDownTimer(INTERVAL_TIME * 1000, 1000);
        timer.start();
    }

    private void verifyCode() {
        // If the code is empty, validCode marks the field with an error and no request is sent.
        if (mCode != null) {
            String code = mCode.getText().toString();
            boolean validCode = validCode(code);
            if (validCode) {
                // Logged only after the code passes the emptiness check.
                EasyTracker.getTracker().sendEvent("注册", "次数", "发送验证码", 0L);
                new VerifyAsyncTask(getActivity(), phone, code) {
                    private Dialog mProgressDialog;

                    protected void onPreExecute() throws Exception {
                        super.onPreExecute();
                        mProgressDialog = DialogUtils.getProgressDialog(getActivity(),
                                getString(R.string.signup_msg_verify_code), true, null);
                        DialogUtils.show(mProgressDialog);
                    }

                    protected void onSuccess(RegisterResult result) throws Exception {
                        super.onSuccess(result);
                        if (result.getSuccess() == 0) {
                            // The enclosing fragment has only a method named verifyCode, so the
                            // name here resolves to a verifyCode field visible in this anonymous
                            // VerifyAsyncTask subclass; that value is what step three receives.
                            RegisterFragmentStep3 f = RegisterFragmentStep3.newInstance(phone, verifyCode);
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.fragment, f);
                            ft.addToBackStack(null);
                            ft.commitAllowingStateLoss();
                        } else {
                            // On failure the user stays on this step with a warning toast.
                            ToastUtils.showWarning(getActivity(), result.getMsg());
                        }

                    }

                    protected void onException(final Exception e) throws RuntimeException {
                        super.onException(e);
                        DialogUtils.showDialogWithButton(getActivity(), "", e.getMessage(), 0);
                    }

                    protected void onFinally() throws RuntimeException {
                        super.onFinally();
                        DialogUtils.dismiss(mProgressDialog);
                    }
                }.execute();
            }
        }
    }

    /**
     * Checks emptiness only, so any non-empty text passes here.
     */
    private boolean validCode(String code) {
        boolean ret = true;
        if (TextUtils.isEmpty(code)) {
            ret = false;
            mCode.setError(getString(R.string.signup_code_error));
        }
        return ret;
    }
    
    private TextWatcher mWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Sets the verify button to enabled exactly when shouldDisableVerifyCodeButton returns
        // false.
        public void afterTextChanged(Editable s) {
            if (mVerifyCode != null) {
                boolean shouldDisable = shouldDisableVerifyCodeButton();
                if (shouldDisable) {
                    mVerifyCode.setEnabled(false);
                } else {
                    mVerifyCode.setEnabled(true);
                }
            }
        }
    };
    
    /**
     * Returns true, meaning disable, while mCode is not yet bound or its text is empty.
     */
    private boolean shouldDisableVerifyCodeButton() {
        boolean ret = true;
        
        if (mCode != null) {
            Editable code = mCode.getText();
            ret = code.length() == 0;
        }

        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            // Cancelling stops onTick and onFinish from writing to the action-bar text after this
            // view is gone. That TextView belongs to the activity and stays in the field, so
            // without the cancel it would keep changing under the next step.
            timer.cancel();
        }
    }

    /**
     * Updates the resend label on each tick and enables it when the countdown ends; as an inner
     * class it uses the fragment's mTextViewGetCodeAgain.
     */
    private class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTextViewGetCodeAgain != null) {
                // Integer division rounds down: 59400 ms left shows "(59)". The count is drawn in
                // dark gray and the label in light gray.
                String text = "<font color=\"#666666\">(" + String.valueOf(millisUntilFinished / 1000)
                        + ")</font><font color=\"#cccccc\">重新获取</font>";
                mTextViewGetCodeAgain.setText(Html.fromHtml(text));
            }
        }

        @Override
        public void onFinish() {
            if (mTextViewGetCodeAgain != null) {
                // Restores the plain resend label and enables the action again.
                mTextViewGetCodeAgain.setText(R.string.signup_get_code_again);
                mTextViewGetCodeAgain.setEnabled(true);
            }
        }

    }

}
