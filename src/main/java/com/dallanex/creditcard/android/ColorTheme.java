/*
 * Public static ARGB color ints shared across the UI. They are mutable, so a change made anywhere
 * is seen by every later reader.
 */
package com.dallanex.creditcard.android;

import android.graphics.Color;

/**
 * Values are packed ARGB. For example, -1 is 0xFFFFFFFF (opaque white), -16777216 is 0xFF000000
 * (opaque black), and 1442840575 is 0x55FFFFFF (white at one-third alpha).
 */
public class ColorTheme {
	/** 白色 */
	public static int colorWhite = -1;
	/** 纯黑色 */
	public static int colorBlack = -16777216;
	/** 橄榄绿色 */
	public static int colorGrayDark = -10781180;
	/** 深蓝色 */
	public static int colorBlueDark = -16682287;
	/** 橙色 */
	public static int colorRed = -37888;
	/** 蓝色 */
	public static int colorBlueDeep = -16408622;
	/** 半透明白色 */
	public static int colorTransparentGray = 1442840575;
	/** 透明 */
	public static int colorTransparent = 0x00000000;
	/** 红色（alpha 为 0） */
	public static int colorLightBlue = 15601937;
	/** 蓝色 */
	public static int colorGreenBlue = -16748090;
	/** 灰色 */
	public static int colorGrayLight = -8947849;
	/** 灰色 */
	public static int colorGrayMid = -7829368;
	/** 灰色 */
	public static int colorGrayHint = -7829368;
	/** 黑色 */
	public static int colorBlackAlt = -16777216;
	/** 浅灰色 */
	public static int colorGrayPale = -4144960;
	/** 深灰色 */
	public static int colorBlueSlate = -12171706;
	/** 橙红色 */
	public static int colorRedSoft = -2331332;
	/**
	 * Equals 0xFFDC6F52, an opaque color a few steps from colorRedSoft (0xFFDC6D3C).
	 */
	public static int colorRedAlt = -2330798;
	/** 灰色 */
	public static int colorGrayDisabled = -7829368;
	/** 蓝色 */
	public static int colorAccentBlue = Color.rgb(0, 0x7f, 0xff);
	/** 白色 */
	public static int colorWhiteAlt = -1;
	/** 绿色 */
	public static int colorNavy = -15821056;
	/** 红色 */
	public static int colorRedBright = -65536;
	/** 银色 */
	public static int colorSilver = Color.rgb(192, 192, 192);
	/** 琥珀色 */
	public static int colorAmber = Color.rgb(187, 129, 6);
	/** 深灰色 */
	public static int colorSlate = Color.rgb(93, 93, 93);
	/** 灰色 */
	public static int colorGrayMuted = Color.rgb(141, 141, 141);
}
