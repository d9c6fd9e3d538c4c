/*
 * Robolectric tests that drive the login screens of 我的 against the shared BackendStub. They cover
 * password login and logout, a logout that races a refused token while the login screen is open, a
 * captcha demanded after a wrong password, SMS-code login with field checks, and OAuth through a
 * web view redirect. Server replies arrive later, so each step polls with Ui.waitFor on screen
 * texts, on the newest dialog through dialogText, or on values the backend keeps in STUB.store.
 */
package com.sankuai.hotel.login;

import static com.sankuai.hotel.login.AccountTests.STUB;
import static com.sankuai.hotel.login.AccountTests.dialogText;
import static com.sankuai.hotel.login.AccountTests.mine;
import static com.sankuai.hotel.login.AccountTests.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.account.CaptchaFragment;
import com.sankuai.hotel.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Jobs: log in with a password (and a captcha when the server asks) and out, with an SMS code, by OAuth. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void logsInFromMineAndOut() {
        MineActivity mine = mine();
        Ui.logIn(mine, R.id.btn_login, "traveller@mail.example", "secret123");
        // The wait ends once the logged-in user's details have arrived and 我的 shows the account's
        // number.
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("13800138000"));
        assertTrue(Ui.texts(mine.getWindow().getDecorView()).contains("traveller"));
        assertTrue(Ui.texts(mine.getWindow().getDecorView()).contains("账户密码"));

        AccountTests.logOut(mine);
        // After logout, the logged-out header is shown and the logged-in header is removed from
        // layout.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.header_logout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.header_login).getVisibility());
    }

    @Test
    public void aLogOutWhileTheLoginScreenIsOpenEnds() {
        MineActivity mine = AccountTests.loggedIn("traveller@mail.example", "secret123");
        // Leaves 我的 for favourites, so that 我的 sends its user request again when it is shown.
        Activity favourites = Ui.click(mine, R.id.layout_favorites);
        // the server takes the token no more: the user request 我的 sends as it comes back is refused
        ((Map<?, ?>) STUB.store.get("tokens")).clear();
        Ui.back(favourites);
        // 退出登录 and 登录 again before the refusal comes, whose log-out the login screen hears
        Ui.chooseMenuItem(mine, R.string.menu_sub_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The login screen is opened before the refused request's answer comes back.
        LoginActivity login = Ui.click(mine, R.id.btn_login);
        // The invalid-token dialog is shown while the login screen is open.
        Ui.waitFor(() -> login.getString(R.string.invalid_token_message).equals(dialogText()));
        // 我的 keeps its logged-out header.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.header_logout).getVisibility());
        // A new login after the refusal must still work: the test ends when 我的 shows the user
        // name.
        Ui.logIn(login, "traveller@mail.example", "secret123");
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("traveller"));
    }

    @Test
    public void passwordLoginAsksForACaptchaAfterAWrongPassword() {
        LoginActivity login = Ui.click(mine(), R.id.btn_login);
        EditText name = (EditText) login.findViewById(R.id.username);
        EditText password = (EditText) login.findViewById(R.id.layout_change_password);
        View button = login.findViewById(R.id.login);

        button.performClick();
        // With an empty username, the error toast shows at once, with no wait.
        assertEquals(login.getString(R.string.ui_login_error_username_empty), ShadowToast.getTextOfLatestToast());

        name.setText("traveller@mail.example");
        password.setText("wrong-one");
        button.performClick();
        Ui.waitFor(() -> "密码错误".equals(dialogText()));

        // A second attempt with the same wrong password brings up the fragment tagged captcha.
        button.performClick();
        Ui.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("captcha") != null);
        CaptchaFragment captcha = (CaptchaFragment) login.getSupportFragmentManager().findFragmentByTag("captcha");
        // The backend stores the captcha it served; waiting for it lets the test type the right
        // answer.
        Ui.waitFor(() -> STUB.store.containsKey("captcha"));
        // Both the password and the captcha must be right for the login screen to finish.
        password.setText("secret123");
        ((EditText) captcha.getView().findViewById(R.id.captcha)).setText((String) STUB.store.get("captcha"));
        captcha.getView().findViewById(R.id.submit).performClick();
        Ui.waitFor(login::isDestroyed);
    }

    @Test
    public void smsCodeLoginRefusesAWrongNumberAndAWrongCode() {
        MineActivity mine = mine();
        DynamicLoginActivity screen = Ui.click(Ui.click(mine, R.id.btn_login), R.id.dynamicLogin);
        EditText mobile = (EditText) screen.findViewById(R.id.mobile);
        EditText code = (EditText) screen.findViewById(R.id.code);

        mobile.setText("1380013");
        screen.findViewById(R.id.get_code).performClick();
        // The short number is refused on the field itself, checked right after the click with no
        // wait.
        assertEquals(screen.getString(R.string.enter_phone), String.valueOf(mobile.getError()));

        mobile.setText("13800138000");
        screen.findViewById(R.id.get_code).performClick();
        // The code exists only after the backend has handled the request, so the test waits for
        // it.
        Ui.waitFor(() -> smsCode("13800138000") != null);
        code.setText("0000");
        screen.findViewById(R.id.login).performClick();
        Ui.waitFor(() -> "验证码错误".equals(dialogText()));

        // The code the backend sent now lets the login through, closing the screen.
        code.setText(smsCode("13800138000"));
        screen.findViewById(R.id.login).performClick();
        Ui.waitFor(screen::isDestroyed);
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("traveller"));
    }

    @Test
    public void oauthLoginTakesTheProvidersTokenToTheSignInServiceAndMineNamesTheProvider() {
        MineActivity mine = mine();
        LoginActivity login = Ui.click(mine, R.id.btn_login);
        GridView providers = (GridView) login.findViewById(R.id.gridview);
        // Clicks the first provider in the grid, which opens the OAuth page.
        providers.performItemClick(null, 0, 0);
        OauthLoginActivity page = Ui.next(login);
        WebView web = (WebView) page.findViewById(R.id.oauth_login_webview);
        // The authorize URL loads after the page opens; it must carry client_id and a
        // redirect_uri.
        Ui.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("client_id="));
        String redirect = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("redirect_uri");

        // Plays the provider's redirect by calling the web view client's onPageStarted directly.
        // The token and its lifetime come in the URL fragment after the redirect address.
        shadowOf(web).getWebViewClient().onPageStarted(web, redirect + "#access_token=qq-42&expires_in=3600", null);
        Ui.waitFor(login::isDestroyed);
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("tencent_user"));
        assertTrue(Ui.texts(mine.getWindow().getDecorView()).contains("使用QQ帐号登录"));
        // For an OAuth account, 我的 disables changing the password.
        assertFalse(mine.findViewById(R.id.layout_change_password).isEnabled());
    }
}
