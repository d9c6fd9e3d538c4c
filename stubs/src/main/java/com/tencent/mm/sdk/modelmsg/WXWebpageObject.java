package com.tencent.mm.sdk.modelmsg;

import android.text.TextUtils;

/** Stand-in for the WeChat SDK's web page message object: the link a shared message opens. */
public class WXWebpageObject {
    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        this.webpageUrl = url;
    }

    /**
     * The SDK also rejects an overlong URL.
     */
    public boolean checkArgs() {
        return !TextUtils.isEmpty(webpageUrl);
    }
}
