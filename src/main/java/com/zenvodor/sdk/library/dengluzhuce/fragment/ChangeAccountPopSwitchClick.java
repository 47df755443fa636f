package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.view.View;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.AppUtil;

/**
 * "Switch account" button: it drops the stored token and starts a fresh gameLogin with the same
 * selectType.
 */
class ChangeAccountPopSwitchClick implements View.OnClickListener {
   final SdkInit this$0;
   private final Context val$context;
   private final int val$selectType;
   private final SdkResultCallBack val$sdkResultCallBack;

   ChangeAccountPopSwitchClick(SdkInit init, Context context, int selectType, SdkResultCallBack callBack) {
      this.this$0 = init;
      this.val$context = context;
      this.val$selectType = selectType;
      this.val$sdkResultCallBack = callBack;
   }

   public void onClick(View view) {
      // The token is cleared first, so gameLogin does not reuse the previous session.
      AppUtil.setToken(this.val$context, "");
      this.this$0.changeAccountPop.dismiss();
      // This flag is set before gameLogin runs, so that call already sees it.
      this.this$0.isNotShowChangeAccountPopWhenAutoLogin = true;
      this.this$0.gameLogin(this.val$context, this.val$selectType, this.val$sdkResultCallBack);
   }
}
