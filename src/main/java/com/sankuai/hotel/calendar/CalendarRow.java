/*
 * Lays out one calendar week row: the available width is split into seven equal columns, the
 * leftover pixels are shared by the first and last columns, and each cell is made slightly taller
 * than wide; child placement is left to the parent layout.
 */
package com.sankuai.hotel.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.hotel.base.widget.IcsLinearLayout;

public class CalendarRow extends IcsLinearLayout {

	public CalendarRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For a width of 1080, each column is 154 with a remainder of 2, so subWidth is 1 and the
		// row measures 155 + 5 × 154 + 155 = 1080.
		int width = MeasureSpec.getSize(widthMeasureSpec) / 7;

		int subWidth = MeasureSpec.getSize(widthMeasureSpec) % 7 / 2;

		// Cell height is fixed at 1.1 times the base column width, so 154 gives 169.
		int height = MeasureSpec.makeMeasureSpec((int) (1.1 * width), MeasureSpec.EXACTLY);

		int realReight = 0;

		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			realReight = width;
			// the first and last cell of a row take up the leftover width
			if ((i + 1) % 7 == 0 || i % 7 == 0) {
				realReight += subWidth;
			}
			
			int cellWidthSpec = MeasureSpec.makeMeasureSpec(realReight, MeasureSpec.EXACTLY);
			// Hidden children are skipped and keep their old measurement.
			if (child.getVisibility() == View.VISIBLE) {
				child.measure(cellWidthSpec, height);
			}
		}

		// The row's own height is the single cell height, as every cell shares it.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(height));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	
		super.onLayout(changed, l, t, r, b);
	}

	

}
