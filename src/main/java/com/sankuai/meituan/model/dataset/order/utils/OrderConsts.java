/*
 * Integer codes for order list filters, ticket types, tip state and refund state; OrderType maps
 * its tabs onto the filter codes.
 */
package com.sankuai.meituan.model.dataset.order.utils;

public class OrderConsts {

    public static final int FILTER_ALL = 0;
    public static final int FILTER_UNUSED = 1;
    public static final int FILTER_UNPAID = 2;
    public static final int FILTER_USED = 3;
    public static final int FILTER_REFUNDED = 4;
    public static final int FILTER_REFUNDING = 5;
    public static final int FILTER_LOTTERY = 6;
    /**
     * Negative so it cannot clash with any valid filter code, which run from 0 to 6.
     */
    public static final int FILTER_INVALID = -1;

    // 外部券或礼品卡
    public static final int TYPE_COUPON = 0;
    // 物流单
    public static final int TYPE_LOGISTICS = 1;
    // 标准团购券
    public static final int TYPE_PROMO_CODE = 2;
    // 标准团购券的二维码
    public static final int TYPE_QR_CODE = 3;
    // 抽奖单
    public static final int TYPE_LOTTERY_PROMO_CODE = 4;
    // 第三方二维码
    public static final int TYPE_ANOTHER_QR_CODE = 5;

    // 标记是否已打赏
    public static final int TIPPED = 0;
    /**
     * Note the order: tipped is 0 and untipped is 1.
     */
    public static final int UNTIPPED = 1;

    /**
     * Refund still in progress.
     */
    public static final int REFUNDING_FLAG = 0;
    // 退款完成状态
    public static final int REFUNDED_FLAG = 1;
    // 既有退款中，又有退款完成的状态
    public static final int REFUNDMIX_FLAG = 2;
}
