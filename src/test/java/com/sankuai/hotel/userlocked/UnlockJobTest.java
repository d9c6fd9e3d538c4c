/*
 * Logs a locked account in from 我的, checks the lock notice, and follows its positive button to the
 * unlock screen. The unlock page lives in a web view, so its server side is driven with Ui.fetch:
 * a plain fetch shows the form, a wrong code is refused, and the code from smsCode returns a page
 * holding the next URL. Handing that URL to the web view client's onPageStarted lets the app
 * finish the unlock, close the screen and log the user in again.
 */
package com.sankuai.hotel.userlocked;

import static com.sankuai.hotel.login.AccountTests.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.login.AccountTests;
import com.sankuai.hotel.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job: a locked user who logs in is told so on 我的 and logged out, verifies the phone on the
 * unlock page and is logged in again.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockJobTest {

    @Test
    public void lockedUserIsUnlockedAfterTheVerificationAndLoggedInAgain() throws Exception {
        MineActivity mine = AccountTests.mine();
        Ui.logIn(mine, R.id.btn_login, "locked@mail.example", "secret345");
        Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mine.getString(R.string.user_user_locked_notice_message_for_B), shadowOf(locked).getMessage());

        locked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UserUnlockActivity unlock = Ui.next(mine);
        WebView web = (WebView) unlock.findViewById(R.id.webview);
        Ui.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        // the browser's part: the page sends a code to the phone, a wrong one is refused
        String page = Ui.fetch(shadowOf(web).getLastLoadedUrl(), null);
        assertTrue(page, page.contains("<form"));
        String refused = Ui.fetch(shadowOf(web).getLastLoadedUrl(), "username=13900139000&code=000000");
        // A refused code gives back a page with no method=unlock in it.
        assertTrue(refused, !refused.contains("method=unlock"));
        // The next URL is taken from the url= attribute up to the closing quote; the page escapes
        // & as &amp;, which is undone before use.
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(
                Ui.fetch(shadowOf(web).getLastLoadedUrl(), "username=13900139000&code=" + smsCode("13900139000")));
        assertTrue(next.find());
        // The client's onPageStarted gets the URL as a navigation would pass it; nothing is loaded
        // in the shadow web view.
        shadowOf(web).getWebViewClient().onPageStarted(web, next.group(1).replace("&amp;", "&"), null);

        Ui.waitFor(unlock::isDestroyed);
        // The user is logged in again once lockedguest shows on 我的.
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("lockedguest"));
    }
}
