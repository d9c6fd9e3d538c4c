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

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.hotel.groupon.DealDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** Job: share a deal from its screen, by SMS or, when WeChat is on the phone, to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /** An installed app; with an activity, that activity takes shared text or is the launcher. */
    private static void install(String pkg, String label, String activity, String action, String category) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (Intent.ACTION_SEND.equals(action)) {
            try {
                filter.addDataType("text/plain");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Opens the deal and taps its share item; returns the share list. */
    private static ListView shareDeal(DealDetailActivity[] screen) {
        DealDetailActivity activity = Robolectric.buildActivity(DealDetailActivity.class,
                new HotelUri.Builder("deal").appendId(9101).toIntent()).setup().get();
        Ui.settle();
        screen[0] = activity;
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.detail_container);
        MenuItem share = (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class[]{MenuItem.class},
                (proxy, method, args) -> "getTitle".equals(method.getName()) ? activity.getString(R.string.menu_share) : null);
        ((SherlockFragment) detail).onOptionsItemSelected(share);
        Ui.settle();
        Fragment dialog = detail.getChildFragmentManager().findFragmentByTag("share");
        return (ListView) dialog.getView().findViewById(R.id.share_list);
    }

    private static String row(ListView list, int position) {
        return ((AppBean) list.getAdapter().getItem(position)).getAppName();
    }

    @Test
    public void sharesTheDealBySms() {
        install("com.android.mms", "短信", "com.android.mms.ComposeActivity", Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT);
        DealDetailActivity[] screen = new DealDetailActivity[1];
        ListView list = shareDeal(screen);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("短信", row(list, 0));

        list.performItemClick(null, 0, 0);
        Intent sms = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals("com.android.mms.ComposeActivity", sms.getComponent().getClassName());
        String text = sms.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("【三里屯快捷酒店】仅售199元！"));
        assertTrue(text, text.endsWith("http://i.deals.example/deal/9101.html"));
    }

    @Test
    public void sharesTheDealToAWeChatFriend() {
        install("com.tencent.mm", "微信", "com.tencent.mm.ui.LauncherUI", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        DealDetailActivity[] screen = new DealDetailActivity[1];
        ListView list = shareDeal(screen);
        assertEquals("微信好友", row(list, 0));
        assertEquals("微信朋友圈", row(list, 1));

        list.performItemClick(null, 0, 0);
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals("三里屯快捷酒店", wechat.getStringExtra("wx_msg_title"));
        assertEquals("http://www.deals.example/deal/9101.html", wechat.getStringExtra("wx_msg_url"));
        assertEquals(0, wechat.getIntExtra("wx_msg_scene", -1));
    }
}
