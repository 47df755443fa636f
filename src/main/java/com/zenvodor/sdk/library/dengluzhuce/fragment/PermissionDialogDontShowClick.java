package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.content.DialogInterface;

import com.zenvodor.sdk.library.utils.AppUtil;

class PermissionDialogDontShowClick implements DialogInterface.OnClickListener {
    final SdkInit this$0;
    private final Context val$context;

    PermissionDialogDontShowClick(SdkInit init, Context context) {
        this.this$0 = init;
        this.val$context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes first, then the value 1 is recorded, whichever button was pressed.
        dialogInterface.dismiss();
        AppUtil.setUserWantShowMoveView(val$context, 1);
    }
}
