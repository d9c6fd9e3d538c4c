package com.sankuai.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.city.CityListActivity;
import com.sankuai.meituan.model.dao.City;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.backend.BackendStub;

/**
 * The start: does the host's part and no more. Robolectric creates AiHotelApplication from the
 * manifest, the launcher activity Welcome starts, hands on to MainActivity by the intent it
 * sends, and what MainActivity shows is printed. The back end is the stand-in in stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startBackEnd() {
        BackendStub.start();
    }

    @Test
    public void startsAndShowsMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AiHotelApplication);
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        System.out.println("Welcome shows: " + texts(welcome.getWindow().getDecorView()));

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("Welcome hands on to the main screen", next);
        ResolveInfo target = welcome.getPackageManager().resolveActivity(next, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        System.out.println("MainActivity shows: " + texts(main.getWindow().getDecorView()));

        // On a first start no city is stored: the city list opens, and the user picks a city.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        if (pick != null) {
            Activity cities = Robolectric.buildActivity(CityListActivity.class, pick.intent).setup().get();
            settle();
            System.out.println("CityListActivity shows: " + texts(cities.getWindow().getDecorView()));
            ListView list = (ListView) cities.findViewById(android.R.id.list);
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof City) {
                    System.out.println("picks " + ((City) list.getItemAtPosition(i)).getName());
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                    break;
                }
            }
            settle();
            assertTrue("a city is picked", cities.isFinishing());
            shadowOf(main).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
            settle();
        }
        String shown = texts(main.getWindow().getDecorView());
        System.out.println("MainActivity shows: " + shown);
        assertTrue(shown, !shown.isEmpty());
    }

    /** Lets background loads finish and their results reach the main thread. */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The text of every shown TextView under the view, in order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
