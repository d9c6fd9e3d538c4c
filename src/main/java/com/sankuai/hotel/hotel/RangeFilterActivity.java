/*
 * Hosts RangeListFragment in a basic fragment layout and passes the "distance" extra, or -1 when
 * absent, as the preselected range, with the range title and an up button.
 */
package com.sankuai.hotel.hotel;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

public class RangeFilterActivity extends ActionBarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        replaceFragment(R.id.content, RangeListFragment.newInstance(getIntent().getLongExtra("distance", -1)));
        setTitle(R.string.title_range);
        setHomeAsUpEnable(true);
    }
}
