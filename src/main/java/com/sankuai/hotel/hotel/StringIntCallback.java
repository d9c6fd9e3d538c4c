/*
 * Callback that reports a selection as a string paired with an int.
 */
package com.sankuai.hotel.hotel;

public interface StringIntCallback
{

    public abstract void onSelected(String s, int i);
}
