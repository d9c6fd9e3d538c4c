/*
 * Maps numeric order status codes to named states with display descriptions. parse resolves any
 * int code to a constant, falling back to UNKNOWN.
 */
package com.sankuai.meituan.model.dataset.order;

public enum OrderStatus {
    UNKNOWN(0, "未知"),
    REFUNDING(10, "退款中"),
    UNUSED(20, "未消费"),
    REFUNDED(30, "已退款"),
    EXPIRED(40, "已过期"),
    TO_BE_REVIEWED(50, "待评价"),
    REVIEWED(60, "已评价"),

    SHIPPING(70,"等待发货"),
    SHIPPED(80,"已发货"),

    UNPAID(100, "待付款"),
    
    HOMEINN_BOOKABLE(21, "在线预订"),
    HOMEINN_BOOKED(22, "已预订"),

    ;
    OrderStatus(int status, String description) {
        this.status = status;
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Enum constants are single shared instances, so a change made here is seen wherever the
     * constant is used, including by parse.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private int status;
    private String description;


    public static OrderStatus parse(int status) {
        for (OrderStatus os : OrderStatus.values()) {
            if (os.getStatus() == status) {
                return os;
            }
        }
        // When no code matches exactly, a constant whose code is a multiple of ten covers the nine
        // codes above it. For example, 23 gives UNUSED (20 < 23 < 30) and 105 gives UNPAID, while
        // 21 already matched HOMEINN_BOOKABLE in the first loop.
        for (OrderStatus os : OrderStatus.values()) {
            int multiStatusBase = os.getStatus();
            // 多重状态是十的倍数表示的
            int j = multiStatusBase % 10;
            if (j == 0 && status > multiStatusBase && status < multiStatusBase + 10) {
                return os;
            }
        }
        // Codes such as 95 or negative values have no base constant and end here.
        return OrderStatus.UNKNOWN;
    }
}
