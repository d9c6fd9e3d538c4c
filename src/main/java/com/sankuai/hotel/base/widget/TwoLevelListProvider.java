/*
 * Callers index children by the row position in the adapter from createGroupAdapter, and
 * hasChildrenAt answers for each such position.
 */
package com.sankuai.hotel.base.widget;

import android.widget.ListAdapter;

/**
 * Supplies a group list and, for a group that has them, its child list.
 */
public interface TwoLevelListProvider {
    ListAdapter createGroupAdapter();

    ListAdapter createChildAdapter(int groupPosition);

    boolean hasChildrenAt(int groupPosition);
}
