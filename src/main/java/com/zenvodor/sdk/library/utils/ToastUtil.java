/*
 * Shows short or long toasts through one shared Toast, changing its text and duration instead of
 * creating a new one for each message.
 */
package com.zenvodor.sdk.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast的统一封装
 * 
 */
public class ToastUtil {
	
	public static Toast toast = null;
	private static boolean suppressed = false;
	
	public static void showShort(Context context, String str) {
		if (!suppressed) {
			// The first call's context creates the shared toast; later calls reuse it and ignore
			// their own context.
			if (toast==null) {
				toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
			} else {
				toast.setText(str);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}
	
	public static void showLong(Context context, String str) {
		if (!suppressed) {
			if (toast==null) {
				toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
			} else {
				toast.setText(str);
				toast.setDuration(Toast.LENGTH_LONG);
			}
			toast.show();
		}
	}
	
}
