/*
 * Web re-verification screen for a locked account. It loads a reverify page built from the
 * injected "username" extra and watches navigation. A return to the site root cancels. A URL with
 * token and status parameters ends the page flow: it either stores the token in UserCenter and
 * starts UserLoginTask, or it cancels. Back, and Up when there is no parent activity, also cancel.
 * The unlockStarted flag allows only one login task, even though onPageStarted and
 * shouldOverrideUrlLoading can both see the same URL.
 */
package com.sankuai.hotel.userlocked;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.sankuai.hotel.web.BaseWebActivity;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.observer.LoginObserver.LoginStatus;

import roboguice.inject.InjectExtra;

public class UserUnlockActivity extends BaseWebActivity {

    /**
     * Created and dismissed by UserLoginTask, which reaches this field directly within the
     * package.
     */
    ProgressDialog progressDialog;

    @InjectExtra("username")
    private String username;

    @Inject
    UserCenter userCenter;

    /**
     * Set by UnlockClickListener: 1 when launched from LoginActivity, 0 otherwise.
     */
    @InjectExtra("from")
    private int fromSource;

    private boolean unlockStarted = false;

    /**
     * Callers launched from LoginActivity get no CANCEL notification here; all others do, and the
     * screen always closes.
     */
    final void cancelUnlock() {
        if (this.fromSource != 1) {
            userCenter.notifyChanged(LoginStatus.CANCEL);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
        // Back is consumed, so leaving this way always goes through cancelUnlock instead of a
        // plain finish.
        case KeyEvent.KEYCODE_BACK:
            cancelUnlock();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Up first pops a fragment back-stack entry; only when there is nothing to pop does it
            // leave, and it cancels when no parent activity is declared.
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                final Intent intent = NavUtils.getParentActivityIntent(this);
                if (intent == null) {
                    cancelUnlock();
                } else {
                    NavUtils.navigateUpTo(this, intent);
                }
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
    }

    @Override
    protected void onPageStarted(WebView view, String url) {
        if (TextUtils.equals(url, "http://i.travelapp.example/")) {
            cancelUnlock();
        } else if (url.contains("token=") && url.contains("status=") && url.contains("method=")) {
            if (unlockStarted) {
                return;
            } else {
                view.stopLoading();
            }
            Uri uri = Uri.parse(url);
            String token = uri.getQueryParameter("token");
            String status = uri.getQueryParameter("status");
            String action = uri.getQueryParameter("method");
            // For example, token=abc&status=0&method=unlock starts the login, while status=1 or an
            // empty token cancels.
            if (!TextUtils.isEmpty(token) && TextUtils.equals(status, "0") && TextUtils.equals(action, "unlock")) {
                unlockStarted = true;
                userCenter.setToken(token);
                new UserLoginTask(this).execute(new Void[0]);
            } else {
                cancelUnlock();
            }
        }
    }

    @Override
    protected String parseUri(Intent intent) {
        // The intent argument is unused; the page URL depends only on the injected username.
        return String.format("http://i.travelapp.example/account/reverify?f=android&username=%s", username);
    }

    @Override
    protected boolean shouldOverrideUrlLoading(final WebView webView, String url) {
        if (TextUtils.equals(url, "http://i.travelapp.example/")) {
            cancelUnlock();
        } else if (url.contains("token=") && url.contains("status=") && !unlockStarted) {
            webView.stopLoading();
            Uri uri = Uri.parse(url);
            String token = uri.getQueryParameter("token");
            String status = uri.getQueryParameter("status");
            if (!TextUtils.isEmpty(token) && TextUtils.equals(status, "0")) {
                unlockStarted = true;
                userCenter.setToken(token);
                new UserLoginTask(this).execute(new Void[0]);
            } else {
                cancelUnlock();
            }
        } else {
            // Other URLs are loaded in this WebView through loadUrl before the base class is
            // consulted.
            loadUrl(url);
            return super.shouldOverrideUrlLoading(webView, url);
        }
        // For the cancel and token cases, returning true tells the WebView the navigation was
        // handled here.
        return true;
    }

}
