/*
 * Gives tests one place to start BackendStub, reach the application's user center and put a user
 * into it. A user is set either by a real login through LoginDataSet or directly with a given id
 * and token. startBackEnd has to run before the application exists, so test classes call it from a
 * static block. The user that logIn sets goes into the application-wide user center, so every
 * later request in the test sees it.
 */
package com.sankuai.model;

import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.LoginDataSet;
import com.sankuai.meituan.model.account.bean.User;

import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

import stubs.backend.BackendStub;

/**
 * The model as AiHotelApplication.onCreate sets it up: its request factories reach the back-end
 * stand-in through the proxy setting, which has to be in place before the application is made.
 * Each test class starts the stand-in in a static block for that reason.
 */
public final class ModelFixture {

    /**
     * The private constructor keeps this class a holder of static helpers.
     */
    private ModelFixture() {
    }

    public static void startBackEnd() {
        BackendStub.start();
    }

    /**
     * The application's user center, the account every request of the factories uses.
     */
    public static UserCenter userCenter() {
        // The factory's account provider is cast to UserCenter; calling setUser on it changes the
        // account that later requests use.
        return (UserCenter) DefaultRequestFactory.getInstance().getAccountProvider();
    }

    /**
     * Logs the stand-in's user "guest" in through the sign-in service, as the login screen does.
     */
    public static void logIn() throws Exception {
        // Goes through the injected LoginDataSet, so the user center is filled in as after a
        // sign-in from the login screen.
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(LoginDataSet.class)
                .Login("guest@mail.example", "guest123");
    }

    /**
     * Leaves the user center with a user whose token the stand-in does not know.
     */
    public static void logIn(int id, String token) {
        // Only the id and the token are set and nothing is sent, so the user center holds exactly
        // this token for the next request.
        User user = new User();
        user.setId(id);
        user.setToken(token);
        userCenter().setUser(user);
    }
}
