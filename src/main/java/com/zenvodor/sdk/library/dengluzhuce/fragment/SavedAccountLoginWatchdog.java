/*
 * Runs the timeout side of a saved-account login on its own thread. It sleeps five seconds, then
 * checks the dialog and the shared answered flag, and on a win it closes the dialog and posts
 * SavedAccountLoginWatchdogReport to the activity's UI thread.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 5-second timeout watchdog. It reports busy only if the wait dialog is still showing and the
 * reply has not answered first.
 */
class SavedAccountLoginWatchdog extends Thread {
   final SdkInit sdkInit;
   private final Activity changeAccountActivity;
   /**
    * The same instance must reach whoever handles the reply, and it must start false, or neither
    * side reports.
    */
   private final AtomicBoolean answered;

   SavedAccountLoginWatchdog(SdkInit sdkInit, Activity activity, AtomicBoolean answered) {
      this.sdkInit = sdkInit;
      this.changeAccountActivity = activity;
      this.answered = answered;
   }

   public void run() {
      super.run();

      try {
         sleep(5000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      // The compareAndSet is tested last, so the flag is claimed only while the dialog is showing;
      // a closed dialog leaves the flag untouched.
      if(this.sdkInit.waitDialog != null && this.sdkInit.waitDialog.isShowing() && this.answered.compareAndSet(false, true)) {
         this.sdkInit.waitDialog.dismiss();
         // The callback runs on the UI thread of the given Activity.
         this.changeAccountActivity.runOnUiThread(new SavedAccountLoginWatchdogReport(this));
      }

   }
}
