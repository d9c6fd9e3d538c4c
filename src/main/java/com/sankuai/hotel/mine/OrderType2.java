/*
 * Order list kinds for the mine screen, each with a code that MineOrderClickListener matches
 * against view tags, a title, an icon and an order value from 0 to 3.
 */
package com.sankuai.hotel.mine;

import com.sankuai.hotel.R;

enum OrderType2 {
    UNPAID("unpaid", "待付款订单", R.drawable.ic_mine_order_unpaid, 0),
    PAID("paid", "已付款订单", R.drawable.ic_mine_order_paid, 1),
    REFUND("refund", "退款订单", R.drawable.ic_mine_order_refund, 2),
    LOTTERY("lottery", "抽奖单", R.drawable.ic_mine_lottery, 3);

    String code;
    String title;
    int iconRes;
    int order;

    OrderType2(String code, String title, int iconRes, int order) {
        this.code = code;
        this.title = title;
        this.iconRes = iconRes;
        this.order = order;
    }
}
