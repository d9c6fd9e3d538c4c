/*
 * Provides the password login screen together with the entry points to third-party OAuth login,
 * password retrieval and dynamic login. Username and password are read from the form, checked for
 * emptiness and passed to a LoginAsyncTask, which disables the login button and shows a progress
 * dialog while it runs. An OAuth provider picked in the grid opens OauthLoginActivity. When that
 * activity returns OK, the stored token is sent through the same task with the "oauth_login" path.
 * Failures are parsed as JSON to choose between an error dialog and a captcha dialog, and the
 * captcha reply reruns the password login. On success a registered LoginListener is told; without
 * one, the host activity finishes with RESULT_OK.
 */
package com.sankuai.hotel.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.sankuai.hotel.account.CaptchaCallback;
import com.sankuai.hotel.account.CaptchaFragment;
import com.sankuai.hotel.account.RetrievePassword;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.asynctask.LoginAsyncTask;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.Oauth;
import com.sankuai.meituan.model.account.bean.OauthResult;
import com.sankuai.meituan.model.account.bean.User;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

public class LoginFragment extends BaseRoboFragment implements
		TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener,
		CaptchaCallback {

	/**
	 * Argument key; when it is true, the dynamic-login link shows the buy variant of its text.
	 */
	public static final String ARG_BUY = "buy";

	public static final int REQUEST_REGISTER = 2;

	/**
	 * Source of the OAuth provider list, of stored OAuth results and of the logged-in user's id
	 * for analytics.
	 */
	@Inject
	private UserCenter mUserCenter;

	@InjectView(R.id.username)
	private EditText editTextUserName;

	@InjectView(R.id.layout_change_password)
	private EditText editTextPassword;

	@InjectView(R.id.login)
	private View buttonLogin;

	@Inject
	private InputMethodManager inputMethodManager;

	/**
	 * Used both to launch OauthLoginActivity and to recognise its result; LoginWithDealFragment
	 * forwards results carrying this code to the nested LoginFragment.
	 */
	public static final int REQUEST_CODE_OAUTH = 1;

	/**
	 * When set, success and failure go to this listener instead of finishing the activity;
	 * failures still show the error dialog as well.
	 */
	private LoginListener loginListener;

	public void setLoginListener(LoginListener listener) {
		this.loginListener = listener;
	}

	public interface LoginListener {

		void loginSuccess();

		void loginFail(String message);

	}

	/**
	 * Stays false unless the arguments carry ARG_BUY.
	 */
	private boolean fromBuy = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null && getArguments().containsKey(ARG_BUY)) {
			fromBuy = getArguments().getBoolean(ARG_BUY);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both the IME Done action and a hardware Enter key press on the password field start a
		// login.
		buttonLogin.setOnClickListener(this);
		editTextPassword.setOnEditorActionListener(this);
		editTextPassword.setOnKeyListener(editPasswordListener);

		TextView textViewDynamicLogin = (TextView) view
				.findViewById(R.id.dynamicLogin);
		textViewDynamicLogin.setText(fromBuy ? R.string.login_dynamic_buy
				: R.string.login_dynamic);

		view.findViewById(R.id.forget).setOnClickListener(this);
		textViewDynamicLogin.setOnClickListener(this);
		// setAdapter
		((GridView) view.findViewById(R.id.gridview))
				.setAdapter(new OauthAdapter(getActivity(), mUserCenter
						.getAllOauth()));
		// setOnItemClickListener
		((GridView) view.findViewById(R.id.gridview))
				.setOnItemClickListener(this);
		// main layout touched
		view.findViewById(R.id.login_main).setOnTouchListener(
				new View.OnTouchListener() {

					// Returns false so the touch is not consumed; it only closes the keyboard on
					// ACTION_DOWN.
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// hide soft input
							hideSoftInput();
							break;
						}
						return false;
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login, container, false);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Other editor actions return false so the editor's default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			login();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid adapter was built from getAllOauth, so each item is an Oauth entry; only its
		// type string is passed on.
		Oauth oauth = (Oauth) parent.getAdapter().getItem(position);
		final Intent intent = new Intent(getActivity(),
				OauthLoginActivity.class);
		intent.putExtra(OauthLoginActivity.OAUTH_TYPE, oauth.getType());
		startActivityForResult(intent, REQUEST_CODE_OAUTH);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed OAuth returns are ignored. The type echoed in the result intent is
		// used to fetch the OauthResult that OauthLoginActivity stored through oauthLogin.
		if (requestCode == REQUEST_CODE_OAUTH && resultCode == Activity.RESULT_OK) {
			final String type = data.getStringExtra(OauthLoginActivity.OAUTH_TYPE);
			final OauthResult result= mUserCenter.getOauthResult(type);
			
			// The task is posted to a Handler rather than started directly, so it runs only after
			// onActivityResult has returned.
			Handler mHandler=new Handler();
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// The OAuth type goes in the user-name slot and the access token in the
					// password slot, with no captcha and the "oauth_login" path.
					loginTask(type, result.getAccessToken(), "","oauth_login");
					
				}
			});

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login:
			login();
			break;
		case R.id.forget:
			final Intent retrieve = new Intent(getActivity(),
					RetrievePassword.class);
			startActivity(retrieve);
			break;
		case R.id.dynamicLogin:
			final Intent dynamicLogin = new Intent(getActivity(),
					DynamicLoginActivity.class);
			startActivity(dynamicLogin);
			break;
		}
	}

	/**
	 * Returns the text even when it is empty, after focusing the field and showing a warning;
	 * callers must test for emptiness themselves.
	 */
	private String getUsername() {
		String username = editTextUserName.getText().toString();
		if (TextUtils.isEmpty(username)) {
			editTextUserName.requestFocus();
			ToastUtils.showWarning(getActivity(),
					getString(R.string.ui_login_error_username_empty));
		}
		return username;
	}

	private String getPassword() {
		String psd = editTextPassword.getText().toString();
		if (TextUtils.isEmpty(psd)) {
			editTextPassword.requestFocus();
			ToastUtils.showWarning(getActivity(),
					getString(R.string.ui_login_error_password_empty));
		}
		return psd;
	}

	private void login() {
		// The && stops at an empty username, so only one warning appears. The getters run again
		// for the task, but both values were non-empty here, so those calls show no warning.
		if (!TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(getPassword())) {
			loginTask(getUsername(), getPassword(), "","login");
		}
	}

	/**
	 * On Enter key-down it clears focus and hides the keyboard before logging in, and consumes the
	 * key.
	 */
	private View.OnKeyListener editPasswordListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean handle = false;
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_ENTER) {
				v.clearFocus();
				hideSoftInput();
				login();
				handle = true;
			}
			return handle;
		}
	};

	private void hideSoftInput() {
		// Skipped when no InputMethodManager was injected; the username field supplies the window
		// token.
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(editTextUserName
					.getWindowToken(), 0);
		}
	}

	/**
	 * capId carries the captcha code and is empty when there is none; loginpath is "login" or
	 * "oauth_login".
	 */
	private void loginTask(String userName, String psd, String capId,String loginpath) {
		new LoginAsyncTask(getActivity(), userName, psd, capId,loginpath) {

			private Dialog mLoginDialog;

			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				// The button stays disabled while the request runs so a second tap cannot start
				// another login; onFinally enables it again.
				if (buttonLogin != null) {
					buttonLogin.setEnabled(false);
				}
				mLoginDialog = DialogUtils.getProgressDialog(getActivity(),
						getString(R.string.login_loading), false, null);
				DialogUtils.show(mLoginDialog);
			}

			@Override
			protected void onSuccess(User responseData) throws Exception {
				super.onSuccess(responseData);
				analyzeLogin();
				// With a listener, the host decides what happens next; otherwise the activity
				// returns RESULT_OK to its caller and closes.
				if (loginListener != null) {
					loginListener.loginSuccess();
				} else {
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}

			}

			@Override
			protected void onException(Exception exception)
					throws RuntimeException {
				super.onException(exception);
				if (loginListener != null) {
					loginListener.loginFail(exception.getMessage());
				}
				// The error dialog or captcha prompt is shown even after the listener has been
				// told of the failure.
				loginException(exception.getMessage());
			}

			@Override
			protected void onFinally() throws RuntimeException {
				super.onFinally();
				DialogUtils.dismiss(mLoginDialog);
				if (buttonLogin != null) {
					buttonLogin.setEnabled(true);
				}
			}

		}.execute();
	}

	private void analyzeLogin() {
		// Logs a "login" analytics event keyed by the uid of the user now held by UserCenter.
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		jsonObject.put("uid", mUserCenter.getUser().getId());
		MtAnalyzer.getInstance().logEvent("login",
				jsonObject);
	}

	/**
	 * Expects the message as JSON of the form {"error":{"message":code,"info":text}}. For example,
	 * code C_USER_LOGIN_NOT_EXIST shows the info text and focuses the username field. Text that is
	 * not JSON keeps the generic login_error message with an empty code, which falls through to
	 * the final else branch.
	 */
	private void loginException(String exception) {
		String errorMessageType = "";
		String errorMessage = getString(R.string.login_error);
		JSONObject jsonObject = null;
		try {
			jsonObject = JSONObject.parseObject(exception);
		} catch (RuntimeException ignored) {
			// Not JSON: keep login_error with an empty code.
		}
		// If "error" has no "info", the generic message is used; without "message", the code stays
		// empty and the default branch runs.
		if (jsonObject != null && jsonObject.containsKey("error")) {
			final JSONObject e = jsonObject.getJSONObject("error");
			errorMessageType = e.containsKey("message") ? e
					.getString("message") : "";
			errorMessage = e.containsKey("info") ? e.getString("info")
					: getString(R.string.login_error);
		}

		if ("C_USER_LOGIN_PASSWORD_ERR".equals(errorMessageType)) {
			DialogUtils.showDialogWithButton(getActivity(), "", errorMessage,
					0);
			editTextPassword.requestFocus();
		} else if ("C_USER_LOGIN_NOT_EXIST".equals(errorMessageType)) {
			DialogUtils.showDialogWithButton(getActivity(), "", errorMessage,
					0);
			editTextUserName.requestFocus();
		} else if ("C_USER_LOGIN_NEED_CAPTCHA".equals(errorMessageType)) {
			// A captcha request opens the dialog with no message; a wrong captcha reopens it with
			// the server's info text.
			showCaptchaDialog(null);
		} else if ("C_USER_LOGIN_CAPTCHA_ERROR".equals(errorMessageType)) {
			showCaptchaDialog(errorMessage);
		} else {
			DialogUtils.showDialogWithButton(getActivity(), "", errorMessage,
					0);
			editTextUserName.requestFocus();
		}
	}

	/**
	 * The message is stored under "msg" and may be null. This fragment is the callback, so the
	 * entered code comes back through onCaptchaInput.
	 */
	private void showCaptchaDialog(String message) {
		CaptchaFragment d = new CaptchaFragment();
		d.setCallback(this);

		Bundle bundle = new Bundle();
		bundle.putString("msg", message);
		d.setArguments(bundle);

		d.show(getFragmentManager(), DIALOG_CAPTCHA);
	}

	/**
	 * Repeats the password login with the entered code as capId, always using the "login" path.
	 */
	@Override
	public void onCaptchaInput(String code) {
		if (!TextUtils.isEmpty(getUsername()) && !TextUtils.isEmpty(getPassword())) {
			loginTask(getUsername(), getPassword(), code,"login");
		}
	}

	/**
	 * Fragment-manager tag for the captcha dialog.
	 */
	private static final String DIALOG_CAPTCHA = "captcha";

}
