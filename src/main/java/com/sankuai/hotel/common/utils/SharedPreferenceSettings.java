/*
 * Process-wide holder of the private "settings" preferences file, storing whether to notify on a
 * successful payment.
 */
package com.sankuai.hotel.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统设置项类。
 * 
 */
public class SharedPreferenceSettings {

	private static final String KEY_PAY_SUCCESS_NOTIFY = "pay_success_notify";

	private static SharedPreferenceSettings mSharedPreferenceSettings;

	private SharedPreferences mSharedPreferences;

	private SharedPreferenceSettings(Context context) {
		mSharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized lazy singleton: the context from the first call opens the file, and later
	 * contexts are ignored.
	 */
	public static synchronized SharedPreferenceSettings getInstance(Context context) {
		if (mSharedPreferenceSettings == null) {
			mSharedPreferenceSettings = new SharedPreferenceSettings(context);
		}
		return mSharedPreferenceSettings;
	}

	public void setPaySuccessNotifyFlag(boolean flag) {
		// commit writes synchronously and its result is ignored; an unset flag reads as false.
		mSharedPreferences.edit().putBoolean(KEY_PAY_SUCCESS_NOTIFY, flag).commit();
	}

	public boolean getPaySuccessNotifyFlag() {
		return mSharedPreferences.getBoolean(KEY_PAY_SUCCESS_NOTIFY, false);
	}
}
