package com.sankuai.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.global.IntentBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Job: searching the city's hotels by keyword from the list's search item, with the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /** Types the keyword, searches, and opens the result screen the search asks for. */
    private Activity search(String keyword) {
        // the hotel list's search item opens the search screen this way
        Intent intent = new IntentBuilder("search/hotel").addQueryParam("hour_room", Boolean.FALSE).toIntent();
        assertEquals(SearchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Ui.settle();
        EditText query = (EditText) activity.findViewById(R.id.query);
        query.setText(keyword);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(results, 0).activityInfo.name);
        Activity shown = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        Ui.settle();
        return shown;
    }

    @Test
    public void aKeywordFindsItsHotelsAndIsKeptInTheHistory() {
        Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        String shown = Ui.texts(search("三里屯").getWindow().getDecorView());
        assertTrue(shown, shown.contains("三里屯快捷酒店"));
        assertTrue(shown, shown.contains("三里屯（1）"));

        Activity again = Robolectric.buildActivity(SearchActivity.class,
                new IntentBuilder("search/hotel").toIntent()).setup().get();
        Ui.settle();
        assertTrue(Ui.texts(again.getWindow().getDecorView()).contains("三里屯"));
    }

    @Test
    public void withoutAHitTheCitysHotelsAreRecommended() {
        Ui.chooseCity(1, "北京", 39.9042, 116.4074);
        String shown = Ui.texts(search("不存在的酒店").getWindow().getDecorView());
        assertTrue(shown, shown.contains("没有找到相关酒店") && shown.contains("朝阳公园酒店"));
    }
}
