package com.sankuai.hotel.login;

/**
 * No members; used only as a type, as for LoginFragment.loginHelper.
 */
public interface LoginCallback {
}
