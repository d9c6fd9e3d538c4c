/*
 * Walks a guest who is not logged in from 我的 through 更多 to the feedback screen. It checks that an
 * empty message is refused with a toast and that a filled one is posted to the stub. It then has
 * the stub reply and reopens the thread to check the order of its rows. The stub and the starting
 * page come from AccountTests, so the request log and the reply both go to that backend.
 */
package com.sankuai.hotel.more;

import static com.sankuai.hotel.login.AccountTests.STUB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.login.AccountTests;
import com.sankuai.hotel.mine.MineActivity;
import com.sankuai.hotel.more.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.OrderRoutes;

/** Job: feedback from 我的 → 更多 → 意见反馈, as a guest, and the thread with the staff's reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void aGuestsFeedbackIsSentAfterAnEmptyOneIsRefused() {
        MineActivity mine = AccountTests.mine();
        Ui.chooseMenuItem(mine, R.string.menu_sub_more);
        MoreActivity more = Ui.next(mine);
        FeedbackActivity feedback = Ui.click(more, R.id.suggest);
        View post = feedback.findViewById(R.id.post);
        post.performClick();
        // An empty post is refused on the device with the 请输入内容 toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) ((View) post.getParent()).findViewById(R.id.content)).setText("房间很干净");
        post.performClick();
        // sent: the row's status (… while sending, 失败 on failure) is hidden
        Ui.waitFor(() -> Ui.texts(feedback.getWindow().getDecorView()).contains("房间很干净")
                && !Ui.texts(feedback.getWindow().getDecorView()).contains("失败")
                && !Ui.texts(feedback.getWindow().getDecorView()).contains("..."));
        // The log is read under its lock; the post path must carry the uuid segment.
        synchronized (STUB.log) {
            assertTrue(STUB.log.toString(), STUB.log.toString().contains("POST api.mobile.example /feedback/v1/uuid/"));
        }

        // the thread read again once the staff replied: the question is the user's own (我), above the reply
        OrderRoutes.reply(STUB, AppConfig.sUuid, "已为您处理");
        Ui.back(feedback);
        FeedbackActivity thread = Ui.click(more, R.id.suggest);
        // Rows are separated by " | " in the pattern: 小美's greeting, the user's row marked 我 with
        // its time and the content, then 小美 with a time and the reply. Any other order fails the
        // match.
        Ui.waitFor(() -> Ui.texts(thread.findViewById(android.R.id.list))
                .matches("小美 \\| 客官[^|]* \\| 我 \\| [^|]* \\| 房间很干净 \\| 小美 \\| [^|]* \\| 已为您处理 \\| "));
    }
}
