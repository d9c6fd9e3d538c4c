package com.sankuai.hotel.common.asynctask;

import android.content.Context;

import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.datarequest.feedback.AddFeedbackRequest;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackForm;

import java.net.URLEncoder;

import roboguice.util.RoboAsyncTask;

public class AddFeedbackAsyncTask extends RoboAsyncTask<Boolean> {

    private FeedbackForm form;

    protected AddFeedbackAsyncTask(Context context, FeedbackForm form) {
        super(context);
        this.form = form;
    }

    @Override
    public Boolean call() throws Exception {
        // Content and user name are URL-encoded in place, so the caller's form is changed; running
        // call twice on one form would encode them twice. A guest's form has no user name.
        form.setContent(URLEncoder.encode(form.getContent(), "UTF-8"));
        form.setUserName(form.getUserName() == null ? null : URLEncoder.encode(form.getUserName(), "UTF-8"));
        return new AddFeedbackRequest(AppConfig.sUuid, "hotel", form).execute();
    }

}
