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
   final SdkInit this$0;
   private final Context val$context;
   private final SdkResultCallBack val$sdkResultCallBack;
   private final AtomicBoolean answered;

   OtherSdkTouristLoginWatchdog(SdkInit init, Context context, SdkResultCallBack callBack, AtomicBoolean answered) {
      this.this$0 = init;
      this.val$context = context;
      this.val$sdkResultCallBack = callBack;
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
      if(this.this$0.waitDialog != null && this.this$0.waitDialog.isShowing() && this.answered.compareAndSet(false, true)) {
         this.this$0.waitDialog.dismiss();
         // val$context must be an Activity, or this cast throws on this thread.
         Activity activity = (Activity)this.val$context;
         activity.runOnUiThread(new OtherSdkTouristLoginWatchdogReport(this, this.val$sdkResultCallBack));
      }

   }
}
