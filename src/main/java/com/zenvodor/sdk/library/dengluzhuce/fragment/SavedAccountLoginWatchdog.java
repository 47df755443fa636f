package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 5-second timeout watchdog. It reports busy only if the wait dialog is still showing and the
 * reply has not answered first.
 */
class SavedAccountLoginWatchdog extends Thread {
   final SdkInit this$0;
   private final Activity val$changeAccountActivity;
   private final AtomicBoolean answered;

   SavedAccountLoginWatchdog(SdkInit init, Activity activity, AtomicBoolean answered) {
      this.this$0 = init;
      this.val$changeAccountActivity = activity;
      this.answered = answered;
   }

   public void run() {
      super.run();

      try {
         sleep(5000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      if(this.this$0.waitDialog != null && this.this$0.waitDialog.isShowing() && this.answered.compareAndSet(false, true)) {
         this.this$0.waitDialog.dismiss();
         // The callback runs on the UI thread of the given Activity.
         this.val$changeAccountActivity.runOnUiThread(new SavedAccountLoginWatchdogReport(this));
      }

   }
}
