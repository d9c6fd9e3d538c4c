/*
 * Builds WXPayEntryActivity and WXEntryActivity with Robolectric from intents that carry a WeChat
 * SDK response, and checks how each screen reacts to it. answer packs the response through
 * BaseResp.toBundle, so the activities read it as they would a reply from WeChat.
 */
package com.sankuai.hotel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: WeChat hands its answers back to the two entry screens, which close on them. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    /**
     * The response is written into the intent's extras; the entry class only decides which
     * activity the intent targets.
     */
    private static Intent answer(Class<?> entry, com.tencent.mm.sdk.modelbase.BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle);
    }

    @Test
    public void payEntrySaysHowThePaymentEnded() {
        PayResp cancelled = new PayResp();
        // A payment response with errCode -2 must give the 支付取消了 toast and finish the screen.
        cancelled.errCode = -2;
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
                answer(WXPayEntryActivity.class, cancelled)).setup().get();
        assertEquals("支付取消了", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());

        PayResp failed = new PayResp();
        failed.errCode = -1;
        // A second activity is built for errCode -1. Only the latest toast is read, so it must be
        // this one's 支付失败了.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer(WXPayEntryActivity.class, failed)).setup();
        assertEquals("支付失败了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareEntryClosesOnWeChatsAnswer() {
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                answer(WXEntryActivity.class, shared)).setup().get();
        // For the share entry only finishing is checked; no toast is asserted.
        assertTrue(entry.isFinishing());
    }
}
