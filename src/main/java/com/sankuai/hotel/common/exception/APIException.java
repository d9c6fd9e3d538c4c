/*
 * Checked exception that keeps only a message, with no cause attached.
 */
package com.sankuai.hotel.common.exception;

/**
 * An error the API reported; its message is shown to the user as is.
 */
public class APIException extends Exception {
    public APIException(String message) {
        super(message);
    }
}
