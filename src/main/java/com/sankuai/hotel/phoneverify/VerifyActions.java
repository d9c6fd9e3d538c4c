/*
 * Declares actions to request a code, open the SMS app and start verification.
 */
package com.sankuai.hotel.phoneverify;

public interface VerifyActions {
    void requestCode(String mobile, String verifyZone, boolean recommendSupplier);

    void openSmsApp();

    void startVerify();
}
