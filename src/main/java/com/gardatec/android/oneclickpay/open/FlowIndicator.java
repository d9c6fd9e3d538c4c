/*
 * Keeps the two tab titles of the pay screen in step with the page its FlowView reports.
 */
package com.gardatec.android.oneclickpay.open;

/**
 * Marks the tab of the bank list page shown: page 0 is the credit cards, page 1 the debit cards.
 */
final class FlowIndicator {
    private final PayActivity activity;

    FlowIndicator(PayActivity activity) {
        this.activity = activity;
    }

    final void onPageChanged(int page) {
        // Any page other than 0 or 1 leaves both tabs unselected.
        activity.creditTab.setSelected(page == 0);
        activity.debitTab.setSelected(page == 1);
    }
}
