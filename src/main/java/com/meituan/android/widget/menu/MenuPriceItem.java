/*
 * Menu entry holding a title and a price, exposed only through getters.
 */
package com.meituan.android.widget.menu;

public final class MenuPriceItem implements MenuItem2 {
    private String price;
    private String title;

    public final String getTitle() {
        return title;
    }

    public final String getPrice() {
        return price;
    }
}
