/*
 * Defines the integer appointment status codes, maps each to a Chinese display label, and gives
 * each a numeric degree so statuses can be ranked.
 */
package com.sankuai.meituan.model.dataset.order;

public class AppointmentStatus {

    public static final int ING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int CANCEL = 3;
    public static final int REFUND = 4;
    public static final int OVERDUE = 5;
    public static final int REFUSED = 6;
    public static final int CONSUMED = 7;

    public static String parse(int status) {
        // Codes outside 0 to 7 match no case and return this empty string.
        String desc = "";
        switch (status) {
        case ING:
            desc = "预约申请中";
            break;
        case SUCCESS:
            desc = "预约成功";
            break;
        case FAILED:
            desc = "预约失败";
            break;
        case CANCEL:
            desc = "预约已取消";
            break;
        case REFUND:
            desc = "用户已退款";
            break;
        case OVERDUE:
            desc = "已取消";
            break;
        case REFUSED:
            desc = "预约中";
            break;
        case CONSUMED:
            desc = "已消费";
            break;
        }
        return desc;
    }

    public static int getStatusDegree(int status) {
        // Unknown codes keep -1, below every real status. SUCCESS ranks 4, ING and REFUSED tie at
        // 3, and FAILED is 2. CANCEL, OVERDUE and CONSUMED tie at 1, and REFUND is lowest at 0.
        int degree = -1;
        switch (status) {
        case ING:
        case REFUSED:
            degree = 3;
            break;
        case SUCCESS:
            degree = 4;
            break;
        case FAILED:
            degree = 2;
            break;
        case CANCEL:
        case OVERDUE:
        case CONSUMED:
            degree = 1;
            break;
        case REFUND:
            degree = 0;
            break;
        }
        return degree;
    }

}
