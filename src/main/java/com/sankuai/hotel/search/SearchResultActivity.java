/*
 * Hosts a SearchHotelResultFragment for the search key parsed from the launching HotelUri and
 * shows that key as the title until a count arrives.
 */
package com.sankuai.hotel.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.global.HotelUri;

public class SearchResultActivity extends ActionBarActivity {
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        setHomeAsUpEnable(true);
        HotelUri.Parser parser = new HotelUri.Parser(getIntent());
        searchKey = parser.getParam(SearchFragment.SEARCH_KEY);
        // The around flag is read from the boolean extra hour_room and is false when that extra is
        // absent.
        boolean isAround = getIntent().getBooleanExtra("hour_room", false);
        Fragment fragment = SearchHotelResultFragment.newInstance(searchKey, isAround);
        setTitle(searchKey);
        replaceFragment(R.id.content, fragment);
    }

    public void updateCount(long count) {
        // Called by the fragment with the pager total, so a key of hotel with count 12 gives the
        // title hotel（12）.
        setTitle(String.format("%s（%d）", searchKey, count));
    }

}
