/*
 * Lets the user pick a map point and returns it to the caller. The map fragment is centred on the
 * GPS-detected city, or on the selected city when none was detected. A marker tap sends back lat
 * and lng with RESULT_OK and closes the screen; these are the keys
 * RouteListActivity.onActivityResult reads.
 */
package com.sankuai.hotel.map;

import android.content.Intent;
import android.os.Bundle;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.map.abstracts.OnMarkerClickListener;
import com.sankuai.hotel.map.impl.SelectPointFragment;
import com.sankuai.meituan.model.dao.City;

public class SelectPointActivity extends ActionBarActivity implements OnMarkerClickListener {

    @Inject
    CityStore cityStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);

        setTitle(R.string.title_map_select_point);
        setHomeAsUpEnable(true);

        City gpsCity = cityStore.getGpsCity();
        if (gpsCity!=null)
        	replaceFragment(R.id.framelayout, SelectPointFragment.newInstance(gpsCity.getLat(),gpsCity.getLng()));
        else {
        	City city =cityStore.getCity();
        	replaceFragment(R.id.framelayout, SelectPointFragment.newInstance(city.getLat(),city.getLng()));
        }
    }

	@Override
	public void onMarkerClick(double lat, double lng) {
		ToastUtils.showTips(this, getString(R.string.route_haschoosed));
		Intent intent = new Intent();
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		setResult(RESULT_OK, intent);
		finish();
	}
}
