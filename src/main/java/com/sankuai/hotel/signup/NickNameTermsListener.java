/*
 * Click listener that opens MeituanTermsActivity from NickNameSignupActivity, using the activity
 * both as the Intent's context and to start it.
 */
package com.sankuai.hotel.signup;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.account.MeituanTermsActivity;

final class NickNameTermsListener implements View.OnClickListener {
    final NickNameSignupActivity activity;

    NickNameTermsListener(NickNameSignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MeituanTermsActivity.class);
        activity.startActivity(intent);
    }
}
