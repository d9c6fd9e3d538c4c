/*
 * Shows the city-picking fragment in an action-bar screen with swipe-back turned off. The screen
 * is titled with the stored city when one exists. When the user backs out, it reports
 * RESULT_CANCEL to the caller.
 */
package com.sankuai.hotel.city;

import android.os.Bundle;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.controller.CityStore;

public class CityListActivity extends ActionBarActivity {

    /**
     * Set only on back press, and distinct from the platform's RESULT_CANCELED (0), so a caller
     * can tell a back-out apart.
     */
    public static final int RESULT_CANCEL = 10;

    @Inject
    CityStore cityStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        // The up arrow and the city-name title appear only once a city is stored; otherwise a
        // generic title is shown.
        if (cityStore.getCity() != null) {
            setHomeAsUpEnable(true);
            setTitle(getString(R.string.citylist_title_format, cityStore.getCity().getName()));
        } else {
            setTitle(R.string.title_city);
        }

        replaceFragment(R.id.city, new CityFragment());
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCEL);
        super.onBackPressed();
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

}
