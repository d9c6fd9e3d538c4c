/*
 * Builds StateListDrawables that switch between a pressed image and a normal image, loaded by
 * resource name through ResourceUtil. getPayButtonBackground falls back to the normal image for
 * every other state. getButtonBackground gives disabled buttons their own entry.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 按钮背景工厂
 * 此类负责按钮背景图片的设置
 */
public class ButtonBackgroundFactory {
	/**
	 * Used for resource lookups on every call, so it must be set before either getter runs.
	 */
	public Context context;

	public ButtonBackgroundFactory(Context context) {
		this.context = context;
	}

	/**
	 * 功能: 支付按钮背景图片
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public Drawable getPayButtonBackground() {

		// A StateListDrawable picks the first entry whose states all match, so the pressed entries
		// come first. An enabled, focused but unpressed button therefore shows the normal image.
		StateListDrawable bgDrawable = new StateListDrawable();
		Drawable onKey = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_pay_btn_bg_on"));
		Drawable buttonNormal = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_pay_btn_bg_normal"));
		bgDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused,
				android.R.attr.state_pressed }, onKey);
		bgDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed }, onKey);
		bgDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }
				, buttonNormal);
		bgDrawable.addState(new int[] { android.R.attr.state_enabled }, buttonNormal);
		// An empty state set matches anything, so this entry catches disabled buttons and any
		// unlisted state. It must stay last.
		bgDrawable.addState(new int[] { }, buttonNormal);
		return bgDrawable;
	}

	/**
	 * 功能: 按钮背景图片: 支持按下、获得焦点、正常、不可用状态
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public Drawable getButtonBackground() {
		StateListDrawable bgDrawable = new StateListDrawable();
		// 按钮按下、获得焦点
		Drawable onKey = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_btn_bg_on"));
		// 按钮正常
		Drawable buttonNormal = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_btn_bg_normal"));
		// 按钮不可用
		Drawable unfocused = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_btn_bg_on"));

		// 按下和获得焦点
		bgDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused,
				android.R.attr.state_pressed }, onKey);
		bgDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed }, onKey);
		bgDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }
				, buttonNormal);
		bgDrawable.addState(new int[] { android.R.attr.state_enabled }, buttonNormal);
		// The minus sign means not enabled. The disabled image is loaded from the same resource
		// name as the pressed one.
		bgDrawable.addState(new int[] { -android.R.attr.state_enabled }, unfocused);
		return bgDrawable;
	}

	
	
}
