/*
 * Checks two flows for 如家 hotels against the data that BackendStub.start() returns, which is
 * edited before the app starts. In the first, the first deal is given that brand name; its
 * room-status button must then open a WebView page at that deal's state path. In the second, an
 * order is marked paid with portionbook 1 and followed from the paid orders to the booking page
 * and the booking-status page. For each page the test checks the path and the login token it was
 * loaded with. The helper loaded reads the URL last loaded into a screen's webview.
 */
package com.sankuai.hotel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.mine.MineActivity;
import com.sankuai.hotel.mine.MineJobTest;
import com.sankuai.hotel.myorder.MinePage;
import com.sankuai.hotel.myorder.OrderDetailActivity;
import com.sankuai.meituan.model.account.UserCenter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import roboguice.RoboGuice;
import stubs.backend.BackendStub;

/** Jobs: a partner hotel's room status from its deal, and booking a paid partner order's rooms. */
@RunWith(RobolectricTestRunner.class)
public class HomeInnJobTest {

    /**
     * Reads the last URL handed to the screen's webview through Robolectric's shadow, so a page's
     * address is checked without loading it.
     */
    private static Uri loaded(Activity page) {
        return Uri.parse(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aPartnerDealShowsItsRoomStatus() {
        // the hotel's deal is a partner's (如家's)
        BackendStub.start().data.getAsJsonArray("deals").get(0).getAsJsonObject().addProperty("brandname", "如家快捷酒店");
        // The deal comes from HotelDetailJobTest's helpers, so it is the first deal of the first
        // listed hotel. The button is waited for rather than checked at once.
        Activity deal = HotelDetailJobTest.firstDeal(HotelDetailJobTest.firstHotel(Ui.start("北京")));
        View roomStatus = deal.findViewById(R.id.btn_homeinn_room_status);
        Ui.waitFor(() -> roomStatus.getVisibility() == View.VISIBLE);

        Activity status = Ui.click(deal, R.id.btn_homeinn_room_status);
        assertTrue(status instanceof HomeInnRoomStatus);
        // 9101 is the id of the deal edited above, as the group map test also names it.
        assertEquals("/deal/9101/hotel/state", loaded(status).getPath());
    }

    @Test
    public void aPaidPartnerOrderIsBookedOnlineAndItsBookingShown() throws Exception {
        JsonObject order = BackendStub.start().data.getAsJsonArray("orders").get(1).getAsJsonObject();
        // The status and portionbook values are written before Ui.start, so the app reads them
        // when it first loads the orders.
        order.addProperty("status", 21);
        order.addProperty("portionbook", 1);
        MineActivity mine = MineJobTest.loggedIn(Ui.start("北京"));
        // The logged-in user's token is read here so that both web pages can be checked to carry
        // it.
        String token = RoboGuice.getInjector(mine).getInstance(UserCenter.class).getToken();
        Activity paid = MinePage.open(mine, "paid");
        // The order row is found by its total price text, not by its position.
        MinePage.clickRow(paid, "总价：398.00元");
        Activity detail = Ui.next(paid);
        Ui.waitFor(() -> detail.findViewById(R.id.homeinn_layout) != null && detail.findViewById(R.id.homeinn_layout).isShown());

        Activity reserve = Ui.click(detail, R.id.homeinn_reservation);
        Uri page = loaded(reserve);
        assertEquals("/order/7002/hotel/book", page.getPath());
        assertEquals(token, page.getQueryParameter("token"));

        // the booking page's link back to the order, from the back links the screen hands it
        String back = new JSONArray(page.getQueryParameter("backurl")).getJSONObject(0).getString("url");
        WebView web = (WebView) reserve.findViewById(R.id.webview);
        // True from shouldOverrideUrlLoading means the webview's client handles that url itself
        // instead of loading it. Here the client starts the screen that is checked next.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back));
        Intent toOrder = shadowOf(reserve).getNextStartedActivity();
        // The started intent is resolved through the package manager, so it passes whether or not
        // the intent names OrderDetailActivity directly.
        assertEquals(OrderDetailActivity.class.getName(),
                reserve.getPackageManager().resolveActivity(toOrder, 0).activityInfo.name);
        // The booking screen must close itself after handing off to the order; the test waits
        // until it is destroyed.
        Ui.waitFor(reserve::isDestroyed);

        // The order detail screen is still there, so its second button is clicked on it.
        Activity info = Ui.click(detail, R.id.homeinn_reservation_info);
        assertTrue(info instanceof HomeInnRoomReservationInfo);
        assertEquals("/order/7002/hotel/bookstatus", loaded(info).getPath());
        assertEquals(token, loaded(info).getQueryParameter("token"));
    }
}
