/*
 * Drives username-and-password login and third-party OAuth login for one screen. The login button
 * and the keyboard's done action both go through attemptLogin to startLogin, which runs a
 * LoginTask. The static helpers take the fragment as an argument; handleLoginError turns a server
 * error code into a dialog, a focus change or a captcha prompt. A captcha prompt calls back into
 * onCaptchaInput, which repeats the login with the typed code. Picking an OAuth provider starts
 * OauthLoginActivity with request code 1, and onActivityResult matches that code to pass on the
 * provider's stored result.
 */
package com.sankuai.hotel.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.login.OauthAdapter;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.Oauth;
import com.sankuai.meituan.model.account.bean.OauthResult;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

import unnamed.DialogUtils;
import unnamed.ToastUtil;

public class LoginFragment extends BaseRoboFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, CaptchaCallback {

    @InjectView(R.id.login)
    View loginButton;
    @InjectView(R.id.username)
    EditText usernameInput;
    @InjectView(R.id.layout_change_password)
    EditText passwordInput;
    LoginCallback loginCallback;

    @Inject
    InputMethodManager inputMethodManager;
    @Inject
    UserCenter mUserCenter;

    /**
     * Whether the tip view is shown; it stays true unless the "display" argument says otherwise.
     */
    private boolean showTip = true;

    private View.OnKeyListener passwordKeyListener = new PasswordKeyListener(this);

    /**
     * When the username is empty, this also focuses the field and shows a toast, but it still
     * returns the empty string, so callers must test it.
     */
    private String getUsername() {
        String username = usernameInput.getText().toString();
        if(TextUtils.isEmpty(username)) {
            usernameInput.requestFocus();
            ToastUtil.show(getActivity(), getString(R.string.ui_login_error_username_empty));
        }
        return username;
    }

