/*
 * Signed-in order flows through the UI against the backend stub. Each test starts from
 * MineJobTest.loggedIn and reaches screens through MinePage. An unpaid order is bought again for
 * two and the new order is listed; a paid order shows its codes and takes a rating; a refund goes
 * through the refund web page; a lottery ticket is drawn and shown; the coupons list leaves out a
 * refunded code; and an empty refund list shows again on reopening. Web pages are driven by
 * fetching them with Ui.fetch and calling the activity's WebViewClient by hand, because the shadow
 * web view only records what it loads.
 */
package com.sankuai.hotel.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sankuai.hotel.MainActivity;
import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.buy.BuyActivity;
import com.sankuai.hotel.mine.MineActivity;
import com.sankuai.hotel.mine.MineJobTest;
import com.sankuai.hotel.pay.PayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Jobs, from 我的 signed in: an unpaid order paid from its detail, a paid order's codes and its
 * comment, a refund asked for on the refund page, the coupons of the unused orders, the empty
 * refund list of a user without orders, opened again (then from the cache).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

    private static String shown(Activity screen) {
        // All texts of the screen's window, used both in waits and in assertion messages.
        return Ui.texts(screen.getWindow().getDecorView());
    }

    /** The detail of the order that the list's row showing the text opens. */
    private static OrderDetailActivity detail(Activity list, String row) {
        MinePage.clickRow(list, row);
        OrderDetailActivity detail = Ui.next(list);
        // The detail counts as ready once its codes view exists; callers read it only after that.
        Ui.waitFor(() -> detail.findViewById(R.id.codes) != null);
        return detail;
    }

    @Test
    public void anUnpaidOrderOfTheUserGoesOnToPayAndTheOrderPlacedIsListed() {
        MineActivity mine = MineJobTest.loggedIn(Ui.start("北京"));
        Activity unpaid = MinePage.open(mine, "unpaid");
        // The row is picked by its total. The 398.00 row must not exist yet, because that is the
        // order this test places.
        MinePage.clickRow(unpaid, "总价：199.00元");
        Activity detail = Ui.next(unpaid);
        BuyActivity buy = MinePage.buy(detail);
        assertFalse("only the user's own order: " + shown(unpaid), shown(unpaid).contains("总价：398.00元"));
        // the order's deal, with its limits, in the buy form
        Ui.waitFor(() -> buy.findViewById(R.id.title) != null
                && ((TextView) buy.findViewById(R.id.title)).getText().toString().equals("三里屯快捷酒店：大床房一晚(每单限购3件)"));

        // the order placed for two goes on to the pay screen; left to pay later, it shows in the unpaid orders
        buy.findViewById(R.id.increase_goods_num).performClick();
        PayOrderActivity pay = Ui.click(buy, R.id.submit);
        // Backing out of the pay screen raises a dialog; its cancel button leaves, and the pay
        // screen must then be destroyed.
        pay.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick(); // 稍后再买
        Ui.waitFor(pay::isDestroyed);
        // Going back through the buy and detail screens returns to the unpaid list, which must
        // reload to show the new order.
        Ui.back(buy, detail);
        Ui.waitFor(() -> shown(unpaid).contains("总价：398.00元"));
    }

    @Test
    public void aPaidOrderShowsItsCodesAndTakesAComment() {
        MineActivity mine = MineJobTest.loggedIn(Ui.start("北京"));
        OrderDetailActivity detail = detail(MinePage.open(mine, "paid"), "总价：398.00元");
        Ui.waitFor(() -> shown(detail).contains("1234  5678  9012"));
        // Codes are shown in groups of four digits; both of this order's codes must be listed and
        // marked unused.
        assertTrue(shown(detail), shown(detail).contains("2234  5678  9012") && shown(detail).contains("未使用"));

        OrderCommentActivity comment = Ui.click(detail, R.id.comment_layout);
        ((RatingBar) comment.findViewById(R.id.evaluate_rating)).setRating(4);
        comment.findViewById(R.id.submit).performClick();
        // The detail shows the rating's description, so getScoreDesc(4) must appear there after
        // the submit.
        Ui.waitFor(() -> shown(detail).contains(OrderCommentActivity.getScoreDesc(4)));
    }

    /**
     * The host's part of a web view's post: Robolectric's web view keeps only what it loads, so a
     * page posted to is kept as the last loaded one.
     */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // A post is recorded as a load, so getLastLoadedUrl reflects a form post; the post
            // body is dropped.
            loadUrl(url);
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void aRefundIsAskedForOnTheRefundPage() throws Exception {
        MineActivity mine = MineJobTest.loggedIn(Ui.start("北京"));
        OrderDetailActivity detail = detail(MinePage.open(mine, "paid"), "总价：398.00元");
        Ui.waitFor(() -> detail.findViewById(R.id.request_refund).getVisibility() == View.VISIBLE);
        RefundActivity refund = Ui.click(detail, R.id.request_refund);
        WebView web = (WebView) refund.findViewById(R.id.webview);
        // The refund page loads asynchronously; the first recorded URL is the page's address.
        Ui.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String address = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Page starts are passed to the client by hand, as the web view would pass them. A start
        // on the refund page itself must not close the activity.
        client.onPageStarted(web, address, null);
        assertFalse("the refund page stays open", refund.isFinishing());

        // The page is fetched straight from the stub; the action of its form is the address to
        // post the reason to.
        Matcher form = Pattern.compile("action=\"([^\"]+)\"").matcher(Ui.fetch(address, ""));
        assertTrue(form.find());
        client.onPageStarted(web, form.group(1), null);
        // Posting the reason returns a page whose url= value is the next address. Handing that
        // address to shouldOverrideUrlLoading, as the web view would, is what leads the detail to
        // show 退款中.
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(Ui.fetch(form.group(1), "reason=" + URLEncoder.encode("计划有变", "UTF-8")));
        assertTrue(next.find());
        client.shouldOverrideUrlLoading(web, next.group(1));
        Ui.waitFor(() -> shown(detail).contains("退款中"));
        // After the request, cancel is shown and request is gone, so only one of the two actions
        // is offered.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_refund).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.request_refund).getVisibility());
    }

    @Test
    public void aLotteryTicketDrawnOnItsDealShowsInTheLotteryOrdersWithItsResult() throws Exception {
        MainActivity main = Ui.start("北京");
        MineJobTest.loggedIn(main);
        // Lotteries are reached from the promotions entry of the main screen; the login before it
        // puts the draw under this user.
        Activity lotteries = Ui.click(Ui.click(main, R.id.promotions), R.id.lotteries);
        BuyActivity buy = MinePage.buy(lotteries, "中关村商务酒店套房一晚");
        buy.findViewById(R.id.submit).performClick();
        Ui.waitFor(() -> buy.findViewById(R.id.lotteries) != null);
        // The code is the text after the full-width 抽奖号码： prefix, and it must be digits only.
        String code = ((TextView) buy.findViewById(R.id.code)).getText().toString().replace("抽奖号码：", "");
        assertTrue(code, code.matches("\\d+"));

        Activity tickets = Ui.click(buy, R.id.lotteries);
        // The ticket list labels the code as 抽奖号: with an ASCII colon, unlike the buy screen's
        // label.
        MinePage.clickRow(tickets, "抽奖号:" + code);
        LotteryResultActivity result = Ui.next(tickets);
        WebView web = (WebView) result.findViewById(R.id.webview);
        Ui.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The result page is fetched from the stub with a null body, to check the code and deal
        // title it carries.
        String page = Ui.fetch(shadowOf(web).getLastLoadedUrl(), null);
        assertTrue(page, page.contains("抽奖号码：" + code) && page.contains("中关村商务酒店套房一晚"));
    }

    @Test
    public void theCouponsListTheUnusedCodes() {
        MineActivity mine = MineJobTest.loggedIn(Ui.start("北京"));
        Activity coupons = Ui.click(mine, R.id.layout_coupons);
        Ui.waitFor(() -> shown(coupons).contains("1234 5678 9012"));
        // Only unused codes are listed: the unused code shows while the refunded one must be
        // absent.
        assertFalse("a refunded code is not listed: " + shown(coupons), shown(coupons).contains("3234 5678 9012"));
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyListAgainWhenTheListOpensAgain() {
        MineActivity mine = Ui.click(Ui.start("北京"), R.id.mine);
        // A second account, one whose refund list is empty.
        Ui.logIn(mine, R.id.btn_login, "nophone@mail.example", "secret234");
        Ui.waitFor(() -> shown(mine).contains("nophone"));
        // The second pass reopens the same list; it must show the empty text again when served
        // from the cache.
        for (int i = 0; i < 2; i++) {
            Activity refund = MinePage.open(mine, "refund");
            Ui.waitFor(() -> shown(refund).contains("没有退款订单"));
            Ui.back(refund);
        }
    }
}
