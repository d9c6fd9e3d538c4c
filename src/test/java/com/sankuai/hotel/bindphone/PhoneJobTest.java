package com.sankuai.hotel.bindphone;

import static com.sankuai.hotel.login.AccountTests.dialogText;
import static com.sankuai.hotel.login.AccountTests.logIn;
import static com.sankuai.hotel.login.AccountTests.settle;
import static com.sankuai.hotel.login.AccountTests.smsCode;
import static com.sankuai.hotel.login.AccountTests.statusPreferences;
import static com.sankuai.hotel.login.AccountTests.userCenter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.account.ModifyPhoneActivity;
import com.sankuai.hotel.phoneverify.FakeSendSmsRequest;
import com.sankuai.model.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/** Jobs: bind a first phone, change a bound phone, bind by an SMS sent up, the older bind screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobTest {

    static {
        BackendStub.start();
    }

    /** As the profile screen opens it for a bound phone. */
    private static PhoneBindActivity openPhoneBinding() {
        return open(new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class)
                .putExtra("phone", userCenter().getMobile()));
    }

    /** As buying opens it for an account without a phone. */
    private static PhoneBindActivity openPhoneBindingToBuy() {
        return open(new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class)
                .putExtra("from", 1).putExtra("phone", ""));
    }

    private static PhoneBindActivity open(Intent intent) {
        PhoneBindActivity activity = Robolectric.buildActivity(PhoneBindActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void bindsAFirstPhoneWithTheCodeSentToIt() throws Exception {
        logIn("nophone@mail.example", "secret234");
        PhoneBindActivity activity = openPhoneBindingToBuy();

        type(activity, R.id.new_mobile_phone, "12345");
        activity.findViewById(R.id.get_code).performClick();
        assertEquals(activity.getString(R.string.bind_mobile_phone_input_correct_number), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.new_mobile_phone, "13600136000");
        activity.findViewById(R.id.get_code).performClick();
        settle();
        type(activity, R.id.code, "0000");
        activity.findViewById(R.id.bind).performClick();
        settle();
        assertEquals("验证码错误", dialogText());

        type(activity, R.id.code, smsCode("13600136000"));
        activity.findViewById(R.id.bind).performClick();
        settle();
        assertEquals("136****6000", userCenter().getMobile());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13600136000", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void changesABoundPhoneAfterTheOldOneIsVerified() throws Exception {
        logIn("mover@mail.example", "secret678");
        PhoneBindActivity activity = openPhoneBinding();

        activity.findViewById(R.id.get_code).performClick();
        settle();
        type(activity, R.id.code, "0000");
        activity.findViewById(R.id.submit).performClick();
        settle();
        assertEquals(activity.getString(R.string.verify_fail), dialogText());
        type(activity, R.id.code, smsCode("13300133000"));
        activity.findViewById(R.id.submit).performClick();
        settle();

        type(activity, R.id.mobile_phone, "13100131000");
        activity.findViewById(R.id.get_code).performClick();
        settle();
        type(activity, R.id.code, smsCode("13100131000"));
        activity.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("131****1000", userCenter().getMobile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindsAPhoneBySendingTheGivenCodeUp() throws Exception {
        logIn("upbinder@mail.example", "secret789");
        statusPreferences().edit().putInt("sms_mode", 1).commit();
        PhoneBindActivity activity = openPhoneBindingToBuy();

        type(activity, R.id.new_mobile_phone, "13000130000");
        activity.findViewById(R.id.verify).performClick();
        settle();
        activity.findViewById(R.id.verify).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivityForResult().intent;
        new FakeSendSmsRequest("13000130000", sms.getData().getSchemeSpecificPart(), sms.getStringExtra("sms_body"))
                .execute(Request.Origin.NET);
        shadowOf(activity).receiveResult(sms, Activity.RESULT_OK, null);
        settle();

        assertEquals("130****0000", userCenter().getMobile());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOlderScreenBindsAPhoneInOneStep() throws Exception {
        logIn("oldscreen@mail.example", "secret890");
        ModifyPhoneActivity activity = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        settle();

        activity.findViewById(R.id.layout_change_cellphone).performClick();
        assertEquals(activity.getString(R.string.bind_mobile_phone_input_correct_number), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.new_mobile_phone, "13400134000");
        activity.findViewById(R.id.get_code).performClick();
        settle();
        activity.findViewById(R.id.layout_change_cellphone).performClick();
        assertEquals(activity.getString(R.string.bind_mobile_phone_input_code), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.code, smsCode("13400134000"));
        activity.findViewById(R.id.layout_change_cellphone).performClick();
        settle();

        assertEquals("134****4000", userCenter().getMobile());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
