package com.meituan.android.widget;

/**
 * 用户成长体系
 */
public abstract class UserGrowthAdapter
{

    /**
     * 当前等级
     */
    public abstract int getCurrentGrowth();

    /**
     * 当前等级最高值
     */
    public abstract int getNextGrowthValue();

    /**
     * 当前等级最低值
     */
    public abstract int getPreGrowthValue();

    /**
     * 当前值
     */
    public abstract int getCurrentGrowthValue();

}
