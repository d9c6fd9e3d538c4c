/*
 * Edit text with a clear button that passes every focus change on to a second, optional listener
 * set with setMtOnFocusListener. That listener is told only after the parent class has handled the
 * change.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.meituan.android.widget.EditTextWithClearButton;

/**
 * Clear-button edit text whose focus changes also reach a listener of the screen's own, since its
 * focus listener is taken by the clear button.
 */
public class MtEditTextWithClearButton extends EditTextWithClearButton {
    /**
     * Holds at most one extra listener; setting null stops the forwarding.
     */
    private OnFocusChangeListener mtOnFocusListener;

    public MtEditTextWithClearButton(Context context) {
        super(context);
    }

    public MtEditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MtEditTextWithClearButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMtOnFocusListener(OnFocusChangeListener listener) {
        mtOnFocusListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // super runs first, so the parent's own focus handling is done before the extra listener
        // is told.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mtOnFocusListener != null) {
            mtOnFocusListener.onFocusChange(this, focused);
        }
    }
}
