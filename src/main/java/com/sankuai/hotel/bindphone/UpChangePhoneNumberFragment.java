/*
 * Hosts the change-phone flow: it picks the scene from the "phone" argument and adds
 * UpChangePhoneInputFragment with the same arguments into content_layout.
 */
package com.sankuai.hotel.bindphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.hotel.R;

public class UpChangePhoneNumberFragment extends BPSmsUpVerifyUIFragment {
    @Override
    protected int getScene() {
        // Returns 1 without a phone argument and 2 otherwise. getArguments() must be non-null
        // here.
        return TextUtils.isEmpty(getArguments().getString("phone")) ? 1 : 2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On restore the child fragment manager brings back the existing input fragment, so adding
        // another would duplicate it.
        if (savedInstanceState == null) {
            Fragment fragment = new UpChangePhoneInputFragment();
            fragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.content_layout, fragment).commit();
        }
    }
}
