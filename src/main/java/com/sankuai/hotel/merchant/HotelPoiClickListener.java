/*
 * Opens the hotel detail screen for the tapped row of HotelBranchListFragment, using the position
 * tag that BranchAdapter sets to find the branch. Nothing happens unless the list adapter is a
 * BranchAdapter.
 */
package com.sankuai.hotel.merchant;

import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.meituan.model.dao.Branch;

import unnamed.ToastUtil;

final class HotelPoiClickListener implements View.OnClickListener {
	final HotelBranchListFragment fragment;
	
	HotelPoiClickListener(HotelBranchListFragment hotelBranchListFragment) {
		fragment = hotelBranchListFragment;
	}
	
	@Override
	public final void onClick(View view) {
		int position = Integer.valueOf(String.valueOf(view.getTag())).intValue();
		if (fragment.getListAdapter() instanceof BranchAdapter) {
			BranchAdapter adapter = (BranchAdapter) fragment.getListAdapter();
			Branch branch = adapter.getBranchItem(position).getBranch();
			Long poiId = branch.getPoiId();
			// A missing or non-positive poi id shows a short toast instead. For example, id 0
			// gives a toast and id 42 opens the detail screen.
			if (poiId == null || poiId.longValue() <= 0) {
				ToastUtil.showShortToast(fragment.getActivity(), fragment.getString(R.string.branch_poi_none));
			} else {
				fragment.startActivity(new IntentBuilder("hotel").addIdParam(poiId.longValue()).toIntent());
			}
		}
	}
}
