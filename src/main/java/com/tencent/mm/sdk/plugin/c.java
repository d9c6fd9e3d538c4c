/*
 * Holds a receiver, an MMPluginOAuth and a string, and when run, calls MMPluginOAuth.access$2500
 * with the auth object and string. The receiver is stored but not used in run.
 */
package com.tencent.mm.sdk.plugin;

final class c implements Runnable {
    final MMPluginOAuth.Receiver c;
    final MMPluginOAuth a;
    final String b;

    c(MMPluginOAuth.Receiver receiver, MMPluginOAuth auth, String value) {
        super();
        c = receiver;
        a = auth;
        b = value;
    }

    @Override
    public final void run() {
        MMPluginOAuth.access$2500(a, b);
    }
}
