/*
 * Declares two no-argument callbacks, onResend and onWait.
 */
package com.sankuai.hotel.phoneverify;

public interface ResultListener {
	void onResend();

	void onWait();

}
