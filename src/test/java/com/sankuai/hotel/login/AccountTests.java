/*
 * Helpers shared by the account tests. One BackendStub is started when the class is first used,
 * and tests read or change its data and store through STUB. mine opens 我的 from the start screen;
 * loggedIn adds a login and returns through shown, which waits for the user's balance. withSmsMode
 * writes a mode into the backend data and waits until the app has stored it before starting
 * afresh. sendSms plays the phone's SMS app, and dialogText reads whichever dialog was shown last.
 */
package com.sankuai.hotel.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Key;
import com.google.inject.name.Names;
import com.sankuai.hotel.MainActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.hotel.MainFlipperActivity;
import com.sankuai.hotel.mine.MineActivity;
import com.sankuai.hotel.phoneverify.FakeSendSmsRequest;
import com.sankuai.model.Request;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import roboguice.RoboGuice;

import stubs.backend.BackendStub;

/** What the account tests share: the sign-in stand-in, the way to 我的, its menu and the dialogs shown. */
public final class AccountTests {

    /**
     * Started in the static initializer, so it is up before any helper or test that imports it
     * runs.
     */
    public static final BackendStub STUB = BackendStub.start();

    private AccountTests() {
    }

    /** 我的, from the app's start. */
    public static MineActivity mine() {
        // Starts the app with 北京 as the city, then taps 我的.
        return Ui.click(Ui.start("北京"), R.id.mine);
    }

    /** 我的 with the user logged in through the login screen. */
    public static MineActivity loggedIn(String login, String password) {
        MineActivity mine = mine();
        // Logs in from the login screen that the 我的 button opens.
        Ui.logIn(mine, R.id.btn_login, login, password);
        return shown(mine);
    }

    /** 我的 once the logged-in user's details have come: the balance shows in place of its spinner. */
    public static MineActivity shown(MineActivity mine) {
        // The balance becomes visible only after the user's details reply, so this wait marks the
        // end of the login.
        Ui.waitFor(() -> mine.findViewById(R.id.balance).getVisibility() == View.VISIBLE);
        return mine;
    }

    /** Logs out from 我的's menu. */
    public static void logOut(MineActivity mine) {
        // Waits for the details first, so the menu belongs to a logged-in 我的.
        Ui.chooseMenuItem(shown(mine), R.string.menu_sub_exit);
        // Presses submit on the dialog that the exit item opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
    }

    /**
     * The main screen of the app opened again after the hotel list's daily request has told it
     * the stand-in's SMS mode (1: sign up and verify by an SMS sent up, 2: by nickname).
     */
    public static MainActivity withSmsMode(int mode) {
        // Puts the mode into the backend data that the list's daily request returns.
        STUB.data.addProperty("sms_mode", mode);
        // Opening the hotel list is what sends that request.
        MainFlipperActivity list = Ui.click(Ui.start("北京"), R.id.sure);
        // Reads the same SharedPreferences, named status, that the app injects through RoboGuice.
        SharedPreferences status = RoboGuice.getInjector(list).getInstance(Key.get(SharedPreferences.class, Names.named("status")));
        // The default of 0 means the mode has not been stored yet. Waiting for the exact mode
        // ensures the new value has landed.
        Ui.waitFor(() -> status.getInt("sms_mode", 0) == mode);
        // A fresh main screen reads the stored mode from the start.
        return Ui.start("北京");
    }

    /**
     * The phone's SMS app sends the text that the screen asked it to, after the prefix the user
     * typed, and the network hands it to the server; then the SMS app returns.
     */
    public static void sendSms(Activity screen, String phone, String prefix) {
        // The intent the screen started for a result carries an sms: URI. Its scheme-specific part
        // is the number the text goes to, and the sms_body extra holds the text.
        Intent sms = shadowOf(screen).getNextStartedActivityForResult().intent;
        try {
            // The sent text is the user's prefix followed by the body the screen asked for, as if
            // typed before it.
            new FakeSendSmsRequest(phone, sms.getData().getSchemeSpecificPart(), prefix + sms.getStringExtra("sms_body"))
                    .execute(Request.Origin.NET);
        } catch (IOException e) {
            // Wrapped unchecked so that test callers need no throws clause.
            throw new IllegalStateException(e);
        }
        // Hands RESULT_OK back to the screen, as if the SMS app had returned.
        shadowOf(screen).receiveResult(sms, Activity.RESULT_OK, null);
    }

    /** The SMS code the stand-in sent to that phone. */
    public static String smsCode(String phone) {
        // The backend keeps each code under "sms:" plus the phone. The result stays null until a
        // code is sent, which tests poll on.
        return (String) STUB.store.get("sms:" + phone);
    }

    /** The message of the newest dialog, for the app's own dialogs and for alert dialogs alike. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            return null;
        }
        // The app's own dialogs have a content TextView; alert dialogs do not, and fall through to
        // the shadow's message.
        TextView content = (TextView) dialog.findViewById(R.id.content);
        if (content != null) {
            return content.getText().toString();
        }
        // String.valueOf turns an alert with no message into the text "null".
        return dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : null;
    }
}
