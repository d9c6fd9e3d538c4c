package com.sankuai.model.userlocked;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads an error element for the account-locked codes and throws UserLockedErrorException on
 * them. The general APIs take a token, so there 401 (token no longer valid) counts too; the
 * passport APIs log in and take none.
 */
public class UserLockedAdapter {

    public enum ApiType {
        GENERAL(401), PASSPORT(402);

        final int firstCode;

        ApiType(int firstCode) {
            this.firstCode = firstCode;
        }
    }

    private static final int LAST_CODE = 405;

    private final ApiType apiType;

    public UserLockedAdapter(ApiType apiType) {
        this.apiType = apiType;
    }

    public void handleUserLockedError(JsonElement errorElement) {
        if (errorElement == null || !errorElement.isJsonObject()) {
            return;
        }
        JsonObject error = errorElement.getAsJsonObject();
        if (!error.has("code") || !error.get("code").isJsonPrimitive()) {
            return;
        }
        int code = error.get("code").getAsInt();
        if (code >= apiType.firstCode && code <= LAST_CODE) {
            throw new UserLockedErrorException(code, error.has("message") ? error.get("message").getAsString() : "");
        }
    }
}
