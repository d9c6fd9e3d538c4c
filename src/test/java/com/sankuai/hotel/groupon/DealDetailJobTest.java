/*
 * Checks a hotel deal screen and the city's lotteries against a shared stub back end. The first
 * test reads the price, the sold count and the facilities of the first hotel's first deal. It then
 * follows the deal to buying, its comments, its pitch page and its album. Other tests open a
 * reservable deal by id through BuyJobTest.openDeal, and mark every deal ended in the stub data
 * after the hotel has listed them, so the deal screen must refuse buying. The last test opens the
 * first lottery and checks its branch.
 */
package com.sankuai.hotel.groupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.buy.BuyJobTest;
import com.sankuai.hotel.comments.CommentListActivity;
import com.sankuai.hotel.hotel.HotelDetailActivity;
import com.sankuai.hotel.hotel.HotelDetailJobTest;
import com.sankuai.hotel.mine.PromotionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStub;

/**
 * Jobs: a hotel's deal shows what the back end holds and leads on to buying, its comments, its
 * pictures and its pitch page; the city's lotteries list and open.
 */
@RunWith(RobolectricTestRunner.class)
public class DealDetailJobTest {

    /**
     * The stub is static and its data is shared by the tests of this class, so changes made to it
     * in one test are seen by any later reads.
     */
    private static final BackendStub STUB = BackendStub.start();

    @Test
    public void aHotelsDealLeadsToBuyingCommentsPicturesAndItsPitchPage() {
        DealDetailActivity deal = HotelDetailJobTest.firstDeal(HotelDetailJobTest.firstHotel(Ui.start("北京")));
        // The price is awaited because the deal loads after the screen opens; the other fields are
        // read once it has loaded.
        Ui.waitFor(() -> "199".equals(Ui.text(deal, R.id.price)));
        assertEquals("已售1280", Ui.text(deal, R.id.bought));
        // Enabled and disabled states stand for facilities the deal has and lacks.
        assertTrue(deal.findViewById(R.id.support_wifi).isEnabled());
        assertFalse(deal.findViewById(R.id.support_bath).isEnabled());

        deal.findViewById(R.id.buy).performClick();
        // Only the intent started by the buy button is checked here; the buy screen itself is not
        // used.
        Intent buy = Ui.waitForStarted(deal);
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(9101L, buy.getLongExtra("deal_id", 0));

        CommentListActivity comments = Ui.click(deal, R.id.layout_comment_info);
        Ui.waitFor(() -> Ui.texts(comments.getWindow().getDecorView()).contains("离地铁近"));

        DealAboutActivity about = Ui.click(deal, R.id.view_detail);
        Ui.waitFor(() -> shadowOf((WebView) about.findViewById(R.id.deal_about_content)).getLastLoadDataWithBaseURL() != null);
        // The pitch page is loaded as HTML data into the WebView, and the deal's room picture must
        // appear in that data.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.deal_about_content)).getLastLoadDataWithBaseURL().data
                .contains("9101-room.jpg"));

        // the second picture: the first of the deal's album after its own
        Ui.waitFor(() -> deal.getWindow().getDecorView().findViewWithTag(1) != null);
        deal.getWindow().getDecorView().findViewWithTag(1).performClick();
        DealAlbumActivity album = Ui.next(deal);
        Ui.waitFor(() -> "2 / 3".equals(Ui.text(album, R.id.album_counter)));
        assertEquals("大堂", Ui.text(album, R.id.album_description));
    }

    @Test
    public void aReservableDealShowsItsTermsBranchAndPitchPage() {
        DealDetailActivity deal = BuyJobTest.openDeal(9105);
        Ui.waitFor(() -> Ui.texts(deal.getWindow().getDecorView()).contains("北京市三里屯路1号"));
        String shown = Ui.texts(deal.getWindow().getDecorView());
        // 9105 has no comments, so the no-comment text shows, along with its validity range.
        assertTrue(shown, shown.contains(deal.getString(R.string.deal_no_comment)) && shown.contains("2014.1.1 至 2029.12.31"));

        DealAboutActivity about = Ui.click(deal, R.id.view_detail);
        WebView page = (WebView) about.findViewById(R.id.deal_about_content);
        Ui.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("9105-room.jpg"));
    }

    @Test
    public void aDealThatEndedSinceItWasListedCannotBeBought() {
        HotelDetailActivity hotel = HotelDetailJobTest.firstHotel(Ui.start("北京"));
        // The hotel must have listed its deals before the stub data changes, so that the change
        // lands between the listing and the deal screen's own load.
        Ui.waitFor(() -> ((ViewGroup) hotel.findViewById(R.id.hotel_grouponInfo)).getChildCount() > 0);
        // the deals end after the hotel listed them
        for (JsonElement listed : STUB.data.getAsJsonArray("deals")) {
            // Status 1 is set on every deal in the stub data, not only the one opened.
            listed.getAsJsonObject().addProperty("status", 1);
        }

        DealDetailActivity deal = HotelDetailJobTest.firstDeal(hotel);
        Button buy = (Button) deal.findViewById(R.id.buy);
        Ui.waitFor(() -> deal.getString(R.string.buy_unable).equals(buy.getText().toString()));
        assertFalse(buy.isEnabled());
        // An ended deal shows the time-over text in its time field and a disabled buy button.
        assertEquals(deal.getString(R.string.deal_time_over), Ui.text(deal, R.id.time));
    }

    @Test
    public void theCitysLotteriesListAndOneOpens() {
        PromotionsActivity promotions = Ui.click(Ui.start("北京"), R.id.promotions);
        DealLotteryActivity lotteries = Ui.click(promotions, R.id.lotteries);
        ListView list = (ListView) lotteries.findViewById(android.R.id.list);
        int first = list.getHeaderViewsCount();
        // The wait checks that the first item past the headers is a DealBean, and not only that
        // the adapter has filled.
        Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > first
                && list.getAdapter().getItem(first) instanceof DealBean);
        // The first lottery listed is deal 9104.
        assertEquals(9104L, ((DealBean) list.getAdapter().getItem(first)).getDeal().getId().longValue());

        list.performItemClick(null, first, 0);
        DealDetailActivity deal = Ui.next(lotteries);
        Ui.waitFor(() -> "中关村商务酒店".equals(Ui.text(deal, R.id.branchname)));
        // The branch name must be visible as well as filled in.
        assertEquals(View.VISIBLE, deal.findViewById(R.id.branchname).getVisibility());
    }
}
