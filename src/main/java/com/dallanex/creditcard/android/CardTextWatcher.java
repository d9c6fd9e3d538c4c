/*
 * Reacts when a form page becomes the selected view in DallanexActivity. For a non-null page it
 * first brings the page in line with the current configuration orientation. It then reports the
 * end of the container's current page and the start of the new one to Analytics. A null page goes
 * to the activity's empty-page handling, and nothing is reported.
 */
package com.dallanex.creditcard.android;

import android.view.View;

/** 观察者 **/
class CardTextWatcher implements debitBanks {
    final DallanexActivity activity;

    CardTextWatcher(DallanexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewSelected(final View pagerView) {
        if (pagerView != null) {
            int newOrientation = activity.getResources().getConfiguration().orientation;
            // The cast throws ClassCastException for any view that is not a BaseFormLayout.
            BaseFormLayout fom = (BaseFormLayout) pagerView;
            if(newOrientation!=fom.getScreenOrientation()){
            	fom.onIndexChanged(newOrientation);
            }
            Analytics.onPageEnd(activity, ClassNameUtil.getPageName(activity.pageContainer.getCurrentPage().getClass()));
        } else {
            activity.handleEmptyPage();
        }
        if (pagerView != null) {
            Analytics.onPageStart(activity, ClassNameUtil.getPageName(pagerView.getClass()));
        }
    }
}
