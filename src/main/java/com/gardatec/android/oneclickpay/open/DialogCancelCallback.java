package com.gardatec.android.oneclickpay.open;

/**
 * dialog取消回调接口.
 */
public interface DialogCancelCallback {

    /**
     * 执行取消操作.
     */
    void onCancel();

}
