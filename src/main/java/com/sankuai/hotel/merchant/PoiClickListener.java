/*
 * Opens the hotel detail screen for the tapped row of BranchListFragment, using the position tag
 * that BranchAdapter sets to find the branch.
 */
package com.sankuai.hotel.merchant;

import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.meituan.model.dao.Branch;

import unnamed.ToastUtil;

final class PoiClickListener implements View.OnClickListener {
	final BranchListFragment fragment;
	
	PoiClickListener(BranchListFragment branchListFragment) {
		fragment = branchListFragment;
	}
	
	@Override
	public final void onClick(View view) {
		int position = Integer.valueOf(String.valueOf(view.getTag())).intValue();
		if (fragment.getListAdapter() instanceof BranchAdapter) {
			BranchAdapter adaper = (BranchAdapter) fragment.getListAdapter();
			Branch branch = adaper.getBranchItem(position).getBranch();
			Long poiId = branch.getPoiId();
			// Only a present, positive poi id opens the detail screen. A null id, or an id such as
			// 0, shows a short toast instead.
			if (poiId != null && poiId.longValue() > 0) {
				fragment.startActivity(new IntentBuilder("hotel").addIdParam(poiId.longValue()).toIntent());
			} else {
				ToastUtil.showShortToast(fragment.getActivity(), fragment.getString(R.string.branch_poi_none));
			}
		}
	}
}
