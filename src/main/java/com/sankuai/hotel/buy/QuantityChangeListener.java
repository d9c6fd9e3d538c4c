/*
 * Callback interface told the new purchase count whenever the quantity widget's count changes.
 */
package com.sankuai.hotel.buy;

public interface QuantityChangeListener {

    /**
     * 购买数量变化监听
     * 
     * @param purchaseCount
     *            当前购买数量
     */
    public void onQuantityChanged(int purchaseCount);
}
