/*
 * Turns branches into BranchItem rows that carry their distance from a location, and sorts those
 * rows nearest first with DistanceComparator.
 */
package com.sankuai.hotel.merchant;

import android.location.Location;
import android.text.TextUtils;

import com.sankuai.meituan.model.dao.Branch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.GeoUtils;

public final class BranchItemUtils {
	
	public static List<BranchItem> sortByDistance(List<BranchItem> items) {
		// Sorts in place and returns the same list; Collections.sort is stable, so with no
		// location every row is -1 and the input order stays.
		Collections.sort(items, new DistanceComparator());
		return items;
	}
	
	public static List<BranchItem> buildItems(List<Branch> branches, Location location) {
		List<BranchItem> items = new ArrayList<BranchItem>();
		try {
			for (Branch branch : branches) {
				BranchItem item = new BranchItem();
				item.setBranch(branch);
				if (location == null) {
					item.setDistance(-1F);
				} else {
					// An empty coordinate becomes 0; a non-numeric one throws, and the catch
					// returns only the items built before that branch.
					double lat = TextUtils.isEmpty(branch.getLat()) ? 0 : Double.valueOf(branch.getLat()).doubleValue();
					double lng = TextUtils.isEmpty(branch.getLng()) ? 0 : Double.valueOf(branch.getLng()).doubleValue();
					item.setDistance(GeoUtils.distanceMeters(lat, lng, location));
				}
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
}
