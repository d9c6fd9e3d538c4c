/*
 * Tab pager adapter for FavoriteListActivity. After the base class handles a tab selection, it
 * ends edit mode on the activity's current fragment.
 */
package com.sankuai.hotel.mine;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.sankuai.hotel.base.TabPagerAdapter;
import com.sankuai.hotel.myorder.fragment.EditableListFragment;

final class FavoriteTabListener extends TabPagerAdapter {

    final FavoriteListActivity activity;

    public FavoriteTabListener(FavoriteListActivity activity, RoboSherlockFragmentActivity context, ViewPager pager) {
        super(context, pager);
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        super.onTabSelected(tab, fragmentTransaction);
        // The current fragment comes from activity.tabAdapter rather than from this adapter, and
        // it is cast to EditableListFragment. finishEditMode runs only when that fragment exists
        // and is in edit mode, so a switch with no edit session open changes nothing.
        EditableListFragment editableListFragment = (EditableListFragment) activity.tabAdapter.getCurrentFragment();
        if (editableListFragment != null && editableListFragment.isEditMode()) {
            editableListFragment.finishEditMode();
        }
    }
}
