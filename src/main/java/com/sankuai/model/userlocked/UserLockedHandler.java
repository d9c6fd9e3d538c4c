package com.sankuai.model.userlocked;

import unnamed.iy;

/**
 * Handles error returned by user locked service
 */
public interface UserLockedHandler {

    void handleUserLockedError(iy errorElement);

}
