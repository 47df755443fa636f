package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zenvodor.sdk.library.app.SdkResultCallBack;

/**
 * Confirm button of the quick-game dialog: it starts the other-SDK guest login, then closes the
 * dialog.
 */
class TouristAlertConfirmClick implements View.OnClickListener {
   final SdkInit this$0;
   private final Context val$context;
   private final SdkResultCallBack val$sdkResultCallBack;
   private final Dialog val$quickGameAlertDialog;

   TouristAlertConfirmClick(SdkInit init, Context context, SdkResultCallBack callBack, Dialog dialog) {
      this.this$0 = init;
      this.val$context = context;
      this.val$sdkResultCallBack = callBack;
      this.val$quickGameAlertDialog = dialog;
   }

   public void onClick(View view) {
      this.this$0.doOtherSdkTouristLoginIsShowAlert(this.val$context, this.val$sdkResultCallBack);
      this.val$quickGameAlertDialog.dismiss();
   }
}
