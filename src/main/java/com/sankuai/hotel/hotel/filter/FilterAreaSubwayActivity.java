package com.sankuai.hotel.hotel.filter;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

/**
 * Shows the area and subway pickers in a frame layout with up navigation and no title. The ARG_
 * constants are intent extra keys.
 */
public class FilterAreaSubwayActivity extends ActionBarActivity {

	public static final String ARG_AREA = "area";
	public static final String ARG_ROOM_TYPE = "room_type";
	public static final String ARG_IS_AREA = "is_area";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framelayout);
		setHomeAsUpEnable(true);
		setDisplayShowTitleEnable(false);
		if (savedInstanceState == null) {
			replaceFragment(R.id.framelayout, AreaSubwayFragment.newInstance(getIntent().getStringExtra(ARG_AREA),
					getIntent().getBooleanExtra(ARG_IS_AREA, true), getIntent().getIntExtra(ARG_ROOM_TYPE, AreaSubwayFragment.TYPE_AREA)));
		}
	}
}
