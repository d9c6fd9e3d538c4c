/*
 * Builds a grid of adapter cells from nested LinearLayouts, adding one horizontal child layout per
 * row and filling the rows in row-major order. The column count and spacing are read when an
 * adapter is set, so their setters must run before setAdapter or setAdapterWithMargin. Every cell
 * view is tagged with its adapter item and shares one click listener, so the listener can read the
 * item from the clicked view's tag.
 */
package com.sankuai.hotel.common.views.gridlayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sankuai.hotel.global.AppEnvironment;

public class MtGridLayout extends LinearLayout {
	private BasicGridLayoutAdapter adapter;
	private int columnCount = 1;
	private int columnSpace = 1;
	private OnClickListener onItemClickListener;
	private int rowCount = 1;
	private int rowSpace = 1;

	public MtGridLayout(Context context) {
		super(context);
	}

	public MtGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(11)
	public MtGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BasicGridLayoutAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BasicGridLayoutAdapter basicAdapter) {
		adapter = basicAdapter;
		int count = basicAdapter.getCount();
		// Rounds the row count up, so 7 items in 3 columns give 2 full rows plus 1, making
		// rowCount 3; a columnCount of zero throws ArithmeticException here.
		if (count % columnCount == 0) {
			rowCount = count / columnCount;
		} else {
			rowCount = (1 + count / columnCount);
		}
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Spacing is scaled by AppEnvironment.screenDensity, so rowSpace 1 at density 2 gives each
		// row 2 px of margin above and below.
		int rowSpacePix = (int) (rowSpace * AppEnvironment.screenDensity);
		layoutParams.setMargins(0, rowSpacePix, 0, rowSpacePix);

		// Weight 1 on every cell splits each row's width evenly among columnCount cells. This one
		// params object is shared by every cell.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		int space = (int) (columnSpace * AppEnvironment.screenDensity);
		params2.setMargins(space, 0, space, 0);

		if (count > 0) {
			for (int i = 0; i < rowCount; i++) {
				LinearLayout layout = new LinearLayout(getContext());
				layout.setLayoutParams(layoutParams);
				for (int j = 0; j < columnCount; j++) {
					int pos = j + i * columnCount;
					View view;
					// Positions past the last item get an empty filler View, so the last row still
					// has columnCount equal-width cells; fillers get no tag and no click listener.
					if (pos >= count) {
						view = new View(getContext());
					} else {
						view = basicAdapter.getView(pos);
						view.setTag(basicAdapter.getItem(pos));
						view.setOnClickListener(onItemClickListener);
					}
					view.setLayoutParams(params2);
					layout.addView(view);
				}
				addView(layout);
			}
		}
	}

	/**
	 * Like setAdapter, but each cell is itemSize pixels square and the cells of a row are margin
	 * pixels apart; a short last row stays short.
	 */
	public void setAdapterWithMargin(BasicGridLayoutAdapter basicAdapter, int margin, int itemSize) {
		adapter = basicAdapter;
		int count = basicAdapter.getCount();
		// Ceiling division, so 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
		rowCount = (count + columnCount - 1) / columnCount;
		int rowSpacePix = (int) (rowSpace * AppEnvironment.screenDensity);
		for (int i = 0; i < rowCount; i++) {
			LinearLayout layout = new LinearLayout(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, rowSpacePix, 0, rowSpacePix);
			layout.setLayoutParams(layoutParams);
			// Stops at the last item, so the final row holds only the items that remain.
			for (int j = 0; j < columnCount && j + i * columnCount < count; j++) {
				int pos = j + i * columnCount;
				View view = basicAdapter.getView(pos);
				view.setTag(basicAdapter.getItem(pos));
				view.setOnClickListener(onItemClickListener);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
				// Only cells after the first get a left margin, so each row starts flush with the
				// left edge.
				params.setMargins(j == 0 ? 0 : margin, 0, 0, 0);
				view.setLayoutParams(params);
				layout.addView(view);
			}
			addView(layout);
		}
	}

	public void setColumnCount(int n) {
		columnCount = n;
	}

	public void setColumnSpace(int n) {
		columnSpace = n;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		onItemClickListener = listener;
	}

	public void setRowCount(int n) {
		// Each adapter call recomputes rowCount, so a value set here is overwritten.
		rowCount = n;
	}

	public void setRowSpace(int n) {
		rowSpace = n;
	}
}
