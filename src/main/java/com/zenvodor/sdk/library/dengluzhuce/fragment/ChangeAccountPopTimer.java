package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.content.Context;

/**
 * Auto-dismiss timer for the change-account popup. It sleeps, so it must not run on the UI thread.
 */
class ChangeAccountPopTimer implements Runnable {
   final SdkInit this$0;
   private final Activity val$changeAccountActivity;
   private final Context val$context;

   ChangeAccountPopTimer(SdkInit init, Activity activity, Context context) {
      this.this$0 = init;
      this.val$changeAccountActivity = activity;
      this.val$context = context;
   }

   public void run() {
      try {
         Thread.sleep(3000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      // If the popup was already closed, for example by a user choice, nothing happens.
      if(this.this$0.changeAccountPop != null && this.this$0.changeAccountPop.isShowing()) {
         this.val$changeAccountActivity.runOnUiThread(new ChangeAccountPopTimeUp(this, this.val$context));
      }

   }
}
