/*
 * Extends LinearLayout with dividers, divider padding, show-divider flags and
 * measure-with-largest-child, read from XML attributes. Dividers fit in by writing their thickness
 * into children's margins during measurement, so normal layout leaves gaps that onDraw then fills
 * with the drawable. hasDividerBeforeChild is the one rule both passes share, so they agree on
 * where dividers go. With measure-with-largest-child on, onMeasure adds a pass that stretches
 * weighted children to the largest child's size.
 */
package com.sankuai.hotel.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {

	/**
	 * The constructor reads this array by position, so this order fixes index 0 as the divider
	 * through index 3 as dividerPadding.
	 */
	private static final int[] ATTRS = { android.R.attr.divider, android.R.attr.measureWithLargestChild, android.R.attr.showDividers, android.R.attr.dividerPadding };

	private static final boolean HONEYCOMB_OR_LATER;
	static {
		HONEYCOMB_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	private int dividerPadding;
	private Drawable divider;
	/**
	 * Intrinsic divider size cached by setDividerDrawable, 0 without a divider; used both as the
	 * margin gap and as the drawn strip's thickness.
	 */
	protected int dividerWidth;
	protected int dividerHeight;
	private int showDividers;
	private boolean measureWithLargestChild;
	private boolean isColorDivider;

	public IcsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		Drawable divider = a.getDrawable(0);
		setDividerDrawable(divider);
		showDividers = a.getInt(2, 0);
		dividerPadding = a.getDimensionPixelSize(3, 0);
		measureWithLargestChild = a.getBoolean(1, false);
		a.recycle();
	}

	/**
	 * Paints a strip dividerHeight tall whose top edge is the given bottom value, across the
	 * content width inset by dividerPadding; width 300, side padding 16 and dividerPadding 8 give
	 * x from 24 to 276.
	 */
	private void drawHorizontalDivider(Canvas canvas, int bottom) {
		if (isColorDivider && !HONEYCOMB_OR_LATER) {
			// 2.X版本的ColorDrawable,通过clipRect限制绘制区域
			canvas.save();
			// Save and restore keep this clip from limiting anything drawn later in onDraw.
			canvas.clipRect(getPaddingLeft() + dividerPadding, bottom, getWidth() - getPaddingRight() - dividerPadding, bottom + dividerHeight);
			this.divider.draw(canvas);
			canvas.restore();
		} else {
			this.divider.setBounds(getPaddingLeft() + dividerPadding, bottom, getWidth() - getPaddingRight() - dividerPadding, bottom + dividerHeight);
			this.divider.draw(canvas);
		}
	}

	private void drawVerticalDivider(Canvas canvas, int left) {
		if (isColorDivider && !HONEYCOMB_OR_LATER) {
			// 2.X版本的ColorDrawable,通过clipRect限制绘制区域
			canvas.save();
			canvas.clipRect(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
			this.divider.draw(canvas);
			canvas.restore();
		} else {
			this.divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
			this.divider.draw(canvas);
		}
	}

	/**
	 * A childIndex equal to the child count means the slot after the last child. Slot 0 and the
	 * end slot follow only their flags, whatever the visibility. A middle slot gets a divider only
	 * if some earlier child is not GONE: with A GONE and B visible, slot 1 scans only A and
	 * returns false.
	 */
	private boolean hasDividerBeforeChild(int childIndex) {
		if (childIndex == 0) {
			return (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
		} else if (childIndex == getChildCount()) {
			return (showDividers & SHOW_DIVIDER_END) != 0;
		} else if ((showDividers & IcsLinearLayout.SHOW_DIVIDER_MIDDLE) != 0) {
			for (int i = childIndex - 1; i >= 0; i--) {
				if (getChildAt(i).getVisibility() != View.GONE) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int getDividerPadding() {
		return dividerPadding;
	}

	@Override
	public int getShowDividers() {
		return showDividers;
	}

	@Override
	public boolean isMeasureWithLargestChildEnabled() {
		return measureWithLargestChild;
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		// The gap goes into the child's own LayoutParams before the normal measurement, so
		// LinearLayout's measure and layout include it unchanged; onDraw reads the same margins
		// back to locate each gap.
		final int index = indexOfChild(child);
		final int orientation = getOrientation();
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
		if (hasDividerBeforeChild(index)) {
			if (orientation == VERTICAL) {
				params.topMargin = dividerHeight;
			} else {
				params.leftMargin = dividerWidth;
			}
		}

		final int count = getChildCount();
		if (index == count - 1) {
			if (hasDividerBeforeChild(count)) {
				if (orientation == VERTICAL) {
					params.bottomMargin = dividerHeight;
				} else {
					params.rightMargin = dividerWidth;
				}
			}
		}

		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dividers are painted before super.onDraw, and children are drawn afterwards in
		// dispatchDraw, so children stay on top.
		if (divider != null) {
			if (getOrientation() == VERTICAL) {
				final int count = getChildCount();
				int position;
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					if (child != null && child.getVisibility() != View.GONE && hasDividerBeforeChild(i)) {
						final LayoutParams lp = (LayoutParams) child.getLayoutParams();
						// Top minus top margin is where the gap reserved in
						// measureChildWithMargins starts.
						position = child.getTop() - lp.topMargin;
						drawHorizontalDivider(canvas, position);
					}
				}

				if (hasDividerBeforeChild(count)) {
					View child = getChildAt(count - 1);
					// With no child at count - 1 the strip sits against the bottom padding: height
					// 100, paddingBottom 10 and dividerHeight 2 give 88.
					if (child == null) {
						position = getHeight() - getPaddingBottom() - dividerHeight;
					} else {
						position = child.getBottom();
					}
					drawHorizontalDivider(canvas, position);
				}
			} else {
				final int count = getChildCount();
				int position;
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					if (child != null && child.getVisibility() != View.GONE && hasDividerBeforeChild(i)) {
						final LayoutParams lp = (LayoutParams) child.getLayoutParams();
						position = child.getLeft() - lp.leftMargin;
						drawVerticalDivider(canvas, position);
					}
				}
				if (hasDividerBeforeChild(count)) {
					View child = getChildAt(count - 1);
					if (child == null) {
						position = getWidth() - getPaddingRight() - dividerWidth;
					} else {
						position = child.getRight();
					}
					drawVerticalDivider(canvas, position);
				}
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (!measureWithLargestChild)
			return;

		int totalLength = 0;

		int largestChildWidth = 0;
		int largestChildHeight = 0;

		final int count = getChildCount();

		// Find largest child
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// GONE children count toward neither the largest size nor the length below.
			if (child != null && child.getVisibility() != View.GONE) {
				largestChildWidth = Math.max(child.getMeasuredWidth(), largestChildWidth);
				largestChildHeight = Math.max(child.getMeasuredHeight(), largestChildHeight);
			}
		}

		// Horizontal example: visible widths 40 (weight 1), 60 (weight 0) and 80 (weight 1), no
		// margins, padding 10 per side; largest is 80, both weighted children become 80, total 80
		// + 60 + 80 + 20 = 240.
		switch (getOrientation()) {
			case HORIZONTAL: {
				for (int i = 0; i < count; i++) {
					final View child = getChildAt(i);
					if (child != null && child.getVisibility() != View.GONE) {
						final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
						if (lp.weight > 0) {
							child.measure(MeasureSpec.makeMeasureSpec(largestChildWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(),
									MeasureSpec.EXACTLY));
							totalLength += largestChildWidth;
						} else {
							totalLength += child.getMeasuredWidth();
						}
						// These margins include divider gaps written during measurement, so
						// dividers count toward the total.
						totalLength += lp.leftMargin + lp.rightMargin;
					}
				}

				totalLength += getPaddingLeft() + getPaddingRight();
				setMeasuredDimension(totalLength, getMeasuredHeight());

				break;
			}

			case VERTICAL: {
				for (int i = 0; i < count; i++) {
					final View child = getChildAt(i);
					if (child != null && child.getVisibility() != View.GONE) {
						final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
						if (lp.weight > 0) {
							child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(largestChildHeight,
									MeasureSpec.EXACTLY));
							totalLength += largestChildHeight;
						} else {
							totalLength += child.getMeasuredHeight();
						}
						totalLength += lp.topMargin + lp.bottomMargin;
					}
				}

				totalLength += getPaddingTop() + getPaddingBottom();
				setMeasuredDimension(getMeasuredWidth(), totalLength);

			}
		}
	}

	@Override
	public void setDividerDrawable(Drawable divider) {
		if (divider == this.divider)
			return;

		this.divider = divider;
		if (divider instanceof ColorDrawable) {
			isColorDivider = true;
		} else {
			isColorDivider = false;
		}

		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		// onDraw runs only while a divider exists; requestLayout follows because child margins
		// depend on its size.
		setWillNotDraw(divider == null);
		requestLayout();
	}

	@Override
	public void setDividerPadding(int padding) {
		// Only stored; no layout or redraw is requested, so it shows at the next draw.
		dividerPadding = padding;
	}

	@Override
	public void setMeasureWithLargestChildEnabled(boolean enabled) {
		measureWithLargestChild = enabled;
	}

	@Override
	public void setShowDividers(int showDividers) {
		// The flags change both the margins reserved during measurement and what onDraw paints,
		// hence relayout and redraw.
		if (showDividers != this.showDividers) {
			requestLayout();
			invalidate();
		}
		this.showDividers = showDividers;
	}
}
