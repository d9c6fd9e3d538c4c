/*
 * Single callback that receives the transInfo an upload produced.
 */
package com.dallanex.creditcard.android;

/**
 * Told whether a report upload succeeded.
 */
public interface ResultListener {
    void onResult(transInfo result);
}
