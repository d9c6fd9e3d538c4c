/*
 * No-op CodeCallbacks whose only effect is a debug log of the mobile number through Ln.
 */
package com.sankuai.hotel.signup;

import roboguice.util.Ln;

final class EmptyCodeCallbacks implements CodeCallbacks {

    @Override
    public void onCodeGot(String mobile) {
        Ln.d("emptyCallbacks onCodeGot mobile=" + mobile);
    }
}
