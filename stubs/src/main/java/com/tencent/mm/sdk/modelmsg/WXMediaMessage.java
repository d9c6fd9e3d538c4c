package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/** Stand-in for the WeChat SDK's media message: title, description and the linked web page. */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Checks only the media object; the SDK also limits the size of the thumbnail, title and
     * description.
     */
    public boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }

    public void toBundle(Bundle bundle) {
        bundle.putString("wx_msg_title", title);
        bundle.putString("wx_msg_description", description);
        bundle.putByteArray("wx_msg_thumb", thumbData);
        bundle.putString("wx_msg_url", mediaObject == null ? null : mediaObject.webpageUrl);
    }
}
