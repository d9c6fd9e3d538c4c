/*
 * Drives the user's page (我的) through the UI against the shared backend stub. loggedIn opens the
 * page from the main screen, logs in through its button and waits until the user's name shows;
 * every test builds on that path. The tests then check three things: the expiring-coupon notice
 * and its link, favourites marked on hotel and deal pages while logged in, and a hotel favourited
 * while logged out reaching the server once the user logs in. What the app sent is read back from
 * the stub's request log and lists.
 */
package com.sankuai.hotel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.sankuai.hotel.MainActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.groupon.DealDetailActivity;
import com.sankuai.hotel.hotel.HotelDetailActivity;
import com.sankuai.hotel.hotel.HotelDetailJobTest;
import com.sankuai.hotel.hotel.Hotels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.backend.BackendStub;

/** Jobs: the user's page, logged in from it; favourites that the user marks on hotel and deal pages. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    /**
     * The tests read this stub's log and lists to see what the app sent to the backend.
     */
    private static final BackendStub STUB = BackendStub.start();

    /** From the app's start: 我的, logged in through its login button. */
    public static MineActivity loggedIn(MainActivity main) {
        MineActivity mine = Ui.click(main, R.id.mine);
        // The login button must be visible, so the page has to start logged out; a session left
        // over from elsewhere would fail here.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_login).getVisibility());
        Ui.logIn(mine, R.id.btn_login, "traveller@mail.example", "secret123");
        // Login completes asynchronously. Waiting for the name among the page's texts makes sure
        // the steps that follow run as this user.
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("traveller"));
        return mine;
    }

    @Test
    public void minePageLogsInAndShowsTheUserAndExpiringCoupons() throws Exception {
        // a new process: the page has not told of expiring coupons yet (once told, an earlier
        // test's, it stays quiet for the process)
        Field showed = MineFragment.class.getDeclaredField("showed");
        // The field is private and static: setAccessible lets it be written, and set takes a null
        // target because no instance is involved.
        showed.setAccessible(true);
        showed.set(null, false);
        MineActivity mine = loggedIn(Ui.start("北京"));
        Ui.waitFor(() -> Ui.texts(mine.getWindow().getDecorView()).contains("即将过期 1"));
        mine.findViewById(R.id.layout_coupons).performClick();
        // The coupons row starts an activity whose data URI names the coupon order list;
        // waitForStarted returns the intent that the page started.
        assertEquals("ihotel://hotel.example/order/list/coupons", Ui.waitForStarted(mine).getData().toString());
    }

    @Test
    public void aHotelAndADealMarkedOnTheirPagesAreTheUsersFavourites() {
        MainActivity main = Ui.start("北京");
        MineActivity mine = loggedIn(main);
        HotelDetailActivity hotel = HotelDetailJobTest.firstHotel(main);
        Ui.chooseMenuItem(hotel, R.string.menu_collect);
        DealDetailActivity deal = HotelDetailJobTest.firstDeal(hotel);
        Ui.chooseMenuItem(deal, R.string.menu_collect);
        // Both collect actions post asynchronously. Waiting for two logged POSTs to /favorites
        // keeps the favourites screen from opening before the server holds both.
        Ui.waitFor(() -> favoritesPosted() == 2);

        Activity favourites = Ui.click(mine, R.id.layout_favorites);
        ActionBar tabs = ((com.actionbarsherlock.app.SherlockFragmentActivity) favourites).getSupportActionBar();
        // Tab 1 counts hotels and tab 0 counts deals; each must read (1), the single item marked
        // above.
        Ui.waitFor(() -> "酒店(1)".contentEquals(tabs.getTabAt(1).getText()) && "团购(1)".contentEquals(tabs.getTabAt(0).getText()));
        String shown = Ui.texts(favourites.getWindow().getDecorView());
        assertTrue(shown, shown.contains("三里屯快捷酒店"));
    }

    @Test
    public void aHotelFavouritedLoggedOutIsListedAndReachesTheServerAtLogIn() {
        MainActivity main = Ui.start("北京");
        HotelDetailActivity hotel = Hotels.open(Hotels.list(main), "朝阳公园酒店");
        Ui.chooseMenuItem(hotel, R.string.menu_collect);
        // The success toast appears while still logged out, so the favourite is accepted before
        // any account exists.
        Ui.waitFor(() -> hotel.getString(R.string.favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        MineActivity mine = loggedIn(main);
        // Once logged in, the app uploads the favourite; the stub's list under this key must then
        // hold hotel 502.
        Ui.waitFor(() -> STUB.list("hotelId favorites:20001").contains(502L));

        Activity favourites = Ui.click(mine, R.id.layout_favorites);
        ActionBar tabs = ((com.actionbarsherlock.app.SherlockFragmentActivity) favourites).getSupportActionBar();
        Ui.waitFor(() -> "酒店(1)".contentEquals(tabs.getTabAt(1).getText()));
        String shown = Ui.texts(favourites.getWindow().getDecorView());
        assertTrue(shown, shown.contains("朝阳公园酒店"));
    }

    /**
     * Counts logged requests that start with POST and end with /favorites, iterating under the
     * log's own lock as the other tests do before reading it. Example: a log of POST …/favorites,
     * GET …, POST …/favorites gives 2.
     */
    private static int favoritesPosted() {
        int posted = 0;
        synchronized (STUB.log) {
            for (String request : STUB.log) {
                posted += request.startsWith("POST") && request.endsWith("/favorites") ? 1 : 0;
            }
        }
        return posted;
    }
}
