/*
 * Reopens the register screen by starting ZongActivity with the "leixing" extra set to
 * "register_go". It uses the static SdkInit.context rather than the sdkInit field.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Intent;

import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;

/**
 * Opens ZongActivity in "register_go" mode after a 200 ms pause that blocks the running thread.
 */
class ResumeReopenRegister implements Runnable{
	final SdkInit sdkInit;

	ResumeReopenRegister(SdkInit sdkInit) {
        this.sdkInit = sdkInit;
	}

	@Override
	public void run() {

        try {
            // The launch happens on whatever thread runs this Runnable, and only once the 200 ms
            // sleep completes.
            Thread.sleep(200L);
            Intent intent = new Intent(SdkInit.context, ZongActivity.class);
            // NEW_TASK is required when SdkInit.context is not an Activity. An interrupt during
            // the pause skips the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("leixing", "register_go");
            SdkInit.context.startActivity(intent);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
	}

}
