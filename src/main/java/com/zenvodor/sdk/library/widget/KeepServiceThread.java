package com.zenvodor.sdk.library.widget;

import android.os.Message;

import com.zenvodor.sdk.library.utils.AppUtil;

class KeepServiceThread extends Thread {
    final KeepFloatWindowService service;

    KeepServiceThread(KeepFloatWindowService service) {
        this.service = service;
    }

    // Keeps polling the float window service and signals the handler whenever it is not running.
    @Override
    public void run() {
        // The loop ends when the thread is interrupted.
        while (true) {
            if (!AppUtil.isServiceWork(service,
                    "com.handmobi.sdk.library.widget.FloatWindowService")) {
                Message msg = Message.obtain();
                // A what of 1 is sent on every check that finds the service not running, so many
                // may queue in a row.
                msg.what = 1;
                service.handler.sendMessage(msg);
            }
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
