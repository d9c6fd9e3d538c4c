/*
 * Builds the GET URL for one page of a user's orders. The user id fills the path, and genFullUrl
 * adds the token, the subclass's filter, its optional deal fields and any extra parameters to
 * whatever the base request's URL already carries. The finished URL is also hashed into the key of
 * the stored copy, so any parameter that changes the page also changes the key.
 */
package com.sankuai.meituan.model.dataset.order.request;

import android.net.Uri;

import com.sankuai.meituan.model.Consts;
import com.sankuai.meituan.model.dataset.BasicGetRequest;

import roboguice.util.Strings;

/**
 * The user's orders from the open API: the user's token, the filter that picks the orders and the
 * deal fields to return go with every page.
 */
public abstract class BaseOrderRequest extends BasicGetRequest {
    /**
     * %d takes the user id, so for user 42 the path ends "/v1/user/42/orders".
     */
    private static final String URL = Consts.BASE_OPEN_URL + "/v1/user/%d/orders";

    private final User user;

    public BaseOrderRequest(long userId, String token) {
        this(new User(userId, token));
    }

    public BaseOrderRequest(User user) {
        super(String.format(URL, user.getUserId()));
        this.user = user;
    }

    public abstract String getFilter();

    /**
     * The deal fields each order carries, null for all of them.
     */
    protected abstract String buildDealFields();

    protected void appendQueryParameters(Uri.Builder builder) {
    }

    @Override
    public String genFullUrl() {
        Uri.Builder builder = Uri.parse(super.genFullUrl()).buildUpon();
        builder.appendQueryParameter("token", user.getToken());
        builder.appendQueryParameter("filter", getFilter());
        String dealFields = buildDealFields();
        // Left out when null, so the server returns every deal field.
        if (dealFields != null) {
            builder.appendQueryParameter("dealfields", dealFields);
        }
        // Runs last, so subclass parameters come after the token, filter and deal fields.
        appendQueryParameters(builder);
        return builder.build().toString();
    }

    /**
     * Key of the stored copy of this page of orders.
     */
    public String makeUriKey() {
        // A change to any parameter, including a new token, gives a different key.
        return Strings.md5(genFullUrl());
    }

    /**
     * The user whose orders are read.
     */
    public static class User {
        private final long userId;
        private final String token;

        public User(long userId, String token) {
            this.userId = userId;
            this.token = token;
        }

        public long getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
