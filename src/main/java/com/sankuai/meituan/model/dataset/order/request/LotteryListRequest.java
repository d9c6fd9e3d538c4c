/*
 * Order list request for lottery orders that hands the user or user id and token to the base class
 * and reports the filter "lotterys".
 */
package com.sankuai.meituan.model.dataset.order.request;

public class LotteryListRequest extends BaseOrderRequest {

    public LotteryListRequest(long userId, String token) {
        super(userId, token);
    }

    public LotteryListRequest(User user) {
        super(user);
    }

    @Override
    public String getFilter() {
        return "lotterys";
    }

    @Override
    protected String buildDealFields() {
        // 抽奖单的dealFields和其他不同，不应该限制
        return null;
    }

}
