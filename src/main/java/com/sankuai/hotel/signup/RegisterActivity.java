/*
 * Opens the phone registration flow: it sets up the window, layout, title and up navigation, and
 * on first creation adds RegisterFragmentStep1 with an empty phone number.
 */
package com.sankuai.hotel.signup;

import android.graphics.PixelFormat;
import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;

public class RegisterActivity extends ActionBarActivity {
    /**
     * Argument key that GetCodeFragment reads to prefill its phone field.
     */
    public static final String KEY_PHONE = "phone";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.account_register);
        setTitle(R.string.title_signup);
        setHomeAsUpEnable(true);

        if (savedInstanceState == null) {
            RegisterFragmentStep1 fragment = RegisterFragmentStep1.newInstance("");
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
        }
    }
}
