/*
 * Writes info-level logs through android.util.Log while the shared enabled flag is true.
 */
package com.zenvodor.mutisdk.library.util;

import android.util.Log;

public class LogUtil {
    public static boolean enabled = true;

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
