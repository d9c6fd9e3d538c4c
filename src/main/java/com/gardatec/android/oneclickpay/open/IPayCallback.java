/*
 * Interface the caller implements to receive the single payment outcome.
 */
package com.gardatec.android.oneclickpay.open;

/**
 * Result of a one-click payment: result "0" means paid, any other code comes with its message.
 */
public interface IPayCallback {
    void onPayCallback(String result, String msg);
}
