/*
 * Carries download events to the thread whose Looper this handler is bound to. Message 1 copies
 * the manager's current progress into its bar, and message 2 installs the downloaded APK.
 */
package com.zenvodor.sdk.library.utils;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 正在下载
            case 1:
                manager.progressBar.setProgress(manager.progress);
                break;
            // 下载完毕
            case 2:
                manager.installApk();
                break;
            default:
                break;
        }
    }
}
