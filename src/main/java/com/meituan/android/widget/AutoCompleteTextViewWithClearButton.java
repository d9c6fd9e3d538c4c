/*
 * An AutoCompleteTextView that shows a clear icon as its right compound drawable only while it has
 * focus and holds text, and shows a placeholder drawable otherwise. The touch, text and focus
 * helpers each receive this view and can reach the package-private icon, visibility flag and
 * listener fields, which updateClearButton keeps current.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewWithClearButton extends AutoCompleteTextView {
	Drawable clearIcon;
	private Drawable blankDrawable;
	boolean clearVisible;
	OnClearListener clearListener;

	public AutoCompleteTextViewWithClearButton(final Context context) {
		super(context);
		// The icon must be loaded before init, which reads its size.
		clearIcon = getResources().getDrawable(DrawableIds.ic_clear);
		init();
	}

	public AutoCompleteTextViewWithClearButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(DrawableIds.ic_clear);
		init();
	}

	public AutoCompleteTextViewWithClearButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		clearIcon = getResources().getDrawable(DrawableIds.ic_clear);
		init();
	}

	private void init() {
		// Set bounds of our clear button.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// The placeholder gets the icon's bounds, so the right slot keeps the same size whether or
		// not the icon shows.
		blankDrawable = new EditTextClearDrawable(this);
		blankDrawable.setBounds(clearIcon.getBounds());
		// Sets the initial state before the listeners are attached.
		updateClearButton();
		setOnTouchListener(new ClearButtonTouchListener(this));
		addTextChangedListener(new ClearButtonTextWatcher(this));
		setOnFocusChangeListener(new ClearButtonFocusListener(this));
	}

	final void updateClearButton() {
		if (isFocused() && !TextUtils.isEmpty(getText().toString())) {
			// Only the right drawable (index 2) is swapped; the left, top and bottom drawables are
			// passed back unchanged.
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon,
					getCompoundDrawables()[3]);
			clearVisible = true;
		} else {
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], blankDrawable,
					getCompoundDrawables()[3]);
			clearVisible = false;
		}
	}

	public void setClearButton(final int resourceId) {
		try {
			clearIcon = getResources().getDrawable(resourceId);
		} catch (final Exception e) {
			// If the resource cannot be loaded, the default clear icon is used instead.
			clearIcon = getResources().getDrawable(DrawableIds.ic_clear);
		} finally {
			// init runs in every case to size the new icon, rebuild the placeholder and refresh
			// the shown drawable.
			init();
		}

	}

	public void setClearButtonOnClickListener(final OnClearListener onClearListener) {
		this.clearListener = onClearListener;
	}

}
