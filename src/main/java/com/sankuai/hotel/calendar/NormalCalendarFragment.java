/*
 * Builds a scrolling hotel date picker: getCellList makes the day cells starting today, getData
 * groups them into month headings and seven-cell week rows, and CalendarAdapter draws them. Taps
 * come back through onDateChoose, which updates startCell and endCell, pushes them to the adapter
 * and refreshes the title. In single-day mode, or when the done item is picked in range mode,
 * setResult returns both dates to the hosting activity and finishes it. A pinned month header
 * above the list follows scrolling using positions worked out in getScrollCellData.
 */
package com.sankuai.hotel.calendar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.widget.IcsLinearLayout;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.common.utils.EasyReadDataFormat;
import com.sankuai.meituan.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 到店日期选择
 */

public class NormalCalendarFragment extends BaseRoboFragment implements AbsListView.OnScrollListener, OnDateListener {

	public static final String DAYS_NUM = "daysNum";
	public static final int ONE_MONTH = 31;
	public static final int TWO_MONTH = 61;
	protected final int COLUMN = 7;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so index 0 is Sunday, matching the column order of the
	 * cell rows.
	 */
	public static final String[] DAYOFWEEK = { "日", "一", "二", "三", "四", "五", "六" };

	protected ListView listView;
	protected CalendarAdapter adapter;
	protected List<Cell> mCellList = new ArrayList<Cell>();
	protected List<Object> mData = new ArrayList<Object>();
	protected int daysNum;

	protected long startDate;
	protected long endDate;
	protected Cell startCell;
	protected Cell endCell;
	private IcsLinearLayout headerView;
	private int headerHeight;
	private List<ScrollCell> scrollCells = new ArrayList<ScrollCell>();

	private TextView headerTextView;

	protected boolean singleDay;

