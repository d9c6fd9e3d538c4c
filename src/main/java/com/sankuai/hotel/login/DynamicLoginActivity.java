/*
 * Hosts the quick-login screen. On a fresh start it adds the SMS-up fragment when the "sms_mode"
 * status preference is 1, and the plain dynamic-login fragment for 0, the default, or any other
 * value.
 */
package com.sankuai.hotel.login;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.BaseRoboFragment;

public class DynamicLoginActivity extends ActionBarActivity {

    @Inject
    @Named("status")
    private SharedPreferences statusPreferences;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnable(true);
        setTitle(R.string.title_quick_login);
        int smsMode = statusPreferences.getInt("sms_mode", 0);
        // After recreation the fragment manager restores the fragment it already had, so a second
        // one is not added.
        if (savedInstanceState == null) {
            BaseRoboFragment loginFragment = smsMode == 1 ? new SmsUpDynamicLoginFragment() : new DynamicLoginFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, loginFragment).commit();
        }
    }
}
