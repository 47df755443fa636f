/*
 * Service that starts KeepServiceThread on create and starts FloatWindowService when its handler
 * receives message 1.
 */
package com.zenvodor.sdk.library.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * Restarts FloatWindowService whenever KeepServiceThread finds it stopped.
 */
public class KeepFloatWindowService extends Service {

	/**
	 * Created during construction on the main thread, so the no-argument Handler uses the main
	 * looper; messages other than what == 1 are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				startService(new Intent(KeepFloatWindowService.this, FloatWindowService.class));
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A new thread is started on every onCreate and is handed this service.
		new KeepServiceThread(this).start();
	}
}
