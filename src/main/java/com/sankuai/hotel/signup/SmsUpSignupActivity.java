/*
 * Screen that titles itself for signup and shows SmsUpSignupFragment as its entire content.
 */
package com.sankuai.hotel.signup;

import android.os.Bundle;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.meituan.model.account.UserCenter;

/**
 * 发送短信注册
 */
public class SmsUpSignupActivity extends ActionBarActivity {

    @Inject
    private UserCenter userCenter;


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_signup);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            SmsUpSignupFragment signupFragment = new SmsUpSignupFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, signupFragment).commit();
        }

    }

}
