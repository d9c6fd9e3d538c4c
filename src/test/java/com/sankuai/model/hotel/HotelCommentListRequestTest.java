/*
 * Fetches the first 20 comments of hotel 501 with HotelCommentListRequest and checks the comment
 * list and the extras string, which carries the counts by level. It then reads the same request
 * back from the store. The same request object serves both calls, so the store is looked up with
 * the same start and limit.
 */
package com.sankuai.model.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sankuai.model.ModelFixture;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.dao.Comment;
import com.sankuai.model.hotel.request.HotelCommentListRequest;
import com.sankuai.model.pager.ExtrasList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A hotel's comments with the counts by level, read back from the store for the same page.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelCommentListRequestTest {

    static {
        ModelFixture.startBackEnd();
    }

    @Test
    public void fetchesCommentsWithCountsAndReadsThemBack() throws Exception {
        HotelCommentListRequest request = new HotelCommentListRequest(501);
        request.setStart(0);
        request.setLimit(20);
        ExtrasList<Comment> comments = request.execute(Request.Origin.NET);
        assertEquals(3, comments.getData().size());
        assertEquals("干净，离地铁近", comments.getData().get(0).getContent());
        // The extras stay a raw JSON string, and the check looks inside it for a good count of 1.
        assertTrue(comments.getExtras(), comments.getExtras().contains("\"good\":1"));

        assertTrue(request.isLocalValid());
        ExtrasList<Comment> stored = request.execute(Request.Origin.LOCAL);
        assertEquals(3, stored.getData().size());
        // The extras are stored with the comments and come back equal to the fetched string.
        assertEquals(comments.getExtras(), stored.getExtras());
    }
}
