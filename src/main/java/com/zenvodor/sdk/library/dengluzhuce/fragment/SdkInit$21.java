package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the quick-game dialog: it only dismisses and sends no callback.
 */
class SdkInit$21 implements View.OnClickListener {
   final SdkInit this$0;
   private final Dialog val$quickGameAlertDialog;

   SdkInit$21(SdkInit init, Dialog dialog) {
      this.this$0 = init;
      this.val$quickGameAlertDialog = dialog;
   }

   public void onClick(View view) {
      this.val$quickGameAlertDialog.dismiss();
   }
}
