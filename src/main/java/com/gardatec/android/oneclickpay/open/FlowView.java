/*
 * Page switcher that makes exactly one child visible, by index, and then tells an optional
 * FlowIndicator.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its child pages at a time and tells its indicator which page is shown.
 */
public class FlowView extends FrameLayout {
    private FlowIndicator indicator;

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlowViewIndicator(FlowIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * Pages count in child order: page 2 with three children shows only the third. A page out of
     * range hides every child. The indicator hears of the change after the children have switched,
     * and only when one was set.
     */
    public void switchToPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
        if (indicator != null) {
            indicator.onPageChanged(page);
        }
    }
}
