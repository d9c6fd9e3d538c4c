package com.sankuai.hotel.login;

import static com.sankuai.hotel.login.AccountTests.STUB;
import static com.sankuai.hotel.login.AccountTests.dialogText;
import static com.sankuai.hotel.login.AccountTests.settle;
import static com.sankuai.hotel.login.AccountTests.smsCode;
import static com.sankuai.hotel.login.AccountTests.userCenter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sankuai.hotel.R;
import com.sankuai.hotel.account.CaptchaFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/** Jobs: log in with a password (and a captcha when the server asks), with an SMS code, by OAuth. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    static {
        BackendStub.start();
    }

    @Before
    public void loggedOut() {
        if (userCenter().isLogin()) {
            userCenter().logout();
        }
    }

    @Test
    public void passwordLoginAsksForACaptchaAfterAWrongPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.username);
        EditText password = (EditText) activity.findViewById(R.id.layout_change_password);
        View login = activity.findViewById(R.id.login);

        login.performClick();
        assertEquals(activity.getString(R.string.ui_login_error_username_empty), ShadowToast.getTextOfLatestToast());

        name.setText("traveller@mail.example");
        password.setText("wrong-one");
        login.performClick();
        settle();
        assertEquals("密码错误", dialogText());

        login.performClick();
        settle();
        CaptchaFragment captcha = (CaptchaFragment) activity.getSupportFragmentManager().findFragmentByTag("captcha");
        password.setText("secret123");
        ((EditText) captcha.getView().findViewById(R.id.captcha)).setText((String) STUB.store.get("captcha"));
        captcha.getView().findViewById(R.id.submit).performClick();
        settle();

        assertTrue(userCenter().isLogin());
        assertEquals("13800138000", userCenter().getMobile());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void smsCodeLoginRefusesAWrongNumberAndAWrongCode() {
        DynamicLoginActivity activity = Robolectric.buildActivity(DynamicLoginActivity.class).setup().get();
        EditText mobile = (EditText) activity.findViewById(R.id.mobile);
        EditText code = (EditText) activity.findViewById(R.id.code);

        mobile.setText("1380013");
        activity.findViewById(R.id.get_code).performClick();
        assertEquals(activity.getString(R.string.enter_phone), String.valueOf(mobile.getError()));

        mobile.setText("13800138000");
        activity.findViewById(R.id.get_code).performClick();
        settle();
        assertFalse(activity.findViewById(R.id.get_code).isEnabled());
        code.setText("0000");
        activity.findViewById(R.id.login).performClick();
        settle();
        assertEquals("验证码错误", dialogText());
        assertFalse(userCenter().isLogin());

        code.setText(smsCode("13800138000"));
        activity.findViewById(R.id.login).performClick();
        settle();
        assertTrue(userCenter().isLogin());
        assertEquals("traveller", userCenter().getUser().getUsername());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oauthLoginTakesTheProvidersTokenToTheSignInService() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GridView providers = (GridView) login.findViewById(R.id.gridview);
        providers.performItemClick(null, 1, 1);
        Intent oauth = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("sina", oauth.getStringExtra(OauthLoginActivity.OAUTH_TYPE));

        OauthLoginActivity page = Robolectric.buildActivity(OauthLoginActivity.class, oauth).setup().get();
        settle();
        WebView web = (WebView) page.findViewById(R.id.oauth_login_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("client_id="));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://mobile.example/#access_token=weibo-42&expires_in=3600", null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        shadowOf(login).receiveResult(oauth, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        settle();
        assertTrue(userCenter().isLogin());
        assertEquals("sina_user", userCenter().getUser().getUsername());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginBeforeBuyingShowsTheDealItWasOpenedFor() {
        LoginActivity.HeaderInfo header = new LoginActivity.HeaderInfo();
        header.title = "湖景酒店";
        header.desc = "双人房一晚";
        header.price = "99";
        Intent intent = new Intent(AccountTests.app(), LoginActivity.class)
                .putExtra("deal_id", 7L).putExtra("deal", new Gson().toJson(header));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.title_login_buy), activity.getTitle().toString());
        assertEquals("湖景酒店", ((TextView) activity.findViewById(R.id.list_merchant)).getText().toString());
        assertEquals("双人房一晚", ((TextView) activity.findViewById(R.id.list_title)).getText().toString());
        assertEquals("￥99", ((TextView) activity.findViewById(R.id.list_price)).getText().toString());
    }
}
