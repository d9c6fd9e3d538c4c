/*
 * Builds ids from the current epoch milliseconds followed by a three-digit counter.
 */
package com.dallanex.creditcard.android;

/**
 * Ids of the card-pay requests (rpid): the time in milliseconds and a running number.
 */
public class RequestIdGenerator {
    private static int counter;

    public static synchronized String nextId() {
        // Synchronized, so two threads never get the same counter value; the counter wraps after
        // 999 to 0, which prints as 000.
        counter = (counter + 1) % 1000;
        return System.currentTimeMillis() + String.format("%03d", counter);
    }
}
