package com.sankuai.hotel.more;

import static com.sankuai.hotel.login.AccountTests.STUB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.login.AccountTests;
import com.sankuai.hotel.mine.MineActivity;
import com.sankuai.hotel.more.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: feedback from 我的 → 更多 → 意见反馈, as a guest. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void aGuestsFeedbackIsSentAfterAnEmptyOneIsRefused() {
        MineActivity mine = AccountTests.mine();
        Ui.chooseMenuItem(mine, R.string.menu_sub_more);
        FeedbackActivity feedback = Ui.click(Ui.next(mine), R.id.suggest);
        View post = feedback.findViewById(R.id.post);
        post.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) ((View) post.getParent()).findViewById(R.id.content)).setText("房间很干净");
        post.performClick();
        // sent: the row's status (… while sending, 失败 on failure) is hidden
        Ui.waitFor(() -> Ui.texts(feedback.getWindow().getDecorView()).contains("房间很干净")
                && !Ui.texts(feedback.getWindow().getDecorView()).contains("失败")
                && !Ui.texts(feedback.getWindow().getDecorView()).contains("..."));
        synchronized (STUB.log) {
            assertTrue(STUB.log.toString(), STUB.log.toString().contains("POST api.mobile.example /feedback/v1/uuid/"));
        }
    }
}
