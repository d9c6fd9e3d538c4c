/*
 * Tests sharing a deal from its detail screen. install registers an app in Robolectric's package
 * manager with one activity and an intent filter, share opens the share dialog from the menu and
 * returns its list, and row reads each entry's app name. The installed apps decide the entries: an
 * app answering ACTION_SEND for plain text shows as one entry, while the client installed only as
 * a launcher gives two entries of its own. Each test then clicks the first entry and checks the
 * started intent's target and extras.
 */
package com.sankuai.hotel.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.groupon.DealDetailActivity;
import com.sankuai.hotel.hotel.HotelDetailJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: share a hotel's deal from its screen, by SMS or, when WeChat is on the phone, to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /** An installed app; with an activity, that activity takes shared text or is the launcher. */
    private static void install(String pkg, String label, String activity, String action, String category) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The share list shows this label as the app's name, so it is set along with the package
        // name.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        // Only ACTION_SEND filters get the text/plain type, so they match a shared-text intent; a
        // launcher filter stays without data.
        if (Intent.ACTION_SEND.equals(action)) {
            try {
                filter.addDataType("text/plain");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                // The MIME type is a constant here, so the checked exception is rethrown unchecked
                // rather than declared.
                throw new IllegalStateException(e);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Chooses the share item of the deal's screen; returns the share list. */
    private static ListView share(DealDetailActivity activity) {
        // Fetched before the menu is used; the share dialog is added later as this fragment's
        // child under the tag share.
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.detail_container);
        // Sharing starts only after the deal has loaded, seen by its price reading 199.
        Ui.waitFor(() -> "199".equals(((TextView) activity.findViewById(R.id.price)).getText().toString()));
        Ui.chooseMenuItem(activity, R.string.menu_share);
        // The dialog's view is created after the fragment is added, so both must exist before the
        // list is read.
        Ui.waitFor(() -> detail.getChildFragmentManager().findFragmentByTag("share") != null
                && detail.getChildFragmentManager().findFragmentByTag("share").getView() != null);
        Fragment dialog = detail.getChildFragmentManager().findFragmentByTag("share");
        return (ListView) dialog.getView().findViewById(R.id.share_list);
    }

    private static String row(ListView list, int position) {
        // Each adapter item is an AppBean, and the row's text is its app name.
        return ((AppBean) list.getAdapter().getItem(position)).getAppName();
    }

    @Test
    public void sharesTheDealBySms() {
        install("com.android.mms", "短信", "com.android.mms.ComposeActivity", Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT);
        DealDetailActivity deal = HotelDetailJobTest.firstDeal(HotelDetailJobTest.firstHotel(Ui.start("北京")));
        ListView list = share(deal);
        // Only the installed sending app is listed, so there is exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("短信", row(list, 0));

        list.performItemClick(null, 0, 0);
        Intent sms = Ui.waitForStarted(deal);
        // The intent targets the registered compose activity by class name.
        assertEquals("com.android.mms.ComposeActivity", sms.getComponent().getClassName());
        String text = sms.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("【三里屯快捷酒店】仅售199元！"));
        // The text holds the deal's title and price and ends with the deal's link.
        assertTrue(text, text.endsWith("http://i.deals.example/deal/9101.html"));
    }

    @Test
    public void sharesTheDealToAWeChatFriend() {
        install("com.tencent.mm", "微信", "com.tencent.mm.ui.LauncherUI", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        DealDetailActivity deal = HotelDetailJobTest.firstDeal(HotelDetailJobTest.firstHotel(Ui.start("北京")));
        ListView list = share(deal);
        // The one installed client gives two entries, in this order.
        assertEquals("微信好友", row(list, 0));
        assertEquals("微信朋友圈", row(list, 1));

        list.performItemClick(null, 0, 0);
        // Taken from the application's shadow as the next started activity rather than waited for
        // on the deal screen.
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals("三里屯快捷酒店", wechat.getStringExtra("wx_msg_title"));
        assertEquals("http://www.deals.example/deal/9101.html", wechat.getStringExtra("wx_msg_url"));
        // The first entry sets scene 0; the -1 default would show the extra was missing.
        assertEquals(0, wechat.getIntExtra("wx_msg_scene", -1));
    }
}
