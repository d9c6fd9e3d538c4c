package com.sankuai.hotel.bindphone;

import static com.sankuai.hotel.login.AccountTests.dialogText;
import static com.sankuai.hotel.login.AccountTests.smsCode;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.login.AccountTests;
import com.sankuai.hotel.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/** Jobs: bind a first phone from 我的, change a bound phone, bind by an SMS sent up. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean shows(Activity activity, String text) {
        return Ui.texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void bindsAFirstPhoneWithTheCodeSentToIt() {
        MineActivity mine = AccountTests.loggedIn("nophone@mail.example", "secret234");
        PhoneBindActivity screen = Ui.click(mine, R.id.layout_change_cellphone);
        Ui.waitFor(() -> screen.findViewById(R.id.new_mobile_phone) != null);

        type(screen, R.id.new_mobile_phone, "12345");
        screen.findViewById(R.id.get_code).performClick();
        assertEquals(screen.getString(R.string.bind_mobile_phone_input_correct_number), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.new_mobile_phone, "13600136000");
        screen.findViewById(R.id.get_code).performClick();
        Ui.waitFor(() -> smsCode("13600136000") != null && screen.findViewById(R.id.bind).isEnabled());
        type(screen, R.id.code, "0000");
        screen.findViewById(R.id.bind).performClick();
        Ui.waitFor(() -> "验证码错误".equals(dialogText()));

        type(screen, R.id.code, smsCode("13600136000"));
        screen.findViewById(R.id.bind).performClick();
        Ui.waitFor(() -> screen.getString(R.string.bind_mobile_phone_for_the_first_time_dialog_msg).equals(dialogText()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(screen::isDestroyed);
        Ui.waitFor(() -> shows(mine, "136****6000"));
    }

    @Test
    public void changesABoundPhoneAfterTheOldOneIsVerified() {
        MineActivity mine = AccountTests.loggedIn("mover@mail.example", "secret678");
        PhoneBindActivity screen = Ui.click(mine, R.id.layout_change_cellphone);
        Ui.waitFor(() -> shows(screen, "13300133000"));

        screen.findViewById(R.id.get_code).performClick();
        Ui.waitFor(() -> smsCode("13300133000") != null);
        type(screen, R.id.code, "0000");
        screen.findViewById(R.id.submit).performClick();
        Ui.waitFor(() -> screen.getString(R.string.verify_fail).equals(dialogText()));
        type(screen, R.id.code, smsCode("13300133000"));
        screen.findViewById(R.id.submit).performClick();
        Ui.waitFor(() -> screen.findViewById(R.id.mobile_phone).isEnabled());

        type(screen, R.id.mobile_phone, "13100131000");
        screen.findViewById(R.id.get_code).performClick();
        Ui.waitFor(() -> smsCode("13100131000") != null);
        type(screen, R.id.code, smsCode("13100131000"));
        screen.findViewById(R.id.submit).performClick();
        Ui.waitFor(screen::isDestroyed);
        Ui.waitFor(() -> shows(mine, "131****1000"));
    }

    @Test
    public void closingTheScreenWhileTheOldPhoneIsVerifiedLeavesNoCrash() {
        MineActivity mine = AccountTests.loggedIn("mover@mail.example", "secret678");
        PhoneBindActivity screen = Ui.click(mine, R.id.layout_change_cellphone);
        Ui.waitFor(() -> shows(screen, "13300133000"));
        screen.findViewById(R.id.get_code).performClick();
        Ui.waitFor(() -> smsCode("13300133000") != null);
        type(screen, R.id.code, smsCode("13300133000"));
        submitAndClose(screen);
    }

    /** Submits the old phone's code and closes the screen before the back end answers. */
    private static void submitAndClose(PhoneBindActivity screen) {
        // the back end's answer waits (its request log is held) until the screen is gone
        Dialog progress;
        synchronized (BackendStub.start().log) {
            screen.findViewById(R.id.submit).performClick();
            progress = ShadowDialog.getLatestDialog();
            screen.finish();
            Ui.waitFor(screen::isDestroyed);
        }
        // the verification still ends, and closes its progress dialog
        Ui.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void closingTheScreenWhileAWrongOldPhoneCodeIsCheckedLeavesNoCrash() {
        MineActivity mine = AccountTests.loggedIn("mover@mail.example", "secret678");
        PhoneBindActivity screen = Ui.click(mine, R.id.layout_change_cellphone);
        Ui.waitFor(() -> shows(screen, "13300133000"));
        type(screen, R.id.code, "000000");
        submitAndClose(screen);
    }

    @Test
    public void bindsAPhoneBySendingTheGivenCodeUp() {
        MineActivity mine = Ui.click(AccountTests.withSmsMode(1), R.id.mine);
        Ui.logIn(mine, R.id.btn_login, "upbinder@mail.example", "secret789");
        PhoneBindActivity screen = Ui.click(mine, R.id.layout_change_cellphone);
        Ui.waitFor(() -> screen.findViewById(R.id.verify) != null);

        type(screen, R.id.new_mobile_phone, "13000130000");
        screen.findViewById(R.id.verify).performClick();
        Ui.waitFor(() -> screen.findViewById(R.id.check_verify).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.verify).performClick();
        AccountTests.sendSms(screen, "13000130000", "");
        Ui.waitFor(screen::isDestroyed);
        Ui.waitFor(() -> shows(mine, "130****0000"));
    }
}
