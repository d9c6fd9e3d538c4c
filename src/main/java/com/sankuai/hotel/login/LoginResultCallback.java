/*
 * Declares no methods, so it serves only as a type.
 */
package com.sankuai.hotel.login;

public interface LoginResultCallback {
}
