/*
 * Confirm button of SdkInit's exit dialog and the pair of ExitDialogCancelClick. The context given
 * at construction serves only the preference write, and both SdkInit.exitDialog and the callback
 * must be set before a click.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.PreferenceUtil;

class ExitDialogConfirmClick implements View.OnClickListener {
    final SdkInit sdkInit;
    private final Context context;
    private final SdkResultCallBack sdkResultCallBack;

    ExitDialogConfirmClick(SdkInit sdkInit, Context context, SdkResultCallBack sdkResultCallBack) {
        this.sdkInit = sdkInit;
        this.context = context;
        this.sdkResultCallBack = sdkResultCallBack;
    }

    @Override
    public void onClick(View view) {
        // move_zhuangtai is reset to 0 before the dialog closes. The confirm choice is reported as
        // onSuccess with an empty Bundle, so callers get no userid or token here.
        PreferenceUtil.putInt(this.context, "move_zhuangtai", 0);
        sdkInit.exitDialog.dismiss();
        this.sdkResultCallBack.onSuccess(new Bundle());
    }
}
