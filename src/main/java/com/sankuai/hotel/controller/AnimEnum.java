/*
 * Pairs an enter animation resource with an exit animation resource for each named transition,
 * drawing on both the app's own animations and Android's built-in ones.
 */
package com.sankuai.hotel.controller;

import com.sankuai.hotel.R;

public enum AnimEnum {
	PUSH_UP_ENTER_FADEOUT(R.anim.activity_push_up_enter,
			android.R.anim.fade_out), PUSH_UP_EXIT_FADEIN(
			android.R.anim.fade_in, R.anim.activity_push_up_exit), PUSH_DOWN_ENTER_FADEOUT(
			R.anim.activity_push_down_enter, android.R.anim.fade_out), PUSH_DOWN_EXIT_FADEIN(
			android.R.anim.fade_in, R.anim.activity_push_down_exit), PUSH_LEFT_ENTER_FADEOUT(
			android.R.anim.slide_in_left, android.R.anim.slide_out_right), FADE(
			R.anim.activity_fade_in, R.anim.activity_fade_out), ;

	/**
	 * Set once from the first constructor argument, while exitAnim takes the second, so each
	 * constant lists its enter animation before its exit animation.
	 */
	private int enterAnim;
	private int exitAnim;

	private AnimEnum(int enterAnim, int exitAnim) {
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
	}

	public int getEnterAnim() {
		return enterAnim;
	}

	public int getExitAnim() {
		return exitAnim;
	}

}
