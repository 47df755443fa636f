package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;

/**
 * Shows the change-account popup at the top of the window (48 is Gravity.TOP) with no offset.
 */
class ChangeAccountPopShow implements Runnable {
   final SdkInit this$0;
   private final Activity val$changeAccountActivity;

   ChangeAccountPopShow(SdkInit init, Activity activity) {
      this.this$0 = init;
      this.val$changeAccountActivity = activity;
   }

   public void run() {
      this.this$0.changeAccountPop.showAtLocation(this.val$changeAccountActivity.getWindow().getDecorView().getRootView(), 48, 0, 0);
   }
}
