package com.sankuai.hotel.buy;

import static com.sankuai.hotel.login.AccountTests.app;
import static com.sankuai.hotel.login.AccountTests.logIn;
import static com.sankuai.hotel.login.AccountTests.settle;
import static com.sankuai.hotel.login.AccountTests.smsCode;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.sankuai.hotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: bind a first phone on the buy flow's binding screen and hand the number back. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBinderJobTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void bindsAFirstPhoneAndReturnsIt() throws Exception {
        logIn("nophone@mail.example", "secret234");
        // The extras the buy fragment sends for an account without a phone.
        Intent intent = new Intent(app(), PhoneBinderActivity.class).putExtra("from", 1).putExtra("phone", "");
        PhoneBinderActivity activity = Robolectric.buildActivity(PhoneBinderActivity.class, intent).setup().get();

        type(activity, R.id.new_mobile_phone, "13600136000");
        activity.findViewById(R.id.layout_change_cellphone).performClick();
        assertEquals("您输入的手机号与获取验证码的手机号()不匹配",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();

        type(activity, R.id.new_mobile_phone, "13600136000");
        activity.findViewById(R.id.get_code).performClick();
        settle();
        type(activity, R.id.code, smsCode("13600136000"));
        activity.findViewById(R.id.layout_change_cellphone).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13600136000", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }
}
