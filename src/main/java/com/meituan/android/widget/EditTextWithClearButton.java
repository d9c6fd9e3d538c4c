/*
 * An EditText that shows a clear icon on its right while focused and non-empty. init wires touch,
 * text and focus helpers to this view. updateClearButton picks either the icon or a same-sized
 * placeholder, and handleTouch empties the text when a touch ends over the icon.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextWithClearButton extends EditText {
	private Drawable clearIcon;
	private Drawable blankDrawable;
	/**
	 * Set by updateClearButton; handleTouch clears the text only while it is true.
	 */
	private boolean clearVisible;

	public EditTextWithClearButton(Context context) {
		super(context);
		// Loaded before init because init sizes it.
		clearIcon = getResources().getDrawable(DrawableIds.ic_clear);
		init();
	}

	public EditTextWithClearButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(DrawableIds.ic_clear);
		init();
	}

	public EditTextWithClearButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		clearIcon = getResources().getDrawable(DrawableIds.ic_clear);
		init();
	}

	private void init() {
		// Set bounds of our clear button.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		blankDrawable = new EditTextClearDrawable(this);
		// Giving the placeholder the icon's bounds keeps the right slot the same size when the
		// icon is hidden.
		blankDrawable.setBounds(clearIcon.getBounds());
		updateClearButton();
		setOnTouchListener(new EditTextTouchListener(this));
		addTextChangedListener(new EditTextTextWatcher(this));
		setOnFocusChangeListener(new EditTextFocusListener(this));
	}

	/**
	 * updateClearButton The method decides whether to show the clear button
	 * based on whether the editText has focus or length. The x button will only
	 * be shown when user is focusing on this editText and the text length
	 * isn't equal to zero.
	 */
	final void updateClearButton() {
		if (this.isFocused() && !TextUtils.isEmpty(this.getText().toString())) {
			// Index 2 is the right drawable; the other three are passed back unchanged.
			this.setCompoundDrawables(this.getCompoundDrawables()[0],
					this.getCompoundDrawables()[1], clearIcon,
					this.getCompoundDrawables()[3]);
			clearVisible = true;
		} else {
			this.setCompoundDrawables(this.getCompoundDrawables()[0],
					this.getCompoundDrawables()[1], blankDrawable,
					this.getCompoundDrawables()[3]);
			clearVisible = false;
		}
	}

	public final boolean handleTouch(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			// Only the lifting of a touch counts, and only while the icon is shown.
			if (event.getAction() == MotionEvent.ACTION_UP && clearVisible) {
				// The hit strip is the icon width inside the right padding: width 400, right
				// padding 10 and icon width 40 clear the text on x > 350.
				if (event.getX() > getWidth() - getPaddingRight()
						- clearIcon.getIntrinsicWidth()) {
					// Emptying the text and then updating hides the icon at once.
					setText("");
					updateClearButton();
				}
			}
		}
		// Always returns false, which leaves the event to normal EditText handling when passed
		// back from a touch listener.
		return false;
	}

	public void setClearButton(int drawable) {
		try {
			clearIcon = getResources().getDrawable(drawable);
		} catch (Exception e) {
			// Falls back to the default icon if the resource cannot be loaded.
			clearIcon = getResources().getDrawable(DrawableIds.ic_clear);
		} finally {
			// init runs either way to size the new icon and rebuild the placeholder and the shown
			// drawable.
			init();
		}

	}

}
