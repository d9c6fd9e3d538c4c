/*
 * Implemented by a host activity; VerifyMobileRetryListener calls onConfirm on it.
 */
package com.sankuai.hotel.bindphone;

public interface OnConfirmListener {
    void onConfirm();
}
