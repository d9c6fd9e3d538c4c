/*
 * Drives the buying of a hotel deal from the app's start. openDeal walks from the first hotel
 * listed to one of its deals, and openBuy presses that deal's buy button. logInToBuy completes the
 * login screen that buying opens while logged out, and payOrder builds on all three to reach the
 * pay screen. Every helper begins with its own Ui.start, so each call runs the whole path from the
 * start again. The tests cover the price totals, the per-order limit of 3, leaving the login
 * screen, and a lottery that may be drawn only once.
 */
package com.sankuai.hotel.buy;

import static com.sankuai.hotel.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.groupon.DealDetailActivity;
import com.sankuai.hotel.hotel.HotelDetailActivity;
import com.sankuai.hotel.hotel.HotelDetailJobTest;
import com.sankuai.hotel.login.LoginActivity;
import com.sankuai.hotel.pay.PayOrderActivity;
import com.sankuai.meituan.model.dao.Deal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: buy a deal from the app's start, up to the pay screen; the quantity rules, the account, a lottery. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobTest {

    /** A deal of the first hotel listed (三里屯快捷酒店) from the app's start: the deal in the hotel's deals, and its 抢购. */
    public static BuyActivity openBuy(long dealId) {
        return Ui.click(openDeal(dealId), R.id.buy);
    }

    /** A deal of the first hotel listed (三里屯快捷酒店) from the app's start, opened from the hotel's deals. */
    public static DealDetailActivity openDeal(long dealId) {
        HotelDetailActivity hotel = HotelDetailJobTest.firstHotel(Ui.start("北京"));
        ViewGroup deals = (ViewGroup) hotel.findViewById(R.id.hotel_grouponInfo);
        // This is a one-element array because a lambda can only capture effectively final locals;
        // the wait loop writes the found row into it.
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < deals.getChildCount(); i++) {
                Object deal = deals.getChildAt(i).getTag();
                // When several children match, the last one wins; rows without a Deal tag leave
                // the previous value in place.
                row[0] = deal instanceof Deal && ((Deal) deal).getId() == dealId ? deals.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        row[0].performClick();
        DealDetailActivity deal = Ui.next(hotel);
        // the deal loaded: its title shows
        String title = ((Deal) row[0].getTag()).getTitle();
        // The deal counts as loaded only once its title shows and its buy button is enabled, so a
        // click straight after this returns is not lost.
        waitFor(() -> Ui.texts(deal.getWindow().getDecorView()).contains(title) && deal.findViewById(R.id.buy).isEnabled());
        return deal;
    }

    /** The buy form after logging in on the login screen that buying opens. */
    public static BuyActivity logInToBuy(BuyActivity buy, String login, String password) {
        Ui.logIn((LoginActivity) Ui.next(buy), login, password);
        // The submit view only appears once the form is filled after login, so this wait marks the
        // end of the login round trip.
        waitFor(() -> buy.findViewById(R.id.submit) != null);
        return buy;
    }

    /** The pay screen that submitting the order of the hotel's deal 9101 opens, for that many pieces. */
    public static PayOrderActivity payOrder(int quantity) {
        BuyActivity buy = logInToBuy(openBuy(9101), "traveller@mail.example", "secret123");
        // The form starts at 1, so quantity n takes n-1 presses; for example, 3 takes two. A
        // quantity of 0 or less presses nothing and submits 1.
        for (int i = 1; i < quantity; i++) {
            buy.findViewById(R.id.increase_goods_num).performClick();
        }
        return Ui.click(buy, R.id.submit);
    }

    @Test
    public void buysTwoPiecesAndGoesOnToPay() {
        BuyActivity buy = logInToBuy(openBuy(9101), "traveller@mail.example", "secret123");
        assertEquals("三里屯快捷酒店：大床房一晚(每单限购3件)", Ui.text(buy, R.id.title));
        assertEquals("￥199.00", Ui.text(buy, R.id.deal_price));
        assertEquals("1", Ui.text(buy, R.id.goods_num));
        assertEquals("13800138000", Ui.text(buy, R.id.phone));

        buy.findViewById(R.id.increase_goods_num).performClick();
        // 2 × ￥199.00 = ￥398.00. The pay screen below shows the same sum without the decimals.
        assertEquals("￥398.00", Ui.text(buy, R.id.total));
        PayOrderActivity pay = Ui.click(buy, R.id.submit);
        assertEquals("2", Ui.text(pay, R.id.deal_num));
        assertEquals("￥398", Ui.text(pay, R.id.total_price));
    }

    @Test
    public void theQuantityStaysWithinTheDealsLimits() {
        BuyActivity buy = logInToBuy(openBuy(9101), "traveller@mail.example", "secret123");
        buy.findViewById(R.id.increase_goods_num).performClick();
        buy.findViewById(R.id.increase_goods_num).performClick();
        assertEquals("3", Ui.text(buy, R.id.goods_num));
        // At the limit of 3 the plus button disables itself rather than being ignored.
        assertFalse(buy.findViewById(R.id.increase_goods_num).isEnabled());

        EditText count = (EditText) buy.findViewById(R.id.goods_num);
        // A typed value above the limit is clamped back to 3 and explained in a toast.
        count.setText("5");
        assertEquals("3", count.getText().toString());
        assertEquals("每个订单最多只能购买3件", ShadowToast.getTextOfLatestToast());

        // An empty count makes the total zero, and submitting it is refused with a toast and
        // starts no screen.
        count.setText("");
        assertEquals("￥0.00", Ui.text(buy, R.id.total));
        buy.findViewById(R.id.submit).performClick();
        assertEquals("请输入正确的购买数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void leavingTheLoginScreenLeavesBuying() {
        BuyActivity buy = openBuy(9101);
        LoginActivity login = Ui.next(buy);
        login.onBackPressed();
        // Backing out of the login screen must also finish the buy form that opened it.
        waitFor(buy::isDestroyed);
    }

    @Test
    public void drawsALotteryTicketOnce() {
        Activity promotions = Ui.click(Ui.start("北京"), R.id.promotions);
        Activity lotteries = Ui.click(promotions, R.id.lotteries);
        ListView list = (ListView) lotteries.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount());
        // The first lottery sits just after the list's header rows, hence that position.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        DealDetailActivity deal = Ui.next(lotteries);
        waitFor(() -> deal.findViewById(R.id.buy) != null && deal.findViewById(R.id.buy).isEnabled());
        BuyActivity buy = logInToBuy(Ui.click(deal, R.id.buy), "traveller@mail.example", "secret123");
        assertEquals("1", Ui.text(buy, R.id.count));
        buy.findViewById(R.id.submit).performClick();
        waitFor(() -> buy.findViewById(R.id.tips) != null && buy.getString(R.string.lottery_suc).equals(Ui.text(buy, R.id.tips)));
        // After a successful draw the ticket number shown begins with 1.
        assertTrue(Ui.text(buy, R.id.code).startsWith("抽奖号码：1"));

        // A second buy of the same lottery opens a form that reports there is no choice left
        // instead of offering a draw.
        BuyActivity again = Ui.click(deal, R.id.buy);
        waitFor(() -> again.findViewById(R.id.tips) != null);
        assertEquals(again.getString(R.string.lottery_no_choice), Ui.text(again, R.id.tips));
    }
}
