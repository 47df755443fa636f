/*
 * Keeps values in one private preference file and returns defaults for absent keys. Every write
 * uses commit, so it blocks until written, and a read that follows sees the new value.
 */
package com.zenvodor.sdk.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's screen state (login tab, floating button, forgot-password hand-over) in one preference
 * file; a missing string reads as "" and a missing int as 0.
 */
public class PreferenceUtil {
	private static final String NAME = "szxy_preference";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void put(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/**
	 * putString and putInt only forward to the matching put overload.
	 */
	public static void putString(Context context, String key, String value) {
		put(context, key, value);
	}

	public static void putInt(Context context, String key, int value) {
		put(context, key, value);
	}

	public static String getString(Context context, String key) {
		// A key stored with another type makes getString throw ClassCastException instead of
		// returning the default.
		return prefs(context).getString(key, "");
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}
}
