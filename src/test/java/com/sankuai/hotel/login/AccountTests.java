package com.sankuai.hotel.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.inject.Key;
import com.google.inject.name.Names;
import com.sankuai.hotel.R;
import com.sankuai.meituan.model.account.LoginDataSet;
import com.sankuai.meituan.model.account.UserCenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import roboguice.RoboGuice;
import stubs.backend.BackendStub;

/** What the account tests share: the sign-in stand-in, the user centre and the dialogs shown. */
public final class AccountTests {

    public static final BackendStub STUB = BackendStub.start();

    private AccountTests() {
    }

    public static <T> T inject(Class<T> type) {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
    }

    /** The preferences the daily settings land in, "sms_mode" among them. */
    public static SharedPreferences statusPreferences() {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication())
                .getInstance(Key.get(SharedPreferences.class, Names.named("status")));
    }

    public static UserCenter userCenter() {
        return inject(UserCenter.class);
    }

    /** Logs in through the sign-in service the way the login screen does. */
    public static void logIn(String login, String password) throws Exception {
        inject(LoginDataSet.class).Login(login, password);
    }

    /** The SMS code the stand-in sent to that phone. */
    public static String smsCode(String phone) {
        return (String) STUB.store.get("sms:" + phone);
    }

    /** Lets background requests finish and their results reach the main thread. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The message of the newest dialog, for the app's own dialogs and for alert dialogs alike. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = (TextView) dialog.findViewById(R.id.content);
        if (content != null) {
            return content.getText().toString();
        }
        return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
