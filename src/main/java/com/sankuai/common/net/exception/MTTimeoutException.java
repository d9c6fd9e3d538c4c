/*
 * IOException that carries only a message, so IOException handlers also catch it.
 */
package com.sankuai.common.net.exception;

import java.io.IOException;

public class MTTimeoutException extends IOException {
    public MTTimeoutException(String message) {
        super(message);
    }
}
