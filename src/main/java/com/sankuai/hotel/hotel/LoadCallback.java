/*
 * Callback with one method for a string result and one for a boolean state change.
 */
package com.sankuai.hotel.hotel;

public interface LoadCallback
{

    public abstract void onResult(String s);

    public abstract void onStateChanged(boolean flag);
}
