// Stand-in for the Weibo SDK's dialog error (the SDK cannot be had here).
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
}
