package com.sankuai.mtmp;

/**
 * A failed registration or an unusable registration result.
 */
public class MTMPException extends Exception {
    private static final long serialVersionUID = 1L;

    public MTMPException(String message) {
        super(message);
    }

    public MTMPException(String message, Throwable cause) {
        super(message, cause);
    }
}
