package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.PreferenceUtil;

class ExitDialogConfirmClick implements View.OnClickListener {
    final SdkInit this$0;
    private final/* synthetic */ Context val$context;
    private final/* synthetic */ SdkResultCallBack val$sdkResultCallBack;

    ExitDialogConfirmClick(SdkInit init, Context context, SdkResultCallBack sdkResultCallBack) {
        this.this$0 = init;
        this.val$context = context;
        this.val$sdkResultCallBack = sdkResultCallBack;
    }

    @Override
    public void onClick(View view) {
        // move_zhuangtai is reset to 0 before the dialog closes. The confirm choice is reported as
        // onSuccess with an empty Bundle, so callers get no userid or token here.
        PreferenceUtil.saveInt(this.val$context, "move_zhuangtai", 0);
        this$0.exitDialog.dismiss();
        this.val$sdkResultCallBack.onSuccess(new Bundle());
    }
}
