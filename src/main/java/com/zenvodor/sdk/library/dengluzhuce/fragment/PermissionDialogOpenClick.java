/*
 * Dialog button listener that sends the user to this app's details screen in the system settings,
 * where a permission can be granted.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zenvodor.sdk.library.utils.AppUtil;

/**
 * Opens this app's system settings page, then stores 1 through setUserWantShowMoveView.
 */
class PermissionDialogOpenClick implements DialogInterface.OnClickListener {
   final SdkInit sdkInit;
   private final Context context;

   PermissionDialogOpenClick(SdkInit sdkInit, Context context) {
      this.sdkInit = sdkInit;
      this.context = context;
   }

   public void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      // The URI is "package:" followed by this app's package name. That selects which app's
      // details page opens.
      Uri uri = Uri.parse("package:" + this.context.getPackageName());
      intent.setData(uri);
      // The dialog is dismissed and the flag stored only after startActivity returns. If no
      // activity handles the settings intent, the exception skips both.
      this.context.startActivity(intent);
      dialog.dismiss();
      AppUtil.setUserWantShowMoveView(this.context, 1);
   }
}
