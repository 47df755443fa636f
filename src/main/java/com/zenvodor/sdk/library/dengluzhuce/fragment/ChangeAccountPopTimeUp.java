package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;

/**
 * Runs on the UI thread once the popup has stayed up for 3 seconds. It closes the popup and moves
 * on to zhanghao_denglu.
 */
class ChangeAccountPopTimeUp implements Runnable {
   final ChangeAccountPopTimer this$1;
   private final Context val$context;

   ChangeAccountPopTimeUp(ChangeAccountPopTimer outer, Context context) {
      this.this$1 = outer;
      this.val$context = context;
   }

   public void run() {
      this.this$1.this$0.changeAccountPop.dismiss();
      this.this$1.this$0.isNotShowChangeAccountPopWhenAutoLogin = true;
      this.this$1.this$0.zhanghao_denglu(this.val$context);
   }
}
