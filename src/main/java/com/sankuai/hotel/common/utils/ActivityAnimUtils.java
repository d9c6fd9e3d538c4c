/*
 * Wraps Activity.overridePendingTransition so callers can pass either raw enter and exit animation
 * resource ids or an AnimEnum whose getters supply the pair.
 */
package com.sankuai.hotel.common.utils;

import android.app.Activity;

import com.sankuai.hotel.controller.AnimEnum;

/**
 * Activity切换动画的方法
 * 
 * 
 */
public class ActivityAnimUtils {

    public static void overridePendingTransition(Activity context, int enterAnim, int exitAnim) {
        context.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void overridePendingTransition(Activity context, final AnimEnum anim) {
        context.overridePendingTransition(anim.getEnterAnim(), anim.getExitAnim());
    }
}
