/*
 * Network-status reporting entry; report ignores its name and values and does nothing.
 */
package com.sankuai.hotel.common.utils;

import java.util.Map;

/**
 * 客户端网络状况上报
 */
public class NetStatusReporter {

	public static void report(String name, Map<String, Object> values) {
		// 空实现
	}

}
