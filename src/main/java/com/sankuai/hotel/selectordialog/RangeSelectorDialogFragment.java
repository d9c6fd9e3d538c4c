/*
 * List selector that returns the injected RangeAdapter; all other behavior is inherited from
 * AbstractListSelectorDialogFragment.
 */
package com.sankuai.hotel.selectordialog;

import com.google.inject.Inject;
import com.sankuai.hotel.base.ListSelectorAdapter;

public class RangeSelectorDialogFragment extends AbstractListSelectorDialogFragment {

    @Inject
    private RangeAdapter adapter;

    @Override
    protected final ListSelectorAdapter getAdapter() {
        return adapter;
    }
}
