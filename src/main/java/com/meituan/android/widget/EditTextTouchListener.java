/*
 * Delegates every touch on the field to the wrapped EditTextWithClearButton's handleTouch.
 */
package com.meituan.android.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 处理View的OnTouch事件
 *
 */
final class EditTextTouchListener implements View.OnTouchListener {

    final EditTextWithClearButton editText;

    EditTextTouchListener(final EditTextWithClearButton text) {
        this.editText = text;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Its boolean becomes onTouch's result; true consumes the event, so the view's own touch
        // handling is skipped.
        return this.editText.handleTouch(event);
    }

}
