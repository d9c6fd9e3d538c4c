package com.sankuai.hotel.userlocked;

import static com.sankuai.hotel.login.AccountTests.STUB;
import static com.sankuai.hotel.login.AccountTests.logIn;
import static com.sankuai.hotel.login.AccountTests.settle;
import static com.sankuai.hotel.login.AccountTests.userCenter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.bindphone.PhoneBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import stubs.backend.BackendStub;

/** Job: a locked account is logged out, unlocked on the verification page and logged in again. */
@RunWith(RobolectricTestRunner.class)
public class UnlockJobTest {

    static {
        BackendStub.start();
    }

    @Test
    public void lockedAccountIsUnlockedAndLoggedInAgain() throws Exception {
        logIn("locked@mail.example", "secret345");
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class)
                .putExtra("phone", userCenter().getMobile());
        PhoneBindActivity screen = Robolectric.buildActivity(PhoneBindActivity.class, bind).setup().get();
        settle();
        assertFalse(userCenter().isLogin());
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.user_user_locked_notice_message_for_B), shadowOf(locked).getMessage());

        locked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent unlock = shadowOf(screen).getNextStartedActivity();
        assertEquals("13900139000", unlock.getStringExtra("username"));
        UserUnlockActivity page = Robolectric.buildActivity(UserUnlockActivity.class, unlock).setup().get();
        settle();
        WebView web = (WebView) page.findViewById(R.id.webview);
        String verification = shadowOf(web).getLastLoadedUrl();

        shadowOf(web).getWebViewClient().onPageStarted(web, fetch(verification), null);
        settle();
        assertTrue(userCenter().isLogin());
        assertEquals("lockedguest", userCenter().getUser().getUsername());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** What the verification page goes on to, as the web view would be told. */
    private static String fetch(String address) throws Exception {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", STUB.port()));
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection(proxy);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }
}
