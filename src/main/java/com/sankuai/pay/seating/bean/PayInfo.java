/*
 * Wraps a single url string and derives two flags from it: isOk checks that it is non-empty, and
 * hasPaid also checks that it contains an order-detail path.
 */
package com.sankuai.pay.seating.bean;

import android.text.TextUtils;

import com.sankuai.model.JsonBean;

@JsonBean
public class PayInfo
{
    private String url = "";

    public String getUrl()
    {
        return this.url;
    }

    public boolean hasPaid()
    {
        // isOk is evaluated first, so a null url stored through setUrl yields false here instead
        // of a NullPointerException from contains.
        return isOk() && url.contains("/app/order/detail");
    }

    public boolean isOk()
    {
        return !TextUtils.isEmpty(url);
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
