package com.sankuai.model.userlocked;

import com.sankuai.model.RequestBaseAdapter;

import unnamed.iy;

public abstract class TokenGeneralRequest<T> extends RequestBaseAdapter<T> implements UserLockedHandler {
    
    private final UserLockedAdapter userLockedAdapter = new UserLockedAdapter(UserLockedAdapter.ApiType.GENERAL);
    
    @Override
    protected void convertErrorElement(iy errorElement) {
        handleUserLockedError(errorElement);
        super.convertErrorElement(errorElement);
    }
    
    @Override
    public void handleUserLockedError(iy errorElement) {
        userLockedAdapter.handleUserLockedError(errorElement);
    }
    
}
