/*
 * Hosts PartnerRegisterFragment as a titled screen with up navigation, passing this activity's
 * intent extras through unchanged as the fragment's arguments.
 */
package com.sankuai.hotel.booking;

import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

public class PartnerRegisterActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);
        setTitle("身份验证");
        setHomeAsUpEnable(true);
        PartnerRegisterFragment fragment = new PartnerRegisterFragment();
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.content, fragment);
    }

}
