/*
 * VerifyOldCodeTask calls this on the host activity after old-number verification succeeds.
 */
package com.sankuai.hotel.bindphone;

public interface OnVerifySuccessListener {
    void onVerifySuccess();
}
