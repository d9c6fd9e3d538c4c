/*
 * Handles the send button on the feedback screen. Empty input only shows a toast. Otherwise the
 * edit box is cleared, a form with app and device details is built, and a matching local item is
 * handed with the list fragment to SendFeedbackTask, which posts the form and updates the item's
 * status in the list.
 */
package com.sankuai.hotel.more.feedback;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackBean;
import com.sankuai.meituan.model.datarequest.feedback.FeedbackForm;

import unnamed.ToastUtil;

final class PostClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    PostClickListener(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    @Override
    public final void onClick(View v) {
        String content = activity.contentEdit.getText().toString();
        if (TextUtils.isEmpty(content))
            ToastUtil.showShortToast(activity, "请输入内容");
        else {
            // The box is cleared before the request starts, and the text is kept only in content,
            // the form and the bean.
            activity.contentEdit.setText("");
            FeedbackListFragment feedbackListFragment = (FeedbackListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.feedback);
            FeedbackForm form = new FeedbackForm();
            form.setChannel(AppEnvironment.channel);
            form.setAppVer(AppEnvironment.versionName);

            // Logged-out users leave the user name unset, so the bean's name stays empty.
            if (activity.userCenter.isLogin())
                form.setUserName(activity.userCenter.getUser().getUsername());
            form.setDeviceId(AppEnvironment.deviceId);
            // This joins brand, OS release and product with dashes, for example "google", "9" and
            // "sailfish" give "google-9-sailfish".
            form.setOsInfo(String.format("%s-%s-%s", new Object[]{
                    Build.BRAND, Build.VERSION.RELEASE, Build.PRODUCT
            }));

            form.setClientType("android");
            form.setContent(content);
            FeedbackBean feedbackBean = new FeedbackBean();
            feedbackBean.setCreateTime(Clock.currentTimeMillis());
            feedbackBean.setType("Feedback");
            // An empty name together with type "Feedback" makes FeedbackItem use its self label.
            feedbackBean.setName(form.getUserName());
            feedbackBean.setContent(content);
            FeedbackItem feedbackItem = new FeedbackItem(feedbackBean);
            // Clock is read again here, so this timestamp can differ slightly from the create time
            // above.
            feedbackItem.setTimestamp(Clock.currentTimeMillis());
            new SendFeedbackTask(activity, activity.getApplicationContext(), form, feedbackItem, feedbackListFragment).execute();
        }
    }
}
