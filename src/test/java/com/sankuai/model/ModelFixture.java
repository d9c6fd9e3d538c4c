package com.sankuai.model;

import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;

import stubs.backend.BackendStub;

/**
 * The model as AiHotelApplication.onCreate sets it up: its request factories reach the back-end
 * stand-in through the proxy setting, which has to be in place before the application is made.
 * Each test class starts the stand-in in a static block for that reason.
 */
public final class ModelFixture {

    private ModelFixture() {
    }

    public static void startBackEnd() {
        BackendStub.start();
    }

    /**
     * The application's user center, the account every request of the factories uses.
     */
    public static UserCenter userCenter() {
        return (UserCenter) DefaultRequestFactory.getInstance().getAccountProvider();
    }

    /**
     * Logs the stand-in's user in, as a successful login leaves the user center.
     */
    public static void logIn(int id, String token) {
        User user = new User();
        user.setId(id);
        user.setToken(token);
        userCenter().setUser(user);
    }
}