	public static NormalCalendarFragment newInstance(long startTime, long endTime, int daysNum) {
		NormalCalendarFragment fragment = new NormalCalendarFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("start", startTime);
		bundle.putLong("end", endTime);
		bundle.putInt(DAYS_NUM, daysNum);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (null != bundle) {
			startDate = bundle.getLong("start");
			endDate = bundle.getLong("end");
			// Equal start and end arguments switch to single-day mode, where one tap picks the
			// date.
			singleDay = startDate == endDate;
			// Defaults to ONE_MONTH (31) days when no count is given.
			daysNum = bundle.getInt(DAYS_NUM, ONE_MONTH);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hotel_layout_normal_calendar, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showTitle(null, null);
		setUpHeader();
		setUpBodys(view);

	}

	private void setUpHeader() {
		LinearLayout header = (LinearLayout) getView().findViewById(R.id.calendarHeader);
		header.removeAllViews();
		for (int i = 0; i < 7; i++) {
			TextView tv = new TextView(getActivity());
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setText(DAYOFWEEK[i]);
			// The first and last columns are the weekend days and are drawn in red.
			if (i == 0 || i == 6) {
				tv.setTextColor(getResources().getColor(R.color.red));
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			header.addView(tv, params);
		}

	}

	private void setUpBodys(View view) {

		headerView = (IcsLinearLayout) getView().findViewById(R.id.header);
		headerTextView = (TextView) headerView.findViewById(R.id.text_month);
		headerView.setVisibility(View.VISIBLE);
		// 用来计算该headerVIew高度
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Measuring with zero exact width and unspecified height yields the pinned header's
		// natural height before layout, which onScroll uses to push it away.
		headerView.measure(widthMeasureSpec, heightMeasureSpec);
		headerHeight = headerView.getMeasuredHeight();
		listView = (ListView) view.findViewById(R.id.list);
		mCellList.addAll(getCellList());
		if (!CollectionUtils.isEmpty(mCellList)) {
			mData.addAll(getData(mCellList));
			scrollCells = getScrollCellData(mData);
			// Only enabled cells with exactly the passed millisecond values are found; any other
			// value leaves that end unselected.
			startCell = getCellBuyDate(mCellList, startDate);
			endCell = getCellBuyDate(mCellList, endDate);
			adapter = new CalendarAdapter(getActivity(), mData);
			adapter.setListener(this);
			adapter.setStartCell(startCell);
			adapter.setEndCell(endCell);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(this);
		}

	}

	private List<Object> getData(List<Cell> list) {
		List<Cell> dataList = new ArrayList<Cell>();
		List<Object> mData = new ArrayList<Object>();
		long time = DateTimeUtils.getToday().getTimeInMillis();
		// The first heading is always today's month, since the first row holds today.
		mData.add(EasyReadDataFormat.YM_CHINA_FORMAT.format(time));
		int i = 0;
		// The first row is the first seven cells; with fewer than seven cells this would fail.
		for (i = 0; i < 7; i++) {
			dataList.add(list.get(i));
		}
		mData.add(new ArrayList<Cell>(dataList));
		int temp = 0;
		// Row count is size / 7 rounded up, so 33 cells give 5 rows, the last holding 5 real cells
		// and 2 disabled fillers.
		if (list.size() % 7 == 0) {
			temp = list.size() / 7;
		} else {
			temp = list.size() / 7 + 1;
		}
		for (i = 1; i < temp; i++) {
			dataList.clear();
			int pos = i * COLUMN;
			// A row starting with a padding cell or a month's first day begins a new month, so a
			// heading is inserted with the month of that row's first enabled cell.
			if (!list.get(pos).isEnable() || list.get(pos).getDay() == 1) {// 每个月一号或每列第一个不可用，跟着第一个enable cell一起显示月
				int j = 0;
				for (j = 0; j < 7; j++) {
					if (list.get(pos + j).isEnable()) {
						mData.add(EasyReadDataFormat.YM_CHINA_FORMAT.format(list.get(pos + j).getDate()));
						break;
					}
				}
			}
			for (int j = 0; j < COLUMN; j++) {
				if (pos + j < list.size()) {
					dataList.add(list.get(pos + j));
				} else {
					Cell cell = new Cell();
					cell.setEnable(false);
					dataList.add(cell);
				}
			}

			mData.add(new ArrayList<Cell>(dataList));
		}
		return mData;
	}

	private List<Cell> getCellList() {
		Calendar calendar = Calendar.getInstance();
		long startTime = DateTimeUtils.getToday().getTimeInMillis();
		calendar.setTimeInMillis(startTime);
		List<Cell> beforeEnabledCells = new ArrayList<Cell>();
		// Sunday gives 0 and Saturday 6; today on a Wednesday gives 3, so three disabled cells for
		// Sunday to Tuesday go in front and today lands in its weekday column.
		int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		calendar.setTimeInMillis(startTime);
		for (int i = weekOfDay; i > 0; i--) {
			Cell cell = new Cell();
			// Days are stepped back by a fixed 86,400,000 ms each.
			long time = startTime - i * 86400000;
			cell.setDate(time);
			cell.setEnable(false);
			calendar.setTimeInMillis(time);
			cell.setDay(calendar.get(Calendar.DAY_OF_MONTH));
			beforeEnabledCells.add(cell);
		}
		List<Cell> cellList = new ArrayList<Cell>();
		cellList.addAll(0, beforeEnabledCells);
		calendar.setTimeInMillis(startTime);
		for (int i = 0; i < daysNum; i++) {
			weekOfDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			// When a later month's first day is not a Sunday, seven disabled cells are added: they
			// fill the rest of the last week and pad the new week up to that weekday, so each
			// month starts on its own row.
			if (dayOfMonth == 1 && weekOfDay > 0 && i > 0) {
				for (int j = 0; j < 7; j++) {
					Cell cell = new Cell();
					cell.setDate(-1);
					cell.setEnable(false);
					cellList.add(cell);
				}
			}
			Cell cell = new Cell();
			cell.setDate(calendar.getTimeInMillis());
			cell.setEnable(true);
			cell.setClickable(true);
			// The first three days get the today, tomorrow and day-after labels as special text.
			switch (i) {
			case 0:
				cell.setSpecialDay(getString(R.string.today));
				break;
			case 1:
				cell.setSpecialDay(getString(R.string.tomorrow));
			
				break;
			case 2:
				cell.setSpecialDay(getString(R.string.day_after_tomorrow));
				break;

			default:
				break;
			}
			if (i==daysNum-1) {
				// The last day cannot be chosen as check-in; it can still be picked as check-out
				// because it stays clickable.
				cell.setUnUseable(true);
			}
			calendar.setTimeInMillis(calendar.getTimeInMillis());
			cell.setDay(dayOfMonth);
			cellList.add(cell);
			// Moves to the next day by adding a fixed 86,400,000 ms.
			calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000);
		}
		return cellList;
	}

	/**
	 * 根据数据源预存listView滑动的时候需要监听的相关参数
	 */
	private List<ScrollCell> getScrollCellData(List<Object> mData) {
		// Each heading at index i adds an entry of type 0 there, and before it one of type 1 at i
		// - 1 marking the previous month's last row with that month's text; the last data row gets
		// a type 1 entry for the final month.
		List<ScrollCell> scrollList = new ArrayList<ScrollCell>();
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i) instanceof String) {
				if (i > 0) {
					scrollList.add(new ScrollCell(1, i - 1, scrollList.get(scrollList.size() - 1).getText()));
				}
				scrollList.add(new ScrollCell(0, i, (String) mData.get(i)));
			}
		}
		scrollList.add(new ScrollCell(1, mData.size() - 1, scrollList.get(scrollList.size() - 1).getText()));// 尾部特殊处理
		return scrollList;
	}

	@Override
	public void onDateChoose(Cell cell) {
		if (null == cell || !cell.isEnable()) {
			return;
		}
		// In single-day mode an available cell becomes both start and end, and showTitle then
		// returns the result and closes the screen at once.
		if (singleDay) {
			if (!CalendarAdapter.isCellUnAvailable(cell)) {
				startCell = cell;
				adapterNotify(startCell, startCell);
				showTitle(startCell, startCell);
			}
			return;
		}
		if (startCell == null && endCell == null) {// 未选择状态(第一次选择/选择了已选择好的时间段后)
			if (!CalendarAdapter.isCellUnAvailable(cell)) {// 可选择一个单日状态
				startCell = cell;
				endCell = null;
			} else {
				return;
			}
		} else if (endCell == null) {// 已选择起始时间，结束未选
			// compare below 1 means the same day or earlier, so that tap replaces the check-in
			// instead of ending the stay.
			if (cell.compare(startCell) < 1) {// 重选开始日期
				if (!CalendarAdapter.isCellUnAvailable(cell)) {// 重选到了单日状态
					startCell = cell;
					endCell = null;
				} else {
					return;
				}
			} else {
				// A later cell becomes check-out with no availability check, so full or unusable
				// days may end a stay.
				endCell = cell;
			}
		} else {
			// With a full range already chosen, a new tap starts a fresh selection.
			if (!CalendarAdapter.isCellUnAvailable(cell)) {// 可选择一个单日状态
				startCell = cell;
				endCell = null;
			} else {
				return;
			}
		}

		adapterNotify(startCell, endCell);
		showTitle(startCell, endCell);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@TargetApi(11)
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// When the first visible item is a tracked position, the header takes its month text.
		if (null != listView.getChildAt(0) && !CollectionUtils.isEmpty(scrollCells)) {
			int itemHeiht = listView.getChildAt(0).getBottom();
			for (ScrollCell cell : scrollCells) {
				if (firstVisibleItem == cell.getItemPos()) {// 更改title
					headerTextView.setText(cell.getText());
				}
				// When a month's last row is on top and its bottom (e.g. 40) is at or above the
				// header height (e.g. 60), the header is shifted up by 40 - 60 = -20 so the next
				// heading appears to push it out.
				if (firstVisibleItem == cell.getItemPos() && cell.getViewType() == 1 && itemHeiht <= headerHeight) {
					// 在当前月份只剩最后一行，且尚未完全滚出当前一屏后，不断更改headerView的translationY,制造滚动效果
					setScrollY(itemHeiht - headerHeight);
					return;
				}
			}
			// Any other position puts the header back in place.
			setScrollY(0);
		}

	}

	private void setScrollY(int scroll) {
		// At API 11 and below a zero-length translate animation with fill-after holds the offset;
		// later versions set translationY.
		if (Build.VERSION.SDK_INT <= 11) {
			TranslateAnimation animation = new TranslateAnimation(0, 0, scroll, scroll);
			animation.setFillAfter(true);
			animation.setDuration(0);
			headerView.startAnimation(animation);
		} else {
			headerView.setTranslationY(scroll);
		}
	}

	private class ScrollCell {
		private int viewType;
		private int itemmPos;
		private String text;

		private ScrollCell(int viewType, int itemmPos, String text) {
			this.viewType = viewType;
			this.itemmPos = itemmPos;
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getViewType() {
			return viewType;
		}

		public void setViewType(int viewType) {
			this.viewType = viewType;
		}

		public int getItemPos() {
			return itemmPos;
		}

		public void setItemPos(int itemmPos) {
			this.itemmPos = itemmPos;
		}

	}

	private void showTitle(Cell startCell, Cell endCell) {
		TextView title = (TextView) getView().findViewById(R.id.calendar_title);
		if (startCell == null) {
			title.setText(getString(R.string.select_checkin_date));
		} else if (endCell == null) {
			title.setText(getString(R.string.select_checkout_date));
		} else if (startCell.getDate() == endCell.getDate()) {
			title.setText(getString(R.string.booking_calendar_title_single));
			setResult(startCell, endCell);
		} else {
			// Nights are whole days between the two dates; cells three days apart give 259,200,000
			// / 86,400,000 = 3.
			long time = (endCell.getDate() - startCell.getDate()) / 86400000;
			title.setText(getString(R.string.booking_calendar_title_nights, (int) time));
		}
	}

	private void adapterNotify(Cell startCell, Cell endCell) {
		adapter.setStartCell(startCell);
		adapter.setEndCell(endCell);
		adapter.notifyDataSetChanged();
	}

	private Cell getCellBuyDate(List<Cell> cellList, long date) {
		for (Cell cell : cellList) {
			if (cell.isEnable() && date == cell.getDate()) {
				return cell;
			}
		}
		return null;
	}

	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (!singleDay) {
			// Only range mode gets this text item; onOptionsItemSelected finds it by the same
			// title text, so both must stay equal.
			menu.add("完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().equals("完成")) {
			setResult(startCell, endCell);
		}
		return super.onOptionsItemSelected(item);
	}

	private void setResult(Cell startCell, Cell endCell) {
		if (null == startCell) {
			showToast(R.string.select_checkin_date);
		} else if (null == endCell) {
			showToast(R.string.select_checkout_date);
		} else {
			Intent intent = new Intent();
			// The result uses the same "start" and "end" keys as the fragment arguments, holding
			// millisecond times.
			intent.putExtra("start", startCell.getDate());
			intent.putExtra("end", endCell.getDate());
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	private void showToast(int res) {
		Toast.makeText(getActivity(), getResources().getString(res), Toast.LENGTH_SHORT).show();
	}

}
