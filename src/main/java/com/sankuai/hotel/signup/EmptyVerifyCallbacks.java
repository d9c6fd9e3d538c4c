/*
 * VerifyCodeCallbacks implementation whose only effect is a debug log of the mobile number and
 * code, written as a query-like string.
 */
package com.sankuai.hotel.signup;

import roboguice.util.Ln;

final class EmptyVerifyCallbacks implements VerifyCodeCallbacks{

        @Override
        public void onCodeVerified(String mobile, String code) {
            Ln.d(String.format("exptyCallbacks onCodeVerified?mobile=%s&code=%s", mobile, code));
        }
    }
