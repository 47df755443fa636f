/*
 * Stores boolean flags in the app-private preferences file named by NAME, one commit per put.
 */
package com.zenvodor.sdk.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across launches, such as the first-run flag.
 */
public class SharedPrefUtil {
	private static final String NAME = "szxy_shared";

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, boolean value) {
		// commit writes synchronously, so the flag is stored once put returns; its boolean result
		// is not checked.
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
