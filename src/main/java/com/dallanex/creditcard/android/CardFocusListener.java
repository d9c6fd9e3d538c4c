/*
 * Four shared ViewGroup.LayoutParams constants that combine FILL_PARENT, which has the same value
 * as MATCH_PARENT, with WRAP_CONTENT. Each field is one public, mutable, non-final object, so
 * changing its width or height, or reassigning the field, affects every view that uses it.
 */
package com.dallanex.creditcard.android;

import android.view.ViewGroup;

public class CardFocusListener {
    //充满父容器
    public static ViewGroup.LayoutParams fillParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    //根据具体的内容自动调整
    public static ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    //宽充满父容器，高度根据具体的内容调整
    public static ViewGroup.LayoutParams fillWrapParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    //宽度根据具体的内容调整，高充满父容器
    public static ViewGroup.LayoutParams wrapFillParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
}
