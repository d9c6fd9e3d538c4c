/*
 * Posts one piece of feedback for device uuid-b and app hotel with AddFeedbackRequest, then lists
 * that device's feedback with FeedbackListRequest. The list must hold exactly one entry, the one
 * this test posted. The same device and app values go to both requests, which is what ties the
 * listing to the post.
 */
package com.sankuai.meituan.model.datarequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.model.datarequest.feedback.AddFeedbackRequest;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackBean;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackForm;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackListRequest;
import com.sankuai.model.ModelFixture;
import com.sankuai.model.Request;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback posted from a device shows in the feedback conversation of that device.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRequestTest {

    static {
        ModelFixture.startBackEnd();
    }

    @Test
    public void postedFeedbackIsListed() throws Exception {
        FeedbackForm form = new FeedbackForm();
        form.setContent("房间很好");
        form.setUserName("guest");
        form.setClientType("android");
        // The add request reports success as a boolean, which must be true.
        assertTrue(new AddFeedbackRequest("uuid-b", "hotel", form).execute());

        // NET makes the list come from BackendStub rather than the store, so it reflects the post
        // just made.
        List<FeedbackBean> feedbacks = new FeedbackListRequest("uuid-b", "hotel", false).execute(Request.Origin.NET);
        assertEquals(1, feedbacks.size());
        assertEquals("房间很好", feedbacks.get(0).getContent());
    }
}
