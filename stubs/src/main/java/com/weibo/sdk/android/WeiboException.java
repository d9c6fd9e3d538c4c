// Stand-in for the Weibo SDK's exception (the SDK cannot be had here).
package com.weibo.sdk.android;

public class WeiboException extends Exception {
}
