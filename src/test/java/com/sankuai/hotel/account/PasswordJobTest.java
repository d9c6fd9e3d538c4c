package com.sankuai.hotel.account;

import static com.sankuai.hotel.login.AccountTests.dialogText;
import static com.sankuai.hotel.login.AccountTests.logIn;
import static com.sankuai.hotel.login.AccountTests.settle;
import static com.sankuai.hotel.login.AccountTests.userCenter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/** Jobs: retrieve a forgotten password, set a first password, change the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    static {
        BackendStub.start();
    }

    @Test
    public void forgottenPasswordRunsTheResetPagesUntilTheSiteRoot() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RetrievePassword.class.getName(), next.getComponent().getClassName());

        RetrievePassword reset = Robolectric.buildActivity(RetrievePassword.class, next).setup().get();
        settle();
        WebView web = (WebView) reset.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("account/mresetreq"));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://i.example/", null);
        assertEquals(reset.getString(R.string.msg_mresetreq_success), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void setsAFirstPasswordThatThenLogsIn() throws Exception {
        logIn("newcomer@mail.example", "secret567");
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        EditText password = (EditText) activity.findViewById(R.id.new_password);
        EditText again = (EditText) activity.findViewById(R.id.again_new_password);

        activity.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.user_password_new_is_empty), ShadowToast.getTextOfLatestToast());
        password.setText("abc12");
        again.setText("abc12");
        activity.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.user_password_new_format_error), ShadowToast.getTextOfLatestToast());

        password.setText("first-pass");
        again.setText("first-pass");
        activity.findViewById(R.id.submit).performClick();
        settle();
        assertEquals(activity.getString(R.string.set_success_msg), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        userCenter().logout();
        logIn("newcomer@mail.example", "first-pass");
        assertTrue(userCenter().isLogin());
    }

    @Test
    public void changingThePasswordNeedsTheCurrentOne() throws Exception {
        logIn("changer@mail.example", "secret456");
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.current_password)).setText("not-it");
        ((EditText) activity.findViewById(R.id.new_password)).setText("second-pass");
        ((EditText) activity.findViewById(R.id.again_new_password)).setText("second-pass");
        activity.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("当前密码错误", dialogText());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.current_password)).setText("secret456");
        activity.findViewById(R.id.submit).performClick();
        settle();
        assertTrue(activity.isFinishing());
        userCenter().logout();
        logIn("changer@mail.example", "second-pass");
        assertTrue(userCenter().isLogin());
    }
}
