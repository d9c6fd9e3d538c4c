/*
 * Robolectric tests of three password jobs begun from MineActivity: resetting a forgotten password
 * through the reset web pages, setting a first password after an SMS login, and changing the
 * password. The reset test replays the web view's pages with Ui.fetch, posting each page's form to
 * its action, then hands the final redirect to the web view client. Every test ends by logging in
 * with the new password.
 */
package com.sankuai.hotel.account;

import static com.sankuai.hotel.login.AccountTests.dialogText;
import static com.sankuai.hotel.login.AccountTests.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.login.AccountTests;
import com.sankuai.hotel.login.DynamicLoginActivity;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.hotel.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs: retrieve a forgotten password, set a first password, change the password; each from 我的. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    /** Logs out from 我的 and in again with that password, through the login screen. */
    private static void logInAgain(MineActivity mine, String login, String password, String shown) {
        // Logging out puts the login button back on 我的; success is judged by the given text
        // appearing on that screen.
        AccountTests.logOut(mine);
        Ui.logIn(mine, R.id.btn_login, login, password);
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains(shown));
    }

    @Test
    public void forgottenPasswordIsResetByACodeSentToThePhoneAndThenLogsIn() throws Exception {
        MineActivity mine = AccountTests.mine();
        LoginActivity login = Ui.click(mine, R.id.btn_login);
        RetrievePassword reset = Ui.click(login, R.id.forget);
        WebView web = (WebView) reset.findViewById(R.id.webview);
        // The first page loads after the screen opens, so its address is awaited from the shadow.
        Ui.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        // the browser's part: each page's form is posted on, a wrong code is refused
        String page = Ui.fetch(shadowOf(web).getLastLoadedUrl(), null);
        // Each post goes to the action of the page just returned. The refused code's page is not
        // kept, so the correct code is posted to that same action again.
        page = Ui.fetch(action(page), "mobile=13800138000");
        assertTrue(Ui.fetch(action(page), "mobile=13800138000&code=000000").contains("验证码错误"));
        // The code sent to that phone, read back through AccountTests.
        String code = "&code=" + smsCode("13800138000");
        page = Ui.fetch(action(page), "mobile=13800138000" + code);
        // The final page's redirect target is the url= value; handing it to onPageStarted is what
        // makes the reset screen toast success and close.
        Matcher root = Pattern.compile("url=([^\"]+)\"").matcher(
                Ui.fetch(action(page), "mobile=13800138000" + code + "&password=new-pass&password2=new-pass"));
        assertTrue(root.find());
        shadowOf(web).getWebViewClient().onPageStarted(web, root.group(1), null);
        assertEquals(reset.getString(R.string.msg_mresetreq_success), ShadowToast.getTextOfLatestToast());
        Ui.waitFor(reset::isDestroyed);

        // The login screen stayed open under the reset screen, so the new password is typed there.
        Ui.logIn(login, "traveller@mail.example", "new-pass");
        AccountTests.logOut(mine);
        // The old password is now refused with a dialog.
        LoginActivity again = Ui.click(mine, R.id.btn_login);
        ((EditText) again.findViewById(R.id.username)).setText("traveller@mail.example");
        ((EditText) again.findViewById(R.id.layout_change_password)).setText("secret123");
        again.findViewById(R.id.login).performClick();
        Ui.waitFor(() -> "密码错误".equals(dialogText()));
    }

    /** Where the page's form posts to, on the reset pages' site. */
    private static String action(String page) {
        // Only the first action attribute is used, and its relative path is put on a fixed site
        // that the proxy in fetch receives.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        return "http://i.example" + action.group(1);
    }

    @Test
    public void setsAFirstPasswordThatThenLogsIn() {
        // a phone new to the service signs in by SMS code, with no password yet
        MineActivity mine = AccountTests.mine();
        // 我的 opens the login screen, whose dynamicLogin link opens the SMS login.
        DynamicLoginActivity sms = Ui.click(Ui.click(mine, R.id.btn_login), R.id.dynamicLogin);
        ((EditText) sms.findViewById(R.id.mobile)).setText("13200132000");
        sms.findViewById(R.id.get_code).performClick();
        Ui.waitFor(() -> smsCode("13200132000") != null);
        ((EditText) sms.findViewById(R.id.code)).setText(smsCode("13200132000"));
        sms.findViewById(R.id.login).performClick();
        // With no password set yet, 我的 shows that as a hint.
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("当前帐户未设置密码"));

        SetPasswordActivity screen = Ui.click(mine, R.id.layout_change_password);
        EditText password = (EditText) screen.findViewById(R.id.new_password);
        EditText again = (EditText) screen.findViewById(R.id.again_new_password);
        // Empty fields are refused first; then the five-character abc12 is refused for its format,
        // with a toast each time.
        screen.findViewById(R.id.submit).performClick();
        assertEquals(screen.getString(R.string.user_password_new_is_empty), ShadowToast.getTextOfLatestToast());
        password.setText("abc12");
        again.setText("abc12");
        screen.findViewById(R.id.submit).performClick();
        assertEquals(screen.getString(R.string.user_password_new_format_error), ShadowToast.getTextOfLatestToast());

        password.setText("first-pass");
        again.setText("first-pass");
        screen.findViewById(R.id.submit).performClick();
        Ui.waitFor(() -> screen.getString(R.string.set_success_msg).equals(dialogText()));
        // Confirming the success dialog closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Ui.waitFor(screen::isDestroyed);

        // An account made by SMS logs in with its phone number and shows as u plus that number.
        logInAgain(mine, "13200132000", "first-pass", "u13200132000");
    }

    @Test
    public void changingThePasswordNeedsTheCurrentOne() {
        MineActivity mine = AccountTests.loggedIn("changer@mail.example", "secret456");
        ModifyPasswordActivity screen = Ui.click(mine, R.id.layout_change_password);
        ((EditText) screen.findViewById(R.id.current_password)).setText("not-it");
        ((EditText) screen.findViewById(R.id.new_password)).setText("second-pass");
        ((EditText) screen.findViewById(R.id.again_new_password)).setText("second-pass");
        screen.findViewById(R.id.submit).performClick();
        // A wrong current password gives a dialog and leaves the screen open.
        Ui.waitFor(() -> "当前密码错误".equals(dialogText()));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.current_password)).setText("secret456");
        // Only the current password changes; the new ones typed before are kept.
        screen.findViewById(R.id.submit).performClick();
        Ui.waitFor(screen::isDestroyed);

        logInAgain(mine, "changer@mail.example", "second-pass", "changer");
    }
}
