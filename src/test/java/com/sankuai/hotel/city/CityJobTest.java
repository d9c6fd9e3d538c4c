/*
 * Checks choosing the city from the main screen's city list. cities opens the list and waits until
 * its fragment exists and lists all cities. The first test filters the list by pinyin and picks
 * the single match. The second test sets the location fixture through a system property before
 * start, so the located-city button shows a city. It then jumps the list by letter index and picks
 * the located city. In both tests the list screen closes and the main screen's city name changes.
 */
package com.sankuai.hotel.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.sankuai.hotel.MainActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: choosing the city from the main screen's city, from the hot cities and the lettered list,
 * found by its pinyin or its letter, or the city where the device is located.
 */
@RunWith(RobolectricTestRunner.class)
public class CityJobTest {

    /**
     * The location property is a process-wide system property, so it is cleared after each test to
     * keep one test's location out of the next.
     */
    @After
    public void clearBaiduLocation() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    /** The city list that the main screen's city opens, once it lists the cities. */
    private static CityFragment cities(MainActivity main) {
        CityListActivity activity = Ui.click(main, R.id.city_layout);
        // Both conditions are needed: the fragment must exist, and its content must be loaded, for
        // the adapter and list calls that follow to work.
        Ui.waitFor(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.city) != null
                && Ui.texts(activity.getWindow().getDecorView()).contains("全部城市"));
        return (CityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.city);
    }

    @Test
    public void aCityFoundByItsPinyinBecomesTheChosenOne() {
        MainActivity main = Ui.start("北京");
        CityFragment fragment = cities(main);
        String shown = Ui.texts(fragment.getActivity().getWindow().getDecorView());
        assertTrue(shown, shown.contains("热门城市 | 北京 | 上海 | 全部城市"));

        ((EditText) fragment.getActivity().findViewById(R.id.citylist_search)).setText("shang");
        // The pinyin prefix shang must narrow the list to exactly one city.
        Ui.waitFor(() -> fragment.getListAdapter().getCount() == 1);
        ListView cities = fragment.getListView();
        // The position is counted past the header rows, so this clicks the first real match.
        cities.performItemClick(null, cities.getHeaderViewsCount(), 0);
        // The fragment may already be detached, with a null activity, or still attached to a
        // destroyed one; either counts as the list having closed.
        Ui.waitFor(() -> fragment.getActivity() == null || fragment.getActivity().isDestroyed());
        Ui.waitFor(() -> "上海".equals(((TextView) main.findViewById(R.id.city_name)).getText().toString()));
    }

    @Test
    public void theLettersJumpToTheirCitiesAndTheLocatedCityIsChosenByItsButton() {
        // The property must be set before Ui.start so the location is there when the list asks for
        // it.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.2304,121.4737,40");
        MainActivity main = Ui.start("北京");
        CityFragment fragment = cities(main);
        Button located = (Button) fragment.getActivity().findViewById(R.id.city_loc_button);
        Ui.waitFor(() -> "上海".equals(located.getText().toString()));
        ListView cities = fragment.getListView();
        // the letter bar hands on the touched letter's index: 定位 and the header above the
        // letters, then B and S
        fragment.onTouchingLetterChanged(3);
        // The jump selects the letter's own header row, whose item is the letter string itself.
        assertEquals("S", cities.getItemAtPosition(cities.getSelectedItemPosition()));

        located.performClick();
        Ui.waitFor(() -> "上海".equals(((TextView) main.findViewById(R.id.city_name)).getText().toString()));
    }
}
