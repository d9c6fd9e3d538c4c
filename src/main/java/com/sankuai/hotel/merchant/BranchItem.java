/*
 * Pairs a Branch with its distance and a groupon flag for one list row. Distance defaults to 0,
 * and BranchItemUtils sets it to -1 when no location is known.
 */
package com.sankuai.hotel.merchant;

import com.sankuai.meituan.model.dao.Branch;

public final class BranchItem {
	private float distance;
	private Branch branch;
	private boolean groupon;
	
	public BranchItem() {
	}
	
	public BranchItem(Branch branch) {
		this.branch = branch;
	}
	
	public final Branch getBranch() {
		return branch;
	}
	
	public final void setDistance(float distance) {
		this.distance = distance;
	}
	
	public final void setBranch(Branch branch) {
		this.branch = branch;
	}
	
	public final void setGroupon(boolean groupon) {
		this.groupon = groupon;
	}
	
	public final float getDistance() {
		return distance;
	}
	
	public final boolean isGroupon() {
		return groupon;
	}
}
