/*
 * Landmark selector shown in the whole-city pane; it supplies the injected "area_whole" adapter
 * and turns on overlay text once its view exists.
 */
package com.sankuai.hotel.area;

import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.google.inject.name.Named;

public class AreaWholeSelectorFragment extends HotelLandMarkSelectorFragment {

	@Inject
	@Named("area_whole")
	private LandMarkSelectorAdapter areaWholeAdapter;

	@Override
	protected LandMarkSelectorAdapter getViewPointAdapter() {
		return areaWholeAdapter;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setShowOverlayOutText(true);
	}

}
