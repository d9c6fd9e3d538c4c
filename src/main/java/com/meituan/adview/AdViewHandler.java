/*
 * Handler that moves the ad pager one page forward, animated, on message code 2.
 */
package com.meituan.adview;

import android.os.Handler;
import android.os.Message;

final class AdViewHandler extends Handler {

	final AdView adView;

	AdViewHandler(AdView adView) {
		this.adView = adView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) { // 切换到下一条广告
			adView.viewPager.setCurrentItem(++ adView.position, true);
		}
	}
}
