/*
 * Order list request whose filter string is chosen by the caller at construction and returned
 * unchanged by getFilter, with the same fixed deal field list as the detail request.
 */
package com.sankuai.meituan.model.dataset.order.request;

public class OrderListRequest extends BaseOrderRequest {
    private String filter;

    public OrderListRequest(String filter, long userId, String token) {
        super(userId, token);
        this.filter = filter;
    }

    public OrderListRequest(String filter, User user) {
        super(user);
        this.filter = filter;
    }

    @Override
    public String getFilter() {
        return filter;
    }


    @Override
    protected String buildDealFields() {
        return "imgurl,smstitle,refund,title,price,value,brandname,subcate,menu,tips,terms,rdplocs,mname,attrJson";
    }
}
