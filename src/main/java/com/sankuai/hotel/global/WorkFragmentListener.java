/*
 * Callbacks for a unit of work: before it starts, on exception, or with a typed result.
 */
package com.sankuai.hotel.global;

public interface WorkFragmentListener<T> {

    public void onPre();

    public void onException(Exception e);

    public void onSuccess(T t);

}
