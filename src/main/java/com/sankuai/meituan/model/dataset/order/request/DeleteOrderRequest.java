/*
 * Prepares a POST that deletes orders by id; init must be called before sending to set the token
 * and the semicolon-joined ids, while genUrl returns one fixed endpoint.
 */
package com.sankuai.meituan.model.dataset.order.request;

import roboguice.util.Strings;

public class DeleteOrderRequest extends PostRequest {
    private static final String BASE_URL = "https://open.meituan.com/order/delete";

    private Long[] mIds;

    public void init(String token, Long... ids) {
        mIds = ids;
        set("token", token);
        set("orderids", Strings.join(";", ids));
    }

    public Long[] getIds() {
        return mIds;
    }

    @Override
    protected String genUrl() {
        return BASE_URL;
    }
}
