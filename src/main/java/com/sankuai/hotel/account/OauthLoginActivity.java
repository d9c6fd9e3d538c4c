/*
 * Shows a third-party login page in a WebView for the provider named by the "oauth_type" extra.
 * onCreate configures the WebView, looks the provider up in UserCenter and, if it is found, posts
 * the page load. OauthWebViewClient and LoadOauthPageRunnable are each given this activity to work
 * with. The back key steps through the web history before leaving the activity.
 */
package com.sankuai.hotel.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.web.MTWebChromeClient;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.Oauth;
import com.weibo.sdk.android.sso.SsoHandler;

import roboguice.inject.InjectView;

public class OauthLoginActivity extends ActionBarActivity {

    @InjectView(R.id.oauth_login_webview)
    WebView webView;
    @InjectView(R.id.oauth_login_progress)
    ProgressBar progressBar;
    Oauth oauth;
    boolean pageLoaded;
    private SsoHandler oauthHandler;
    @Inject
    UserCenter mUserCenter;
    private WebViewClient webViewClient = new OauthWebViewClient(this);

    static boolean setPageLoaded(OauthLoginActivity activity, boolean loaded) {
        activity.pageLoaded = true;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the SSO handler only once one exists.
        if (oauthHandler != null) {
            oauthHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_login);
        setTitle(R.string.title_oauth_login);
        setHomeAsUpEnable(true);
        WebSettings settings = webView.getSettings();
        // No cache means each visit fetches the login page again, and the WebView is told not to
        // save passwords.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MTWebChromeClient(progressBar));
        // Without a type, or with a type UserCenter does not know, oauth stays null and nothing is
        // loaded.
        String type = getIntent().getStringExtra("oauth_type");
        if(!TextUtils.isEmpty(type)) {
            oauth = mUserCenter.getOauth(type);
        }
        if(oauth != null) {
            // The load is posted to the WebView's message queue rather than run inline.
            webView.post(new LoadOauthPageRunnable(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history first and leaves the activity only when there is no
        // history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null && webView.canGoBack())) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
