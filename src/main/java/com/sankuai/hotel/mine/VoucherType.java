package com.sankuai.hotel.mine;

import com.sankuai.hotel.R;

enum VoucherType {
    
    VOUCHER(0, "voucher", "代金券", R.drawable.ic_mine_voucher);

    String code;
    String title;
    int iconRes;
    
    /**
     * The len argument is not stored, and neither is the icon argument.
     */
    VoucherType(int len, String code, String title, int iconRes) {
        this.code = code;
        this.title = title;
        // the icon is always the voucher icon, whatever is passed in
        this.iconRes = R.drawable.ic_mine_voucher;
    }
}
