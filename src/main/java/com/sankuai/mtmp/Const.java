/*
 * Holds protocol constants and the SDK version that leader election and the manifest check compare
 * against.
 */
package com.sankuai.mtmp;

public class Const {
    public static final String KEEPALIVE_PACKET = "1\n";
    public static final String PACKET_SUFFIX = "\n";
    public static final int PACKET_REPLY_TIMEOUT = 5000;

    public static final String SDK_VERSION = "0.7.2";
}
