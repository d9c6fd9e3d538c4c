/*
 * Watches each page start inside the OAuth login WebView and ends the activity when the flow
 * reaches an outcome. A URL carrying a token fragment is converted into an OauthResult and handed
 * to the user center, and the activity returns RESULT_OK. A denial or a redirect to the login page
 * simply closes the activity. The activity's pageLoaded flag keeps the token from being handled
 * twice.
 */
package com.sankuai.hotel.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sankuai.meituan.model.account.bean.OauthResult;

final class OauthWebViewClient extends WebViewClient {

    final OauthLoginActivity oauthActivity;

    OauthWebViewClient(OauthLoginActivity activity) {
        this.oauthActivity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        oauthActivity.progressBar.setVisibility(View.VISIBLE);
        // After the token branch below has set pageLoaded, any further page start just closes the
        // activity.
        if (oauthActivity.pageLoaded) {
            oauthActivity.finish();
        } else if (url.contains("#access_token") || url.contains("#expires_in")) {
            OauthLoginActivity.setPageLoaded(oauthActivity, true);
            view.stopLoading();
            OauthResult oauthResult = oauthActivity.oauth.convertOauthResult(url);
            oauthActivity.mUserCenter.oauthLogin(oauthActivity.oauth.getType(), oauthResult);
            Intent intent = new Intent();
            intent.putExtra("oauth_type", oauthActivity.oauth.getType());
            oauthActivity.setResult(Activity.RESULT_OK, intent);
            oauthActivity.finish();
        } else if (url.contains("error=access_denied") || url.contains("error=login_denied")
                || url.contains("gotourl=/auth/login.php?isoauth=1")) {
            oauthActivity.finish();
        }
    }
}
