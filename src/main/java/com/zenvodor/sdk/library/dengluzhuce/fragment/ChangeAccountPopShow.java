/*
 * Runnable that shows SdkInit's change-account popup over the given activity's window.
 * changeAccountPop must already exist, and the window's decor root view serves as the anchor.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.view.Gravity;

/**
 * Shows the change-account popup at the top of the window with no offset.
 */
class ChangeAccountPopShow implements Runnable {
   final SdkInit sdkInit;
   private final Activity changeAccountActivity;

   ChangeAccountPopShow(SdkInit sdkInit, Activity activity) {
      this.sdkInit = sdkInit;
      this.changeAccountActivity = activity;
   }

   public void run() {
      this.sdkInit.changeAccountPop.showAtLocation(this.changeAccountActivity.getWindow().getDecorView().getRootView(), Gravity.TOP, 0, 0);
   }
}
