// Stand-in for the Weibo SDK's single sign-on handler (the Weibo client cannot be had here): no
// client is installed, so no authorization ever runs and a result handed back has nothing to end.
package com.weibo.sdk.android.sso;

import android.content.Intent;

public class SsoHandler {

    /**
     * Does nothing here; in the Weibo SDK this passes the sign-on result to the authorization's
     * listener.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
