/*
 * IOException that carries only a message, so IOException handlers also catch it.
 */
package com.sankuai.common.net.exception;

import java.io.IOException;

public class MTConnectException extends IOException {
    public MTConnectException(String message) {
        super(message);
    }
}
