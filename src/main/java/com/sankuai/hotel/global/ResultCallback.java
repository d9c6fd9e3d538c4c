/*
 * Callback contract for reporting cancellation, an error, or a successful typed result.
 */
package com.sankuai.hotel.global;

public interface ResultCallback<T> {
    public void onCancel();

    public void onError(Exception error);

    public void onSuccess(T bean);
}
