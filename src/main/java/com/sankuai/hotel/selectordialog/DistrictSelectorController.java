/*
 * Holds the district data behind a two-level area selector and builds the adapters that show it.
 * setDistricts must run first. It sets up the groups, with an AllCityDistrict at index 0, and
 * sorted name-keyed pairs for the remaining districts. The group adapter copies the groups. Each
 * child adapter takes either the header-interleaved list from buildItemList or one group's
 * getChildList. findPosition and findDistrict map a selection back onto those same positions, and
 * setShowCounts changes flags that the adapters read while drawing.
 */
package com.sankuai.hotel.selectordialog;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.ListAdapter;

import com.sankuai.hotel.base.widget.TwoLevelListProvider;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.District;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.inject.ContextSingleton;

import unnamed.NameConverter;

@ContextSingleton
public class DistrictSelectorController implements TwoLevelListProvider {
    /**
     * Label for the row that stands for a whole group inside its own child list.
     */
    String allLabel = "全部";
    /**
     * The most recently created adapters are kept so that setShowCounts can refresh them.
     */
    public DistrictChildAdapter childAdapter;
    List<District> districts;
    public DistrictGroupAdapter groupAdapter;
    private int hourPoiCount;
    private int dayPoiCount;
    private List<District> subDistricts;
    /**
     * Sorted (district, key) pairs for the non-group districts, read by buildItemList.
     */
    private List<Pair<District, String>> districtPairs;
    boolean showCounts;
    int sortType;

    DistrictSelectorController() {

    }

    /**
     * Each district gives one pair per '/'-separated part of its name; the key is NameConverter's
     * result in upper case, which sorting and header grouping both use.
     */
    private List<Pair<District, String>> buildNamePairs(List<District> districts) {
        String pinyingStr;
        List<Pair<District, String>> pairs = new ArrayList<Pair<District, String>>();
        for (District district : districts) {
            List<District> splitDistricts = splitByName(district);
            boolean pinyinable = NameConverter.isPinyinEnabled();
            for (District splitDistrict : splitDistricts) {
                pinyingStr = NameConverter.convert(splitDistrict.getName(), pinyinable);
                pairs.add(new Pair<District, String>(splitDistrict, pinyingStr.toUpperCase()));
            }
        }
        return pairs;
    }

    /**
     * Copies only the id, the name and the two counts; children are not copied.
     */
    static District copyDistrict(District district) {
        District result = new District(district.getId());
        result.setName(district.getName());
        result.setHourPoiCount(district.getHourPoiCount());
        result.setDayPoiCount((district.getDayPoiCount()));
        return result;
    }

    /**
     * Inserts a header String each time a pair's key differs from the previous pair's, then puts a
     * new AllCityDistrict with the stored counts first. Keys A, A, B give [all-city, "A", d1, d2,
     * "B", d3].
     */
    final List<Object> buildItemList() {
        List<Object> items = new ArrayList<Object>();
        String lastLabel = "";
        for (Pair<District, String> pair : this.districtPairs) {
            String firstLetter = pair.second;
            if (!lastLabel.equals(firstLetter)) {
                lastLabel = firstLetter;
                items.add(lastLabel);
            }
            items.add(pair.first);
        }
        AllCityDistrict allCityDistrict = AllCityDistrict.createAllCity();
        allCityDistrict.setHourPoiCount(hourPoiCount);
        allCityDistrict.setDayPoiCount(dayPoiCount);
        items.add(0, allCityDistrict);
        return items;
    }

    boolean isAllCityAt(int groupPosition) {
        return AllCityDistrict.isAllCity(this.districts.get(groupPosition));
    }

    private void sortNamePairs(List<Pair<District, String>> namePairs) {
        // Collections.sort is stable, so pairs with equal keys keep their input order.
        Collections.sort(namePairs, new PairStringComparator(this));
    }

    /**
     * "X/Y" becomes two Districts named X and Y that share the original's id and counts, which is
     * why later matches check the name as well as the id.
     */
    private static List<District> splitByName(District districtObj) {
        int index = 0;
        String[] splits = districtObj.getName().split("/");
        List<District> districts = new ArrayList<District>();
        int length = splits.length;
        while (index < length) {
            String name = splits[index];
            District district = new District(districtObj.getId());
            district.setDayPoiCount(districtObj.getDayPoiCount());
            district.setHourPoiCount(districtObj.getHourPoiCount());
            district.setName(name);
            districts.add(district);
            index++;
        }
        return districts;
    }

    final List<District> getChildList(District child) {
        List<District> result = new ArrayList<District>();
        if (child != null) {
            List<Pair<District, String>> childPairs = buildNamePairs(child.getChildren());
            sortNamePairs(childPairs);
            for (Pair<District, String> childPair : childPairs) {
                result.add(childPair.first);
            }
        }
        // A child list that only repeats its parent's id is emptied, leaving just the parent
        // entry.
        if (result.size() == 1 && result.get(0).getId().equals(child.getId())) {
            result.clear();
        }
        // The group itself always sits at index 0, which DistrictChildAdapter and findPosition
        // both rely on.
        result.add(0, child);
        return result;
    }

