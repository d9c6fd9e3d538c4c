package com.meituan.android.widget;

public interface RangeChangeCallback {

    /**
     * 范围修改的时候回调.
     * 
     * @param minIndex 最小值的标识符
     * @param maxIndex 最大值的标识符
     */
    void onRangeChanged(int minIndex, int maxIndex);

}
