/*
 * Gives a guest login ten seconds to answer. If the shared wait dialog is still showing and the
 * reply handler has not taken the shared answered flag, it dismisses the dialog and posts
 * OtherSdkTouristLoginWatchdogReport to the activity's UI thread. The AtomicBoolean is the one
 * passed to OtherSdkTouristLoginReplyHandler, so only one side reports.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.content.Context;

import com.zenvodor.sdk.library.app.SdkResultCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Timeout watchdog. If the wait dialog is still showing after 10 seconds, the request is treated
 * as failed.
 */
class OtherSdkTouristLoginWatchdog extends Thread {
   final SdkInit sdkInit;
   private final Context context;
   private final SdkResultCallBack sdkResultCallBack;
   /**
    * Whoever first sets this to true owns the answer. Because of the && short circuit,
    * compareAndSet runs only after both dialog checks pass.
    */
   private final AtomicBoolean answered;

   OtherSdkTouristLoginWatchdog(SdkInit sdkInit, Context context, SdkResultCallBack callBack, AtomicBoolean answered) {
      this.sdkInit = sdkInit;
      this.context = context;
      this.sdkResultCallBack = callBack;
      this.answered = answered;
   }

   public void run() {
      super.run();

      try {
         sleep(10000L);
      } catch (InterruptedException e) {
         // An interrupt ends the wait early, and the dialog check below then runs at once.
         e.printStackTrace();
      }

      // A handler that already answered this request stops this from firing a second failure.
      if(this.sdkInit.waitDialog != null && this.sdkInit.waitDialog.isShowing() && this.answered.compareAndSet(false, true)) {
         this.sdkInit.waitDialog.dismiss();
         // context must be an Activity, or this cast throws on this thread.
         Activity activity = (Activity)this.context;
         activity.runOnUiThread(new OtherSdkTouristLoginWatchdogReport(this, this.sdkResultCallBack));
      }

   }
}
