/*
 * Shows reservation details by placing a ReservationDetailFragment in the content container and
 * passing the launching intent's extras through unchanged as its arguments.
 */
package com.sankuai.hotel.reservation;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

public class ReservationDetailActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        setTitle("预约详情");
        setHomeAsUpEnable(true);

        ReservationDetailFragment reservationDetailFragment = new ReservationDetailFragment();
        Bundle bundle = getIntent().getExtras();
        reservationDetailFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after instance state has been
        // saved, though the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, reservationDetailFragment)
                .commitAllowingStateLoss();
    }
}
