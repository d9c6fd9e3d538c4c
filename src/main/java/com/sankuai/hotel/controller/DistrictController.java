/*
 * Builds group names from the top-level districts. For each group index it also builds a child
 * list: a synthetic entry for the whole group, followed by the children sorted by name, with
 * slash-separated child names split into separate entries. getDistrict maps a group position and a
 * child position back to a District.
 */
package com.sankuai.hotel.controller;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.District;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrictController {
	  private List<District> mRegions;
    private List<District> mDistrictHelpers;
    private Map<Integer,List<District>> map;
    private List<String> groups;

    public DistrictController(List<District> districts, District ... regions) {
        // The extra regions are inserted at the front of the caller's own list, which shifts every
        // district's group index by regions.length.
        if(regions != null && regions.length > 0) {
	        districts.addAll(0, Arrays.asList(regions));
        }
        mRegions = districts;
        convert(districts);
        groups = getNames(mRegions);
    }

    private void convert(List<District> districts) {
        map = new HashMap<Integer,List<District>>();
        int size = districts.size();
        for (int i = 0; i < size; i++) {
            District d = districts.get(i);
            // Districts with id 0 get no map entry, so getChildren returns null for their group.
            if (d.getId() == 0) {
                continue;
            }
            List<District> children = d.getChildren();
            List<District> value = null;
            // The synthetic first child carries the parent's id, so choosing it selects the whole
            // parent district.
            District all =new District();
            all.setName("全部");
            all.setId(d.getId());
            if (!CollectionUtils.isEmpty(children)) {
                value = filter(children);
                sortByName(value);
                value.add(0,all);
                // The map keys are positions in the combined list, not district ids.
                map.put(i,value);
            } else {
                value = new ArrayList<District>();
                value.add(all);
                map.put(i, value);
            }
        }


    }

    private List<District> filter(District d) {
        // A child named "A/B" becomes two entries, A and B, each with the same id and the same
        // hour and day POI counts.
        String[] names = d.getName().split("/");
        List<District> list = new ArrayList<District>();
        for (int i = 0; i < names.length; i++) {
            District dis = new District(d.getId());
            dis.setName(names[i]);
            dis.setHourPoiCount(d.getHourPoiCount());
            dis.setDayPoiCount(d.getDayPoiCount());
            list.add(dis);
        }
        return list;

    }

    private List<District> filter(List<District> children) {
        List<District> districts = new ArrayList<District>();
        for (District d2 : children) {
            districts.addAll(filter(d2));
        }
        return districts;
    }

    private void sortByName(List<District> list) {
        Comparator<District> comparator = new Comparator<District>() {
            @Override
            public int compare(District ob1, District ob2) {
                int result = 0;
                try {
                    // Re-encoding the GB2312 bytes as ISO-8859-1 makes compareTo order names by
                    // their GB2312 byte sequence, which for common Chinese characters follows
                    // pinyin order.
                    String d1Name = new String(ob1.getName().getBytes("GB2312"), "ISO-8859-1");
                    String d2Name = new String(ob2.getName().getBytes("GB2312"), "ISO-8859-1");
                    result = d1Name.compareTo(d2Name);
                } catch (UnsupportedEncodingException e) {
                    // If the encoding is unavailable, the pair compares as equal, and the stable
                    // sort keeps the two entries in their original order.
                    e.printStackTrace();
                }
                return result;
            }
        };
        Collections.sort(list, comparator);
    }

    private List<String> getNames(List<District> list) {
        List<String> names = new ArrayList<String>();
        for (District d : list) {
            names.add(d.getName());
        }
        return names;
    }

    public List<String> getGroups() {
        return groups;
    }

    public List<String> getChildren(int groupPosition) {
        if (map.containsKey(groupPosition)) {
            return getNames(map.get(groupPosition));
        }
        return null;
    }

    public District getDistrict(int groupPosition, int childPosition) {
        District result = null;
        // Group 0, and child 0 of any group, both resolve to the group district itself. For
        // example, group 2, child 0 returns the third entry of the combined list, while group 2,
        // child 3 returns the third sorted child.
        if (groupPosition == 0 || childPosition == 0) {
            //全城等选项
            result = mRegions.get(groupPosition);
        }else {
            List<District> list = map.containsKey(groupPosition) ? map.get(groupPosition) : null;
            if (!CollectionUtils.isEmpty(list)) {
                result = list.get(childPosition);
            }
        }
        return result;
    }
    
    public boolean isEmpty() {
    	return CollectionUtils.isEmpty(mRegions);
    }
}
