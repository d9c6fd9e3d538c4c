package com.sankuai.common.account.sync;

public final class R {
	public static final class string {
		public static int app_name = 0x7f000000;
	}
	
	public static final class attr {}
}
