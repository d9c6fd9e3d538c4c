/*
 * Asks the network for the feedback state of a uuid under the app name hotel and reports whether a
 * new reply is waiting.
 */
package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.meituan.model.datarequest.feedback.FeedbackState;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackStateRequest;
import com.sankuai.model.Request;

import roboguice.util.RoboAsyncTask;

public class FeedbackStateAsyncTask extends RoboAsyncTask<Boolean> {

    private String uuid;

    public FeedbackStateAsyncTask(Context context, String uuid) {
        super(context);
        this.uuid = uuid;
    }

    @Override
    public Boolean call() throws Exception {
        FeedbackState state = new FeedbackStateRequest(uuid, "hotel").execute(Request.Origin.NET);
        // True only when the reply belongs to hotel and its state is newreply in any letter case,
        // so "NewReply" also counts.
        return state.getAppName().equals("hotel") && state.getState().toLowerCase().equals("newreply");
    }

}
