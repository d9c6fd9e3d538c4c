/*
 * Exercises the advert header both as the hotel list builds it and as built by hand on a bare
 * activity, with request counts read from the back-end stub's log. setUp clears two static
 * singletons before every test so that each binds to that test's host. listHeader and find locate
 * the header on a real screen, and showAdverts builds one with fixed settings. The tests tell a
 * cache hit from a fetch with requests and with the advert SharedPreferences store. Because counts
 * are compared before and after, requests made by earlier tests do not disturb them.
 */
package com.meituan.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sankuai.hotel.R;

import com.sankuai.hotel.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import roboguice.RoboGuice;
import stubs.backend.BackendStub;

/**
 * Job: the hotel list's ad header loads its config and adverts, pages them and closes them; the
 * rules: cached adverts last the config's play interval, the config an hour.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertJobTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The data set and cache keep the first context they see for the whole process.
        for (Field field : new Field[]{DataSet.class.getDeclaredField("instance"), AdvertCached.class.getDeclaredField("cached")}) {
            field.setAccessible(true);
            // Nulling both static fields lets this test's context be the first one they see.
            field.set(null, null);
        }
        // This host supplies the list, resources and preferences for the hand-built header.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The advert header of the hotel list that 查找酒店 opens, once its adverts are shown. */
    public static AdView listHeader(Activity main) {
        Activity list = Ui.click(main, R.id.sure);
        // A one-element array lets the lambda store the header it found.
        AdView[] header = new AdView[1];
        // The decor tree is searched again on every poll, and the wait ends only once a header
        // exists and its first advert is loaded.
        Ui.waitFor(() -> (header[0] = find(list.getWindow().getDecorView())) != null && header[0].getAdvert(0) != null);
        return header[0];
    }

    private static AdView find(View view) {
        // Depth-first search that returns the first AdView met, or null; the loop condition also
        // stops at views that are not groups.
        if (view instanceof AdView) {
            return (AdView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Builds the header as the hotel list does for Beijing (city 1), ad place 101. */
    private AdView showAdverts() {
        ListView list = new ListView(host);
        host.setContentView(list);
        // The Adverter comes from the application's injector, as it does in the app.
        Adverter adverter = RoboGuice.getInjector(host.getApplication()).getInstance(Adverter.class);
        AdView adView = adverter.setCity("北京").setAppName("hotel")
                .setCloseDrawable(host.getResources().getDrawable(R.drawable.ic_advert_close))
                .setAbsListView(list).setCategory("101").setVersion("1").setUserId("0")
                .setCity("1").setPageChangeStyle(1).build();
        list.addHeaderView(adView, null, true);
        // Returns only once the first advert is loaded, so tests can count requests straight
        // after.
        Ui.waitFor(() -> adView.getAdvert(0) != null);
        return adView;
    }

    private static int requests(String path) {
        int count = 0;
        // Counts log lines that name the path; only the difference between two counts matters.
        for (String line : BackendStub.start().log) {
            count += line.contains(path) ? 1 : 0;
        }
        return count;
    }

    private static View closeButton(AdView adView) {
        for (int i = 0; i < adView.getChildCount(); i++) {
            // The close button is the child whose tag is a List; with none, null is returned and
            // the test fails on the click.
            if (adView.getChildAt(i).getTag() instanceof List) {
                return adView.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theHotelListShowsPagesAndClosesTheCitysAdverts() {
        Activity main = Ui.start("北京");
        AdView adView = listHeader(main);
        assertEquals(301L, adView.getAdvert(0).getId());
        assertEquals(302L, adView.getAdvert(1).getId());
        // Index 2 gives the same advert as index 0, so indexes wrap round the adverts.
        assertEquals(301L, adView.getAdvert(2).getId());
        assertEquals(View.VISIBLE, closeButton(adView).getVisibility());

        // closing takes the header off the list
        closeButton(adView).performClick();
        assertEquals(View.GONE, adView.getVisibility());

        // the closed advert stays away while the adverts come from the cache
        int fetched = requests("/advert/v3/adverts");
        AdView again = listHeader(main);
        assertEquals(fetched, requests("/advert/v3/adverts"));
        // Only one advert is left: 301, which was closed, is skipped and 302 comes first.
        assertEquals(1, again.getCurrentAdvertCount());
        assertEquals(302L, again.getAdvert(0).getId());
    }

    @Test
    public void cachedAdvertsLastThePlayIntervalAndTheConfigAnHour() {
        showAdverts();
        int configs = requests("/advert/v3/configs");
        int adverts = requests("/advert/v3/adverts");
        // A second build within both intervals fetches neither configs nor adverts.
        showAdverts();
        assertEquals(configs, requests("/advert/v3/configs"));
        assertEquals(adverts, requests("/advert/v3/adverts"));

        // the config says adverts keep 2 hours: 3 hours on, they are fetched again, the config
        // after an hour
        SharedPreferences store = host.getSharedPreferences("advert", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getKey().startsWith("adverts_last_modified")) {
                // 3 * 3600 * 1000 ms backdates every advert entry by three hours, past the
                // two-hour interval.
                editor.putLong(entry.getKey(), System.currentTimeMillis() - 3 * 3600 * 1000L);
            }
        }
        // 3601 s is one second past the hour; this commit also writes the advert entries, which
        // were put on the same editor.
        editor.putLong("config_last_modified", System.currentTimeMillis() - 3601 * 1000L).commit();
        AdView adView = showAdverts();
        // Each stale entry causes exactly one new fetch.
        assertEquals(configs + 1, requests("/advert/v3/configs"));
        assertEquals(adverts + 1, requests("/advert/v3/adverts"));
        assertNotNull(adView.getAdvert(0));
    }
}
