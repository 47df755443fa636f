/*
 * Second half of the popup timer: ChangeAccountPopTimer posts it, and it closes the popup and
 * calls zhanghao_denglu with the timer's context.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;

/**
 * Runs on the UI thread once the popup has stayed up for 3 seconds. It closes the popup and moves
 * on to zhanghao_denglu.
 */
class ChangeAccountPopTimeUp implements Runnable {
   final ChangeAccountPopTimer owner;
   private final Context context;

   ChangeAccountPopTimeUp(ChangeAccountPopTimer owner, Context context) {
      this.owner = owner;
      this.context = context;
   }

   public void run() {
      this.owner.sdkInit.changeAccountPop.dismiss();
      // Set before zhanghao_denglu, so that call already treats the popup as dealt with.
      this.owner.sdkInit.isNotShowChangeAccountPopWhenAutoLogin = true;
      this.owner.sdkInit.zhanghao_denglu(this.context);
   }
}
