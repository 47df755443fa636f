/*
 * Holds what the quick-game confirm click needs: the SdkInit that performs the login, the context
 * and callback passed on to it, and the dialog to close afterwards.
 */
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
   final SdkInit sdkInit;
   private final Context context;
   private final SdkResultCallBack sdkResultCallBack;
   private final Dialog quickGameAlertDialog;

   TouristAlertConfirmClick(SdkInit sdkInit, Context context, SdkResultCallBack callBack, Dialog dialog) {
      this.sdkInit = sdkInit;
      this.context = context;
      this.sdkResultCallBack = callBack;
      this.quickGameAlertDialog = dialog;
   }

   public void onClick(View view) {
      // The login call comes first, so the dialog stays open until
      // doOtherSdkTouristLoginIsShowAlert returns on the click thread; only then is it dismissed.
      this.sdkInit.doOtherSdkTouristLoginIsShowAlert(this.context, this.sdkResultCallBack);
      this.quickGameAlertDialog.dismiss();
   }
}