    /**
     * Maps a district to its group. A group with a matching id is returned as is, a group holding
     * a name part with a matching id and name is returned as a copy, and anything else gives a new
     * AllCityDistrict. Groups without children are never matched.
     */
    public final District findDistrict(District district) {
        long districtId = district.getId().longValue();
        int count = this.districts.size();
        for (int i = 0; i < count; i++) {
            District topDistrict = this.districts.get(i);
            if (hasChildrenAt(i)) {
                if (districtId == topDistrict.getId().longValue()) {
                    return topDistrict;
                }
                for (District children : topDistrict.getChildren()) {
                    for (District split : splitByName(children)) {
                        if (districtId == split.getId().longValue() && TextUtils.equals(district.getName(), split.getName())) {
                            return copyDistrict(topDistrict);
                        }
                    }
                }
            }
        }
        return AllCityDistrict.createAllCity();
    }

    @Override
    public final boolean hasChildrenAt(int groupPosition) {
        // The all-city group always counts as having children, because its child list is built
        // from the non-group districts.
        if (isAllCityAt(groupPosition)) {
            return true;
        }
        List<District> children = this.districts.get(groupPosition).getChildren();
        return children != null && !children.isEmpty();
    }

    @Override
    public final ListAdapter createGroupAdapter() {
        this.groupAdapter = new DistrictGroupAdapter(this);
        return this.groupAdapter;
    }

    @Override
    public final ListAdapter createChildAdapter(int groupPosition) {
        this.childAdapter = new DistrictChildAdapter(this, groupPosition);
        return this.childAdapter;
    }

    // Districts of type 0 become groups; all others are listed by name under the all-city group.
    public final void setDistricts(List<District> list, int hourPoiCount, int dayPoiCount) {
        this.hourPoiCount = hourPoiCount;
        this.dayPoiCount = dayPoiCount;

        this.districts = new ArrayList<District>();
        this.subDistricts = new ArrayList<District>();
        if (!CollectionUtils.isEmpty(list)) {
            for (District district : list) {
                if (district.getType().intValue() == 0) {
                    this.districts.add(district);
                } else {
                    this.subDistricts.add(district);
                }
            }
        }
        AllCityDistrict allCityDistrict = AllCityDistrict.createAllCity();
        allCityDistrict.setHourPoiCount(hourPoiCount);
        allCityDistrict.setDayPoiCount(dayPoiCount);
        this.districts.add(0, allCityDistrict);
        this.districtPairs = new ArrayList<Pair<District, String>>();
        this.districtPairs.addAll(buildNamePairs(this.subDistricts));
        sortNamePairs(this.districtPairs);
    }

    /**
     * Adapters read these fields when they draw rows, so refreshing the existing adapters is
     * enough to apply them.
     */
    public final void setShowCounts(boolean showCounts, int sortType) {
        this.sortType = sortType;
        this.showCounts = showCounts;
        if (this.groupAdapter != null) {
            this.groupAdapter.notifyDataSetChanged();
        }
        if (this.childAdapter != null) {
            this.childAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns {group, child} positions as the adapters index them, with -1 meaning none. With
     * useAll, a null district gives {0, 0}, and a found district gives {0, i}, where i also counts
     * header Strings: [all-city, "A", d1, d2] puts d2 at {0, 3}. A district not found there is
     * searched for in the groups.
     */
    public final int[] findPosition(District topDistrict, District district, boolean useAll) {
        if (topDistrict == null) {
            return new int[]{-1, -1};
        }
        int i;
        if (useAll) {
            List<Object> itemList = buildItemList();
            if (district == null) {
                return new int[]{0, 0};
            }
            int length = itemList.size();
            for (i = 0; i < length; i++) {
                Object item = itemList.get(i);
                if (item instanceof District) {
                    District itemDistrict = (District) item;
                    if (district.getId().longValue() == itemDistrict.getId().longValue() && TextUtils.equals(itemDistrict.getName(), district.getName())) {
                        return new int[]{0, i};
                    }
                }
            }
        }
        long districtId = topDistrict.getId().longValue();
        int count = this.districts.size();
        for (i = 0; i < count; i++) {
            District fatherDistrict = this.districts.get(i);
            if (districtId == fatherDistrict.getId().longValue()) {
                // A group without children, or no child asked for, selects the group alone; a
                // child with the group's own id is the parent entry at index 0.
                if (!hasChildrenAt(i) || district == null) {
                    return new int[]{i, -1};
                }
                long childId = district.getId().longValue();
                if (childId == districtId) {
                    return new int[]{i, 0};
                }
                List<District> list = getChildList(fatherDistrict);
                int size = list.size();
                for (int j = 0; j < size; j++) {
                    District child = list.get(j);
                    if (childId == child.getId().longValue() && TextUtils.equals(child.getName(), district.getName())) {
                        return new int[]{i, j};
                    }
                }
                // No child matched in this group; later groups with the same id are still tried.
                continue;
            }
        }
        return new int[]{-1, -1};
    }
}
