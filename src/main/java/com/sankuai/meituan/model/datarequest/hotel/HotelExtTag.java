/*
 * Holds the optional sales flag and title that HotelPoiListRequest reads from the "extTags"
 * response member and copies onto each listed POI.
 */
package com.sankuai.meituan.model.datarequest.hotel;

public class HotelExtTag {
    private boolean isOpenSales;
    private String salesTitle;

    public boolean isOpenSales() {
        return isOpenSales;
    }

    public void setOpenSales(boolean openSales) {
        this.isOpenSales = openSales;
    }

    public String getSalesTitle() {
        return salesTitle;
    }

    public void setSalesTitle(String salesTitle) {
        this.salesTitle = salesTitle;
    }
}
