/*
 * Declares how callers register, remove and look up LocListener instances on a location source,
 * and ask whether it is running.
 */
package com.sankuai.common.location.controler;

import com.sankuai.common.location.LocListener;

public interface LocControler {

    void addListener(LocListener listener);

    void removeListener(LocListener listener);
    
    boolean hasListener(LocListener listener);

    boolean isRunning();
}
