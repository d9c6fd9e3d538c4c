/*
 * Public static, mutable text sizes read by the UI, ranging from 12 to 18. Updating one changes it
 * for every later reader.
 */
package com.dallanex.creditcard.android;

/**
 * 文字大小主题
 * 此类负责设置文字大小
 */

public class TextSizeTheme {
	public static int titleTextSize = 18;
	public static int bodyTextSize = 16;
	public static int smallTextSize = 14;
	public static int buttonTextSize = 16;
	public static int inputTextSize = 16;
	public static int headerTextSize = 17;
	public static int largeTextSize = 18;
	public static int hintTextSize = 16;
	public static int captionTextSize = 12;
	public static int labelTextSize = 15;
	public static int noteTextSize = 12;
	public static int tipTextSize = 15;
}
