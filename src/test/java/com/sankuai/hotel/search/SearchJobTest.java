/*
 * Tests keyword search from the 北京 hotel list. searchScreen opens the search screen from the
 * list's menu, search types a keyword and submits it through the keyboard's search action, and row
 * finds a hotel's line among the results. The tests check the results title and a price, that the
 * keyword is kept in the history, the city's hot words, and what shows when nothing matches.
 */
package com.sankuai.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.hotel.Hotels;
import com.sankuai.hotel.hotel.MainFlipperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Job: searching the city's hotels by keyword from the list's search item, with the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /** Opens the search from the list's search item. */
    private static Activity searchScreen(MainFlipperActivity list) {
        Ui.chooseMenuItem(list, R.string.menu_search);
        Activity search = Ui.next(list);
        // The screen counts as open once its query field exists.
        Ui.waitFor(() -> search.findViewById(R.id.query) != null);
        return search;
    }

    /** Types the keyword, searches, and opens the result screen the search asks for, once it shows hotels. */
    private static Activity search(MainFlipperActivity list, String keyword) {
        EditText query = (EditText) searchScreen(list).findViewById(R.id.query);
        query.setText(keyword);
        // Firing IME_ACTION_SEARCH on the field takes the same path as the keyboard's search key;
        // the results are then started from the search screen, the field's context.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity shown = Ui.next((Activity) query.getContext());
        // Requires at least one row, so a search showing nothing never passes this wait.
        Ui.waitFor(() -> shown.findViewById(android.R.id.list) != null
                && ((ListView) shown.findViewById(android.R.id.list)).getCount() > 0);
        return shown;
    }

    /** The text of the result row of the hotel of that name. */
    private static String row(Activity results, String name) {
        ListView rows = (ListView) results.findViewById(android.R.id.list);
        // Each row view is built from the adapter rather than taken from the list's children, so
        // rows off screen are checked too.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            String text = Ui.texts(rows.getAdapter().getView(i, null, rows));
            // Ui.texts follows each text with " | ", so the name must be the whole first text; a
            // longer name that only begins the same does not match.
            if (text.startsWith(name + " | ")) {
                return text;
            }
        }
        throw new AssertionError("no " + name + " found");
    }

    @Test
    public void aKeywordFindsItsHotelsAtTheirListPricesAndIsKeptInTheHistory() {
        MainFlipperActivity list = Hotels.list(Ui.start("北京"));
        Activity results = search(list, "中关村");
        // The title carries the keyword and the number of hits in full-width brackets.
        assertEquals("中关村（9）", results.getTitle().toString());
        // the price the list shows for it, ¥194
        String found = row(results, "中关村商务酒店");
        assertTrue(found, found.contains(" | 194 | ") && found.contains("中关村"));

        // The results are closed and a new search screen is opened, so the history is read from a
        // fresh screen.
        results.finish();
        Ui.waitFor(results::isDestroyed);
        String history = Ui.texts(searchScreen(list).getWindow().getDecorView());
        assertTrue(history, history.contains("中关村"));
    }

    @Test
    public void theCitysHotWordsShowOnTheFirstOpening() {
        Activity search = searchScreen(Hotels.list(Ui.start("北京")));
        search.findViewById(R.id.query).performClick();
        View grid = search.findViewById(R.id.hot);
        // Waits for a word of the city to show before comparing the whole grid.
        Ui.waitFor(() -> Ui.texts(grid).contains("三里屯"));
        // the city's words only, not the built-in ones shown before they came
        assertEquals("如家 | 汉庭 | 三里屯 | ", Ui.texts(grid));
    }

    @Test
    public void withoutAHitTheCitysHotelsAreRecommended() {
        Activity results = search(Hotels.list(Ui.start("北京")), "不存在的酒店");
        String shown = Ui.texts(results.getWindow().getDecorView());
        // The screen shows both the no-result notice and a hotel of the city as a recommendation.
        assertTrue(shown, shown.contains("没有找到相关酒店") && shown.contains("朝阳公园酒店"));
    }
}
