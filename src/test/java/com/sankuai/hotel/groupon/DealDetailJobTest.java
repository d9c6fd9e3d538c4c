package com.sankuai.hotel.groupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.comments.CommentListActivity;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.HotelUri;
import com.sankuai.meituan.model.dao.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/** Job: a deal opens from its link, shows what the back end holds and leads on to buying. */
@RunWith(RobolectricTestRunner.class)
public class DealDetailJobTest {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Ui.settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDealAndLeadsToBuyingAndComments() {
        DealDetailActivity activity = open(DealDetailActivity.class, new HotelUri.Builder("deal").appendId(9101).toIntent());
        assertEquals("199", text(activity, R.id.price));
        assertEquals("三里屯快捷酒店", text(activity, R.id.branchname));
        assertEquals("已售1280", text(activity, R.id.bought));
        assertTrue(activity.findViewById(R.id.support_wifi).isEnabled());
        assertFalse(activity.findViewById(R.id.support_bath).isEnabled());

        activity.findViewById(R.id.buy).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(9101L, buy.getLongExtra("deal_id", 0));

        activity.findViewById(R.id.layout_comment_info).performClick();
        assertEquals(CommentListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.view_detail).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealAboutActivity.class.getName(),
                activity.getPackageManager().resolveActivity(about, 0).activityInfo.name);
    }

    @Test
    public void showsTheDealsPicturesAndItsPitchPage() {
        DealAlbumActivity album = open(DealAlbumActivity.class, new HotelUri.Builder("deal/albums").appendParam("position", 1)
                .appendParam("title", "三里屯快捷酒店").appendParam("default", "http://p0.img.example/deal/9101.jpg")
                .appendId(9101).toIntent());
        assertEquals("2 / 3", text(album, R.id.album_counter));
        assertEquals("大堂", text(album, R.id.album_description));

        DealAboutActivity about = open(DealAboutActivity.class, new HotelUri.Builder("deal/about")
                .add("deal", "{\"id\":9101,\"status\":0,\"price\":199,\"value\":399}").toIntent());
        assertTrue(shadowOf((android.webkit.WebView) about.findViewById(R.id.deal_about_content)).getLastLoadDataWithBaseURL().data
                .contains("9101-room.jpg"));
        assertEquals(View.VISIBLE, about.findViewById(R.id.buy_layout).getVisibility());
    }

    @Test
    public void anEndedDealCannotBeBought() {
        DealDetailActivity activity = open(DealDetailActivity.class, new HotelUri.Builder("deal").appendId(9103).toIntent());
        Button buy = (Button) activity.findViewById(R.id.buy);
        assertFalse(buy.isEnabled());
        assertEquals(activity.getString(R.string.buy_unable), buy.getText().toString());
        assertEquals(activity.getString(R.string.deal_time_over), text(activity, R.id.time));
    }

    @Test
    public void listsTheCitysLotteriesAndOpensOne() {
        City beijing = new City();
        beijing.setId(1L);
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(CityStore.class).setCity(beijing);
        DealLotteryActivity activity = open(DealLotteryActivity.class, new HotelUri.Builder("deal/lottery/list").toIntent());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        int first = list.getHeaderViewsCount();
        assertEquals(9104L, ((DealBean) list.getAdapter().getItem(first)).getDeal().getId().longValue());

        list.performItemClick(null, first, 0);
        Intent deal = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(),
                activity.getPackageManager().resolveActivity(deal, 0).activityInfo.name);
        assertEquals(9104L, new HotelUri.Parser(deal).getId());
    }
}
