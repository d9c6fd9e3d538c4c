package com.meituan.android.widget;

/**
 * 回调接口，主要用户通知用户点击了删除的事件
 */
public interface OnClearListener {

}
