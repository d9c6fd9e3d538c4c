/*
 * Handles a tap on a row's phone control in BranchListFragment. The view's tag gives the row
 * position, and BranchAdapter supplies that branch. PhoneDialer receives the branch's phone
 * number, and an analytics event records the tap. Taps are ignored unless the adapter is a
 * BranchAdapter.
 */
package com.sankuai.hotel.merchant;

import com.google.analytics.tracking.android.EasyTracker;
import android.view.View;

import unnamed.PhoneDialer;

final class PhoneClickListener implements View.OnClickListener {

    final BranchListFragment fragment;

    PhoneClickListener(BranchListFragment branchListFragment) {
        fragment = branchListFragment;
    }

    @Override
    public final void onClick(View view) {
        int position = Integer.valueOf(String.valueOf(view.getTag())).intValue();
        if (fragment.getListAdapter() instanceof BranchAdapter) {
            BranchItem branchItem = ((BranchAdapter) fragment.getListAdapter()).getBranchItem(position);
            PhoneDialer.callPhoneOrPick(fragment.getActivity(), branchItem.getBranch().getPhone());
            EasyTracker.getTracker().sendEvent("酒店分店列表", "button_press", "打电话", Long.valueOf(1L));
        }
    }
}
