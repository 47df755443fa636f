package com.zenvodor.mutisdk.library.util;

import android.util.Log;

public class LogUtil {
    public static boolean enabled = true;

    public static void info(String TAG, String str) {
        if (enabled) {
            Log.i(TAG, str);
        }
    }
}
