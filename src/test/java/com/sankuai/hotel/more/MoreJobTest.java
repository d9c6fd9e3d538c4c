/*
 * Exercises the 更多 screen, reached from 我的 through moreScreen. The version check offers a newer
 * build and queues its download with the app's channel; after the stub's version data is changed,
 * it reports the running build as newest. A staff reply to the device's feedback shows a marker on
 * the screen. The developer settings, unlocked in a debuggable build, redirect hotel API requests
 * and store a preference. The tests change static AppConfig fields and stub data in place, so the
 * debuggable flag is restored in a finally block.
 */
package com.sankuai.hotel.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.common.net.MeituanHttpClientProvider;
import com.sankuai.hotel.common.utils.ProxyUtils;
import com.sankuai.hotel.developer.DeveloperActivity;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.mine.MineActivity;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import roboguice.RoboGuice;
import stubs.backend.BackendStub;
import stubs.backend.OrderRoutes;

/** Jobs: from 我的 → 更多, the update check and download, a feedback reply, about and the developer settings. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobTest {

    /** From the app's start: 我的, and its menu's 更多. */
    private static MoreActivity moreScreen(MineActivity mine) {
        // 更多 is a menu item; Ui.next returns the activity that the menu started.
        Ui.chooseMenuItem(mine, R.string.menu_sub_more);
        return Ui.next(mine);
    }

    @Test
    public void updateCheckOffersANewerVersionAndDownloadsIt() {
        // The download needs mounted external storage, so the shadow environment is made to report
        // it as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MoreActivity more = moreScreen(Ui.click(Ui.start("北京"), R.id.mine));

        more.findViewById(R.id.appinfo).performClick();
        // Waits specifically for a dialog that has a submit button, not just for any dialog.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本V2.0.0", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        offer.findViewById(R.id.submit).performClick();
        // The submit queues a request with the download service. Querying all downloads and
        // reading the first row checks the queued URL, which carries AppConfig.sChannel.
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor download = downloads.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals("http://app.vendor.example/hotel-2.0.0.apk?channel=" + AppConfig.sChannel,
                download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));

        // the version the app runs is the newest one
        BackendStub.start().data.getAsJsonArray("app_versions").get(0).getAsJsonObject()
                .addProperty("currentVersion", AppConfig.sVersionCode);
        // The stub's first version has just been set to the running version code, so this second
        // check must bring up a different, showing dialog that says 已是最新版本.
        more.findViewById(R.id.appinfo).performClick();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing()
                && Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已是最新版本"));
    }

    @Test
    public void aReplyToTheDevicesFeedbackShowsOnTheMoreScreen() {
        MineActivity mine = Ui.click(Ui.start("北京"), R.id.mine);
        // The uuid is set asynchronously after start, and the reply must be stored under it, so
        // the test waits until it is non-empty.
        Ui.waitFor(() -> !AppConfig.sUuid.isEmpty());
        OrderRoutes.reply(BackendStub.start(), AppConfig.sUuid, "已为您处理");
        MoreActivity more = moreScreen(mine);
        // suggestReplay becomes visible only once the screen has learned of the stored reply.
        Ui.waitFor(() -> more.findViewById(R.id.suggestReplay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void developerSettingsSwitchTheHotelApiAddress() throws Exception {
        // a debuggable build: four taps on the version in 关于 show the developer settings
        AppConfig.sDebuggable = true;
        // The finally block resets the static flag for other tests even when an assertion here
        // fails.
        try {
            AboutActivity about = Ui.click(moreScreen(Ui.click(Ui.start("北京"), R.id.mine)), R.id.about);
            assertTrue(Ui.texts(about.getWindow().getDecorView()), Ui.texts(about.getWindow().getDecorView()).contains("V "));
            // All four taps must land on version_lay before the developer row can be clicked.
            for (int i = 0; i < 4; i++) {
                about.findViewById(R.id.version_lay).performClick();
            }
            DeveloperActivity developer = Ui.click(about, R.id.developer);
            // Toggling the hotel option switches the hotel API target. The client then comes from
            // the injector's provider with the proxy applied, and it sends a request addressed to
            // the normal host.
            developer.findViewById(R.id.hotel).performClick();
            HttpClient client = RoboGuice.getInjector(developer).getInstance(MeituanHttpClientProvider.class).get();
            ProxyUtils.setProxy(client);
            client.execute(new HttpGet("http://api.mobile.example/hotel/v2/city/list")).getEntity().consumeContent();
            // The last logged request must have reached the test host, which shows the address was
            // rewritten. The log is read under its lock.
            synchronized (BackendStub.start().log) {
                assertTrue(BackendStub.start().log.toString(), BackendStub.start().log.get(BackendStub.start().log.size() - 1).startsWith("GET apitest.mobile.example "));
            }
            // A second click turns the option off again, so DeveloperReplacer no longer holds the
            // hotel target and later tests are not redirected.
            developer.findViewById(R.id.hotel).performClick();
            assertTrue(!com.sankuai.hotel.common.net.DeveloperReplacer.contain(DeveloperActivity.API_HOTEL_TARGET));

            developer.findViewById(R.id.settings_view_depth_toast_mode_toggle).performClick();
            // The view-depth toggle stores its state in the devmode preferences. The default there
            // is false, so only a write of true makes this pass.
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("devmode", Context.MODE_PRIVATE)
                    .getBoolean("enable_view_depth_toast", false));
        } finally {
            AppConfig.sDebuggable = false;
        }
    }
}
