/*
 * Injected singleton that keeps one query string in the private "groupon" preferences file.
 */
package com.sankuai.hotel.groupon;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sankuai.meituan.model.SharedPreferencesUtils;

@Singleton
public class GroupCached {
	public static final String NAME = "groupon";
	private static final String KEY_QUERY = "query";

	private SharedPreferences preferences;

	@Inject
	public GroupCached(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}



	public void setQuery(String query) {
		// The edit is committed through SharedPreferencesUtils.apply.
		SharedPreferencesUtils.apply(preferences
				.edit().putString(KEY_QUERY, query));
	}

	public String getQuery() {
		// Returns "" when no query has been saved.
		return preferences.getString(KEY_QUERY, "");
	}


}
