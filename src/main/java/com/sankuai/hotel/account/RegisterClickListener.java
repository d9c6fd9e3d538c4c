/*
 * Click handler for the login screen's register control; each tap starts RegisterActivity for a
 * result and ignores the tapped view.
 */
package com.sankuai.hotel.account;

import android.content.Intent;
import android.view.View;

/**
 * Opens signup from the login screen. A signup that ends with RESULT_OK comes back as request 2,
 * which LoginActivity.onActivityResult handles.
 */
final class RegisterClickListener implements View.OnClickListener {

    final LoginActivity activity;

    RegisterClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        // Request code 2 is how onActivityResult tells this signup result apart from other
        // results.
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), 2);
    }
}
