/*
 * Backs the two-pane area selector with a group list adapter and child list adapters, both built
 * over one shared list of Area groups that may carry children. decorateAreas prepares raw server
 * data by putting a synthetic whole-city group with id -1 first and inserting a "whole" entry at
 * the front of every child list. notifyChange re-sorts that list using countMap and refreshes the
 * most recently created adapters. The getPosition methods map area ids back to {group, child}
 * indexes. The inner adapters read the areas field directly, so setAreas must run before a
 * ChildListAdapter is created.
 */
package com.sankuai.hotel.area;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.meituan.model.datarequest.area.Area;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaAdapter extends ExpandableSelectorDialogFragment.ExpandableAdapter {

    public static final long AREA_GROUP_DEFAULT = -10;
    /**
     * Maps an area id to a count; getSortedAreas moves areas whose count is nonzero ahead of the
     * rest.
     */
    public Map<Long, Integer> countMap;

    private List<Area> areas;
    /**
     * The last adapters handed out, kept only so notifyChange can refresh them; each getter call
     * replaces the stored one.
     */
    private BaseAdapter childAdapter;
    private BaseAdapter groupAdapter;

    /**
     * Matches the group id first and only then the child id, returning {-1, -1} when no group
     * matches. Returns {i, -1} when the group has no showable children or none of its children has
     * childId. For example, groupId 5 at index 2 with childId 7 at child index 3 gives {2, 3}.
     */
    public int[] getPosition(long groupId, long childId) {
        if (areas != null) {
            int n = areas.size();
            for (int i = 0; i < n; i++) {
                Area group = areas.get(i);
                if (groupId == group.getId()) {
                    // hasChild is false whenever the adapter is not expandable, so children are
                    // then never searched.
                    if (!hasChild(i)) {
                        return new int[]{i, -1};
                    }

                    int m = group.getChildren().size();
                    for (int j = 0; j < m; j++) {
                        Area child = group.getChildren().get(j);
                        if (childId == child.getId()) {
                            return new int[]{i, j};
                        }
                    }
                    return new int[]{i, -1};
                }
            }
        }
        return new int[]{-1, -1};
    }

    /**
     * A group without children matches on its own id, but a group with children matches only
     * through them. Because decorateAreas gives each "whole" entry its parent's id, looking up a
     * parent id returns {i, 0} rather than {i, -1}.
     */
    public int[] getPosition(long id) {
        if (areas != null) {
            int n = areas.size();
            for (int i = 0; i < n; i++) {
                Area group = areas.get(i);
                if (!hasChild(i) && group.getId() == id) {
                    return new int[]{i, -1};
                }
                if (hasChild(i)) {
                    int m = group.getChildren().size();
                    for (int j = 0; j < m; j++) {
                        Area child = group.getChildren().get(j);
                        if (id == child.getId()) {
                            return new int[] { i, j };
                        }
                    }
                }
            }
        }
        return new int[]{-1, -1};
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    public void setCountMap(Map<Long, Integer> map) {
        countMap = map;
    }

    public Map<Long, Integer> getCountMap() {
        return countMap;
    }

    public void notifyChange() {
        // getSortedAreas returns a new list when countMap is set, so areas is replaced here, not
        // reordered in place.
        areas = getSortedAreas(areas, countMap);
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }

        if (childAdapter != null) {
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ListAdapter getGroupListAdapter() {
        groupAdapter = new GroupListAdapter();
        return groupAdapter;
    }

    @Override
    public ListAdapter getChildAdapter(int groupPosition) {
        childAdapter = new ChildListAdapter(groupPosition);
        return childAdapter;
    }

    @Override
    public boolean hasExpandableChild(int groupPosition) {
        // groupPosition must be within range whenever areas is set, because get would throw
        // otherwise.
        boolean result = false;
        if (areas != null) {
            Area group = areas.get(groupPosition);
            List<Area> childList = group.getChildren();
            result = (childList != null && !childList.isEmpty());
        }
        return result;
    }

    /**
     * 选择全城item
     */
    public static Area getWholeCityArea(Resources resources, List<Area> originArea) {
        // Id -1 is what getSortedAreas keeps first and what ChildListAdapter checks before drawing
        // letter headers.
        Area wholeCityArea = new Area();
        wholeCityArea.setId(-1);
        List<Area> areaChildren = new ArrayList<Area>();
        // Gathers every child of every group into one new flat list that holds the same Area
        // objects. Groups with null or empty children are skipped.
        for (Area areaFather : originArea) {
            if (areaFather.getChildren() != null && areaFather.getChildren().size() > 0) {
                areaChildren.addAll(areaFather.getChildren());
            }
        }
        // The whole-area label applies when any group has children; otherwise the entry has no
        // children and reads as whole city.
        if (areaChildren.size() > 0) { // 显示“全区”
            wholeCityArea.setName(resources.getString(R.string.whole_area));
            wholeCityArea.setChildren(areaChildren);
        } else { // 显示“全城”
            wholeCityArea.setName(resources.getString(R.string.whole_city));
        }
        return wholeCityArea;
    }

    /**
     * 区域数据处理 添加 全城和全区
     */
    public static List<Area> decorateAreas(Resources resources, List<Area> originArea, CityStore cityStore) {
        boolean isSelectCityLocateCitySame = false;
        // The located-city flag is true only when a GPS city is known and its id equals the
        // selected city's id.
        if (cityStore.getGpsCity() != null) {
            isSelectCityLocateCitySame = cityStore.getCity().getId().equals(cityStore.getGpsCity().getId());
        }
        return decorateAreas(resources, originArea, isSelectCityLocateCitySame);
    }

    public static List<Area> decorateAreas(Resources resources, List<Area> originArea, boolean showRange) {
        // Only the outer list is copied, so the inner add(0, ...) changes the caller's child lists
        // in place. Each call therefore prepends one more entry, so data should be passed
        // undecorated.
        List<Area> areas = new ArrayList<Area>(originArea);
        // The whole-city children are collected here, before the loop, and sit in their own list.
        // That list therefore gets only its own "whole" entry and none of the ones added to the
        // other groups.
        areas.add(0, getWholeCityArea(resources, originArea));
        for (Area area : areas) {
            if (area.getChildren() != null) {
                Area allArea = new Area();
                // The entry carries the parent's id, so choosing it reports the whole parent area.
                allArea.setId(area.getId());
                allArea.setName(resources.getString(R.string.whole));
                area.getChildren().add(0, allArea);
            }
        }
        return areas;
    }

    /**
     * Stable partition: areas with a nonzero count come first and zero or missing ones follow,
     * keeping their original order, and the id -1 area is pulled to the front. Only nonzero areas
     * get their children sorted recursively. For example, [whole(-1), A=0, B=3, C absent] becomes
     * [whole, B, A, C]. With a null map the list is returned unchanged.
     */
    private static List<Area> getSortedAreas(List<Area> areas, Map<Long, Integer> map) {
        if (areas == null) {
            areas = null;
        } else if (map != null) {
            List<Area> zeroList = new ArrayList<Area>();
            List<Area> nonZeroList = new ArrayList<Area>();
            Area firstArea = null;
            for (Area area : areas) {
                if (area.getId() == -1L) {
                    firstArea = area;
                    continue;
                }

                if (!map.containsKey(area.getId()) ||
                        (map.containsKey(area.getId()) && map.get(area.getId()) == 0)) {
                    zeroList.add(area);
                }

                if (map.containsKey(area.getId()) && map.get(area.getId()) != 0) {
                    nonZeroList.add(area);
                    area.setChildren(getSortedAreas(area.getChildren(), map));
                }
            }
            nonZeroList.addAll(nonZeroList.size(), zeroList);
            if (firstArea != null) {
                nonZeroList.add(0, firstArea);
            }
            areas = nonZeroList;
        }
        return areas;
    }

    /**
     * Builds a "name/id" label; the two-argument form gives "group-child/childId".
     */
    public static String getMgeLab(Area group) {
        return group.getName() + "/" + group.getId();
    }

    public static String getMgeLab(Area group, Area child) {
        return group.getName() + "-" + child.getName() + "/" + child.getId();
    }

    public class GroupListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (areas == null) ? 0 : areas.size();
        }

        @Override
        public Area getItem(int i) {
            return (areas == null) ? null : areas.get(i);
        }

        @Override
        public long getItemId(int i) {
            Area group = getItem(i);
            return group == null ? 0 : group.getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.category_root_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            Area area = getItem(position);
            // Assumes areas is set, since getItem returns null without it.
            name.setText(area.getName());
            return convertView;
        }
    }

    /**
     * Copies the group's children when constructed, so later changes to that list are not seen
     * even after notifyDataSetChanged. The group's children list must be non-null.
     */
    private class ChildListAdapter extends BaseAdapter {
        private final ArrayList<Area> list = new ArrayList<Area>();
        private final int group;

        private ChildListAdapter(int group) {
            this.group = group;
            Area areaGroup = areas.get(this.group);
            if (null != areaGroup) {
                list.addAll(areaGroup.getChildren());
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Area getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return getItem(i).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.category_child_item, parent, false);
            }
            Area area = getItem(position);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            // Recycled rows may still show an earlier header, so it is hidden first.
            title.setVisibility(View.GONE);
            // In the whole-city group, show an initial-letter header whenever the first slug letter changes
            if (areas.get(group).getId() == -1L && position > 0) {
                Area before = getItem(position - 1);
                char char1;
                // An empty slug compares as a space. For example, slugs "beijing", "baoshan",
                // "chaoyang" show a header only on the third row, reading "C". Row 0 never gets a
                // header because there is no row before it.
                if (TextUtils.isEmpty(before.getSlug())) {
                    char1 = ' ';
                } else {
                    char1 = before.getSlug().toUpperCase().charAt(0);
                }
                char char2;
                if (TextUtils.isEmpty(area.getSlug())) {
                    char2 = ' ';
                } else {
                    char2 = area.getSlug().toUpperCase().charAt(0);
                }
                if (char1 != char2) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(String.valueOf(char2));
                }
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(area.getName());
            return convertView;
        }

    }
}
