/*
 * Expandable area selector that returns the injected AreaAdapter; everything else is inherited
 * from ExpandableSelectorDialogFragment.
 */
package com.sankuai.hotel.selectordialog;

import com.google.inject.Inject;
import com.sankuai.hotel.base.widget.ExpandableSelectorAdapter;
import com.sankuai.hotel.base.widget.ExpandableSelectorDialogFragment;

public class AreaSelectorDialogFragment extends ExpandableSelectorDialogFragment {

    @Inject
    private AreaAdapter adapter;

    @Override
    protected final ExpandableSelectorAdapter getAdapter() {
        return adapter;
    }

}
