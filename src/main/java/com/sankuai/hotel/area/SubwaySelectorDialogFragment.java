/*
 * Subway variant of the expandable selector dialog: it reads from its arguments whether the child
 * level may expand, makes sure some group is checked, and hands the injected SubwayAdapter to the
 * base class with that flag.
 */
package com.sankuai.hotel.area;

import android.os.Bundle;

import com.google.inject.Inject;

public class SubwaySelectorDialogFragment extends ExpandableSelectorDialogFragment {
    @Inject
    private SubwayAdapter subwayAdapter;

    private boolean expandable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置组件是否允许扩展
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments or a missing key both leave expansion on.
            expandable = args.getBoolean("expandable_key", true);
        }

        //保证地铁也有默认选项。
        if (getCheckedGroup() == -1) {
            setCheckedGroup(0);
        }
    }

    @Override
    protected ExpandableSelectorDialogFragment.ExpandableAdapter getExpandableAdapter() {
        // Depends on onCreate having already read the argument into expandable.
        subwayAdapter.setExpandable(expandable);
        return subwayAdapter;
    }

    @Override
    protected void updateGroupAndChildItemShowWeight() {
        setGroupAndChildItemShowWeight(5, 8);
    }

    @Override
    protected void wholeItemFragmentShow() {
    }
}
