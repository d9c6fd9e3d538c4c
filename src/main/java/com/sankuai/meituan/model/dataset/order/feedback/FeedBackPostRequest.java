/*
 * Builds the form for posting order feedback. init sets the token and the bean's order id, score,
 * wantmore and comment, then adds each sub-feedback as a numbered pair. genUrl always returns the
 * fixed endpoint.
 */
package com.sankuai.meituan.model.dataset.order.feedback;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dataset.order.bean.SubFeedBackBean;
import com.sankuai.meituan.model.dataset.order.request.PostRequest;

import java.util.List;

public class FeedBackPostRequest extends PostRequest {

    private static final String POST = "https://openapi.example/feedback/order";

    public void init(String token, FeedBackBean bean) {
        set("token", token);
        set("orderid", bean.getOrderId());
        set("score", bean.getScore());
        set("wantmore", bean.getWantMore());
        set("comment", bean.getComment());

        List<SubFeedBackBean> subFeedBackList = bean.getSubList();
        // A null or empty list adds no sub fields.
        if(!CollectionUtils.isEmpty(subFeedBackList)) {
            // Two entries produce subtype1/subscore1 and subtype2/subscore2, numbered in list
            // order.
            int i = 1; // 子订单反馈从1开始
            for (SubFeedBackBean subFeedBackBean : subFeedBackList) {
                set("subtype" + String.valueOf(i), subFeedBackBean.getSubType());
                set("subscore" + String.valueOf(i), subFeedBackBean.getScore());
                i++;
            }
        }
    }

    @Override
    protected String genUrl() {
        return POST;
    }
}
