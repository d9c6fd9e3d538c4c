/*
 * Order list request that both constructors set up to fetch from offset 0 with limit
 * Integer.MAX_VALUE, reporting the filter "unused" and a fixed set of deal fields.
 */
package com.sankuai.meituan.model.dataset.order.request;

public class CodeOrderRequest extends BaseOrderRequest {

    /**
     * Largest int, so the limit never caps the result count in practice.
     */
    private static final int LIMIT = Integer.MAX_VALUE;

    public CodeOrderRequest(long userId, String token) {
        super(userId, token);
        setOffsetAndLimit();
    }

    public CodeOrderRequest(User user) {
        super(user);
        setOffsetAndLimit();
    }

    private void setOffsetAndLimit() {
        set("offset", Integer.valueOf(0));
        set("limit", Integer.valueOf(LIMIT));
    }

    @Override
    public String getFilter() {
        return "unused";
    }

    @Override
    protected String buildDealFields() {
        return "imgurl,smstitle,refund,title,price,value,brandname,subcate,menu,tips,terms,rdplocs,mname,attrJson";
    }

}
