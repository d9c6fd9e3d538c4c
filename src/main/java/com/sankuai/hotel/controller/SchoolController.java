/*
 * Keeps a list of schools and a parallel list of their names for display. Any extra schools given
 * to the constructor are inserted at the front before the names are built, so each name's index
 * matches its school's index.
 */
package com.sankuai.hotel.controller;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.School;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchoolController {

    private List<School> schools;
    private List<String> groups;

    public SchoolController(final List<School> schools, final School... schoolss) {
        if (schoolss != null && schoolss.length > 0) {
            // This changes the caller's list in place, so that list must support insertion at
            // index 0.
            schools.addAll(0, Arrays.asList(schoolss));
        }
        this.schools = schools;
        this.groups = new ArrayList<String>();
        for (final School school : schools) {
            this.groups.add(school.getName());
        }
    }

    public List<String> getGroups() {
        return this.groups;
    }

    public School getSchool(final int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return this.schools.get(position);
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(this.schools);
    }
}
