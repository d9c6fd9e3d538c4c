/*
 * An RPC request that always sends the token and checks every error reply for a locked account
 * before the usual error handling. The check goes through a UserLockedAdapter of the general API
 * type.
 */
package com.sankuai.model.rpc;

import com.google.gson.JsonElement;
import com.sankuai.model.userlocked.UserLockedAdapter;
import com.sankuai.model.userlocked.UserLockedHandler;

import org.apache.http.client.HttpResponseException;

/**
 * An RPC call made for the logged-in account: its token goes with the call, and a reply telling
 * that the account is locked becomes a UserLockedErrorException.
 *
 * @param <T> result type
 */
public abstract class TokenRpcRequest<T extends BaseRpcResult> extends RpcRequest<T> implements UserLockedHandler {

    private final UserLockedAdapter userLockedAdapter = new UserLockedAdapter(UserLockedAdapter.ApiType.GENERAL);

    @Override
    protected boolean tokenEnabled() {
        return true;
    }

    @Override
    protected void convertErrorElement(JsonElement errorElement) throws HttpResponseException {
        // Runs before super, so the locked-account check sees every error reply before the usual
        // handling.
        handleUserLockedError(errorElement);
        super.convertErrorElement(errorElement);
    }

    @Override
    public void handleUserLockedError(JsonElement errorElement) {
        userLockedAdapter.handleUserLockedError(errorElement);
    }
}
