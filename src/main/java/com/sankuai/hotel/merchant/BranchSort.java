/*
 * Helpers that pair branches with their distance from a location and then order them by that
 * distance.
 */
package com.sankuai.hotel.merchant;

import android.location.Location;
import android.text.TextUtils;

import com.sankuai.hotel.common.utils.DistanceFormat;
import com.sankuai.meituan.model.dao.Branch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BranchSort {

	public static List<BranchBean> formatWithDistance(List<Branch> data, Location location) {
		List<BranchBean> result = new ArrayList<BranchBean>();
		Branch b;
		try {
			for (int i = 0; i < data.size(); i++) {
				b = data.get(i);
				BranchBean bean = new BranchBean();
				bean.setBranch(b);
				// With no location, every distance is -1, so all entries compare equal and the
				// stable sort keeps the input order.
				if (location == null) {
					bean.setDistance(-1);
				} else {
					double lat = (TextUtils.isEmpty(b.getLat()) ? 0.0 : Double.valueOf(b.getLat()));
					float distance = DistanceFormat.getDistance(lat,
							(TextUtils.isEmpty(b.getLng()) ? 0.0 : Double.valueOf(b.getLng())), location);
					bean.setDistance(distance);
				}
				result.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static List<BranchBean> sortByDistance(List<BranchBean> data) {
		Collections.sort(data, new Comparator<BranchBean>() {
			@Override
			public int compare(BranchBean lhs, BranchBean rhs) {
				double l = lhs.getDistance();
				double r = rhs.getDistance();
				// Sorts ascending and in place. Distances 500, -1, 120 become -1, 120, 500, so
				// entries without a distance come first.
				return l < r ? -1 : l == r ? 0 : 1;
			}
		});
		return data;
	}
}
