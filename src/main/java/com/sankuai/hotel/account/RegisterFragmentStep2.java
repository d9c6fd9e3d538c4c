/*
 * Second sign-up step. It shows where the code was sent, lets the user type and verify it, and
 * lets the user request a new code. The phone comes from the arguments that newInstance sets.
 * Building the view adds a resend action to the host RegisterActivity's action bar, disables it,
 * and starts a 60-second countdown that ticks once a second; onDestroyView cancels that countdown.
 * The static helpers take the fragment so the listener and watcher classes can call them.
 */
package com.sankuai.hotel.account;

import android.os.Bundle;
import android.os.CountDownTimer;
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

public class RegisterFragmentStep2 extends BaseRoboFragment {

    EditText codeInput;
    TextView actionBarText;
    Button verifyButton;
    private TextView messageSentTo;
    String phone;
    /**
     * Holds the running countdown so onDestroyView can cancel it; resendCode puts a new timer in
     * its place.
     */
    CountDownTimer countDownTimer;

    // 重新获取验证码
    private View.OnClickListener resendListener = new RegisterStep2ResendClickListener(this);

    /**
     * Stores the phone under "phone", the key that onCreate reads back.
     */
    public static RegisterFragmentStep2 newInstance(String phone) {
        RegisterFragmentStep2 fragment = new RegisterFragmentStep2();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 重新发送验证码并重新开始倒计时
    static void resendCode(RegisterFragmentStep2 step) {
        // Sends a new code to step.phone, disables the action text, and starts a new timer of
        // 60000 ms with 1000 ms ticks, which is 60 ticks.
        new RegisterStep2ResendTask(step, step.getActionBarActivity(), step.phone).execute();
        step.actionBarText.setEnabled(false);
        step.countDownTimer = new RegisterStep2CountDownTimer(step, 60 * 1000, 1000).start();
    }

    static void verifyCode(RegisterFragmentStep2 step) {
        // An empty code sets an inline error and sends nothing; a non-empty one logs an analytics
        // event and starts the verify task.
        if (step.codeInput != null) {
            String code = step.codeInput.getText().toString();
            boolean bValidate = false;
            if (TextUtils.isEmpty(code)) {
                step.codeInput.setError(step.getString(R.string.signup_code_error));
            } else {
                bValidate = true;
            }
            if (bValidate) {
                EasyTracker.getTracker()
                        .sendEvent("注册", "次数", "发送验证码", Long.valueOf(0L));
                new RegisterStep2VerifyTask(step, step.getActivity(), step.phone, code).execute();
            }
        }
    }

    static boolean isCodeEmpty(RegisterFragmentStep2 step) {
        // Also true before onCreateView has assigned codeInput, so callers may use it early.
        return step.codeInput == null || step.codeInput.getText().length() == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
        }
        EasyTracker.getTracker().sendView("注册第二步");
    }

    private View.OnClickListener verifyListener = new RegisterStep2VerifyClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a RegisterActivity; the cast throws if it is not.
        RegisterActivity registerActivity = (RegisterActivity) getActivity();

        registerActivity.addAction(getResources().getString(R.string.signup_get_code_again), resendListener);
        // Looked up on the activity, not on the inflated view, because the action text lives in
        // the action bar.
        actionBarText = (TextView) registerActivity.findViewById(R.id.actionbar_text);

        View view = inflater.inflate(R.layout.account_signup_step2, container, false);

        codeInput = (EditText) view.findViewById(R.id.code);
        codeInput.addTextChangedListener(codeWatcher);

        verifyButton = (Button) view.findViewById(R.id.verify_code);
        verifyButton.setEnabled(false);
        verifyButton.setOnClickListener(verifyListener);

        messageSentTo = (TextView) view.findViewById(R.id.message_send_to);
        StringBuffer stringBuffer = new StringBuffer("验证码短信已经发送");
        if (phone != null) {
            // Masks the middle digits and needs at least 11 characters: "12345678901" gives "123"
            // and "8901", shown as "123****8901".
            String first = phone.substring(0, 3);
            String last = phone.substring(7, 11);
            String sentTo = first + "****" + last;
            stringBuffer.append("至" + sentTo);
        }
        messageSentTo.setText(stringBuffer.toString());

        // 设置倒计时
        actionBarText.setEnabled(false);
        // The first countdown starts as soon as the view is built, as the code was sent before
        // this step opened.
        countDownTimer = new RegisterStep2CountDownTimer(this, 60 * 1000, 1000).start();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateView never ran; cancelling stops the countdown once its views are
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private TextWatcher codeWatcher = new RegisterStep2CodeWatcher(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
