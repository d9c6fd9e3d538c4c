/*
 * Keeps the signed-in user and the results of third-party logins, both in memory and as JSON in a
 * shared preferences store. The constructor loads both from that store. setUser, setMobile,
 * setToken and login write the user back, and oauthLogin writes the whole result map together with
 * the latest login type. logout empties memory and the entire store. login and logout send a
 * LoginStatus to observers through the inherited observable. Providers added with addOauth are
 * kept only in memory, in the order they were added.
 */
package com.sankuai.meituan.model.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.inject.internal.util.$ImmutableList;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.account.bean.Oauth;
import com.sankuai.meituan.model.account.bean.OauthResult;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.account.observer.LoginObservable;
import com.sankuai.meituan.model.account.observer.LoginObserver;
import com.sankuai.model.AccountProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户数据
 */
public class UserCenter extends LoginObservable implements AccountProvider, com.sankuai.meituan.model.AccountProvider {

    private static final String KEY_USER = "user";
    private static final String KEY_OAUTH_RESULT = "oauth_result";
    private static final String KEY_OAUTH_TYPE_RESULT = "oauth_type_result";
    /**
     * This store is shared: logout clears every key in it, not only the three keys above.
     */
    private final SharedPreferences mPreferences;
    private final Gson mGson;
    /**
     * isLogin, getUserId, getToken, getMobile and isAppUser read this field without touching
     * storage; only getUser reloads it from storage first.
     */
    private User mUser;
    /**
     * Keyed by Oauth.getType(). Adding an existing type replaces the entry but keeps its original
     * position in the iteration order.
     */
    private final Map<String, Oauth> mOauthMap;
    /**
     * Keyed by login type and persisted as one JSON object under KEY_OAUTH_RESULT. The constructor
     * makes it an empty map when nothing is stored or parsing fails.
     */
    private Map<String, OauthResult> mOauthResultMap;

    public UserCenter(Context context) {
        mPreferences = SharedPreferencesUtils.getDataSharedPreferences(context);
        mGson = AiHotelGsonProvider.getInstance().get();
        mOauthMap = new LinkedHashMap<String, Oauth>();

        // The user is parsed first. If its JSON is malformed, the result map is never read, and
        // the catch block gives it an empty map.
        try {
            String userJSONText = mPreferences.getString(KEY_USER, null);
            if (userJSONText != null) {
                mUser = mGson.fromJson(userJSONText, User.class);
            }

            String oauthJSONText = mPreferences.getString(KEY_OAUTH_RESULT, null);
            if (oauthJSONText == null) {
                mOauthResultMap = new HashMap<String, OauthResult>();
            } else {
                mOauthResultMap = mGson.fromJson(oauthJSONText,
                        new TypeToken<Map<String, OauthResult>>() {
                        }.getType());
            }
        } catch (JsonParseException e) {
            // A corrupted cache is ignored.
            if (mOauthResultMap == null) {
                // Reached either when the user JSON fails to parse, before the map was read, or
                // when the map JSON itself fails; in both cases no stored results are kept.
                mOauthResultMap = new HashMap<String, OauthResult>();
            }
        }
    }

    /**
     * 获取当前的用户信息
     */
    public User getUser() {
        // Reads storage again on each call and overwrites mUser, so a removed key also clears the
        // cached user.
        String userJSONText = mPreferences.getString(KEY_USER, null);
        if (userJSONText != null) {
            mUser = mGson.fromJson(userJSONText, User.class);
        } else {
            mUser = null;
        }
        return mUser;
    }

    /**
     * 判断客户端是否登录
     */
    public boolean isLogin() {
        // True whenever any User object is held, including one that setToken created with only a
        // token.
        return mUser != null;
    }

    /**
     * <pre>
     * 保存用户登录数据, 并向观察者发送登录通知.
     * </pre>
     *
     * @param user 获取的用户信息
     */
    public void login(User user) {
        // The user is stored before observers are notified, so a LOGIN observer that reads isLogin
        // or getUser already sees the new user.
        setUser(user);
        notifyChanged(LoginObserver.LoginStatus.LOGIN);
    }

    /**
     * 保存用户信息
     *
     * @param user 获取的用户信息
     */
    public void setUser(User user) {
        if (user == null) {
            throw new IllegalArgumentException("User can not be null");
        }
        // Memory is updated before the write is handed to apply, so in-memory readers see the new
        // user at once.
        mUser = user;
        SharedPreferencesUtils.apply(mPreferences.edit()
                .putString(KEY_USER, mGson.toJson(user)));
    }

    /**
     * 获取当前手机号码
     */
    public String getMobile() {
        return mUser == null ? null : mUser.getMobile();
    }

    /**
     * 设置当前手机号码
     */
    public void setMobile(String mobile) {
        // Requires a logged-in user; setUser then persists the whole updated user.
        mUser.setMobile(mobile);
        setUser(mUser);
    }

    public boolean isAppUser() {
        // True only when a user is held and getIsAppUser() returns 0.
        return mUser != null && mUser.getIsAppUser() == 0;
    }

    /**
     * 退出登录
     */
    public void logout() {
        mUser = null;
        // The provider map mOauthMap is left untouched, so registered providers stay available
        // after logout.
        mOauthResultMap.clear();
        SharedPreferencesUtils.apply(mPreferences.edit().clear());
        notifyChanged(LoginObserver.LoginStatus.LOGOUT);
    }

    @Override
    public long getUserId() {
        // 0 means no user is held.
        return mUser != null ? mUser.getId() : 0;
    }

    @Override
    public String getToken() {
        // An empty string, not null, when no user is held. LoginRequest sends this value in token
        // mode.
        return mUser != null ? mUser.getToken() : "";
    }

    public void setToken(String token) {
        // A locked account is logged out before it is unlocked, so the new token may come first.
        if (mUser == null) {
            // The new User carries only the token that is set below; setUser then persists it.
            mUser = new User();
        }
        mUser.setToken(token);
        setUser(mUser);
    }

    public void addOauth(Oauth oauth) {
        mOauthMap.put(oauth.getType(), oauth);
    }

    public void oauthLogin(String loginType, OauthResult result) {
        // The whole map is serialized on every call. The type is stored separately, so
        // getOauthLoginType reports the most recent login type.
        mOauthResultMap.put(loginType, result);
        SharedPreferencesUtils.apply(mPreferences.edit()
                .putString(KEY_OAUTH_RESULT, mGson.toJson(mOauthResultMap)));
        SharedPreferencesUtils.apply(mPreferences.edit()
                .putString(KEY_OAUTH_TYPE_RESULT, loginType));
    }

    public String getOauthLoginType() {
        // Null before any oauthLogin call and after logout.
        return mPreferences.getString(KEY_OAUTH_TYPE_RESULT, null);
    }

    public OauthResult getOauthResult(String loginType) {
        // Served from memory; null for a type with no stored result.
        return mOauthResultMap.get(loginType);
    }

    /**
     * 获取指定的登录类型
     *
     * @param type
     * @return Oauth
     */
    public Oauth getOauth(String type) {
        return mOauthMap.get(type);
    }

    public List<Oauth> getAllOauth() {
        // An immutable copy: later addOauth calls do not change it, and callers cannot modify it.
        return $ImmutableList.copyOf(mOauthMap.values());
    }
}
