/*
 * A LinearLayout used as a radio button that keeps a checked flag, exposes it as the state_checked
 * drawable state and calls one listener on each change. A click runs performClick, then toggle,
 * then setChecked. setText writes into the first child view, and the checked state is not passed
 * on to any child.
 */
package com.sankuai.hotel.common.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MTRadioButton extends LinearLayout implements Checkable {

    private static final int[] CheckedStateSet = { android.R.attr.state_checked };

    private boolean mChecked;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public MTRadioButton(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MTRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MTRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One slot is reserved so state_checked can be merged into the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }

        return drawableState;
    }

    @Override
    public boolean performClick() {
        toggle();
        // The state changes before super.performClick, so click listeners see it already updated.
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value neither redraws nor calls the listener.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
        }

    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Requires the first child to be a TextView. With no children getChildAt returns null and this
     * throws NullPointerException, and any other view type throws ClassCastException.
     */
    public void setText(String text) {
        TextView tx = (TextView) getChildAt(0);
        tx.setText(text);
    }

    @Override
    public void toggle() {
        // Only an unchecked button changes, so repeated clicks leave it checked; clearing it needs
        // setChecked(false).
        if (!isChecked()) {
            setChecked(!mChecked);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MTRadioButton layout, boolean isChecked);
    }
}
