/*
 * Request base whose error conversion first gives the JSON error element to a GENERAL-type
 * UserLockedAdapter, then lets the base class convert it.
 */
package com.sankuai.model.userlocked;

import com.google.gson.JsonElement;
import com.sankuai.model.RequestBaseAdapter;

import org.apache.http.client.HttpResponseException;

public abstract class TokenGeneralRequest<T> extends RequestBaseAdapter<T> implements UserLockedHandler {
    
    private final UserLockedAdapter userLockedAdapter = new UserLockedAdapter(UserLockedAdapter.ApiType.GENERAL);
    
    @Override
    protected void convertErrorElement(JsonElement errorElement) throws HttpResponseException {
        // Runs before the base conversion, which may throw HttpResponseException, so every error
        // element reaches the adapter.
        handleUserLockedError(errorElement);
        super.convertErrorElement(errorElement);
    }
    
    @Override
    public void handleUserLockedError(JsonElement errorElement) {
        userLockedAdapter.handleUserLockedError(errorElement);
    }
    
}
