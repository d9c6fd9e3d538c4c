/*
 * Backs a two-level category picker. The constructor records each top-level category's name and
 * indexes its child list by its position in the input. Lookups by group and child position then
 * read from that index. getGroupsHasChilds filters the input list, so its positions can differ
 * from getGroups.
 */
package com.sankuai.hotel.controller;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dataset.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryController {

    private List<Category> categories;
    /**
     * Keyed by index in categories; a value may be null or empty when a category has no children.
     */
    private Map<Integer, List<Category>> map;
    private List<String> groups;

    public CategoryController(final List<Category> categories) {
        this.categories = categories;
        this.map = new HashMap<Integer, List<Category>>();
        this.groups = new ArrayList<String>();
        for (int i = 0, len = categories.size(); i < len; ++i) {
            final Category category = categories.get(i);
            this.map.put(i, category.getList());
            this.groups.add(category.getName());
        }
    }

    /**
     * Returns an empty list for a null or empty input rather than null.
     */
    private List<String> getNames(final List<Category> category) {
        final List<String> names = new ArrayList<String>();
        if (!CollectionUtils.isEmpty(category)) {
            for (final Category c : category) {
                names.add(c.getName());
            }
        }
        return names;
    }

    public Category getCategory(final int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return this.categories.get(position);
    }

    public Category getCategory(final int groupPosition, final int childPosition) {
        final List<Category> childs = this.map.get(groupPosition);
        // Returns null when the group has no children or childPosition is at or past the end of
        // the list.
        if (!CollectionUtils.isEmpty(childs) && childPosition < childs.size()) {
            return childs.get(childPosition);
        }
        return null;
    }

    public List<String> getChilds(final int groupPosition) {
        return this.getNames(this.map.get(groupPosition));
    }

    public List<String> getGroups() {
        // Returns the internal list itself, so callers' changes show up here.
        return this.groups;
    }

    /**
     * Skips categories whose child list is null or empty, so the index of a name here need not
     * match its index in getGroups.
     */
    public List<String> getGroupsHasChilds() {
        final List<String> groups = new ArrayList<String>();
        for (final Category c : this.categories) {
            if (!CollectionUtils.isEmpty(c.getList())) {
                groups.add(c.getName());
            }
        }

        return groups;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(this.categories);
    }
}
