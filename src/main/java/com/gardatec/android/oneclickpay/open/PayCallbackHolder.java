/*
 * Static slot shared by the launcher and the pay screen; each new pay call replaces it.
 */
package com.gardatec.android.oneclickpay.open;

/**
 * Holds the caller's callback while PayActivity runs; Tenpay.pay sets it before the screen starts.
 */
final class PayCallbackHolder {
    static IPayCallback callback;
}
