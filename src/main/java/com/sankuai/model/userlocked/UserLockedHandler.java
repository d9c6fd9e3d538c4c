/*
 * Callback for a request's JSON error element; TokenGeneralRequest forwards it to its adapter.
 */
package com.sankuai.model.userlocked;

import com.google.gson.JsonElement;

/**
 * Handles error returned by user locked service
 */
public interface UserLockedHandler {

    void handleUserLockedError(JsonElement errorElement);

}
