/*
 * Adds analytics to TabPagerAdapter. Each tab selection is first handled by the base class, then
 * sends one EasyTracker event in the comment-list category. Positions 0–3 map to the all, good,
 * mid and bad click actions, the same order in which CommentsActivity adds its tabs. Any other
 * position sends nothing.
 */
package com.sankuai.hotel.comments;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.TabPagerAdapter;

final class CommentsPagerAdapter extends TabPagerAdapter
{
    public CommentsPagerAdapter(final RoboSherlockFragmentActivity roboSherlockFragmentActivity, final ViewPager viewPager) {
        super(roboSherlockFragmentActivity, viewPager);
    }
    
    @Override
    public final void onTabSelected(final ActionBar.Tab actionBarTab, final FragmentTransaction fragmentTransaction) {
        super.onTabSelected(actionBarTab, fragmentTransaction);
        switch (actionBarTab.getPosition()) {
            case 0:
                // Every event uses an empty label and value 1, so each selection counts once.
                EasyTracker.getTracker().sendEvent(this.context.getString(R.string.ct_comment_list), this.context.getString(R.string.act_comment_all_click), "", 1L);
                break;
            case 1:
                EasyTracker.getTracker().sendEvent(this.context.getString(R.string.ct_comment_list), this.context.getString(R.string.act_comment_good_click), "", 1L);
                break;
            case 2:
                EasyTracker.getTracker().sendEvent(this.context.getString(R.string.ct_comment_list), this.context.getString(R.string.act_comment_mid_click), "", 1L);
                break;
            case 3:
                EasyTracker.getTracker().sendEvent(this.context.getString(R.string.ct_comment_list), this.context.getString(R.string.act_comment_bad_click), "", 1L);
                break;
            default:
                break;
        }
    }
}
