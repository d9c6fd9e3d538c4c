/*
 * Sets up the shared filter fragment for the group-deal list. It supplies that list's own
 * saved-filter key, origin label and deal sort options. It shows no filter tab and starts with
 * category "20" and the default sort.
 */
package com.sankuai.hotel.groupon;

import com.sankuai.hotel.FilterFragment;
import com.sankuai.hotel.controller.SortController;

import java.util.List;

public class DealFilterFragment extends FilterFragment {

    @Override
    protected String getFilterKey() {
        return "key_deal_filter";
    }

    @Override
    protected String getOrigin() {
        return "团购列表";
    }

    @Override
    protected List<SortEnum> getSorts() {
        return SortController.getDealSorts();
    }

    @Override
    protected boolean hasFilterTab() {
        return false;
    }

    @Override
    protected String initCategoryId() {
        return "20";
    }

    @Override
    protected SortEnum initSort() {
        return SortEnum.DEFAULT;
    }

}
