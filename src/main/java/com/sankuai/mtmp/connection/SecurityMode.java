package com.sankuai.mtmp.connection;

/**
 * Whether the push socket is plain or wrapped in SSL.
 */
public enum SecurityMode {
    NONE, SSL
}
