/*
 * Hosts the search screen: it sets a frame layout, the title and up navigation, then places a
 * SearchFragment in the frame. The fragment's arguments are the launching intent's extras plus the
 * intent's data URI, stored as a string under "uri".
 */
package com.sankuai.hotel.search;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

public class SearchActivity extends ActionBarActivity {
    /**
     * Extra key for a boolean that SearchFragment reads as its around flag.
     */
    public static final String ARG_IS_AROUND = "hour_room";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.framelayout);
        setTitle(R.string.title_search);
        setHomeAsUpEnable(true);

        SearchFragment searchFragment = new SearchFragment();

        String uri = getIntent().getData().toString();
        Bundle args = getIntent().getExtras();

        // An intent may carry no extras, so an empty Bundle is made to hold the URI.
        if (args == null) {
            args = new Bundle();
        }

        args.putString("uri", uri);
        searchFragment.setArguments(args);
        replaceFragment(R.id.framelayout, searchFragment);
    }

}
