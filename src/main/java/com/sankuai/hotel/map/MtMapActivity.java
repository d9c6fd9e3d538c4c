/*
 * Shows a single place on a map: it reads "point" and "name" from the launching intent's extras
 * and places a PoiAmapV2Fragment built from them into the frame layout. Without extras the frame
 * stays empty.
 */
package com.sankuai.hotel.map;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseActivity;
import com.sankuai.hotel.map.route.PoiAmapV2Fragment;

public class MtMapActivity extends BaseActivity {

    private String mPoint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getDataSingle(bundle);
        }
    }

    private void getDataSingle(Bundle bundle) {
        mPoint = bundle.getString("point");
        String name = bundle.getString("name");
        PoiAmapV2Fragment poiAmapV2Fragment = PoiAmapV2Fragment.newInstance(name,mPoint);
        replaceFragment(R.id.framelayout, poiAmapV2Fragment);
    }
}
