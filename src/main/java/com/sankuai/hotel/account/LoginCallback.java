/*
 * Declares no methods; LoginTask only checks whether a LoginFragment holds one.
 */
package com.sankuai.hotel.account;

public interface LoginCallback {
}
