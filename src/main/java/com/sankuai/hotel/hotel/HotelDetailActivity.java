/*
 * Shows a hotel's details by resolving a hotel id and handing it to a HotelDetailFragment, then
 * records a ct_poi value in AppConfig each time the activity starts. onCreate reads the id from
 * the intent with HotelUri.Parser, and a serialized hotel in the extras overrides it. handleStid
 * picks ct_poi from the URI query first, then the hotel's stid, then "0".
 */
package com.sankuai.hotel.hotel;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.HotelPoi;

public class HotelDetailActivity extends ActionBarActivity {
    public static final String ARG_HOTEL_ID = "hotel_id";
    public static final String ARG_HOTEL = "hotel";
    public static final String ARG_CHECK_IN = "check_in_date";
    public static final String ARG_CHECK_OUT = "check_out_date";
    public static final String ARG_TIME_TYPE = "time_type";
    public static final String ARG_CT_POI = "ct_poi";

    @Inject
    private UserCenter userCenter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // This id is only a default; it is replaced below when the extras carry hotel JSON.
        long hotelId = new HotelUri.Parser(this.getIntent()).getId();
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The id inside the hotel JSON takes precedence over the one parsed from the intent.
            if (extras.containsKey(ARG_HOTEL)) {
                String hotelJson = extras.getString(ARG_HOTEL);
                HotelPoi hotel = gson.fromJson(hotelJson, HotelPoi.class);
                hotelId = hotel.getId();
            }
        } else {
            // An empty bundle lets the id still reach the fragment when the intent has no extras.
            extras = new Bundle();
        }

        // The whole extras bundle, including any hotel JSON, becomes the fragment's arguments.
        extras.putLong(ARG_HOTEL_ID, hotelId);

        Fragment fragment = new HotelDetailFragment();
        fragment.setArguments(extras);

        replaceFragment(R.id.detail_container, fragment);

        initTitleBar();
    }

    private void initTitleBar() {
        setTitle(getString(R.string.title_hotel_detail));
        setHomeAsUpEnable(true);
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart, so AppConfig holds the new ct_poi before the base start
        // logic.
        handleStid();
        super.onStart();
    }

    /**
     * 处理stId字段
     */
    private void handleStid() {
        // 从 uri 的 ct_poi 参数取值
        Uri uri = this.getIntent().getData();

        if (uri != null) {
            String ct_poi = uri.getQueryParameter(ARG_CT_POI);

            // A value in the URI returns early, so the bundle is not consulted.
            if (ct_poi != null) {
                AppConfig.setCtPoi(ct_poi);
                return;
            }
        }

        // 从bundle取值
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            HotelPoi poi = gson.fromJson(bundle.getString(ARG_HOTEL),
                    HotelPoi.class);

            if (poi != null && poi.getStid() != null) {
                AppConfig.setCtPoi(poi.getStid());
                return;
            }
        }

        // Used when neither the URI nor the hotel's stid supplied a value.
        AppConfig.setCtPoi("0");
    }

}
