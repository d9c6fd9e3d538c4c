/*
 * A callback that receives the buy count each time the counter view commits one.
 */
package com.sankuai.hotel.buy;

public interface OnBuyNumChangedListener {
	
	public void onBuyNumChanged(int buyNum);

}
