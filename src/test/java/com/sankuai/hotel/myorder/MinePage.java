/*
 * Screen-walking helpers shared by the order, voucher and lottery tests. open clicks a row of the
 * user's page, found by its view tag. clickRow searches an activity's view tree for the first list
 * item showing a text and clicks it through its list. buy waits for a buy button, clicks it and
 * waits for the buy form. Each step waits on the UI rather than assuming it is drawn, and returns
 * the activity that the click started.
 */
package com.sankuai.hotel.myorder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.mine.MineActivity;

/**
 * What the order, voucher and lottery jobs share: the rows of the user's page (我的), a row of a
 * list, and the buy screen that a listed order or deal leads to.
 */
public final class MinePage {

    private MinePage() {
    }

    /** Opens the screen of the page's row with that key (unpaid, paid, refund, lottery, voucher). */
    public static <T extends Activity> T open(MineActivity mine, String row) {
        // Rows are found by view tag, so the key must match a tag set on the page.
        mine.getWindow().getDecorView().findViewWithTag(row).performClick();
        return Ui.next(mine);
    }

    /**
     * The buy screen that the buy button of the screen opened by the list's row (showing the
     * text) starts, once its form shows.
     */
    public static BuyActivity buy(Activity list, String row) {
        clickRow(list, row);
        return buy(Ui.next(list));
    }

    /** The buy screen that the screen's buy button starts, once the button and then the form show. */
    public static BuyActivity buy(Activity screen) {
        // The buy button may be missing or hidden until the screen's data loads; a click before
        // then would fail or do nothing.
        Ui.waitFor(() -> screen.findViewById(R.id.buy) != null && screen.findViewById(R.id.buy).isShown());
        BuyActivity buy = Ui.click(screen, R.id.buy);
        Ui.waitFor(() -> buy.findViewById(R.id.submit) != null);
        return buy;
    }

    /** Clicks the first row, of the screen's lists, that shows the text, once one does. */
    public static void clickRow(Activity screen, String text) {
        // The lambda cannot assign local variables, so the list and the position come back through
        // this two-slot array.
        Object[] found = new Object[2];
        Ui.waitFor(() -> find(screen.getWindow().getDecorView(), text, found));
        ListView list = (ListView) found[0];
        int position = (Integer) found[1];
        // The item view is built fresh from the adapter rather than taken from the screen, so rows
        // outside the visible area can still be clicked. The list supplies the id for that
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /**
     * Depth-first search. A ListView is searched through its adapter's rows, not its child views;
     * other ViewGroups are searched through their children. The first match fills found and ends
     * the search. A list with no adapter matches nothing.
     */
    private static boolean find(View view, String text, Object[] found) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // contains makes this a partial match: any row whose texts include the given text
                // counts.
                if (Ui.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    found[0] = list;
                    found[1] = i;
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text, found)) {
                    return true;
                }
            }
        }
        return false;
    }
}
