/*
 * Callback contract notified with the mobile number once a code request succeeds.
 */
package com.sankuai.hotel.signup;

public interface CodeCallbacks {

    void onCodeGot(String mobile);
}
