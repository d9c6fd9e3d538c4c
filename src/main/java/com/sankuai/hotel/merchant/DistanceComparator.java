/*
 * Orders BranchItem rows by ascending distance. For distances 120 and 300, compare returns -1, so
 * 120 comes first.
 */
package com.sankuai.hotel.merchant;

import java.util.Comparator;

final class DistanceComparator implements Comparator {
	
	@Override
	public final int compare(Object lhs, Object rhs) {
		BranchItem item1 = (BranchItem) lhs;
		BranchItem item2 = (BranchItem) rhs;
		double dis1 = item1.getDistance();
		double dis2 = item2.getDistance();
		return dis1 < dis2 ? -1 : (dis1 == dis2 ? 0 : 1);
	}
}
