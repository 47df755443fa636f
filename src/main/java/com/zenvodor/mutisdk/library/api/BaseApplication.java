/*
 * Application subclass whose onCreate only calls the platform Application's onCreate.
 */
package com.zenvodor.mutisdk.library.api;

import android.app.Application;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
