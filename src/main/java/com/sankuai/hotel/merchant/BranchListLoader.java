/*
 * Builds rows for the fragment's branches using the location LocationStore reports, and returns
 * them sorted nearest first. The sort works on a new list, so fragment.branches keeps its order.
 */
package com.sankuai.hotel.merchant;

import android.content.Context;

import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.hotel.controller.LocationStore;

final class BranchListLoader extends ExceptionCapturingLoader {
	final BranchListFragment fragment;
	
	BranchListLoader(BranchListFragment branchListFragment, Context context) {
		super(context);
		fragment = branchListFragment;
	}
	
	@Override
	protected final Object loadData() {
		return BranchItemUtils.sortByDistance(BranchItemUtils.buildItems(fragment.branches, LocationStore.getLocation()));
	}
}
