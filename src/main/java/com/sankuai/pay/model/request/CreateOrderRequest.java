/*
 * Builds the "createorder" request. The constructor takes the deal and quantity. Chained methods
 * then set an earlier order id, several goods, delivery details, phone, location, accepted payment
 * channels and the check flag, each returning this. appendParams turns that state into RPC
 * parameters: some are always sent, and others only when set or positive.
 */
package com.sankuai.pay.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.RpcBuilder;
import com.sankuai.pay.model.bean.OrderInfo;

import java.util.List;

public class CreateOrderRequest extends BasePayRequest<OrderInfo> {
    private String dealSlug;
    private int count;
    /**
     * Defaults to true, so check=1 is sent unless disableCheck() was called.
     */
    private boolean enableCheck = true;
    private long orderId;

    @Deprecated
    private boolean enableUPPay;
    /**
     * enableUPPay and enableUPPay2 are independent flags. Both can be set, and then both
     * supportunionpay and supportupoppay are sent.
     */
    private boolean enableUPPay2;
    private boolean enableTencentWapPay;
    private boolean enableWeixinPay;
    private boolean enableTencentQuickPay;
    private boolean enableBankPay; // 信用卡支付，如招商银行、中国银行等
    private List<GoodsItem> goodsList;
    private long addressId;
    private int deliveryTime;
    private String deliveryComment;
    private String comment;
    private String mobile;
    private String location;
    /**
     * Sent only when greater than 0.
     */
    private int supportPayTypes = 0;

    private static final String CREATE_ORDER_METHOD = "createorder";

    @Override
    protected String getMethod() {
        return CREATE_ORDER_METHOD;
    }

    public CreateOrderRequest(String dealSlug, int count) {
        this.dealSlug = dealSlug;
        this.count = count;
    }

    /**
     * 如果已经有订单，上次订单号
     *
     * @param orderId 上次订单号
     * @return CreateOrderRequest
     */
    public CreateOrderRequest lastOrderId(long orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * 如有多单,多单信息
     *
     * @param goodsList 多单信息
     */
    public CreateOrderRequest goodsList(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
        return this;
    }

    /**
     * 送货相关信息
     *
     * @param addressId       地址Id
     * @param deliveryTime    送货时间
     * @param deliveryComment 送货备注
     * @param comment         商品备注
     */
    public CreateOrderRequest deliveryInfo(long addressId, int deliveryTime, String deliveryComment, String comment) {
        this.addressId = addressId;
        this.deliveryTime = deliveryTime;
        this.deliveryComment = deliveryComment;
        this.comment = comment;
        return this;
    }

    /**
     * 银联支付
     *
     * @return CreateOrderRequest
     */
    @Deprecated
    public CreateOrderRequest enableUPPay() {
        this.enableUPPay = true;
        return this;
    }

    @Deprecated
    public boolean isUPPayEnabled() {
        return enableUPPay;
    }

    /**
     * OMS托管给银联支付
     *
     * @return CreateOrderRequest
     */
    public CreateOrderRequest enableUPPay2() {
        this.enableUPPay2 = true;
        return this;
    }

    public boolean isUPPay2Enabled() {
        return enableUPPay2;
    }

    /**
     * 腾讯支付
     *
     * @return CreateOrderRequest
     */
    public CreateOrderRequest enableTencentWapPay() {
        this.enableTencentWapPay = true;
        return this;
    }

    public boolean isTencentWapPayEnabled() {
        return enableTencentWapPay;
    }

    /**
     * 微信支付
     *
     * @return CreateOrderRequest
     */
    public CreateOrderRequest enableWeixinPay() {
        this.enableWeixinPay = true;
        return this;
    }

    public boolean isWeixinPayEnabled() {
        return enableWeixinPay;
    }

    public CreateOrderRequest enableTencentQuickPay() {
        this.enableTencentQuickPay = true;
        return this;
    }

    public boolean isTencentQuickPayEnabled() {
        return enableTencentQuickPay;
    }
    public CreateOrderRequest enableBankPay() {
        this.enableBankPay = true;
        return this;
    }

    public boolean isBankPayEnabled() {
        return enableBankPay;
    }
    public CreateOrderRequest supportPayTypes(int supportPayTypes) {
        this.supportPayTypes = supportPayTypes;
        return this;
    }

    public int getSupportPayTypes() {
        return supportPayTypes;
    }
    /**
     * 不检查
     *
     * @return CreateOrderRequest
     */
    public CreateOrderRequest disableCheck() {
        this.enableCheck = false;
        return this;
    }

    /**
     * 手机号码
     *
     * @param mobile 手机号码
     * @return CreateOrderRequest
     */
    public CreateOrderRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public boolean isCheckEnabled() {
        return enableCheck;
    }

    /**
     * 用户位置信息，用户连接的wifi信息
     *
     * @return CreateOrderRequest
     */
    public CreateOrderRequest setLocation(String location) {
        this.location = location;
        return this;
    }

    @Override
    protected void appendParams(final RpcBuilder builder) {
        // These four are added on every call, even when unset. orderid is sent as 0 if lastOrderId
        // was never called, and mobile is passed as null if setMobile was never called.
        builder.addParams("dealid", dealSlug);
        builder.addParams("orderid", orderId);
        builder.addParams("quantity", count);
        builder.addParams("mobile", mobile);
        // The goods list is passed to the builder as the List object; it is omitted only when
        // null, so an empty list is still added.
        if (this.goodsList != null) {
            builder.addParams("goods", goodsList);
        }

        // All four delivery values depend on addressId. For example, deliveryInfo(0, 1, "door",
        // "note") sends none of them. deliveryTime is sent under the key deliveryType.
        if (addressId > 0) {
            builder.addParams("addressid", addressId);
            builder.addParams("deliveryType", deliveryTime);
            builder.addParams("deliveryComment", deliveryComment);
            builder.addParams("comment", comment);
        }
        if (this.enableUPPay) {
            builder.addParams("supportunionpay", true);
        }

        if (this.enableUPPay2) {
            builder.addParams("supportupoppay", true);
        }

        if (this.enableTencentWapPay) {
            builder.addParams("supporttenpaywap", true);
        }

        if (this.enableWeixinPay) {
            builder.addParams("supporttenpaywx", true);
        }
        if (this.enableTencentQuickPay) {
            builder.addParams("supporttenpayquick", true);
        }
        if (this.enableBankPay) {
            builder.addParams("supportbank", true);
        }
        if (supportPayTypes > 0) {
            builder.addParams("supportpaytypes", supportPayTypes);
        }
        if (this.enableCheck) {
            builder.addParams("check", 1);
        }

        // location is skipped when null or "".
        if (!TextUtils.isEmpty(location)) {
            builder.addParams("location", location);
        }
    }

    @JsonBean
    public static class GoodsItem {
        public long id;
        @SerializedName("num")
        public int count;
    }
}
