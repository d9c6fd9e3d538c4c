/*
 * Provides group and child string lists; ChildClickListener reads getChildItems.
 */
package com.sankuai.hotel.common.dialog;

import java.util.List;

public interface TwoStageCallbacks {
    List<String> getChildItems();

    List<String> getGroupItems();
}
