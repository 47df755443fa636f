/*
 * Saves the application context in a static field at process start and logs it; runs only when
 * declared as the manifest's application class.
 */
package com.zenvodor.sdk.library.app;

import android.app.Application;
import android.content.Context;

import com.zenvodor.sdk.library.utils.LogUtil;

/**
 * 继承Application
 *
 */
public class GameApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LogUtil.log("GameApplication", "onCreate: ");
    }

}
