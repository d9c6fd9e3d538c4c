/*
 * Entry screen that makes sure a city is chosen. Without a stored city it opens the city list for
 * a result; otherwise it shows MainFragment. It exits on a second back press made within five
 * seconds.
 */
package com.sankuai.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.inject.Inject;
import com.sankuai.common.location.LocateHelper;
import com.sankuai.hotel.base.BaseActivity;
import com.sankuai.hotel.city.CityListActivity;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.dao.City;

import roboguice.inject.InjectExtra;

public class MainActivity extends BaseActivity {

    @Inject
    private CityStore cityStore;
    @InjectExtra(value = "fade", optional = true)
    private boolean fade;
    @Inject
    private LocateHelper mLocateHelper;

    int backCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read straight from the Intent because the theme has to be set before super.onCreate and
        // setContentView.
        fade = getIntent().getBooleanExtra("fade", false);
        setTheme(fade ? R.style.AppTheme_Main_Fade : R.style.AppTheme_Main);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);
        // Request code 0 here is the one onActivityResult checks for.
        if ((cityStore.getCity()) == null) {
            startActivityForResult(new Intent(this, CityListActivity.class), 0);
        } else {
            replaceFragment(R.id.framelayout, new MainFragment());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                onCityChanged(cityStore.getCity());
            } else if (resultCode == 10) {
                // On result code 10, the activity finishes only when no city has been stored, so
                // it is not left showing an empty frame.
                if (cityStore.getCity() == null) {
                    finish();
                }
            }
        }
    }

    public void onCityChanged(City city) {
        // A null city or one without an id is ignored, so the frame is filled only for a usable
        // city.
        if (city != null && city.getId() != null) {
            replaceFragment(R.id.framelayout, new MainFragment());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the activity starts the double-press count over.
        backCounter = 0;
    }

    @Override
    public void onBackPressed() {
        // The first press takes the counter to 1, shows a confirmation toast and schedules a reset
        // after 5000 ms; a second press before the reset reaches 2 and finishes. The Handler is
        // created on the main thread, so the reset also runs there and does not race with this
        // method.
        if(++backCounter == 2){
            finish();
        } else {
            ToastUtils.showConfirm(this, "再按一次退出悦途酒店");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backCounter = 0;
                }
            }, 5000);
        }
    }
}
