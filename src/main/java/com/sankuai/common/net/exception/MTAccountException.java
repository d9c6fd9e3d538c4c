/*
 * HTTP error that keeps its status code through HttpResponseException, where getStatusCode can
 * read it.
 */
package com.sankuai.common.net.exception;

import org.apache.http.client.HttpResponseException;

/**
 * The server refused the account's token (codes 401 to 405).
 */
public class MTAccountException extends HttpResponseException {
    public MTAccountException(int statusCode, String message) {
        super(statusCode, message);
    }
}
