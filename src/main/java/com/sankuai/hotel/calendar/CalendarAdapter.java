/*
 * Binds a mixed list to a scrolling calendar: String items become month heading rows and
 * List<Cell> items become week rows of seven cell views laid out by CalendarRow. The start and end
 * cells set from outside decide each cell's checked state, colors and check-in or check-out label
 * at bind time, so callers must call notifyDataSetChanged after changing them. Taps on usable
 * cells go to the OnDateListener, which picks the new selection and pushes it back through the
 * setters.
 */
package com.sankuai.hotel.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseListAdapter;

import java.util.List;

public class CalendarAdapter extends BaseListAdapter<Object> {

	public final static int TYPE_TEXT = 0;
	public final static int TYPE_CELLS = 1;
	private OnDateListener listener;
	/**
	 * Check-in cell, or null when nothing is selected; cells are matched against it by date
	 * through compare.
	 */
	private Cell startCell;
	private Cell endCell;

	public CalendarAdapter(Context context) {
		super(context);

	}

	public CalendarAdapter(Context context, List<Object> data) {
		super(context, data);
	}

	public void setListener(OnDateListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are told apart by item class (see getItemViewType): a String is a month heading,
		// anything else is a week row.
		if (getItemViewType(position) == TYPE_TEXT) {
			ViewHolderHeader holder = null;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.layout_item_special, parent, false);
				holder = new ViewHolderHeader();
				holder.textView = (TextView) convertView.findViewById(R.id.text_month);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderHeader) convertView.getTag();
			}
			holder.textView.setText((String) getItem(position));
		} else {
			// Each week row must hold seven cells, because views are bound to cells by index;
			// getData pads the final row with disabled cells to keep that count.
			List<Cell> cellList = (List<Cell>) getItem(position);

			if (null == convertView) {
				// A fresh row inflates its seven cell views once; recycled rows keep them and only
				// rebind state.
				LinearLayout linearLayout = new CalendarRow(context, null);

				for (int i = 0; i < 7; i++) {
					View view = inflater.inflate(R.layout.book_calendar_item, null);
					Cell cell = cellList.get(i);
					boolean selected = isSelected(cell, startCell, endCell);
					setViewState(view, cell, selected);
					linearLayout.addView(view);
				}
				convertView = linearLayout;
			} else {
				LinearLayout linearLayout = (LinearLayout) convertView;
				for (int i = 0; i < linearLayout.getChildCount(); i++) {
					Cell cell = cellList.get(i);
					boolean selected = isSelected(cell, startCell, endCell);
					View view = linearLayout.getChildAt(i);
					setViewState(view, cell, selected);
				}
			}

		}

		return convertView;
	}

	private void setViewState(View view, final Cell cell, boolean selected) {

		// The background is reset first because a recycled view may still carry the purple start
		// or end background from an earlier bind.
		view.setBackgroundResource(R.drawable.bg_calendar_cell);

		((Checkable) view).setChecked(selected);

		view.setEnabled(cell.isEnable());

		view.setClickable(cell.isEnable());

		CheckedTextView dayText = (CheckedTextView) view.findViewById(R.id.day);
		CheckedTextView specialDayText = (CheckedTextView) view.findViewById(R.id.special);
		ImageView fullImage = (ImageView) view.findViewById(R.id.full_image);
		// A full, enabled, unselected day shows the full image in place of its special text; once
		// selected, the text comes back and the image hides.
		fullImage.setVisibility(cell.isFull() && cell.isEnable() && !selected ? View.VISIBLE : View.GONE);
		specialDayText.setVisibility(cell.isFull() && !selected ? View.GONE : View.VISIBLE);

		// Disabled padding cells show no day number.
		dayText.setText(!cell.isEnable() ? "" : cell.getDay() + "");
		dayText.setTextColor(getColor((cell.isFull() || cell.isUnUseable()) ? R.color.text_gray : R.color.text_dark2));

		specialDayText.setText(TextUtils.isEmpty(cell.getSpecialDay()) ? "" : cell.getSpecialDay() + "");
		specialDayText.setTextColor(getColor((cell.isFull() || cell.isUnUseable()) ? R.color.text_gray : R.color.text_dark2));

		// The end check runs before the start check, so when one cell is both start and end, as in
		// single-day mode, the check-in label and start styling win.
		if (null != endCell && cell.isEnable() && cell.compare(endCell) == 0) {
			view.setBackgroundResource(R.color.bg_purple);
			dayText.setTextColor(getColor(R.color.bg_white));
			specialDayText.setTextColor(getColor(R.color.bg_white));
			specialDayText.setText(context.getString(R.string.check_out));
		}

		if (null != startCell && cell.isEnable() && cell.compare(startCell) == 0) {
			view.setBackgroundResource(R.color.bg_purple);
			dayText.setTextColor(getColor(R.color.bg_white));
			specialDayText.setTextColor(getColor(R.color.bg_white));
			specialDayText.setText(context.getString(R.string.check_in));
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Checkable) v).setChecked(false);
				// Since && binds tighter than ||, this skips disabled cells and unusable cells
				// marked not clickable; the last day of the range is unusable but clickable, so it
				// still reports and can serve as check-out.
				if (cell.isUnUseable() && !cell.isClickable() || !cell.isEnable()) {
					return;
				}
				if (null != listener) {
					listener.onDateChoose(cell);
				}
			}
		});

	}

	/**
	 * With no start or a disabled cell nothing is selected; with only a start just that date is;
	 * with both, the range is inclusive, so start on day 10 and end on day 12 check days 10, 11
	 * and 12.
	 */
	private boolean isSelected(Cell cell, Cell startCell, Cell endCell) {
		boolean result = false;
		if (null == startCell || !cell.isEnable()) {
			return result;
		}

		if (endCell == null) {
			result = cell.compare(startCell) == 0;
		} else {
			result = cell.compare(startCell) >= 0 && cell.compare(endCell) <= 0;
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		return getItem(position) instanceof String ? TYPE_TEXT : TYPE_CELLS;
	}

	/**
	 * The fragment uses this to refuse a cell as check-in or single day, while a later cell may
	 * still become check-out without this test.
	 */
	public static boolean isCellUnAvailable(Cell cell) {
		return (null == cell || cell.isFull() || cell.isUnUseable());
	}

	public void setEndCell(Cell endCell) {
		this.endCell = endCell;
	}

	public void setStartCell(Cell startCell) {
		this.startCell = startCell;
	}

	class ViewHolderHeader {
		TextView textView;
	}

	protected String getText(int textRes) {
		return context.getString(textRes);
	}

	protected String getText(int res, Object... args) {
		return context.getString(res, args);
	}

	protected int getColor(int colorRes) {
		return context.getResources().getColor(colorRes);
	}

}
