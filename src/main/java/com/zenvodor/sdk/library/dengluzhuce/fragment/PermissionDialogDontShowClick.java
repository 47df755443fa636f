/*
 * Dialog button listener that closes the permission dialog and stores 1 through
 * AppUtil.setUserWantShowMoveView. PermissionDialogOpenClick stores the same value after opening
 * the settings page.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.content.DialogInterface;

import com.zenvodor.sdk.library.utils.AppUtil;

class PermissionDialogDontShowClick implements DialogInterface.OnClickListener {
    final SdkInit sdkInit;
    private final Context context;

    PermissionDialogDontShowClick(SdkInit sdkInit, Context context) {
        this.sdkInit = sdkInit;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes first, then the value 1 is recorded, whichever button was pressed.
        dialogInterface.dismiss();
        AppUtil.setUserWantShowMoveView(context, 1);
    }
}
