/*
 * Service whose start adds the floating window and whose destruction removes it. START_STICKY has
 * the system recreate it after a kill, and a repeated start adds nothing because createWindow
 * returns while a button exists.
 */
package com.zenvodor.sdk.library.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the floating button while it runs; SdkInit starts it at init.
 */
public class FloatWindowService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FloatWindowManager.createWindow(this);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		FloatWindowManager.removeWindow();
		super.onDestroy();
	}
}
