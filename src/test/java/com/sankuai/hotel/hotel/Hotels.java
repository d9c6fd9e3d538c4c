/*
 * Test helpers that walk from the main screen to the hotel list and then to one hotel's details.
 * list clicks the search button and then polls with Ui.waitFor until rows reads a non-empty hotel
 * list from the page fragment's adapter. open looks that list up by hotel name, clicks the
 * matching row and waits for the detail screen. pick does the same kind of lookup for any
 * ListView, matching on each row's rendered text. Every helper waits for its data, so callers get
 * screens whose content has already loaded.
 */
package com.sankuai.hotel.hotel;

import android.view.View;
import android.widget.ListView;

import com.sankuai.hotel.MainActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.meituan.model.dao.HotelPoi;

import java.util.List;

/** The hotel list and a hotel's details as the tests reach them from the main screen. */
public final class Hotels {

    /**
     * Only static helpers; no instance is ever made.
     */
    private Hotels() {
    }

    /** The hotel list that 查找酒店 of the main screen opens, once it shows its hotels. */
    public static MainFlipperActivity list(MainActivity main) {
        MainFlipperActivity list = Ui.click(main, R.id.sure);
        // The first check is needed because rows returns null until the page and its adapter
        // exist. The hotels arrive after the screen opens, so returning at once could hand callers
        // an empty list.
        Ui.waitFor(() -> rows(list) != null && !rows(list).isEmpty());
        return list;
    }

    /** The page of hotels the list shows. */
    public static HotelPagedItemFragment page(MainFlipperActivity list) {
        // Two lookups: the activity's fragment manager holds listFragment, and that fragment's
        // child manager holds the page under content. If listFragment is not attached yet, this
        // throws a NullPointerException.
        return (HotelPagedItemFragment) list.getSupportFragmentManager().findFragmentById(R.id.listFragment)
                .getChildFragmentManager().findFragmentById(R.id.content);
    }

    /** The hotels the list shows, null while it has none. */
    public static List<HotelPoi> rows(MainFlipperActivity list) {
        HotelPagedItemFragment page = page(list);
        // Null, rather than an empty list, lets the wait in list tell "not shown yet" from "shown
        // but empty".
        return page == null || page.getListAdapter() == null ? null : ((HotelPoiListAdapter) page.getListAdapter()).getData();
    }

    /** Opens the listed hotel of that name and waits for its details. */
    public static HotelDetailActivity open(MainFlipperActivity list, String name) {
        ListView rows = page(list).getListView();
        for (int i = 0; i < rows(list).size(); i++) {
            if (rows(list).get(i).getName().equals(name)) {
                // ListView positions count header rows first, so the adapter index is shifted.
                // With one header, the third hotel (i = 2) is clicked at position 3.
                rows.performItemClick(null, i + rows.getHeaderViewsCount(), 0);
                HotelDetailActivity shown = Ui.next(list);
                // Returns only once the detail screen's texts contain the name, so its details
                // have loaded.
                Ui.waitFor(() -> Ui.texts(shown.getWindow().getDecorView()).contains(name));
                return shown;
            }
        }
        throw new AssertionError("no " + name + " listed");
    }

    /** Clicks the row of the list that shows the text. */
    public static void pick(ListView list, String text) {
        // Rows are read from the adapter, so the test waits until it exists and holds at least one
        // row.
        Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's view is built fresh, with no convertView, just to read its texts.
            // ListView.getAdapter already includes any header rows, so i is used as the list
            // position with no shift.
            View row = list.getAdapter().getView(i, null, list);
            if (Ui.texts(row).contains(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Fails the test if no row shows the text.
        throw new AssertionError("no " + text + " in " + list);
    }
}
