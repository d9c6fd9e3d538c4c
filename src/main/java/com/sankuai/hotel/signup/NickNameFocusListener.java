/*
 * Focus listener for the nickname field of NickNameSignupActivity. When the field loses focus, the
 * activity first validates the trimmed text locally. Only if that passes is the text handed to the
 * fragment tagged "worker" for a further check.
 */
package com.sankuai.hotel.signup;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.sankuai.hotel.R;

final class NickNameFocusListener implements View.OnFocusChangeListener {

    final NickNameSignupActivity activity;

    NickNameFocusListener(NickNameSignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focusGot) {
        if (!focusGot) {
            String name = ((EditText)activity.findViewById(R.id.name)).getText().toString().trim();
            if (activity.checkNickName(name)) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("worker");
                // The instanceof test also covers a missing fragment, since findFragmentByTag then
                // returns null and the check is skipped.
                if (fragment instanceof NickNameSignupActivity.WorkerFragment) {
                    ((NickNameSignupActivity.WorkerFragment)fragment).checkNickName(name);
                }
            }
        }
    }
}
