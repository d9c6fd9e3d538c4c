package com.sankuai.model.userlocked;

/**
 * The service refused the account: its token is no longer valid (401) or the account is locked
 * (402 to 405, which tell what the user can do about it).
 */
public class UserLockedErrorException extends RuntimeException {
    private final int statusCode;

    public UserLockedErrorException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
