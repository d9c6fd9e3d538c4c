/*
 * Declares one no-argument callback, onTimeout, for an expired wait.
 */
package com.sankuai.hotel.phoneverify;

public interface TimeoutListener {
	void onTimeout();

}
