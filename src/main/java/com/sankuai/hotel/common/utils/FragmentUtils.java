/*
 * Finds an object implementing a given callback interface near a fragment. getParent tries the
 * parent fragment and getTarget tries the target fragment; both fall back to the hosting activity.
 * They return null when no candidate matches.
 */
package com.sankuai.hotel.common.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class FragmentUtils {

    /**
     * 获取parent或activity，并cast成interface对象
     * @param frag
     * @param callbackInterface
     * @param <T>
     * @return 如果parent和activity都没有实现这个接口，或当前frag已被remove就return null
     */
  @SuppressWarnings("unchecked")
  public static <T> T getParent(Fragment frag, Class<T> callbackInterface) {
        T callback = null;
        Fragment parent = frag.getParentFragment();
        // The parent is checked first, so when both the parent and the activity implement the
        // interface, the parent wins.
        if (parent != null && callbackInterface.isInstance(parent)) {
            callback = (T) parent;
        } else {
            Activity activity = frag.getActivity();
            if (activity != null && callbackInterface.isInstance(activity)) {
                callback = (T) activity;
            }
        }
        return callback;
  }

    public static <T> T getTarget(Fragment frag, Class<T> callbackInterface) {
        @SuppressWarnings("unchecked")
        T callback = (T)frag.getTargetFragment();
        if (callback == null || !callbackInterface.isInstance(callback)) {
            Activity activity = frag.getActivity();
            if (activity != null && callbackInterface.isInstance(activity)) {
                @SuppressWarnings("unchecked")
                T callback2 = (T)activity;
                callback = callback2;
            } else {
                // Reset to null so that a target fragment of the wrong type is never returned.
                callback = null;
            }
        }
        return callback;
    }
}
