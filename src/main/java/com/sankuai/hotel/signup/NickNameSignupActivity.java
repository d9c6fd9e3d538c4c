/*
 * Registers an account by nickname, password and captcha, then logs the new user in and closes.
 * Input is validated locally, and all network work is delegated to a retained, view-less
 * WorkerFragment that is found by the tag "worker" each time it is needed. The worker's tasks call
 * back into whatever activity instance is attached when they finish, so results still reach the
 * screen after it is recreated. A captcha loads on start, leaving the name field triggers a server
 * uniqueness check, and signing up disables the button until the request finishes. After a sign-up
 * failure a new captcha is loaded.
 */
package com.sankuai.hotel.signup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.account.MeituanTermsActivity;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.AbstractModelAsyncTask;
import com.sankuai.hotel.common.asynctask.CaptchaAsyncTask;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.userlocked.TokenAsyncTask;
import com.sankuai.meituan.model.account.LoginErrorException;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.datarequest.signup.CheckNickRequest;
import com.sankuai.meituan.model.account.datarequest.signup.SignupNickRequest;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

public class NickNameSignupActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * These views are filled by view injection once the content view is set, so they are used only
     * after setContentView in onCreate.
     */
    @InjectView(R.id.btn_sign_up)
    private Button buttonSignup;
    @InjectView(R.id.captcha_image)
    private ImageView imageViewCaptcha;
    @InjectView(R.id.captcha)
    private EditText editTextCaptcha;
    @InjectView(R.id.tv_captcha_change)
    private TextView tvCaptchaChange;
    /**
     * Receives the new user on a successful sign-up so the app is logged in.
     */
    @Inject
    private UserCenter userCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_nickname);
        setTitle(R.string.title_signup);

        // The worker is added only on first creation. After recreation the retained instance is
        // already in the fragment manager under "worker".
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(new WorkerFragment(), "worker").commit();
        }

        TextView userAgreement = (TextView) findViewById(R.id.user_agreement_text_link);
        userAgreement.setPaintFlags(userAgreement.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 给text加下划线
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NickNameSignupActivity.this, MeituanTermsActivity.class);
                startActivity(intent);
            }
        });

        imageViewCaptcha.setOnClickListener(this);
        tvCaptchaChange.setOnClickListener(this);
        buttonSignup.setOnClickListener(this);

        // When the name field loses focus, the local checks run first. A request to the server is
        // made only if those pass.
        findViewById(R.id.name).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String nickName = ((EditText)findViewById(R.id.name)).getText().toString().trim();
                        if (checkNickName(nickName)) {
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag("worker");
                            if (fragment instanceof WorkerFragment) {
                                WorkerFragment worker = (WorkerFragment) fragment;
                                worker.checkNickName(nickName);
                            }
                        }
                }
            }
        });

        // commit() runs the transaction later on the main thread, so a direct call here could fail
        // to find the worker by tag. Posting the load queues it after that pending transaction.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadCaptcha();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the captcha image and tapping the change link both fetch a new captcha. Clicks
        // on any other view are ignored.
        switch (v.getId()) {
            case R.id.captcha_image:
            case R.id.tv_captcha_change:
                loadCaptcha();
                break;
            case R.id.btn_sign_up:
                signUp();
                break;
        }
    }

    /**
     * Shows the hint view and sets the error text, hiding the hint again only on success. The
     * length comes from StringUtils.getUserNameLength, and the accepted range is 4 to 16
     * inclusive: a length of 3 shows the length error, while a length of 16 returns true.
     */
    boolean checkNickName(String userName) {
        boolean canSignUp = false;
        TextView nickNameCheckText = (TextView)findViewById(R.id.nick_name_check_text);
        nickNameCheckText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(userName)) {
            nickNameCheckText.setText(R.string.user_name_is_empty);
        } else {
            int length = StringUtils.getUserNameLength(userName);
            if (length < 4 || length > 16) {
                nickNameCheckText.setText(R.string.nick_name_signup_name_error_length);
            } else {
                nickNameCheckText.setVisibility(View.GONE);
                canSignUp = true;
            }
        }
        return canSignUp;
    }

    /**
     * Validation stops at the first failure and shows a toast for it. The order is nickname,
     * password length 6 to 32 characters, matching confirmation, non-empty captcha, then the
     * agreement box. A 5-character password such as "abc12" stops at the second check. The name
     * and captcha are trimmed but the password is not.
     */
    private void signUp() {
        String userName = ((EditText)findViewById(R.id.name)).getText().toString().trim();
        if (checkNickName(userName)) {

            String password = ((EditText)findViewById(R.id.password)).getText().toString();
            if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 32) {
                DialogUtils.showToast(getApplicationContext(), R.string.nick_name_signup_password_error_length);
            } else {

                EditText confirmEdit = (EditText)findViewById(R.id.password_confirm);
                String confirmPasswrod = confirmEdit.getText().toString();
                if (!password.equals(confirmPasswrod)) {
                    DialogUtils.showToast(getApplicationContext(), R.string.nick_name_signup_password_error_confirm);
                } else {
                    String captch = ((EditText)findViewById(R.id.captcha)).getText().toString().trim();
                    if (TextUtils.isEmpty(captch)) {
                        DialogUtils.showToast(getApplicationContext(), R.string.nick_name_signup_captcha_error);
                    } else  {
                        boolean agreeUserAgreement = ((CheckBox) findViewById(R.id.user_agreement_checkbox)).isChecked();
                        if (!agreeUserAgreement) {
                            DialogUtils.showToast(getApplicationContext(), R.string.not_yet_accept_mt_user_agreement);
                        } else {
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag("worker");
                            if (fragment instanceof WorkerFragment) {
                                WorkerFragment worker = (WorkerFragment) fragment;
                                worker.signUp(userName, password, captch);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If no worker is found under the tag, nothing is loaded.
     */
    void loadCaptcha() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("worker");
        if (fragment instanceof WorkerFragment) {
            WorkerFragment worker = (WorkerFragment) fragment;
            worker.getCaptcha();
        }
    }

    /**
     * The worker hides the image before loading. On failure it is shown again alongside a long
     * toast.
     */
    private void onCaptchaError() {
        if (imageViewCaptcha != null) {
            imageViewCaptcha.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.login_captcha_load_error, Toast.LENGTH_LONG).show();
        }
    }

    void onCaptchaGot(Bitmap result) {
        if (imageViewCaptcha != null) {
            imageViewCaptcha.setImageBitmap(result);
            imageViewCaptcha.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the server's message under the name field and moves focus back to that field.
     */
    void onUserNameError(String msg) {
        TextView nickNameCheckText = (TextView)findViewById(R.id.nick_name_check_text);
        nickNameCheckText.setText(msg);
        nickNameCheckText.setVisibility(View.VISIBLE);
        findViewById(R.id.name).requestFocus();
    }

    /**
     * Two analytics events are logged: "register" with the new user's id, then "login" with no
     * values. Only after that is the user stored in userCenter, a success toast shown and the
     * activity finished.
     */
    void onSignupSuccess(User user) {
        Map<String, Object> keyvalues = new HashMap<String, Object>();
        keyvalues.put("uid", user.getId());
        MtAnalyzer.getInstance().logEvent("register", keyvalues);
        MtAnalyzer.getInstance().logEvent("login", null);
        userCenter.login(user);
        DialogUtils.showToast(getApplicationContext(), R.string.signup_success);
        finish();
    }

    /**
     * A LoginErrorException's message is shown as is, while any other exception gets a generic
     * message. In both cases a new captcha is requested.
     */
    void onSignupError(Exception exception) {
        if (exception instanceof LoginErrorException) {
            String msg = exception.getMessage();
            DialogUtils.showToast(getApplicationContext(), msg);
        } else {
            DialogUtils.showToast(getApplicationContext(), R.string.nick_name_signup_error);
        }
        loadCaptcha();
    }

    /**
     * Re-enables the button that the worker's signUp disabled.
     */
    void onSignupFinally() {
        if (buttonSignup != null) {
            buttonSignup.setEnabled(true);
        }
    }

    /**
     * setRetainInstance keeps this fragment across configuration changes, so tasks it started keep
     * running. Each callback looks up getActivity() at completion time to reach the current
     * activity and skips the work when it is null.
     */
    public static class WorkerFragment extends BaseRoboFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setRetainInstance(true);
        }

        /**
         * The sign-up button is disabled here and is re-enabled in onSignupFinally when the task
         * ends, whether it succeeds or fails.
         */
        public void signUp(String username, String password, String captcha) {
            ((NickNameSignupActivity) getActivity()).buttonSignup.setEnabled(false);
            new SignupAsyncTask(username, password, captcha).exe();
        }

        /**
         * Hides the current captcha image before the new one loads. The task's callbacks show it
         * again.
         */
        public void getCaptcha() {
            ((NickNameSignupActivity) getActivity()).imageViewCaptcha.setVisibility(View.GONE);
            loadCaptcha();
        }

        public void checkNickName(String userName) {
            new CheckNickNameTask(userName).exe();
        }

        /**
         * On success the bitmap goes to the activity, and on error a toast is shown. Whatever the
         * outcome, onFinally shows the image view and hides the captcha_loading view.
         */
        private void loadCaptcha() {
            new CaptchaAsyncTask(getActivity()) {
                @Override
                protected void onPreExecute() throws Exception {
                    super.onPreExecute();
                }

                @Override
                protected void onSuccess(Bitmap result) throws Exception {
                    super.onSuccess(result);
                    if (getActivity() != null) {
                        ((NickNameSignupActivity) getActivity()).onCaptchaGot(result);
                    }
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                    if (getActivity() != null) {
                        ((NickNameSignupActivity) getActivity()).onCaptchaError();
                    }
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    if (getActivity() != null) {
                        getActivity().findViewById(R.id.captcha_image).setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.captcha_loading).setVisibility(View.GONE);
                    }
                }
            }.execute();
        }

        /**
         * A result of null or false is treated as the name already being taken. A
         * LoginErrorException shows its own message, and other exceptions get only the base class
         * handling.
         */
        private class CheckNickNameTask extends AbstractModelAsyncTask<Boolean> {
            private String userName;

            public CheckNickNameTask(String userName) {
                super();
                this.userName = userName;
            }

            @Override
            protected Boolean doLoadData() throws Exception {
                // The uuid held in AppConfig is sent along with the name.
                CheckNickRequest checkNickRequest = new CheckNickRequest(userName, AppConfig.sUuid);
                return checkNickRequest.execute();
            }

            @Override
            public void onSuccess(Boolean data) {
                super.onSuccess(data);
                if ((data == null || !data) && getActivity() != null) {
                    ((NickNameSignupActivity) getActivity()).onUserNameError(getString(R.string.nick_name_signup_name_error_same));
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                if (e instanceof LoginErrorException && getActivity() != null) {
                    String msg = e.getMessage();
                    ((NickNameSignupActivity) getActivity()).onUserNameError(msg);
                }
            }
        }

        /**
         * The name, password and captcha are fixed when the task is built. The task is constructed
         * with the activity that is attached at that moment.
         */
        private class SignupAsyncTask extends TokenAsyncTask<User> {

            private String userName;
            private String password;
            private String captcha;

            public SignupAsyncTask(String userName, String password, String captcha) {
                super(getActivity());
                this.userName = userName;
                this.password = password;
                this.captcha = captcha;
            }

            @Override
            public User doLoadData() throws Exception {
                SignupNickRequest signupRequest =
                        new SignupNickRequest(userName, password, captcha, AppConfig.sUuid);
                return signupRequest.execute();
            }

            @Override
            public void onException(Exception e) throws RuntimeException {
                // onSignupError also triggers a new captcha load.
                super.onException(e);
                if (getActivity() != null) {
                    ((NickNameSignupActivity) getActivity()).onSignupError(e);
                }

            }

            @Override
            public void onSuccess(User user) {
                super.onSuccess(user);
                if (getActivity() != null) {
                    ((NickNameSignupActivity) getActivity()).onSignupSuccess(user);
                }
            }

            @Override
            public void onFinally() throws RuntimeException {
                // Runs after success or failure, so the button is always re-enabled if an activity
                // is attached.
                super.onFinally();
                if (getActivity() != null) {
                    ((NickNameSignupActivity) getActivity()).onSignupFinally();
                }
            }
        }
    }
}
