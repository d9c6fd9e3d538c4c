/*
 * Shows the full, unfiltered voucher list once the user is signed in. onCreate asks for
 * authorization, the success callback puts the list fragment in place, and a cancelled login
 * closes the screen.
 */
package com.sankuai.hotel.vouchers;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.AccountAuthenticatorActivity;

public class VouchersActivity extends AccountAuthenticatorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);
        setHomeAsUpEnable(true);
        setTitle(R.string.title_voucher);
        authorization();
    }

    @Override
    public void authorizationSuc() {
        // A null filter makes the list read-only: rows are neither enabled nor handled on tap.
        replaceFragment(R.id.framelayout, VoucherListFragment.newInstance(null));
    }

    /***
     * 覆盖登陆返回
     */
    @Override
    protected void onLoginResult(int resultCode, Intent data) {
        super.onLoginResult(resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

}
