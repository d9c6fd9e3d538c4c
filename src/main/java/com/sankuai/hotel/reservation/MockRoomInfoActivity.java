/*
 * Provides a test screen that builds mock room availability data and hands it back to the caller.
 * Three check boxes pick room types and a seek bar picks how many days from today to show. Each
 * change updates selectedRoomTypes or selectedDates and then calls refreshCalendar, which redraws
 * a grid with one row per day and one toggle per room type, and records a status entry per cell in
 * roomStatuses. The done menu item turns the types, dates and stored statuses into a list of Room
 * objects and returns it as JSON in the activity result.
 */
package com.sankuai.hotel.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.meituan.adview.Clock;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.base.widget.IcsLinearLayout;
import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.reservation.Room;
import com.sankuai.meituan.model.datarequest.reservation.RoomStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

import unnamed.DateUtils2;

public class MockRoomInfoActivity extends ActionBarActivity implements
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Formats the date column as month and day only.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    /**
     * Room type codes in the order their boxes were checked; this order sets the column order in
     * the grid and the room order in the result.
     */
    private List<String> selectedRoomTypes;
    /**
     * Start-of-day timestamps for today and the following days, one per seek bar step; the list is
     * rebuilt in full on every seek bar change.
     */
    private List<Long> selectedDates;

    @InjectView(R.id.calendar)
    private IcsLinearLayout calendarContainer;

    /**
     * Keyed by room type code followed by the day's timestamp, so "mpt" with 86400000 gives
     * "mpt86400000"; each key is also set as the tag of its grid toggle.
     */
    final Map<String, ReservationParams> roomStatuses = new HashMap<String, ReservationParams>();

    /**
     * Maps the three known codes to display labels; any other code gets the fallback label, and a
     * null code throws NullPointerException.
     */
    private static String getRoomTypeName(String roomType) {
        return roomType.equals("mpt") ? "大床房" : (roomType.equals("mpo") ? "双床房"
                : (roomType.equals("op") ? "单人床" : "不知道什么床"));
    }

    /**
     * Rebuilds the summary text and the whole grid from the current selections. Every call puts a
     * new CLOSED entry into roomStatuses for each shown cell, so statuses set before the call are
     * replaced and the new toggles start unchecked. Entries for deselected types or dates stay in
     * the map but are not read by onOptionsItemSelected.
     */
    private void refreshCalendar() {
        StringBuilder tipsBuilder = new StringBuilder();
        if (!CollectionUtils.isEmpty(selectedRoomTypes)) {
            tipsBuilder.append("你选择了：");
            for (String roomType : selectedRoomTypes) {
                tipsBuilder.append(getRoomTypeName(roomType));
                tipsBuilder.append("  ");
            }
        }
        // The day count is shown even when no room type is selected.
        tipsBuilder.append(selectedDates.size()).append("天");
        TextView tips = (TextView) findViewById(R.id.tips);
        tips.setText(tipsBuilder.toString());

        // Clears the previous grid so rows are not appended twice.
        calendarContainer.removeAllViews();

        TextView tempView;
        // Width 0 with weight 1 splits each row evenly between its cells; height is 50 dp scaled
        // by screen density, e.g. 100 px at density 2. The same params object is reused for every
        // cell.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                (int) (50 * AppEnvironment.screenDensity));
        layoutParams.weight = 1;

        // With no room type selected nothing is drawn, not even the header.
        if (!CollectionUtils.isEmpty(selectedRoomTypes)) {

            // add header row
            IcsLinearLayout headerRow = (IcsLinearLayout) inflater.inflate(
                    R.layout.layout_room_calendar_row, null);
            // Drops any children the inflated row layout brings, so the header holds only the
            // cells added below.
            headerRow.removeAllViews();

            tempView = new TextView(this);
            tempView.setGravity(Gravity.CENTER);
            tempView.setText("日期");
            headerRow.addView(tempView, layoutParams);

            for (String roomType : selectedRoomTypes) {
                tempView = new TextView(this);
                tempView.setGravity(Gravity.CENTER);
                tempView.setText(getRoomTypeName(roomType));
                headerRow.addView(tempView, layoutParams);
            }

            calendarContainer.addView(headerRow);

            // add data row
            if (!CollectionUtils.isEmpty(selectedDates)) {
                for (final long date : selectedDates) {
                    IcsLinearLayout dataRow = (IcsLinearLayout) inflater.inflate(
                            R.layout.layout_room_calendar_row, null);
                    tempView = new TextView(this);
                    tempView.setGravity(Gravity.CENTER);
                    tempView.setText(dateFormat.format(date));
                    dataRow.addView(tempView, layoutParams);

                    for (String roomType : selectedRoomTypes) {
                        ReservationParams params = new ReservationParams();
                        // Each cell starts as CLOSED, matching the unchecked toggle created below.
                        params.setStatus(RoomAvailability.CLOSED.getCode());
                        params.setUpdateTime(date);
                        params.setContactName(roomType);
                        params.setContactPhone(getRoomTypeName(roomType));
                        roomStatuses.put(roomType + date, params);
                        ToggleButton button = new ToggleButton(this);
                        button.setOnCheckedChangeListener(new RoomSwitchListener(this));
                        // The tag carries the same key as roomStatuses, so the entry for a toggle
                        // can be found from the view.
                        button.setTag(roomType + date);
                        button.setTextOff("无房");
                        button.setTextOn("有房");
                        button.setChecked(false);
                        button.setGravity(Gravity.CENTER);
                        dataRow.addView(button, layoutParams);
                    }
                    calendarContainer.addView(dataRow);
                }
            }

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Adds or removes the code for whichever of the three boxes changed; any other view id
        // only triggers a redraw.
        int id = buttonView.getId();
        if (id == R.id.mpt) {
            if (isChecked) {
                selectedRoomTypes.add("mpt");
            } else {
                selectedRoomTypes.remove("mpt");
            }
        } else if (id == R.id.mpo) {
            if (isChecked) {
                selectedRoomTypes.add("mpo");
            } else {
                selectedRoomTypes.remove("mpo");
            }

        } else if (id == R.id.op) {
            if (isChecked) {
                selectedRoomTypes.add("op");
            } else {
                selectedRoomTypes.remove("op");
            }

        }
        refreshCalendar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roominfo_mock);
        selectedRoomTypes = new ArrayList<String>();
        selectedDates = new ArrayList<Long>();
        ((CheckBox) findViewById(R.id.mpt)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.mpo)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.op)).setOnCheckedChangeListener(this);
        ((SeekBar) findViewById(R.id.days)).setOnSeekBarChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.menu_done).setIcon(R.drawable.ic_global_verify)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The done item is matched by its title text because it was added without an id.
        if (item.getTitle().equals(getString(R.string.menu_done))) {
            List<Room> rooms = new ArrayList<Room>();
            Room tempRoom;
            RoomStatus tempRoomStatus;
            List<RoomStatus> tempRoomStatuses;
            for (String roomType : selectedRoomTypes) {
                tempRoom = new Room();
                tempRoom.setType(roomType);
                tempRoom.setName(getRoomTypeName(roomType));
                tempRoomStatuses = new ArrayList<RoomStatus>();
                for (long date : selectedDates) {
                    tempRoomStatus = new RoomStatus();
                    tempRoomStatus.setDate(date);
                    // This lookup relies on refreshCalendar having run after the latest change to
                    // types or dates, which stored an entry for every type and date pair; a
                    // missing pair would make get return null and throw.
                    tempRoomStatus.setRoomStatus(roomStatuses.get(roomType + date).getStatus());
                    tempRoomStatuses.add(tempRoomStatus);
                }
                tempRoom.setRoom(tempRoomStatuses);
                rooms.add(tempRoom);
            }

            Intent intent = new Intent();
            // The caller receives all rooms as one JSON string under the "rooms" extra.
            intent.putExtra("rooms", gson.toJson(rooms));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        // The superclass is still called for every item, including done after finish.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress is the number of days: 0 gives an empty list, and 3 gives today plus the next
        // two days.
        selectedDates.clear();
        for (int i = 0; i < progress; ++i) {
            // The (long) cast makes the product a long; 86400000 times an int i of 25 or more
            // would exceed the int maximum and overflow. Each value then passes through
            // DateUtils2.startOfDay.
            selectedDates.add(i,
                    DateUtils2.startOfDay(Clock.now() + 24 * 3600 * 1000 * (long) i));
        }
        refreshCalendar();
    }

    /**
     * No work is needed at touch start or stop, because onProgressChanged handles every change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
