package com.sankuai.hotel.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.dao.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/**
 * Job: choosing the city, from the hot cities and the lettered list, found by its pinyin or its
 * letter, or the city where the device is located.
 */
@RunWith(RobolectricTestRunner.class)
public class CityJobTest {

    @Test
    public void aCityFoundByItsPinyinBecomesTheChosenOne() {
        // the main screen opens the list this way when no city is chosen
        Activity activity = Robolectric.buildActivity(CityListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class)).setup().get();
        Ui.settle();
        String shown = Ui.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("热门城市 | 北京 | 上海 | 全部城市"));

        ((EditText) activity.findViewById(R.id.citylist_search)).setText("shang");
        Ui.settle();
        CityFragment fragment = (CityFragment) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.city);
        assertEquals(1, fragment.getListAdapter().getCount());
        ListView cities = fragment.getListView();
        cities.performItemClick(null, cities.getHeaderViewsCount(), 0);

        City chosen = RoboGuice.getInjector(activity).getInstance(CityStore.class).getCity();
        assertEquals("上海", chosen.getName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLettersJumpToTheirCitiesAndTheLocatedCityIsChosenByItsButton() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.2304,121.4737,40");
        try {
            Activity activity = Robolectric.buildActivity(CityListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class)).setup().get();
            for (int i = 0; i < 3; i++) {
                Ui.settle();
            }
            CityFragment fragment = (CityFragment) ((android.support.v4.app.FragmentActivity) activity)
                    .getSupportFragmentManager().findFragmentById(R.id.city);
            ListView cities = fragment.getListView();
            // the letter bar hands on the touched letter's index: 定位, 热门, B, G, S
            fragment.onTouchingLetterChanged(4);
            assertEquals("S", cities.getItemAtPosition(cities.getSelectedItemPosition()));

            Button located = (Button) activity.findViewById(R.id.city_loc_button);
            assertEquals("上海", located.getText().toString());
            located.performClick();
            assertEquals("上海", RoboGuice.getInjector(activity).getInstance(CityStore.class).getCity().getName());
            assertTrue(activity.isFinishing());
        } finally {
            System.clearProperty(LocationClient.LOCATION_PROPERTY);
        }
    }
}
