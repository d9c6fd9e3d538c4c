/*
 * List selector that returns the injected SchoolAdapter; all other behavior is inherited from
 * AbstractListSelectorDialogFragment.
 */
package com.sankuai.hotel.selectordialog;

import com.google.inject.Inject;
import com.sankuai.hotel.base.ListSelectorAdapter;

public class SchoolSelectorDialogFragment extends AbstractListSelectorDialogFragment {

    @Inject
    private SchoolAdapter schoolAdapter;

    @Override
    protected final ListSelectorAdapter getAdapter() {
        return schoolAdapter;
    }

}
