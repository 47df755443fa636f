/*
 * Both flags are public statics that any code may set, and logging happens while either is true.
 * String.valueOf logs a null message as the text null instead of throwing.
 */
package com.zenvodor.sdk.library.utils;

import android.util.Log;

/**
 * The SDK's log: writes through android.util.Log while debug (the stored ISDEBUG flag) or enabled
 * (the host's debug property) is on.
 */
public class LogUtil {
	public static boolean debug = false;
	public static boolean enabled = false;

	public static void log(String tag, String msg) {
		if (debug || enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (debug || enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
