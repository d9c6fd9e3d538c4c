/*
 * Builds a vertical stack of rows from a ScaleGridLayoutAdapter, in which each item takes
 * getSpace(i) units of a row that holds countPerRow units. setAdapter creates every row and cell
 * view in one pass, so the row spacing, column spacing, row params and listeners must be set
 * before it is called. Each cell is tagged with its adapter item, and check() later finds cells by
 * that tag to toggle their selected state, remembering one checked position at a time.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sankuai.hotel.common.views.gridlayout.BasicGridLayoutAdapter;
import com.sankuai.hotel.global.AppConfig;

public class InProportionGridLayout extends LinearLayout {

	private BasicGridLayoutAdapter adapter;
	private int rowSpace = 1;
	private int leftMargin = 1;
	private int rightMargin = 1;
	private OnClickListener onItemClickListener;
	private OnLongClickListener onItemLongClickListener;
	private LinearLayout.LayoutParams rowLayoutParams;

	private int mCheckedId = -1;

	public InProportionGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InProportionGridLayout(Context context) {
		super(context);
	}

	public void setOnItemClickListener(OnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * The listener is stored and handed to each cell built afterwards; super is not called, so
	 * this layout itself never receives it.
	 */
	@Override
	public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
		this.onItemLongClickListener = onLongClickListener;
	}

	public void setRowSpace(int space) {
		this.rowSpace = space;
	}

	/**
	 * 设置list view每个item左右的space
	 * 
	 * @param space
	 */
	public void setColumnSpace(int space) {
		this.leftMargin = space;
		this.rightMargin = space;
	}
	
	public BasicGridLayoutAdapter getAdapter() {
		return adapter;
	}
	
	public void setRowLayoutParams(LinearLayout.LayoutParams rowLayoutParams) {
		this.rowLayoutParams = rowLayoutParams;
	}
	
	//主要给外部调用，选中某项，更换背景图
	public void check(int id){
		if(id == -1 || (id != mCheckedId)){
			if(mCheckedId != -1){
				setCheckedStateForView(mCheckedId, false);
			}
			
			if(id != -1){
				setCheckedStateForView(id, true);
			}
			
			setCheckedPosition(id);
		}
	}
	
	private void setCheckedPosition(int id){
		mCheckedId = id;
	}
	
	private void setCheckedStateForView(int viewPos, boolean checked) {
		// The adapter must already be set. The cell is found by the item it was tagged with in
		// setAdapter, and if no cell matches, nothing changes.
		View checkedView = findViewWithTag(adapter.getItem(viewPos));
		if(checkedView != null) {
			checkedView.setSelected(checked);
		}
	}
	
	
	public void setAdapter(ScaleGridLayoutAdapter adapter, int countPerRow, int leftRight, int itemHeight) {
		this.adapter = adapter;
		
		int len = adapter.getCount();
		if (rowLayoutParams == null) {
            rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		// rowSpace is in dp and scaled by density. It is applied as both top and bottom margin, so
		// adjacent rows sit twice that far apart.
		int margin = (int) (rowSpace * AppConfig.sDensity);
		rowLayoutParams.setMargins(0, margin, 0, margin);


		int count = 0;

		// Each pass builds one row, and the inner loop also advances i, so the outer i++ only
		// steps past the last item placed.
		for (int i = 0; i < len; i++) {

			LinearLayout rowLayout = new LinearLayout(getContext());
			rowLayout.setLayoutParams(rowLayoutParams);


			while (count < countPerRow && i < len) {
				int space = adapter.getSpace(i);

				// Items with zero space get no cell at all.
				if (space == 0) {
					i++;
					continue;
				}

				count += space;

				// The overflowing item is stepped back so that the outer i++ returns to it and it
				// starts the next row. Example: with countPerRow 4 and spaces 3 then 2, the count
				// goes 3 and then 5, so i drops from 1 to 0, and the next row begins at item 1.
				if (count > countPerRow) {
					i--;
					break;
				}

				// Width is units times leftRight, less both side margins, so width plus margins
				// equals space times leftRight. Example: space 2, leftRight 150 and 1 dp at
				// density 2 gives 300 - 4 = 296.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(space * leftRight - AppConfig.dp2px(leftMargin) * 2, AppConfig.dp2px(itemHeight));

				layoutParams.setMargins(AppConfig.dp2px(leftMargin), 0, AppConfig.dp2px(rightMargin), 0);
				
				View cellView = adapter.getView(i);
				//此处是为了给按钮预设tag，和带选中效果的，更换背景图相关
				cellView.setTag(adapter.getItem(i));
				if (this.onItemClickListener != null) {
					cellView.setOnClickListener(this.onItemClickListener);
				}
				if (this.onItemLongClickListener != null) {
					cellView.setOnLongClickListener(this.onItemLongClickListener);
				}

				rowLayout.addView(cellView, layoutParams);

				// When the row fills exactly, i is not advanced here, because the outer loop's i++
				// moves it to the next item.
				if (count < countPerRow) {
					i++;
				}
			}

			count = 0;

			// The same rowLayoutParams object is shared by every row.
			addView(rowLayout, rowLayoutParams);
		}
	}

}
