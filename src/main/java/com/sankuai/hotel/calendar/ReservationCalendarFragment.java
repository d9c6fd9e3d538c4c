/*
 * Shows a dialog calendar for picking a hotel check-in and check-out date. onCreate reads the date
 * range, day count and an optional per-day room-status list from the arguments. onViewCreated then
 * builds a Sunday-first weekday header and a flat, chronologically ordered list of day cells,
 * annotated with room status, and folds them into rows of seven for CalendarAdapter. Taps come
 * back through onDateChoose, which advances a small selection state held in startCell and endCell
 * and pushes it to the adapter and title. The done, close and direct-buy buttons report to
 * listeners taken from the parent fragment or activity in onAttach, then dismiss the dialog.
 */
package com.sankuai.hotel.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.widget.AbsoluteDialogFragment;
import com.sankuai.hotel.common.utils.DateTimeUtils;
import com.sankuai.hotel.reservation.OnDirectBuyListener;
import com.sankuai.hotel.reservation.RoomStatusEnum;
import com.sankuai.meituan.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReservationCalendarFragment extends AbsoluteDialogFragment implements OnDateListener,
    View.OnClickListener {

    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one as getCellList computes it, and
     * setUpHeader paints indexes 0 and 6 red.
     */
    public static final String[] DAYOFWEEK = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";
    public static final String DAYS_NUM = "daysNum";
    public static final String ARG_ROOM_CELL = "room_cell";
    /**
     * Each list row holds this many cells, so rows line up with the seven-column header.
     */
    protected final int COLUMN = 7;
    protected int daysNum;
    protected ListView listView;
    protected CalendarAdapter adapter;
    protected boolean singleDay;
    protected long startDate;
    protected long endDate;
    /**
     * Selection state: both null means nothing is picked, a start with a null end means a
     * check-out date is awaited, and both set means a complete stay.
     */
    protected Cell startCell;
    protected Cell endCell;
    /**
     * mCellList is the flat chronological list, including leading disabled padding; mData holds
     * the same cells grouped into seven-cell rows for the adapter.
     */
    protected List<Cell> mCellList = new ArrayList<Cell>();
    protected List<Object> mData = new ArrayList<Object>();
    public static final int ONE_MONTH = 31;
    /**
     * Entry k describes the day k days after today: its position in the list ties it to a day, and
     * its own date field is not read here.
     */
    private List<RoomDateCalendarCell> roomCellList = new ArrayList<RoomDateCalendarCell>();
    private OnDateSelectedListener onDateSelectedListener;
    private OnDirectBuyListener onDirectBuyListener;

    public ReservationCalendarFragment() {

    }

    /**
     * The dates are compared by exact millisecond equality with cell dates, which are today's
     * value plus whole days, so other values leave the initial selection empty; equal dates set
     * singleDay.
     */
    public static ReservationCalendarFragment newInstance(long startDate, long endDate, int daysNum) {
        ReservationCalendarFragment fragment = new ReservationCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_START, startDate);
        bundle.putLong(ARG_END, endDate);
        bundle.putInt(DAYS_NUM, daysNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment implementing the listener takes precedence over the hosting activity.
        if (getParentFragment() instanceof OnDateSelectedListener) {
            onDateSelectedListener = (OnDateSelectedListener) getParentFragment();
        } else if (activity instanceof OnDateSelectedListener) {
            onDateSelectedListener = (OnDateSelectedListener) activity;
        }
        if (getParentFragment() instanceof OnDirectBuyListener) {
            onDirectBuyListener = (OnDirectBuyListener) getParentFragment();
        } else if (activity instanceof OnDirectBuyListener) {
            onDirectBuyListener = (OnDirectBuyListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (onDateSelectedListener != null) {
            onDateSelectedListener = null;
        }
        if (onDirectBuyListener != null) {
            onDirectBuyListener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored from saved state dismisses itself, but the rest of onCreate still
        // runs.
        if(savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            startDate = bundle.getLong(ARG_START);
            endDate = bundle.getLong(ARG_END);
            singleDay = startDate == endDate;
            // Falls back to 31 days only when the key is absent; newInstance always writes it.
            daysNum = bundle.getInt(DAYS_NUM, ONE_MONTH);
            roomCellList = (List<RoomDateCalendarCell>) bundle.getSerializable(ARG_ROOM_CELL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_layout_reservation_calendar, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with the prompt for a check-in date, since no selection exists yet; showTitle and
        // setUpHeader need getView, which is available once onCreateView has returned.
        this.showTitle(null, null);
        setUpListeners(view);
        setUpHeader();
        setUpBodys(view);
    }

    private void setUpListeners(View view) {
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.done).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.direct_buy_text)).setText(Html.fromHtml(getString(R.string.calendar_direct_buy)));
        view.findViewById(R.id.direct_buy_text).setOnClickListener(this);
    }

    private void setUpHeader() {
        LinearLayout header = (LinearLayout) getView().findViewById(R.id.calendarHeader);
        header.removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setText(DAYOFWEEK[i]);
            if (i == 0 || i == 6) {
                tv.setTextColor(getResources().getColor(R.color.red));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            header.addView(tv, layoutParams);
        }
    }

    private void setUpBodys(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        // When no cells are produced, no adapter is created, and taps cannot reach onDateChoose.
        mCellList.addAll(getCellList());
        if (!CollectionUtils.isEmpty(mCellList)) {
            mData.addAll(getData(mCellList));
            adapter = new CalendarAdapter(getActivity(), mData);
            // The initial selection is restored from the argument dates; either cell is null when
            // no enabled cell has that exact date.
            startCell = getCellBuyDate(mCellList, startDate);
            endCell = getCellBuyDate(mCellList, endDate);
            adapter.setListener(this);
            adapter.setStartCell(startCell);
            adapter.setEndCell(endCell);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Example: three padding cells plus 31 days give 34 cells, 34 % 7 = 6, so five rows, and the
     * last row gets one disabled filler cell.
     */
    private List<Object> getData(List<Cell> cellList) {
        List<Object> mData = new ArrayList<Object>();
        List<Cell> tmpList = new ArrayList<Cell>();
        int lines;
        if (cellList.size() % COLUMN == 0) {
            lines = cellList.size() / COLUMN;
        } else {
            lines = cellList.size() / COLUMN + 1;
        }
        for (int j = 0; j < lines; j++) {
            tmpList.clear();
            int jCOLUMN = j * COLUMN;
            for (int i = 0; i < COLUMN; i++) {
                if ((jCOLUMN + i) < cellList.size()) {
                    tmpList.add(cellList.get(jCOLUMN + i));
                } else {
                    Cell cell = new Cell();
                    cell.setEnable(false);
                    tmpList.add(cell);
                }

            }
            // tmpList is cleared and reused for every row, so each row is stored as its own copy.
            mData.add(new ArrayList<Cell>(tmpList));
        }
        return mData;
    }


    /**
     * Leading padding comes from the weekday of today: on a Wednesday, DAY_OF_WEEK is 4, giving
     * three disabled cells for Sunday to Tuesday, each dated today minus that many times
     * 86,400,000 ms.
     */
    private List<Cell> getCellList() {
        Calendar calendar = Calendar.getInstance();
        final long todays = DateTimeUtils.getToday().getTimeInMillis();
        calendar.setTimeInMillis(todays);
        int weekCount = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int month = calendar.get(Calendar.MONTH);
        List<Cell> beforeCells = new ArrayList<Cell>();
        for (calendar.setTimeInMillis(todays); weekCount > 0; weekCount--) {
            Cell beforeCell = new Cell();
            long beforeLong = todays - (86400L * 1000L * weekCount);
            beforeCell.setDate(beforeLong);
            beforeCell.setEnable(false);
            calendar.setTimeInMillis(beforeLong);
            beforeCell.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            beforeCells.add(beforeCell);
        }
        List<Cell> allCell = new ArrayList<Cell>();
        allCell.addAll(0, beforeCells);
        Cell cell;
        calendar.setTimeInMillis(todays);
        // Only the first day falling in a month other than today's gets a month label. For
        // example, when today is in March (MONTH 2), the first April day gets "4月".
        boolean hasSpecialString = false;
        for (int k = 0; k < daysNum; k++) {
            cell = new Cell();
            cell.setDate(calendar.getTimeInMillis());
            cell.setEnable(true);
            calendar.setTimeInMillis(calendar.getTimeInMillis());
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            cell.setDay(day);
            int currentMonth = calendar.get(Calendar.MONTH);
            if (currentMonth != month && !hasSpecialString) {
                hasSpecialString = true;
                cell.setSpecialDay((currentMonth + 1) + "月");
            }
            // Room status applies only when a list is present. Days before the last read entry k:
            // a special string replaces the month label, and a full, closed or disabled day cannot
            // be tapped unless the day before was open, because it can still serve as a check-out
            // date.
            if (!CollectionUtils.isEmpty(roomCellList)) {
                if (k < daysNum - 1) {
                    RoomDateCalendarCell roomCell = roomCellList.get(k);
                    if (!TextUtils.isEmpty(roomCell.getSpecialString())) {
                        cell.setSpecialDay(roomCell.getSpecialString());
                    }
                    cell.setFull(roomCell.getRoomStatus() == RoomStatusEnum.FULL.getKey());
                    cell.setUnUseable(roomCell.getRoomStatus() == RoomStatusEnum.CLOSED.getKey() || roomCell.getRoomStatus() == RoomStatusEnum.DISABLE.getKey());

                    if (cell.isFull() || cell.isUnUseable()) {
                        cell.setClickable(false);
                        //某天没房则不能作为选择入住日期
                        if (k > 0) {
                            RoomDateCalendarCell lastCell = roomCellList.get(k - 1);
                            if (lastCell.getRoomStatus() == RoomStatusEnum.OPEN.getKey()) {
                                //该天 特殊情况（不可选择但可以作为退房日期）满房
                                cell.setClickable(true);
                            }
                        }
                    }
                }
                // The last shown day can never be a check-in date. It is tappable as a check-out
                // date only if the day before is open, and reading index daysNum - 2 means this
                // branch expects a daysNum of at least two.
                if (k == daysNum - 1) {
                    cell.setFull(false);
                    cell.setUnUseable(true);
                    RoomDateCalendarCell lastCell = roomCellList.get(daysNum - 2);
                    if (lastCell.getRoomStatus() == RoomStatusEnum.OPEN.getKey()) {
                        //最后一天可作为退房日期
                        cell.setClickable(true);
                    } else {
                        cell.setClickable(false);
                    }
                }
            }

            allCell.add(cell);
            // Days advance by a fixed 24 hours in milliseconds from today's value, so cell dates
            // stay exact multiples of a day apart.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400L * 1000L);

        }
        return allCell;
    }


    /**
     * Disabled cells, such as padding and row fillers, are ignored. With nothing picked, an
     * available tap becomes the start. With only a start, a tap on the same or an earlier day
     * restarts from it, while a later tap becomes the end, cut back to the first unavailable day
     * in between. With a full range, any available tap starts over. Unavailable taps are rejected,
     * with a toast only when the day is full.
     */
    @Override
    public void onDateChoose(Cell cell) {
        if (cell != null && cell.isEnable()) {
            if (startCell == null && endCell == null) {
                if (CalendarAdapter.isCellUnAvailable(cell)) {
                    if (cell.isFull()) {
                        showToast(R.string.current_selected_unavailable);
                    }
                    return;
                }
                startCell = cell;
                endCell = null;
            } else if (endCell == null) {
                int result = cell.compare(startCell);
                if (result < 1) {
                    if (CalendarAdapter.isCellUnAvailable(cell)) {
                        if (cell.isFull()) {
                            showToast(R.string.current_selected_unavailable);
                        }
                        return;
                    }
                    startCell = cell;
                    endCell = null;
                } else {
                    // Example: start on the 5th, tap the 9th, and the 7th is full; getEndPosition
                    // returns the 7th, the toast warns of unavailable dates, and the stay becomes
                    // two nights ending on the 7th.
                    Cell tempCell = getEndPosition(startCell, cell, mCellList);
                    if (tempCell.compare(cell) == -1) {
                        showToast(R.string.has_dates_unavailable);
                    }
                    if (tempCell.compare(startCell) == 1) {
                        endCell = tempCell;
                    } else {
                        endCell = null;
                    }
                }
            } else {
                if (CalendarAdapter.isCellUnAvailable(cell)) {
                    //满房日期不能作为入住日期，需要提示
                    if (cell.isFull()) {
                        // Tapping the full day that is already the check-out date gets its own
                        // message, explaining that a full check-out day cannot start a stay.
                        if (endCell != null && endCell.isFull() && cell.compare(endCell) == 0) {
                            showToast(R.string.today_is_full);
                        } else {
                            showToast(R.string.current_selected_unavailable);
                        }
                    }
                    return;
                }
                startCell = cell;
                endCell = null;
            }
            adapterNotify(startCell, endCell);
            showTitle(startCell, endCell);
        }
    }

    /**
     * Linear search for an exact millisecond match among enabled cells, so padding cells, which
     * share nothing with real days, are never returned; null when nothing matches.
     */
    private Cell getCellBuyDate(List<Cell> cellList, long startDate) {
        for (Cell cell : cellList) {
            if (cell.isEnable() && startDate == cell.getDate()) {
                return cell;
            }

        }
        return null;
    }


    /**
     * adapter is non-null here because this is reached only from taps delivered by the adapter's
     * listener.
     */
    private void adapterNotify(Cell startCell, Cell endCell) {
        adapter.setStartCell(startCell);
        adapter.setEndCell(endCell);
        adapter.notifyDataSetChanged();
    }

    private void showToast(int stringId) {
        Toast.makeText(getActivity(), getResources().getString(stringId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断选择的出发和回来时间段中间是否有不可选日期
     */
    private Cell getEndPosition(Cell startCell, Cell end, List<Cell> mCellList) {
        // Because mCellList is chronological, the first match is the unavailable day nearest the
        // start; with no such day, the tapped end is returned unchanged.
        for (Cell cell : mCellList) {
            if (cell.isEnable()) {
                if (cell.compare(startCell) == 1 && cell.compare(end) == -1 && CalendarAdapter.isCellUnAvailable(cell)) {
                    return cell;
                }
            }
        }
        return end;
    }

    /**
     * A same-day range leaves the title as it was; any other complete range shows the night count.
     */
    private void showTitle(Cell startCell, Cell endCell) {
        if (startCell == null) {
            ((TextView) getView().findViewById(R.id.calendar_title)).setText(getString(R.string.select_checkin_date));
        } else if (endCell == null) {
            ((TextView) getView().findViewById(R.id.calendar_title)).setText(getString(R.string.select_checkout_date));
        } else if (startCell.getDate() == endCell.getDate()) {
        } else {
            // Whole-day division: for example, check-in on the 5th and check-out on the 8th gives
            // 259,200,000 ms / 86,400,000 = 3 nights.
            int selectNights = (int) ((endCell.getDate() - startCell.getDate()) / (24 * 60 * 60 * 1000));
            ((TextView) getView().findViewById(R.id.calendar_title)).setText(getString(R.string.booking_calendar_title_nights, selectNights));
        }
    }

    @Override
    public void onClick(View v) {
        // Done reports only a complete range and does nothing without a listener; close always
        // dismisses; direct buy dismisses only after notifying its listener.
        int id = v.getId();
        if (id == R.id.close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.done) {
            if (onDateSelectedListener != null) {
                if (startCell == null) {
                    showToast(R.string.select_checkin_date);
                } else if (endCell == null) {
                    showToast(R.string.select_checkout_date);
                } else {
                    onDateSelectedListener.onDateSelected(startCell.getDate(), endCell.getDate());
                    dismissAllowingStateLoss();
                }
            }
        } else if (id == R.id.direct_buy_text) {
            if (onDirectBuyListener != null) {
                onDirectBuyListener.onDirectBuy();
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Serializable so that a list of these can be passed in the arguments Bundle under
     * ARG_ROOM_CELL.
     */
    public static class RoomDateCalendarCell implements Serializable {

        private Long date;
        private String specialString;
        /**
         * Compared against RoomStatusEnum keys: FULL, CLOSED and DISABLE block check-in, and OPEN
         * on the previous day allows checking out.
         */
        private int roomStatus;

        public int getRoomStatus() {
            return roomStatus;
        }

        public void setRoomStatus(int roomStatus) {
            this.roomStatus = roomStatus;
        }

        public String getSpecialString() {
            return specialString;
        }

        public void setSpecialString(String specialString) {
            this.specialString = specialString;
        }

        public Long getDate() {
            return date;
        }

        public void setDate(Long date) {
            this.date = date;
        }
    }

    /**
     * Receives the millisecond dates of the chosen check-in and check-out cells.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(long start, long end);
    }

}
