/*
 * Hosts the reservation result screen. When a deal is supplied it fills the header with the deal's
 * brand name and the address of its first branch, then places a ReservationSucFragment in
 * R.id.fragment. The ARG_ keys name the extras read by both this activity and that fragment.
 */
package com.sankuai.hotel.reservation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.Branch;
import com.sankuai.meituan.model.dao.Deal;

public class ReservationResultActivity extends ActionBarActivity {

    public static final String ARG_RESERVATION_ENABLE = "enable";
    public static final String ARG_RESULT = "result";
    public static final String ARG_SETTING = "setting";
    public static final String ARG_MSG = "msg";
    public static final String ARG_DEAL = "deal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_result);
        Bundle extras = getIntent().getExtras();
        // The deal arrives as a JSON string, not a Serializable. The address is set only when the
        // deal has at least one branch.
        if (extras.containsKey(ARG_DEAL)) {
            Deal deal = gson.fromJson(
                    extras.getString(ARG_DEAL), Deal.class);
            TextView branchName = (TextView)findViewById(R.id.branchName);
            branchName.setText(deal.getBrandname());
            if (!CollectionUtils.isEmpty(deal.getBranches())) {
                TextView address = (TextView) findViewById(R.id.address);
                address.setText(deal.getBranches().get(0).getAddr());
            }
        }
        Fragment fragment = new ReservationSucFragment();
        // The fragment gets the full extras bundle, so it reads the same result, setting, deal and
        // enable keys.
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.fragment, fragment);
    }

}
