/*
 * Performs an OAuth login for the provider type named in the launching intent. The provider's
 * authorization URL is loaded in a WebView, and each page start is checked for a redirect that
 * carries the token in the URL fragment. On a match, the parsed OauthResult is stored through
 * UserCenter.oauthLogin and the activity returns RESULT_OK with the same type, which LoginFragment
 * uses to fetch the token. An SSO listener stores a token from a result bundle in the same way.
 * Denial or login-page URLs close the activity without a result.
 */
package com.sankuai.hotel.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.web.MTWebChromeClient;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.Oauth;
import com.sankuai.meituan.model.account.bean.OauthResult;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import oauth.signpost.OAuth;

import roboguice.inject.InjectView;

public class OauthLoginActivity extends ActionBarActivity {

	/**
	 * A bundle with a "code" only shows a toast and returns. Otherwise a token is built from
	 * access_token and expires_in; if that session is not valid, nothing is stored and the
	 * activity stays open.
	 */
	class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			String code = values.getString("code");// 获取code
			if (!TextUtils.isEmpty(code)) {
				Toast.makeText(OauthLoginActivity.this, "认证code成功",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			Oauth2AccessToken accessToken = new Oauth2AccessToken(token,
					expires_in);
			if (accessToken.isSessionValid()) {
				final OauthResult result = new OauthResult();
				result.setAccessToken(accessToken.getToken());
				result.setExpiredAt(accessToken.getExpiresTime());
				result.setRefreshToken(accessToken.getRefreshToken());
				// Uses the same result contract as the WebView path: store the token, then return
				// RESULT_OK with OAUTH_TYPE.
				mUserCenter.oauthLogin(mOauth.getType(), result);
				Intent intent = new Intent();
				intent.putExtra(OAUTH_TYPE, mOauth.getType());
				setResult(RESULT_OK, intent);
				finish();
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			ToastUtils.showTips(OauthLoginActivity.this, e.getMessage());
		}

		@Override
		public void onCancel() {
			ToastUtils.showTips(OauthLoginActivity.this, "已取消登录");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastUtils.showTips(OauthLoginActivity.this, e.getMessage());
		}
	}

	/**
	 * Extra key read from the launching intent and echoed in the result intent.
	 */
	public static final String OAUTH_TYPE = "oauth_type";

	@InjectView(R.id.oauth_login_webview)
	private WebView mWebView;

	@InjectView(R.id.oauth_login_progress)
	private ProgressBar mProgressBar;

	@Inject
	private UserCenter mUserCenter;

	/**
	 * Null when the type is missing or unknown to UserCenter; in that case no page is loaded.
	 */
	private Oauth mOauth;

	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oauth_login);
		setTitle(R.string.title_oauth_login);
		setHomeAsUpEnable(true);

		initWebView();

		final String type = getIntent().getStringExtra(OAUTH_TYPE);
		if (!TextUtils.isEmpty(type)) {
			mOauth = mUserCenter.getOauth(type);
		}

		if (mOauth != null) {
			// The URL is the provider URL with genQueryParams appended as query parameters by
			// signpost's OAuth.addQueryParameters.
			mWebView.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl(OAuth.addQueryParameters(
							mOauth.getUrl(), mOauth.genQueryParams()));
				}
			});
		}

	}

	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		// Pages bypass the cache, JavaScript is enabled and the WebView does not save passwords.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);

		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		mWebView.setWebViewClient(mWebViewClient);
		// The chrome client gets the progress bar; onPageStarted makes it visible again for each
		// page.
		mWebView.setWebChromeClient(new MTWebChromeClient(mProgressBar));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first and leaves the activity only when there is
		// none.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set once a token redirect is seen; any later page start just finishes the activity.
	 */
	private boolean mHasLogin;

	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mProgressBar.setVisibility(View.VISIBLE);
			if (mHasLogin) {
				finish();
			} else if (url.contains("#access_token")
					|| url.contains("#expires_in")) {
				mHasLogin = true;
				view.stopLoading();

				final OauthResult result = mOauth.convertOauthResult(url);
				mUserCenter.oauthLogin(mOauth.getType(), result);
				Intent intent = new Intent();
				intent.putExtra(OAUTH_TYPE, mOauth.getType());
				setResult(RESULT_OK, intent);
				finish();
			} else if (url.contains("error=access_denied")
					|| url.contains("error=login_denied")
					|| url.contains("gotourl=/auth/login.php?isoauth=1")) {
				// Finishing without setResult leaves RESULT_CANCELED, which LoginFragment ignores.
				finish();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Authorization results are forwarded to the SSO handler only when one is present.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
