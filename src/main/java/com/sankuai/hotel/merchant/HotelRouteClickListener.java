/*
 * Starts PoiMapActivity for the tapped row of HotelBranchListFragment, passing the extras lat, lng
 * and name. The branch is looked up through the position tag that BranchAdapter sets on the route
 * view. Nothing happens unless the list adapter is a BranchAdapter.
 */
package com.sankuai.hotel.merchant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.map.route.PoiMapActivity;
import com.sankuai.meituan.model.dao.Branch;

import unnamed.ToastUtil;

final class HotelRouteClickListener implements View.OnClickListener {
	final HotelBranchListFragment fragment;

	HotelRouteClickListener(HotelBranchListFragment hotelBranchListFragment) {
		fragment = hotelBranchListFragment;
	}

	@Override
	public final void onClick(View view) {
		int position = Integer.valueOf(String.valueOf(view.getTag())).intValue();
		if (fragment.getListAdapter() instanceof BranchAdapter) {
			BranchAdapter adapter = (BranchAdapter) fragment.getListAdapter();
			Branch branch = adapter.getBranchItem(position).getBranch();
			Intent intent = new Intent(fragment.getActivity(), PoiMapActivity.class);
			// Empty coordinate strings become 0, which the next check then rejects.
			double branchLatitude = TextUtils.isEmpty(branch.getLat()) ? 0 : Double.valueOf(branch.getLat()).doubleValue();
			double branchLongitude = TextUtils.isEmpty(branch.getLng()) ? 0 : Double.valueOf(branch.getLng()).doubleValue();
			// Either coordinate equal to 0 counts as an unknown position, so a toast is shown and
			// no activity starts. For example, lat 31.2 with lng 0 is refused.
			if (branchLatitude == 0 || branchLongitude == 0) {
				ToastUtil.showShortToast(fragment.getActivity(), fragment.getString(R.string.branch_position_none));
				return;
			}
			intent.putExtra("lat", branchLatitude);
			intent.putExtra("lng", branchLongitude);
			intent.putExtra("name", branch.getName());
			fragment.startActivity(intent);
		}
	}
}
