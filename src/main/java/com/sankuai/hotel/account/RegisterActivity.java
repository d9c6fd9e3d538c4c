/*
 * Hosts the sign-up flow. onCreate sets the layout, title and up navigation, then adds
 * RegisterFragmentStep1 into the R.id.fragment container. finish always leaves with the push-down
 * exit animation.
 */
package com.sankuai.hotel.account;

import android.graphics.PixelFormat;
import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.controller.AnimEnum;

public class RegisterActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.account_register);
        setTitle(R.string.title_signup);
        setHomeAsUpEnable(true);
        boolean customAnim = this.isCustomAnim;

        RegisterFragmentStep1 fragmentStep1 = RegisterFragmentStep1.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment, fragmentStep1)
                .commit();
    }

    @Override
    public void finish() {
        // Overriding finish means every way of closing this activity, including up navigation that
        // calls finish, uses the same exit animation.
        super.finish(AnimEnum.PUSH_DOWN_EXIT_FADEIN);
    }
}