    /**
     * Hides the soft keyboard using the username field's window token, and does nothing when no
     * InputMethodManager was injected.
     */
    static void hideSoftInput(LoginFragment fragment) {
        if (fragment.inputMethodManager != null) {
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.usernameInput.getWindowToken(), 0);
        }
    }

    // Shows the server's error message and moves focus to the field it concerns
    static void handleLoginError(LoginFragment fragment, String json) {
        // Defaults that stay in place when the body is not JSON or has no error object: no code
        // and the generic login error text.
        String code = "";
        String message = fragment.getString(R.string.login_error);
        JSONObject result = null;
        try {
            result = JSONObject.parseObject(json);
        } catch (RuntimeException ignored) {
            // Not JSON: keep the defaults.
        }
        // The error object's message field carries the code and its info field carries the text to
        // show; for {"error":{"message":"C_USER_LOGIN_NEED_CAPTCHA"}} the code becomes that string
        // and the text falls back to the generic one.
        if (result != null && result.containsKey("error")) {
            JSONObject error = result.getJSONObject("error");
            if (error.containsKey("message")) {
                code = error.getString("message");
            } else {
                code = "";
            }
            if (error.containsKey("info")) {
                message = error.getString("info");
            } else {
                message = fragment.getString(R.string.login_error);
            }
        }
        // A wrong password focuses the password field, while an unknown user and any unrecognised
        // code focus the username field. The two captcha codes open the captcha dialog instead,
        // with no server text on the first request and with it when the entered captcha was wrong.
        if ("C_USER_LOGIN_PASSWORD_ERR".equals(code)) {
            DialogUtils.showMessage(fragment.getActivity(), "", message, 0);
            fragment.passwordInput.requestFocus();
        } else if ("C_USER_LOGIN_NOT_EXIST".equals(code)) {
            DialogUtils.showMessage(fragment.getActivity(), "", message, 0);
            fragment.usernameInput.requestFocus();
        } else if ("C_USER_LOGIN_NEED_CAPTCHA".equals(code)) {
            fragment.showCaptcha(null);
        } else if ("C_USER_LOGIN_CAPTCHA_ERROR".equals(code)) {
            fragment.showCaptcha(message);
        } else {
            DialogUtils.showMessage(fragment.getActivity(), "", message, 0);
            fragment.usernameInput.requestFocus();
        }
    }

    /**
     * Works like getUsername for the password field: empty input is flagged but still returned.
     */
    private String getPassword() {
        String password = passwordInput.getText().toString();
        if(TextUtils.isEmpty(password)) {
            passwordInput.requestFocus();
            ToastUtil.show(getActivity(), getString(R.string.ui_login_error_password_empty));
        }
        return password;
    }

    /**
     * Opens the captcha dialog with this fragment as its callback; the message goes into the "msg"
     * argument and is null on a first prompt.
     */
    final void showCaptcha(String message) {
        CaptchaFragment captchaFragment = new CaptchaFragment();
        captchaFragment.setCallback(this);
        Bundle bundle = new Bundle();
        bundle.putString("msg", message);
        captchaFragment.setArguments(bundle);
        captchaFragment.show(getFragmentManager(), "captcha");
    }

    /**
     * Because of short-circuiting, only the first empty field is flagged. Reading both fields
     * again for startLogin shows no toast, since both were just found non-empty.
     */
    final void attemptLogin() {
        if(!TextUtils.isEmpty(getUsername())&&!TextUtils.isEmpty(getPassword())) {
            startLogin(getUsername(), getPassword(), "", "login");
        }
    }

    /**
     * Each call starts a new LoginTask; an empty captcha code means none was asked for.
     */
    final void startLogin(String username, String password, String captchaCode, String from) {
        new LoginTask(this, getActivity(), username, password, captchaCode, from).execute();
    }

    /**
     * Logs a login event with the current user's id, so a user must already be set in UserCenter.
     */
    static void trackLogin(LoginFragment fragment) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", fragment.mUserCenter.getUser().getId());
        MtAnalyzer.getInstance().logEvent("login", map);
    }

    /**
     * Called by the captcha dialog; it retries the login with the same fields plus the typed
     * captcha.
     */
    @Override
    public final void onCaptchaInput(String captcha) {
        if(!TextUtils.isEmpty(getUsername())&&!TextUtils.isEmpty(getPassword())) {
            startLogin(getUsername(), getPassword(), captcha, "login");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onItemClick uses to start OauthLoginActivity.
        if(requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                String type = data.getStringExtra("oauth_type");
                OauthResult oauthResult = mUserCenter.getOauthResult(type);
                // The result is handled in a posted task that runs after this callback returns, on
                // the thread that created the Handler.
                new Handler().post(new OauthResultRunnable(this, type, oauthResult));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.login:
            attemptLogin();
            break;
        case R.id.forget:
            startActivity(new Intent(getActivity(), RetrievePassword.class));
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments or without the "display" key, the tip stays visible.
        if (getArguments() != null) {
            if (getArguments().containsKey("display")) {
                this.showTip = getArguments().getBoolean("display");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the done action submits. Returning true consumes it, and other actions fall through
        // to default handling.
        if (i == EditorInfo.IME_ACTION_DONE) {
            attemptLogin();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The grid's adapter holds the Oauth items from UserCenter.getAllOauth, so the clicked
        // position maps to a provider whose type is passed on to the login page.
        Oauth oauth = (Oauth) adapterView.getAdapter().getItem(i);
        Intent intent = new Intent(getActivity(), OauthLoginActivity.class);
        intent.putExtra("oauth_type", oauth.getType());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginButton.setOnClickListener(this);
        passwordInput.setOnEditorActionListener(this);
        passwordInput.setOnKeyListener(passwordKeyListener);

        // The tip is hidden when the host passed display=false, as both tabs of
        // LoginWithDealFragment do.
        view.findViewById(R.id.tip).setVisibility(showTip ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.forget).setOnClickListener(this);
        ((GridView)view.findViewById(R.id.gridview)).setAdapter(new OauthAdapter(getActivity(), mUserCenter.getAllOauth()));
        ((GridView)view.findViewById(R.id.gridview)).setOnItemClickListener(this);
        view.findViewById(R.id.login_main).setOnTouchListener(new HideKeyboardListener(this));
    }
}
