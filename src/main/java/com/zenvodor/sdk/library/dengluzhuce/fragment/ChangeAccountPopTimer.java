/*
 * Runs off the UI thread. It sleeps 3 s, then posts ChangeAccountPopTimeUp to the activity's UI
 * thread, but only if SdkInit's popup is still non-null and showing. An interrupt cuts the wait
 * short, but the check still runs.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.content.Context;

/**
 * Auto-dismiss timer for the change-account popup. It sleeps, so it must not run on the UI thread.
 */
class ChangeAccountPopTimer implements Runnable {
   final SdkInit sdkInit;
   private final Activity changeAccountActivity;
   private final Context context;

   ChangeAccountPopTimer(SdkInit sdkInit, Activity activity, Context context) {
      this.sdkInit = sdkInit;
      this.changeAccountActivity = activity;
      this.context = context;
   }

   public void run() {
      try {
         Thread.sleep(3000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      // If the popup was already closed, for example by a user choice, nothing happens.
      if(this.sdkInit.changeAccountPop != null && this.sdkInit.changeAccountPop.isShowing()) {
         this.changeAccountActivity.runOnUiThread(new ChangeAccountPopTimeUp(this, this.context));
      }

   }
}
