/*
 * Clears the wrapped view's text when a finger lifts over the clear icon at the right edge, then
 * refreshes the button; returning false lets the view still handle the touch.
 */
package com.meituan.android.widget;

import android.view.MotionEvent;
import android.view.View;

// 手指在删除图标上抬起的时候，清除输入框的文本内容.
final class ClearButtonTouchListener implements View.OnTouchListener {

    ClearButtonTouchListener(final AutoCompleteTextViewWithClearButton text) {
        this.textView = text;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        final AutoCompleteTextViewWithClearButton textView = this.textView;
        // Index 2 is the right-hand compound drawable; without one, touches are ignored.
        if (textView.getCompoundDrawables()[2] != null) {
            if ((event.getAction() == MotionEvent.ACTION_UP) && this.textView.clearVisible) {
                // The hit area starts one icon width inside the right padding: with width 400,
                // padding 20 and icon 40, any x over 340 counts.
                final boolean touchable = event.getX() > (textView.getWidth() - textView.getPaddingRight() - this.textView.clearIcon.getIntrinsicWidth());
                if (touchable) {
                    if(this.textView.clearListener != null){
                        OnClearListener listener = this.textView.clearListener;
                    }
                    textView.setText("");
                    this.textView.updateClearButton();
                }
            }
        }
        return false;
    }

    final AutoCompleteTextViewWithClearButton textView;
}
