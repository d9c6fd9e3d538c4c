package com.gardatec.android.oneclickpay.open;

/**
 * dialog确认回调接口.
 */
public interface ConfirmCallback {
    /**
     * 执行确认操作.
     */
    void onConfirm();
}
