package com.sankuai.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.sankuai.hotel.city.CityListActivity;
import com.sankuai.meituan.model.dao.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/**
 * The start: does the host's part and no more. Robolectric creates AiHotelApplication from the
 * manifest, the launcher activity Welcome starts, hands on to MainActivity by the intent it
 * sends, and what MainActivity shows is printed. The back end is the stand-in in stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void startsAndShowsMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AiHotelApplication);
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        System.out.println("Welcome shows: " + Ui.texts(welcome.getWindow().getDecorView()));

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("Welcome hands on to the main screen", next);
        ResolveInfo target = welcome.getPackageManager().resolveActivity(next, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Ui.settle();
        System.out.println("MainActivity shows: " + Ui.texts(main.getWindow().getDecorView()));

        // On a first start no city is stored: the city list opens, and the user picks a city.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        if (pick != null) {
            Activity cities = Robolectric.buildActivity(CityListActivity.class, pick.intent).setup().get();
            Ui.settle();
            System.out.println("CityListActivity shows: " + Ui.texts(cities.getWindow().getDecorView()));
            ListView list = (ListView) cities.findViewById(android.R.id.list);
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof City) {
                    System.out.println("picks " + ((City) list.getItemAtPosition(i)).getName());
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                    break;
                }
            }
            Ui.settle();
            assertTrue("a city is picked", cities.isFinishing());
            shadowOf(main).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
            Ui.settle();
        }
        String shown = Ui.texts(main.getWindow().getDecorView());
        System.out.println("MainActivity shows: " + shown);
        assertTrue(shown, !shown.isEmpty());
    }
}
