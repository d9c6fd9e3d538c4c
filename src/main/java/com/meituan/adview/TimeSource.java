/*
 * Supplies the current time in milliseconds to Clock2 through an interface, not as a static call.
 */
package com.meituan.adview;

interface TimeSource {
    long currentTime();
}
