/*
 * Click listener that opens MeituanTermsActivity from GetCodeFragment, building the Intent from
 * the fragment's activity and starting it through the fragment.
 */
package com.sankuai.hotel.signup;

import android.content.Intent;
import android.view.View;

import com.sankuai.hotel.account.MeituanTermsActivity;

final class TermsLinkListener implements View.OnClickListener {
    final GetCodeFragment fragment;

    TermsLinkListener(GetCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getSherlockActivity(), MeituanTermsActivity.class);
        fragment.startActivity(intent);
    }
}
