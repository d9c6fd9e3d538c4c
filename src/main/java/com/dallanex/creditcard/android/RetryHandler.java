/*
 * Retry policy for HttpClient with a retry count chosen by the caller.
 */
package com.dallanex.creditcard.android;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

/**
 * Retries a request that failed with an I/O error up to the given number of times.
 */
class RetryHandler extends DefaultHttpRequestRetryHandler {
    RetryHandler(int maxRetries) {
        // false means a request that was already fully sent is not retried.
        super(maxRetries, false);
    }
}
