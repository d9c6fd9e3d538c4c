/*
 * Tests the three sign-up screens that the login menu can open, chosen by the SMS mode that
 * AccountTests sets up, and the terms page. All use the stub imported from AccountTests. Codes and
 * captchas issued during sign-up are read back through smsCode or the stub's store, and each
 * sign-up counts as done once the new user's name shows on the 我的 screen. signup walks from 我的
 * through login to the sign-up screen and returns it as whatever screen the caller expects.
 */
package com.sankuai.hotel.signup;

import static com.sankuai.hotel.login.AccountTests.STUB;
import static com.sankuai.hotel.login.AccountTests.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.account.MeituanTermsActivity;
import com.sankuai.hotel.login.AccountTests;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.hotel.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: sign up from the login screen by phone and SMS code, by sending an SMS up, with a nickname
 * (the way the daily request's SMS mode picks); the terms page.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupJobTest {

    /** The sign-up screen that the login screen's 注册 opens, with the SMS mode the daily request told. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T signup(MineActivity mine) {
        // The login screen is reached from the 我的 screen's login button, and the sign-up item is
        // in its menu.
        LoginActivity login = Ui.click(mine, R.id.btn_login);
        Ui.chooseMenuItem(login, R.string.title_signup);
        // The unchecked cast lets each caller name its screen; which screen arrives depends on the
        // SMS mode, so a wrong expectation fails with a ClassCastException at the call.
        return Ui.next(login);
    }

    @Test
    public void signsUpByPhoneAndSmsCodeStepByStep() {
        MineActivity mine = AccountTests.mine();
        RegisterActivity screen = signup(mine);
        EditText phone = (EditText) screen.findViewById(R.id.phone);

        // A seven-digit number is refused with an error on the phone field.
        phone.setText("1370013");
        screen.findViewById(R.id.get_code).performClick();
        assertEquals(screen.getString(R.string.signup_phone_error), String.valueOf(phone.getError()));
        ((CheckBox) screen.findViewById(R.id.terms_check)).setChecked(false);
        phone.setText("13700137000");
        screen.findViewById(R.id.get_code).performClick();
        assertEquals(screen.getString(R.string.signup_terms_not_agree), ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.terms_check)).setChecked(true);
        screen.findViewById(R.id.get_code).performClick();
        // Both the code field and a code stored for the number must exist before typing.
        Ui.waitFor(() -> screen.findViewById(R.id.code) != null && smsCode("13700137000") != null);

        EditText code = (EditText) screen.findViewById(R.id.code);
        // A wrong code is refused with the 验证码错误 toast.
        code.setText("0000");
        screen.findViewById(R.id.verify_code).performClick();
        Ui.waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        code.setText(smsCode("13700137000"));
        screen.findViewById(R.id.verify_code).performClick();
        // The password step appears only after the code is verified.
        Ui.waitFor(() -> screen.findViewById(R.id.password_check) != null);

        ((EditText) screen.findViewById(R.id.layout_change_password)).setText("pass1");
        ((EditText) screen.findViewById(R.id.password_check)).setText("pass1");
        screen.findViewById(R.id.signup).performClick();
        // pass1 is refused and the screen stays open; pass12345 below is accepted.
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.layout_change_password)).setText("pass12345");
        ((EditText) screen.findViewById(R.id.password_check)).setText("pass12345");
        screen.findViewById(R.id.signup).performClick();
        Ui.waitFor(screen::isDestroyed);
        // The new account is shown on 我的 as u followed by the phone number.
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("u13700137000"));
    }

    @Test
    public void signsUpBySendingTheGivenCodeUpFromThePhone() {
        // Mode 1 makes 注册 open the screen where the user sends an SMS up.
        MineActivity mine = Ui.click(AccountTests.withSmsMode(1), R.id.mine);
        SmsUpSignupActivity screen = signup(mine);
        ((EditText) screen.findViewById(R.id.phone_edit)).setText("13500135000");
        screen.findViewById(R.id.get_code_button).performClick();
        // The tips showing what to send appear once the first request succeeds.
        Ui.waitFor(() -> screen.findViewById(R.id.tips_container).getVisibility() == View.VISIBLE);

        // the text sent up, first with a slip
        screen.findViewById(R.id.get_code_button).performClick();
        // Sending with "9" as the last argument gets the content-error title, while the empty one
        // below is accepted.
        AccountTests.sendSms(screen, "13500135000", "9");
        String error = screen.getString(R.string.sms_content_error);
        Ui.waitFor(() -> screen.findViewById(R.id.title) != null
                && error.equals(((TextView) screen.findViewById(R.id.title)).getText().toString()));

        screen.findViewById(R.id.resend).performClick();
        AccountTests.sendSms(screen, "13500135000", "");
        // The screen closes only once the SMS sent up is accepted.
        Ui.waitFor(screen::isDestroyed);
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("u13500135000"));
    }

    @Test
    public void signsUpWithANicknameAndTheCaptcha() {
        // Mode 2 opens the nickname screen, which stores a captcha in the stub.
        MineActivity mine = Ui.click(AccountTests.withSmsMode(2), R.id.mine);
        NickNameSignupActivity screen = signup(mine);
        Ui.waitFor(() -> STUB.store.containsKey("captcha"));
        ((EditText) screen.findViewById(R.id.name)).setText("abc");
        screen.findViewById(R.id.btn_sign_up).performClick();
        // A three-letter name is refused with an error shown beside the field, not as a toast.
        assertEquals(screen.getString(R.string.nick_name_signup_name_error_length),
                ((TextView) screen.findViewById(R.id.nick_name_check_text)).getText().toString());

        ((EditText) screen.findViewById(R.id.name)).setText("newtraveller");
        ((EditText) screen.findViewById(R.id.password)).setText("secret888");
        ((EditText) screen.findViewById(R.id.password_confirm)).setText("secret889");
        screen.findViewById(R.id.btn_sign_up).performClick();
        // Mismatched passwords are refused with a toast.
        assertEquals(screen.getString(R.string.nick_name_signup_password_error_confirm), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.password_confirm)).setText("secret888");
        ((EditText) screen.findViewById(R.id.captcha)).setText((String) STUB.store.get("captcha"));
        screen.findViewById(R.id.btn_sign_up).performClick();
        Ui.waitFor(screen::isDestroyed);
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("newtraveller"));
    }

    @Test
    public void termsPageOpensFromSignupAndLoadsTheTerms() {
        RegisterActivity screen = signup(AccountTests.mine());
        MeituanTermsActivity terms = Ui.click(screen, R.id.terms_text);
        WebView web = (WebView) terms.findViewById(R.id.webview);
        // Waits until the web view has loaded a URL, then checks it by its about/terms path.
        Ui.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("about/terms"));
    }
}
