/*
 * Builds a small text badge and shows it in a non-focusable popup over a target view. The
 * constructor works out a default position at the view's top-right corner from its screen location
 * and density-scaled sizes. The chaining setters take effect only when called before show(), which
 * creates the popup; hide() dismisses it.
 */
package com.sankuai.hotel.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.AppConfig;

public class BadgeBuilder {
	private View targetView;
	private PopupWindow popupWindow;
	private Context context;
	private int badgeX, badgeY, gravity, badgeMinWidth, badgeMinHeight, margin;
	private String title;
	private int background;

	public BadgeBuilder(Activity activity, View targetView) {
		this.context = activity;
		this.targetView = targetView;
		this.gravity = Gravity.NO_GRAVITY;
		// Sizes are given in dp and scaled by AppConfig.sDensity; with density 2 this gives a
		// 48x32 px badge and a 10 px margin.
		badgeMinWidth = (int) (24 * AppConfig.sDensity);
		badgeMinHeight = (int) (16 * AppConfig.sDensity);
		margin = (int) (5 * AppConfig.sDensity);

		int[] locations = new int[2];
		// The on-screen position is read here, so the target view needs to be laid out by now.
		// With density 2, a 200 px wide view at (100, 50) gives a badge origin of (252, 50).
		targetView.getLocationOnScreen(locations);
		int sx = locations[0];
		int sy = locations[1];
		this.badgeX = sx + targetView.getWidth() - badgeMinWidth;
		this.badgeY = sy;
    this.background = R.drawable.ic_menu_item_badge;
	}

	public BadgeBuilder setPosition(int x, int y) {
		this.badgeX = x;
		this.badgeY = y;
		return this;
	}

	public BadgeBuilder setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public BadgeBuilder setMargin(int margin) {
		this.margin = margin;
		return this;
	}

	public BadgeBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

  public BadgeBuilder setBackground(int background) {
    this.background = background;
    return this;
  }

	/**
	 * Takes dp values. It does not move badgeX, which the constructor derived from the default
	 * width.
	 */
	public BadgeBuilder setLayoutParams(int badgeMinWidth, int badgeMinHeight) {
		this.badgeMinWidth = (int) (badgeMinWidth * AppConfig.sDensity);
		this.badgeMinHeight = (int) (badgeMinHeight * AppConfig.sDensity);
		return this;
	}

	/**
	 * 显示badge
	 */
	public BadgeBuilder show() {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setWidth(badgeMinWidth);
		tv.setHeight(badgeMinHeight);
		tv.setBackgroundResource(background);
		if (!TextUtils.isEmpty(title)) {
			tv.setText(title);
		}
		// Every call creates a new popup and overwrites the stored reference, so hide() reaches
		// only the latest one.
		this.popupWindow = new PopupWindow(tv, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// The margin shifts the badge left and down: an origin of (252, 50) with a 10 px margin
		// shows at (242, 60).
		popupWindow.showAtLocation(targetView, gravity, badgeX - margin,
				badgeY + margin);
		return this;
	}
	
	/**
	 * 隐藏badge
	 */
	public void hide(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}



}
