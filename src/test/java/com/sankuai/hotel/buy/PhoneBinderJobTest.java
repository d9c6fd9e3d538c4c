/*
 * Binds a first phone number on the older binding screen. The test logs in through the mine
 * screen, then builds the binding activity with the buy form's extras. It first presses bind
 * without a code and dismisses the mismatch dialog that follows. Then it requests a code, reads
 * that code back from the stub back end's store, binds, and confirms. The activity must finish
 * with RESULT_OK and hand the bound number back.
 */
package com.sankuai.hotel.buy;

import static com.sankuai.hotel.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/**
 * Job: bind a first phone on the older binding screen and hand the number back. Nothing in the
 * app starts this screen (the buy form binds through bindphone/PhoneBindActivity), so after logging
 * in from the app's start it is opened with the extras the buy form sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBinderJobTest {
    /**
     * The back end is started once for the class and shared by its tests; its store is where the
     * sent verification code is read from.
     */
    static final BackendStub STUB = BackendStub.start();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void bindsAFirstPhoneAndReturnsIt() {
        Activity mine = Ui.click(Ui.start("北京"), R.id.mine);
        Ui.logIn(mine, R.id.btn_login, "nophone@mail.example", "secret234");
        // An empty phone extra means the account has no bound number yet.
        Intent intent = new Intent(mine, PhoneBinderActivity.class).putExtra("from", 1).putExtra("phone", "");
        PhoneBinderActivity activity = Robolectric.buildActivity(PhoneBinderActivity.class, intent).setup().get();

        type(activity, R.id.new_mobile_phone, "13600136000");
        activity.findViewById(R.id.layout_change_cellphone).performClick();
        // No code has been requested yet, so the number the code went to is empty, which is why
        // the parentheses in the message hold nothing.
        AlertDialog mismatch = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您输入的手机号与获取验证码的手机号()不匹配", shadowOf(mismatch).getMessage().toString());
        mismatch.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !mismatch.isShowing());

        type(activity, R.id.new_mobile_phone, "13600136000");
        activity.findViewById(R.id.get_code).performClick();
        waitFor(() -> activity.getString(R.string.verify_code_mms_has_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the back end's store under sms: plus the number, rather than typed
        // from a real message.
        type(activity, R.id.code, (String) STUB.store.get("sms:13600136000"));
        activity.findViewById(R.id.layout_change_cellphone).performClick();
        // The second bind shows a new dialog; comparing it with the mismatch dialog tells the two
        // apart.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != mismatch);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        // The result carries the bound number in the phone extra, which is how a caller would read
        // the number back.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13600136000", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }
}
