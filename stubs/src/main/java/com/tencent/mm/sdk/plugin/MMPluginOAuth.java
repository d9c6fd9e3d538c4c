package com.tencent.mm.sdk.plugin;

/** Stand-in for the WeChat SDK's OAuth plugin: keeps the token that its receiver hands back. */
public class MMPluginOAuth {
    private String token;

    static void access$2500(MMPluginOAuth auth, String token) {
        auth.token = token;
    }

    public static class Receiver {
    }
}
