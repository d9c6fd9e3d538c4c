/*
 * Landmark selector for colleges, backed by the injected "college" adapter. It places the overlay
 * text at screen centre, shifted left by 10/72 of the screen width, so 1080 px gives a -150 px
 * margin.
 */
package com.sankuai.hotel.area;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.global.AppConfig;

public class CollegeSelectorFragment extends HotelLandMarkSelectorFragment {

	@Inject
	@Named("college")
	private LandMarkSelectorAdapter collegeAdapter;

	@Override
	protected LandMarkSelectorAdapter getViewPointAdapter() {
		return collegeAdapter;
	}

	@Override
	protected void setScreenCenter(TextView tv) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(-(AppConfig.sWidthPixels * 10 / 72), 0, 0, 0);
		tv.setLayoutParams(params);
	}

}
