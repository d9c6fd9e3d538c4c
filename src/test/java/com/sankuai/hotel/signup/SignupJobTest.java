package com.sankuai.hotel.signup;

import static com.sankuai.hotel.login.AccountTests.STUB;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.account.MeituanTermsActivity;
import com.sankuai.hotel.phoneverify.FakeSendSmsRequest;
import com.sankuai.model.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/** Jobs: sign up by phone and SMS code, by sending an SMS up, with a nickname; the terms page. */
@RunWith(RobolectricTestRunner.class)
public class SignupJobTest {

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
    public void signsUpByPhoneAndSmsCodeStepByStep() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText phone = (EditText) activity.findViewById(R.id.phone);

        phone.setText("1370013");
        activity.findViewById(R.id.get_code).performClick();
        assertEquals(activity.getString(R.string.signup_phone_error), String.valueOf(phone.getError()));
        ((CheckBox) activity.findViewById(R.id.terms_check)).setChecked(false);
        phone.setText("13700137000");
        activity.findViewById(R.id.get_code).performClick();
        assertEquals(activity.getString(R.string.signup_terms_not_agree), ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.terms_check)).setChecked(true);
        activity.findViewById(R.id.get_code).performClick();
        settle();

        EditText code = (EditText) activity.findViewById(R.id.code);
        code.setText("0000");
        activity.findViewById(R.id.verify_code).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(smsCode("13700137000"));
        activity.findViewById(R.id.verify_code).performClick();
        settle();

        ((EditText) activity.findViewById(R.id.layout_change_password)).setText("pass1");
        ((EditText) activity.findViewById(R.id.password_check)).setText("pass1");
        activity.findViewById(R.id.signup).performClick();
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.layout_change_password)).setText("pass12345");
        ((EditText) activity.findViewById(R.id.password_check)).setText("pass12345");
        activity.findViewById(R.id.signup).performClick();
        settle();

        assertTrue(userCenter().isLogin());
        assertEquals("13700137000", userCenter().getMobile());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signsUpBySendingTheGivenCodeUpFromThePhone() throws Exception {
        SmsUpSignupActivity activity = Robolectric.buildActivity(SmsUpSignupActivity.class).setup().get();
        settle();
        EditText phone = (EditText) activity.findViewById(R.id.phone_edit);
        phone.setText("13500135000");
        activity.findViewById(R.id.get_code_button).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tips_container).getVisibility());

        activity.findViewById(R.id.get_code_button).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String serverPhone = sms.getData().getSchemeSpecificPart();
        String code = sms.getStringExtra("sms_body");
        new FakeSendSmsRequest("13500135000", serverPhone, "9" + code).execute(Request.Origin.NET);
        shadowOf(activity).receiveResult(sms, Activity.RESULT_OK, null);
        settle();
        assertEquals(activity.getString(R.string.sms_content_error), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertFalse(userCenter().isLogin());

        activity.findViewById(R.id.resend).performClick();
        sms = shadowOf(activity).getNextStartedActivityForResult().intent;
        new FakeSendSmsRequest("13500135000", serverPhone, code).execute(Request.Origin.NET);
        shadowOf(activity).receiveResult(sms, Activity.RESULT_OK, null);
        settle();
        assertTrue(userCenter().isLogin());
        assertEquals("13500135000", userCenter().getMobile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signsUpWithANicknameAndTheCaptcha() {
        NickNameSignupActivity activity = Robolectric.buildActivity(NickNameSignupActivity.class).setup().get();
        settle();
        ((EditText) activity.findViewById(R.id.name)).setText("abc");
        activity.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(activity.getString(R.string.nick_name_signup_name_error_length),
                ((TextView) activity.findViewById(R.id.nick_name_check_text)).getText().toString());

        ((EditText) activity.findViewById(R.id.name)).setText("newtraveller");
        ((EditText) activity.findViewById(R.id.password)).setText("secret888");
        ((EditText) activity.findViewById(R.id.password_confirm)).setText("secret889");
        activity.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(activity.getString(R.string.nick_name_signup_password_error_confirm), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.password_confirm)).setText("secret888");
        ((EditText) activity.findViewById(R.id.captcha)).setText((String) STUB.store.get("captcha"));
        activity.findViewById(R.id.btn_sign_up).performClick();
        settle();
        assertTrue(userCenter().isLogin());
        assertEquals("newtraveller", userCenter().getUser().getUsername());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsPageOpensFromSignupAndLoadsTheTerms() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.findViewById(R.id.terms_text).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeituanTermsActivity.class.getName(), next.getComponent().getClassName());

        MeituanTermsActivity terms = Robolectric.buildActivity(MeituanTermsActivity.class, next).setup().get();
        settle();
        WebView web = (WebView) terms.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("about/terms"));
    }
}
