/*
 * A LinearLayout with a checked flag that it shows through the state_checked drawable state and
 * copies onto its direct Checkable children found at inflation. A click runs performClick, then
 * toggle, then setChecked. setChecked updates the flag, redraws, tells the one listener and then
 * pushes the value to those children.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CheckedLinearLayout extends LinearLayout implements Checkable {

    /**
     * Merged into the drawable state while checked, so selectors keyed on state_checked match this
     * layout.
     */
    private static final int[] CheckedStateSet = { android.R.attr.state_checked };

    private boolean mChecked;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Filled only in onFinishInflate, so children added in code afterwards are not updated by
     * setChecked.
     */
    private ArrayList<Checkable> checkViews = new ArrayList<Checkable>();

    public CheckedLinearLayout(Context context) {
        super(context);
    }

    public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested because mergeDrawableStates writes into this array and needs
        // room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }

        return drawableState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                checkViews.add((Checkable) child);
            }
        }
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraw and listener run only on a real change, so setting the same value twice notifies
        // once.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
        }

        // Children are set on every call, even when the flag did not change.
        for (Checkable check : checkViews) {
            check.setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void toggle() {
        // Acts only when unchecked, so a click checks the layout but never unchecks it; only
        // setChecked(false) clears it.
        if (!isChecked()) {
            setChecked(!mChecked);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckedLinearLayout layout, boolean isChecked);
    }
}
