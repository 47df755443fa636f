/*
 * Reuses one static Toast, built with the first caller's context, so each new message replaces the
 * previous text.
 */
package com.zenvodor.mutisdk.library.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast = null;

    public static void showToast(Context context, String mess) {
        if (null == toast) {
            toast = Toast.makeText(context, mess, Toast.LENGTH_SHORT);
        }
        toast.setText(mess);
        toast.show();
    }
}
